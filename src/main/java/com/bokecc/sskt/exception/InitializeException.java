package com.bokecc.sskt.exception;

/**
 * The SDK or the session is used before it was initialised or before the room was joined.
 */
public class InitializeException extends RuntimeException {
    public InitializeException(String message) {
        super(message);
    }
}
