/*
 * Stands in for NoHttp's MultiValueMap (library com.yolanda.nohttp, served by no registry): request
 * params, several values per key, in the order they were added.
 */
package com.yolanda.nohttp.tools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiValueMap<K, V> {
    private final Map<K, List<V>> map = new LinkedHashMap<>();

    public void add(K key, V value) {
        if (!map.containsKey(key)) map.put(key, new ArrayList<V>());
        map.get(key).add(value);
    }

    public List<V> getValues(K key) {
        return map.get(key);
    }

    public Set<K> keySet() {
        return map.keySet();
    }

    public Set<Map.Entry<K, List<V>>> entrySet() {
        return map.entrySet();
    }

    public int size() {
        return map.size();
    }
}
