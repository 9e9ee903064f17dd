/*
 * Runs once when the app process creates its Application: it passes the package name and context
 * to library setup and the data manager, then calls Key's init.
 */
package tv.buka.app;

import com.geekbean.android.GB_GeekBeanStatic;
import com.geekbean.android.models.GB_CrashApplication;

import tv.buka.app.manager.DaoManager;
import tv.buka.app.options.Key;

/**
 * 编写我们自己的Application
 */
public class MyApplication extends GB_CrashApplication {

  @Override
  public void onCreate() {
    // Base class startup runs before this class's own setup steps.
    super.onCreate();

    // 获取当前项目的包名
    String packageName = getPackageName();
    // 将包名、和应用上下文传递给GB_GeekBeanStatic类中的welcomeToGeekBean()方法（进行必要的初始化操作）
    GB_GeekBeanStatic.welcomeToGeekBean(packageName, this);

    // 将包名传给DaoManager
    DaoManager.getInstance().setPackageName(packageName);

    // 初始化支付宝
    Key.initAlipay();
  }
}
