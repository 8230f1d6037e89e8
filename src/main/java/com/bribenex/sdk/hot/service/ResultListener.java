package com.bribenex.sdk.hot.service;

/**
 * 回调监听 接口类
 */

public interface ResultListener<T> {
    /**
     * 成功回调
     */
    void onSuccess(T result);

    /**
     * 失败回调
     */
    void onError(Exception e);
}
