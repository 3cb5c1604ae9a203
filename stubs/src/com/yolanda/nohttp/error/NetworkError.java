/*
 * Stands in for NoHttp's NetworkError (library com.yolanda.nohttp, served by no registry): the network could not be reached or the exchange broke off.
 */
package com.yolanda.nohttp.error;

public class NetworkError extends Exception {
    public NetworkError(String message) {
        super(message);
    }
}
