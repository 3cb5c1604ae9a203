/*
 * Stands in for NoHttp's StringRequest (library com.yolanda.nohttp, served by no registry): a
 * request whose answer is its body as text, decoded in the charset of the Content-Type (UTF-8 when
 * none is named).
 */
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

import java.nio.charset.Charset;

public class StringRequest extends RestRequest<String> {
    public StringRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }

    @Override
    public String parseResponse(Headers responseHeaders, byte[] responseBody) {
        return parseResponseString(responseHeaders, responseBody);
    }

    public static String parseResponseString(Headers responseHeaders, byte[] responseBody) {
        if (responseBody == null || responseBody.length == 0) return "";
        String charset = "UTF-8";
        String type = responseHeaders == null ? null : responseHeaders.getContentType();
        if (type != null) {
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) charset = part.substring(8).replace("\"", "").trim();
            }
        }
        try {
            return new String(responseBody, Charset.forName(charset));
        } catch (RuntimeException e) {
            return new String(responseBody, Charset.forName("UTF-8"));
        }
    }
}
