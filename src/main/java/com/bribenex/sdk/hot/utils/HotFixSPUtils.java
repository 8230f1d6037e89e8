/*
 * Keeps strings such as the local hotfix version in one named MMKV store through a lazily created
 * singleton. The store is opened on first use with whichever Context is passed.
 */
package com.bribenex.sdk.hot.utils;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * 将一些数据（如 local_version）存储在 MMKV 中
 */
public final class HotFixSPUtils {
    public static final String HQ_HOT_FIX_VERSION = "hq_local_hotfixVersion";
    private static final String SP_MMKV_FILE_NAME = "hq_hot_fix_sdk_name";
    private MMKV mmkv;

    /**
     * The holder class delays building the singleton until getInstance first reads it, and JVM
     * class initialization makes that construction happen once.
     */
    public static final class ClassInstance{
        public static final HotFixSPUtils instance = new HotFixSPUtils();
    }

    public static HotFixSPUtils getInstance(){
        return ClassInstance.instance;
    }

    private HotFixSPUtils(){
        mmkv = null;
    }

    private MMKV getMMKV(Context context) {
        if (mmkv == null) {
            // MMKV must be initialized before any instance is opened, so both lazy paths call
            // initialize first.
            MMKV.initialize(context);
            mmkv = MMKV.mmkvWithID(SP_MMKV_FILE_NAME);
        }
        return mmkv;
    }

    public void clearAll(Context context) {
        MMKV kv = getMMKV(context);
        kv.clearAll();
    }

    public String getString(Context context, String key, String defaultValue) {
        MMKV kv = getMMKV(context);
        return kv.decodeString(key, defaultValue);
    }

    public void initMMKV(Context context) {
        if (mmkv == null) {
            MMKV.initialize(context);
            mmkv = MMKV.mmkvWithID(SP_MMKV_FILE_NAME);
        }
    }


    public synchronized void putString(Context context, String key, String value){
        MMKV mmkv = getMMKV(context);
        mmkv.encode(key, value);
    }
}
