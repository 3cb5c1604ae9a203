/*
 * Carries no data, so only its class distinguishes it from other events.
 */
package com.talmedor.app.pxwx.events;

/**
 * 刷新uk列表
 */

public class RefreshUkListEvent {
    public RefreshUkListEvent() {

    }
}
