package com.bokecc.sskt.exception;

/**
 * The room server refused a request; the message is the server's reason.
 */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
