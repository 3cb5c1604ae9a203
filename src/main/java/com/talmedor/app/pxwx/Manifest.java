package com.talmedor.app.pxwx;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Full permission name, scoped by prefixing the application id.
   */
  public static final class permission {
    public static final String MIPUSH_RECEIVE="com.talmedor.app.pxwx.permission.MIPUSH_RECEIVE";
  }
}
