/*
 * Stands in for NoHttp's URLError (library com.yolanda.nohttp, served by no registry): the request URL is malformed.
 */
package com.yolanda.nohttp.error;

public class URLError extends Exception {
    public URLError(String message) {
        super(message);
    }
}
