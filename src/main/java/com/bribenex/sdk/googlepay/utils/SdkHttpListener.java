/*
 * Callbacks for an HTTP task: cancellation, or completion with a string result.
 */
package com.bribenex.sdk.googlepay.utils;

/**
 * @Description: 请求工具监听
 */
public interface SdkHttpListener {
    void onCancelled();

    void onResponse(String result);
}
