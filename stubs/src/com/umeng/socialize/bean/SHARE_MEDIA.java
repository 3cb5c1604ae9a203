/*
 * Stands in for the UMeng share SDK's platform list (com.umeng.socialize), which no registry
 * serves: the platforms the app shares to, each with the package of the app that does the sharing.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq");

    private final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }

    /** Package of the platform's app. */
    public String getPackageName() {
        return packageName;
    }
}
