/*
 * Stands in for NoHttp's CacheStore (library com.yolanda.nohttp, served by no registry): where
 * responses are kept for the cache modes that read them back.
 */
package com.yolanda.nohttp.cache;

public interface CacheStore {
    CacheEntity get(String key);

    void replace(String key, CacheEntity entity);

    void remove(String key);

    void clear();
}
