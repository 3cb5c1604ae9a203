/*
 * Custom message type tagged PX:TestMsg, carrying only the content and extra of ContentMessage.
 */
package com.talmedor.app.pxwx.ui.im.provider;

import io.rong.imlib.MessageTag;

/**
 * 自定义测试消息。
 */
@MessageTag(value = "PX:TestMsg", flag = MessageTag.ISCOUNTED)
public class TestMessage extends ContentMessage {

    public TestMessage(byte[] data) {
        super(data);
    }
}
