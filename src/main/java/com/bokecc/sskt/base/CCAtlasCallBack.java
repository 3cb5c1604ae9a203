package com.bokecc.sskt.base;

/**
 * Result of a media-server action; called on the main thread.
 */
public interface CCAtlasCallBack<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String errorMessage);
}
