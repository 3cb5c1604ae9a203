/*
 * Stands in for NoHttp's OnUploadListener (library com.yolanda.nohttp, served by no registry):
 * progress of one uploaded binary, called on the main thread.
 */
package com.yolanda.nohttp;

public interface OnUploadListener {
    void onStart(int what);

    void onCancel(int what);

    void onProgress(int what, int progress);

    void onFinish(int what);

    void onError(int what, Exception exception);
}
