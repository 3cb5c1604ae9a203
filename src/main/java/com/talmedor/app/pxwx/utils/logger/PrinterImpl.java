/*
 * Implements IPrinter on top of android.util.Log. Every level method ends in the public
 * log(priority, tag, message, throwable), which appends a throwable's stack trace and picks the
 * tag; the private overload first builds the text with createMessage. json and xml pretty-print
 * their input at debug level and report unparseable input at error level. The tag set by t() is
 * instance state, so it applies to every later call on the same instance.
 */
package com.talmedor.app.pxwx.utils.logger;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Writes to android.util.Log. A tag set by t() stays until clearTag(); a message is formatted only
 * when arguments are given, so text holding "%" (e.g. encoded URLs) is logged as it is.
 */
public class PrinterImpl implements IPrinter {

    /**
     * Used whenever no tag has been set through t() and none is passed to log.
     */
    private static final String DEFAULT_TAG = "PXWX";

    /**
     * Spaces per nesting level in pretty-printed JSON.
     */
    private static final int JSON_INDENT = 2;

    private String localTag;

    @Override
    public IPrinter t(String tag) {
        // A null tag leaves the previous tag in place; clearTag is the way back to the default.
        if (tag != null) {
            localTag = tag;
        }
        return this;
    }

    @Override
    public void clearTag() {
        localTag = null;
    }

    private String getTag() {
        return localTag != null ? localTag : DEFAULT_TAG;
    }

    @Override
    public void d(Object object) {
        // String.valueOf prints null as "null". The text never goes through String.format, so any
        // "%" in it is kept.
        log(Log.DEBUG, getTag(), String.valueOf(object), null);
    }

    @Override
    public void d(String message, Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    @Override
    public void e(String message, Object... args) {
        // Passing three arguments selects the Throwable overload, here with a null throwable.
        e(null, message, args);
    }

    @Override
    public void e(Throwable throwable, String message, Object... args) {
        log(Log.ERROR, throwable, message, args);
    }

    @Override
    public void i(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    @Override
    public void v(String message, Object... args) {
        log(Log.VERBOSE, null, message, args);
    }

    @Override
    public void w(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    @Override
    public void wtf(String message, Object... args) {
        log(Log.ASSERT, null, message, args);
    }

    @Override
    public void json(String json) {
        if (TextUtils.isEmpty(json)) {
            // A lone String argument binds to d(Object), so this text goes out unformatted.
            d("Empty/Null json content");
            return;
        }
        try {
            // Trimming keeps leading whitespace from hiding the first bracket. Input that starts
            // with neither "{" nor "[" is reported as invalid.
            json = json.trim();
            if (json.startsWith("{")) {
                // toString(2) re-indents with two spaces per level. Malformed content throws
                // JSONException and lands in the catch.
                d(new JSONObject(json).toString(JSON_INDENT));
                return;
            }
            if (json.startsWith("[")) {
                d(new JSONArray(json).toString(JSON_INDENT));
                return;
            }
            e("Invalid Json");
        } catch (JSONException e) {
            e("Invalid Json");
        }
    }

    @Override
    public void xml(String xml) {
        if (TextUtils.isEmpty(xml)) {
            d("Empty/Null xml content");
            return;
        }
        try {
            Source xmlInput = new StreamSource(new StringReader(xml));
            StreamResult xmlOutput = new StreamResult(new StringWriter());
            // An identity transformer copies the input unchanged apart from indentation. The
            // namespaced indent-amount property asks for two spaces.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(xmlInput, xmlOutput);
            d(xmlOutput.getWriter().toString());
        } catch (Exception e) {
            // Any exception during parsing or output is logged as "Invalid xml" instead of being
            // thrown.
            e("Invalid xml");
        }
    }

    @Override
    public void log(int priority, String tag, String message, Throwable throwable) {
        if (message == null) {
            message = "";
        }
        if (throwable != null) {
            // The stack trace follows the message after " : ". A null message has already become
            // "", so the line then starts with " : ".
            message = message + " : " + Log.getStackTraceString(throwable);
        }
        // An explicit tag wins over the t() tag or the default.
        Log.println(priority, tag != null ? tag : getTag(), message);
    }

    private void log(int priority, Throwable throwable, String message, Object... args) {
        log(priority, getTag(), createMessage(message, args), throwable);
    }

    private String createMessage(String message, Object... args) {
        if (message == null) {
            return "";
        }
        // Without arguments the message is returned as it is, so text holding "%" needs no
        // escaping.
        if (args == null || args.length == 0) {
            return message;
        }
        try {
            return String.format(message, args);
        } catch (RuntimeException e) {
            return message;
        }
    }
}
