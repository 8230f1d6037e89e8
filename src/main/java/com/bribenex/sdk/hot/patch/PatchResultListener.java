/*
 * Reports success or failure of a patch, together with a message.
 */
package com.bribenex.sdk.hot.patch;

/**
 * 补丁应用结果回调
 */
public interface PatchResultListener {
    void patchResult(boolean isSuccess, String msg);
}
