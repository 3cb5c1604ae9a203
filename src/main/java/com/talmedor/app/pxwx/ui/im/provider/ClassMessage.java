package com.talmedor.app.pxwx.ui.im.provider;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * 课程变动消息：学生的课程有变化时（调课、停课）由服务端发来。
 */
@MessageTag(value = "PX:StudentClassChange", flag = MessageTag.ISCOUNTED)
public class ClassMessage extends MessageContent {

    private String content;
    private String extra;

    public ClassMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, Charset.forName("UTF-8")));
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
