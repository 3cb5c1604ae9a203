package com.bokecc.sskt.base.exception;

import com.bokecc.sskt.exception.ChatMsgIllegalException;

/**
 * A chat message failed the checks before sending (empty or over 300 characters). It is a
 * ChatMsgIllegalException, so senders report it like any other refused message.
 */
public class BaseInitializeException extends ChatMsgIllegalException {
    public BaseInitializeException(String message) {
        super(message);
    }
}
