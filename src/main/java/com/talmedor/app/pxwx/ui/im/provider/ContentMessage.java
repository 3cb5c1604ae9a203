/*
 * Shared JSON body of the custom message types: the constructor parses UTF-8 bytes into content
 * and extra, and encode writes them back the same way.
 */
package com.talmedor.app.pxwx.ui.im.provider;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

import io.rong.imlib.model.MessageContent;

/**
 * 本应用的自定义消息：正文 content 与附加信息 extra，以 JSON 编码。
 */
abstract class ContentMessage extends MessageContent {

    private String content;
    private String extra;

    ContentMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, Charset.forName("UTF-8")));
            // Absent keys leave the field null; bytes that are not a JSON object throw
            // IllegalArgumentException.
            content = json.optString("content", null);
            extra = json.optString("extra", null);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // In org.json a null value removes the key, so a null field is left out and decodes
            // back to null.
            json.put("content", content);
            json.put("extra", extra);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(Charset.forName("UTF-8"));
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }
}
