/*
 * Signing contract used by HttpRequest: takes the URL and parameters and returns a field map.
 */
package com.talmedor.app.pxwx.http;

import java.util.Map;

/**
 *  签名策略接口
 *
 */

public interface ISignStrategy {
    Map<String, String> sign(String url, Map<String, String> map);
}
