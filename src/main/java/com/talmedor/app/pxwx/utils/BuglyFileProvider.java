/*
 * Adds nothing to the support library FileProvider; all behavior is inherited.
 */
package com.talmedor.app.pxwx.utils;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
