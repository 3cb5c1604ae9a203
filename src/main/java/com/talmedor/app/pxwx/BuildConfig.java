package com.talmedor.app.pxwx;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.talmedor.app.pxwx";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "meizu";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.2.0";
  public static final String SERVER_PRODUCT = "true";
  public static final boolean LOG_DEBUG = false;
  public static final String RELEASE_TIME = "20170120-15";
}
