package tv.buka.app;

/**
 * 自动生成的一个类，可以判断当前项目所处的状态
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
}
