/*
 * Logging contract behind Logger: level methods take a message with format arguments, json and xml
 * take raw text, log takes an explicit priority, tag and throwable, and t returns an IPrinter so a
 * call can be chained.
 */
package com.talmedor.app.pxwx.utils.logger;

public interface IPrinter {
    IPrinter t(String tag);

    void clearTag();

    void d(Object object);

    void d(String message, Object... args);

    void e(String message, Object... args);

    void e(Throwable throwable, String message, Object... args);

    void i(String message, Object... args);

    void v(String message, Object... args);

    void w(String message, Object... args);

    void wtf(String message, Object... args);

    void json(String json);

    void xml(String xml);

    void log(int priority, String tag, String message, Throwable throwable);
}
