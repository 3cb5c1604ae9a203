package com.bokecc.sskt.exception;

/**
 * A chat message may not be sent (empty, too long, or the user or room is gagged).
 */
public class ChatMsgIllegalException extends Exception {
    public ChatMsgIllegalException(String message) {
        super(message);
    }
}
