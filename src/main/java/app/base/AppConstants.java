/*
 * Holds fixed build values as compile-time constants: debug disabled, the release build type,
 * version code 1 and name "1.0", plus identifier strings.
 */
package app.base;

public final class AppConstants {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meti.rtstabs.tool.base";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String MARKET_PACKAGE = "com.lion.market";
  public static final String NET_PROVIDER_CLASS = "com.meti.rtstabs.tool.provider.NetProvider";
}
