/*
 * Stands in for NoHttp's NetworkExecutor (library com.yolanda.nohttp, served by no registry):
 * opens the connection of a request.
 */
package com.yolanda.nohttp;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public interface NetworkExecutor {
    HttpURLConnection open(URL url) throws IOException;
}
