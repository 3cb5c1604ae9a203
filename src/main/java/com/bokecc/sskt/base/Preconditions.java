/*
 * Fails with a NullPointerException carrying the given message on null; otherwise returns the
 * argument so it can be assigned inline.
 */
package com.bokecc.sskt.base;

/**
 * Argument and state checks.
 */
final class Preconditions {
    private Preconditions() {
    }

    static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }
}
