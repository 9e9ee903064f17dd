// Stand-in for the GeekBean utility library: image cache choice of loadImage.
package com.geekbean.android.options;

public enum GB_ImageCacheType {
	GB_ImageCacheTypeAll
}
