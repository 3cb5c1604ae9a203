/*
 * Holds shared constant keys, such as the first-open flag key.
 */
package com.talmedor.app.pxwx.ui;

public class AppConstants {

    /**
     * 第一次打开app的标记
     */
    public static final String FIRST_OPEN = "first_open";


}
