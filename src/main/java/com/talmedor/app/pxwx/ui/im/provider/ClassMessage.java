/*
 * Custom message type tagged PX:StudentClassChange, whose content and extra fields are decoded by
 * ContentMessage.
 */
package com.talmedor.app.pxwx.ui.im.provider;

import io.rong.imlib.MessageTag;

/**
 * 课程变动消息：学生的课程有变化时（调课、停课）由服务端发来。
 */
@MessageTag(value = "PX:StudentClassChange", flag = MessageTag.ISCOUNTED)
public class ClassMessage extends ContentMessage {

    public ClassMessage(byte[] data) {
        super(data);
    }
}
