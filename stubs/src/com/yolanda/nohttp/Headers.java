/*
 * Stands in for NoHttp's Headers (library com.yolanda.nohttp, served by no registry): the status
 * code and header fields of a response.
 */
package com.yolanda.nohttp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Headers {
    private final int responseCode;
    private final Map<String, List<String>> values = new LinkedHashMap<>();

    public Headers(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void add(String name, String value) {
        String key = name.toLowerCase();
        if (!values.containsKey(key)) values.put(key, new ArrayList<String>());
        values.get(key).add(value);
    }

    /** The first value of the field (names are case-insensitive), or null. */
    public String getValue(String name) {
        List<String> list = values.get(name.toLowerCase());
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public String getContentType() {
        return getValue("Content-Type");
    }

    public long getContentLength() {
        String length = getValue("Content-Length");
        try {
            return length == null ? 0 : Long.parseLong(length.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public Map<String, List<String>> toMap() {
        return values;
    }
}
