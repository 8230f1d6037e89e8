package com.bribenex.sdk.log;

/**
 * <pre>
 *  desc: SDK Http请求监听
 * </pre>
 */
public interface HQSdkHttpListener {

    /**
     * Gets the body, the error message text, or null if every attempt threw.
     */
    void onResponse(String response);

    void onCancelled();

}
