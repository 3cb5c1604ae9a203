/*
 * Static facade forwarding to one shared PrinterImpl in a static field. Untagged level methods
 * call clearTag before logging, while tagged overloads call t(tag) first, so the tag passes
 * through the printer's state between the two calls. json and xml without a tag skip clearTag. t
 * returns whatever the printer's t returns.
 */
package com.talmedor.app.pxwx.utils.logger;

public final class Logger {
    private static IPrinter printer = new PrinterImpl();

    private Logger() {
    }

    public static IPrinter t(String tag) {
        return printer.t(tag);
    }

    /**
     * A single String argument binds here rather than to d(String, Object...), since Java prefers
     * the non-varargs overload, so Logger.d("msg") is logged as an Object.
     */
    public static void d(Object object) {
        printer.clearTag();
        printer.d(object);
    }

    public static void d(String message, Object... args) {
        printer.clearTag();
        printer.d(message, args);
    }

    /**
     * Java's overload rules pick this tagged form for any call with two or more String arguments,
     * so d("count %s", "x") uses "count %s" as the tag; the e, i, v, w and wtf tagged overloads
     * behave the same way.
     */
    public static void d(String tag, String message, Object... args) {
        printer.t(tag);
        printer.d(message, args);
    }

    public static void e(String message, Object... args) {
        printer.clearTag();
        // The cast selects the printer's e(Throwable, String, Object...) overload, with no
        // throwable.
        printer.e((Throwable) null, message, args);
    }

    public static void e(String tag, String message, Object... args) {
        printer.t(tag);
        printer.e(message, args);
    }

    public static void e(Throwable throwable, String message, Object... args) {
        printer.clearTag();
        printer.e(throwable, message, args);
    }

    public static void i(String message, Object... args) {
        printer.clearTag();
        printer.i(message, args);
    }

    public static void i(String tag, String message, Object... args) {
        printer.t(tag);
        printer.i(message, args);
    }

    public static void v(String message, Object... args) {
        printer.clearTag();
        printer.v(message, args);
    }

    public static void v(String tag, String message, Object... args) {
        printer.t(tag);
        printer.v(message, args);
    }

    public static void w(String message, Object... args) {
        printer.clearTag();
        printer.w(message, args);
    }

    public static void w(String tag, String message, Object... args) {
        printer.t(tag);
        printer.w(message, args);
    }

    public static void wtf(String message, Object... args) {
        printer.clearTag();
        printer.wtf(message, args);
    }

    public static void wtf(String tag, String message, Object... args) {
        printer.t(tag);
        printer.wtf(message, args);
    }

    public static void json(String json) {
        printer.json(json);
    }

    public static void json(String tag, String json) {
        printer.t(tag);
        printer.json(json);
    }

    public static void xml(String xml) {
        printer.xml(xml);
    }

    public static void xml(String tag, String xml) {
        printer.t(tag);
        printer.xml(xml);
    }
}
