/*
 * Static shortcuts over the inherited storage helper.
 */
package com.alsalin.sdk.ui.util;

import android.content.Context;

/**
 * 账号 SDK 的本地存储，与谷歌支付共用同一个文件
 */
public class SPUtils extends com.bribenex.sdk.googlepay.utils.SPUtils {

    /**
     * 使用之前调用已打开的存储，不需要 Context
     */
    public static String getString(String key) {
        return getString(null, key, null);
    }

    /**
     * Requests Object.class, so callers cast the result themselves.
     */
    public static Object getObject(Context context, String key) {
        return getObject(context, key, Object.class);
    }
}
