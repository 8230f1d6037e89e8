/*
 * Stores plain values and serialized objects in one named SharedPreferences file. The primitive
 * put, get and remove helpers share a static instance opened on first use and write with apply.
 * setObject and getObject open the file on each call and store objects as Base64 text of Java
 * serialization, written with commit. An object saved with setObject is read back by getObject
 * under the same key.
 */
package com.bribenex.sdk.googlepay.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 *  @Description: SharedPreferences工具类，谷歌支付的配置
 */
public class SPUtils {

    /**
     * 保存在手机里面的文件名
     */
    private static String mPreferencesName = "hq_hw_google_pay";
    /**
     * Cached from whichever Context first reaches a primitive helper; later calls ignore their
     * Context argument when opening the file.
     */
    private static SharedPreferences sp;
    private void setPreferencesName(String name) {
        mPreferencesName = name;
    }


    /**
     * 保存String数据
     *
     * @param context 上下文对象
     * @param key     key值
     * @param value   value值
     */
    public static void putString(Context context, String key, String value) {
        if (sp == null)
            sp = context.getSharedPreferences(mPreferencesName, Context.MODE_PRIVATE);
        // apply updates memory at once and writes to disk in the background, so a read right after
        // this sees the new value.
        sp.edit().putString(key, value).apply();
    }

    /**
     * 获取String数据
     *
     * @param context      上下文对象
     * @param key          key值
     * @param defaultValue 默认值
     * @return defaultValue：默认值  or  本地保存的值
     */
    public static String getString(Context context, String key, String defaultValue) {
        if (sp == null)
            sp = context.getSharedPreferences(mPreferencesName, Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    /**
     * 保存boolean数据
     *
     * @param context 上下文对象
     * @param key     key值
     * @param value   value值
     */
    public static void putBoolean(Context context, String key, boolean value) {
        if (sp == null)
            sp = context.getSharedPreferences(mPreferencesName, Context.MODE_PRIVATE);
        // Same cached instance and background write as putString.
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * 获取boolean数据
     *
     * @param context      上下文对象
     * @param key          key值
     * @param defaultValue 默认值
     * @return defaultValue：默认值  or  本地保存的值
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        if (sp == null)
            sp = context.getSharedPreferences(mPreferencesName, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * 保存int数据
     *
     * @param context 上下文对象
     * @param key     key值
     * @param value   value值
     */
    public static void putInt(Context context, String key, int value) {
        if (sp == null)
            sp = context.getSharedPreferences(mPreferencesName, Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).apply();
    }

    /**
     * 获取int数据
     *
     * @param context      上下文对象
     * @param key          key值
     * @param defaultValue 默认值
     * @return defaultValue：默认值  or  本地保存的值
     */
    public static int getInt(Context context, String key, int defaultValue) {
        if (sp == null)
            sp = context.getSharedPreferences(mPreferencesName, Context.MODE_PRIVATE);
        // Like the other typed getters, this throws ClassCastException if the key holds a value of
        // another type.
        return sp.getInt(key, defaultValue);
    }


    /**
     * 移除指定保存的数据
     *
     * @param context 上下文对象
     * @param key     key值
     */
    public static void remove(Context context, String key) {
        if (sp == null)
            sp = context.getSharedPreferences(mPreferencesName, Context.MODE_PRIVATE);
        sp.edit().remove(key).apply();
    }

    /**
     * 移除全部数据
     */
    public static void removeAll(Context context) {
        if (sp == null)
            sp = context.getSharedPreferences(mPreferencesName, Context.MODE_PRIVATE);
        // Clears every key in the file, including objects saved by setObject, since both use the
        // same file name.
        sp.edit().clear().apply();
    }


    /**
     * 保存对象（序列化后以Base64字符串存储）
     */
    public static void setObject(Context context,String key, Object object) {
        // Opened on every call rather than through the cached instance, with the multi-process
        // mode flag.
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPreferencesName,
                Context.MODE_MULTI_PROCESS);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            // If the object or anything it references is not Serializable, this throws
            // NotSerializableException, which is an IOException. Nothing is saved, and the old
            // value under the key stays.
            objectOutputStream.writeObject(object);
            String str = new String(Base64.encode(byteArrayOutputStream.toByteArray(),
                    Base64.DEFAULT));
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, str);
            // commit writes synchronously, so the stored value is on disk when this method
            // returns.
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                byteArrayOutputStream.close();
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 获取对象
     */
    @SuppressWarnings("unchecked")
    public static <T> T getObject(Context context, String key, Class<T> type) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPreferencesName,
                Context.MODE_MULTI_PROCESS);
        // A missing key returns null without opening any stream.
        if (sharedPreferences.contains(key)) {
            String str = sharedPreferences.getString(key, null);
            // Text that is not valid Base64 makes decode throw IllegalArgumentException, which is
            // not caught here.
            byte[] buffer = Base64.decode(str, Base64.DEFAULT);

            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buffer);
            ObjectInputStream objectInputStream = null;
            T _data = null;
            try {
                objectInputStream = new ObjectInputStream(byteArrayInputStream);
                // The cast is unchecked and type is never consulted, so a stored object of another
                // class surfaces as ClassCastException at the caller's assignment, not here.
                _data = (T) objectInputStream.readObject();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                // Corrupt data, a read error or a class no longer present all leave _data null, so
                // the caller gets null just as for a missing key.
                e.printStackTrace();
            } finally {
                try {
                    byteArrayInputStream.close();
                    if (objectInputStream != null) {
                        objectInputStream.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return _data;
        }
        return null;

    }
}
