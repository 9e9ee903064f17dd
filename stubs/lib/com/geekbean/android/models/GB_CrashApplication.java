// Stand-in for the GeekBean utility library: the application base class.
package com.geekbean.android.models;

import android.app.Application;

public class GB_CrashApplication extends Application {
}
