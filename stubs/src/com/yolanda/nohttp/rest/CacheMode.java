/*
 * Stands in for NoHttp's CacheMode (library com.yolanda.nohttp, served by no registry): whether a
 * request may fall back on the response cache store.
 */
package com.yolanda.nohttp.rest;

public enum CacheMode {
    /** Always asks the network; the cache is neither read nor written. */
    ONLY_REQUEST_NETWORK,
    /** Asks the network and keeps each HTTP 200 answer; when the network fails, answers from the cache. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
