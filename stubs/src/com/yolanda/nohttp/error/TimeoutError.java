/*
 * Stands in for NoHttp's TimeoutError (library com.yolanda.nohttp, served by no registry): connecting or reading timed out.
 */
package com.yolanda.nohttp.error;

public class TimeoutError extends Exception {
    public TimeoutError(String message) {
        super(message);
    }
}
