/*
 * Application subclass that hands TinkerApplication the flag value 7, BaseApplicationLike's class
 * name, TinkerLoader and false.
 */
package com.talmedor.app.pxwx.base;

import com.tencent.tinker.loader.app.TinkerApplication;

public class BaseApplication extends TinkerApplication {
    public BaseApplication() {
        super(7, "com.talmedor.app.pxwx.base.BaseApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
