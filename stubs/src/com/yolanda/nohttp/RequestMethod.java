/*
 * Stands in for NoHttp's RequestMethod (library com.yolanda.nohttp, served by no registry):
 * the HTTP methods the app names.
 */
package com.yolanda.nohttp;

public enum RequestMethod {
    GET, POST;

    /** GET sends its params in the query string, POST in the body. */
    public boolean allowRequestBody() {
        return this == POST;
    }
}
