package com.bokecc.sskt.net;

/**
 * Told when the network connection is lost.
 */
public interface Observer {
    void update();
}
