package com.bokecc.sskt.base;

import com.intel.webrtc.base.ConnectionStats;

/**
 * Connection statistics of a stream, as the conference client reports them.
 */
public class ConnectionStatsWrapper {
    private final ConnectionStats stats;

    public ConnectionStatsWrapper(ConnectionStats stats) {
        this.stats = stats;
    }

    public ConnectionStats getStats() {
        return stats;
    }
}
