/*
 * Stands in for UMeng share's global settings (com.umeng.socialize.Config), which no registry serves.
 */
package com.umeng.socialize;

public class Config {
    /** Debug logging of the share SDK. */
    public static boolean DEBUG = false;
}
