/*
 * Stands in for the CC live viewer SDK's DWLiveException (com.bokecc.sdk.mobile.live, served by no
 * registry): the error a login or the live room reports through its listener.
 */
package com.bokecc.sdk.mobile.live.Exception;

public class DWLiveException extends Exception {
    public DWLiveException(String message) {
        super(message);
    }
}
