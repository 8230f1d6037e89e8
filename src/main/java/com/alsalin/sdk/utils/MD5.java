/*
 * Turns bytes or strings into 32-character lowercase hex MD5 digests, and builds a request
 * signature by hashing a fixed key followed by a timestamp through getMD5Str. Each method first
 * asks PatchProxy and, when it reports support, returns its result instead.
 */
package com.alsalin.sdk.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5加密
 */
public class MD5 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getMD5(byte[] bytes) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 564, new Class[]{byte[].class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Stays null, and is returned as null, if any exception is caught below.
        String md5String = null;
        // 转16进制数据的字符数组
        char[] hexTable = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // 计算传入参数的消息摘要
            md5.update(bytes);
            // 获取以byte数组表示的hash值
            byte[] text = md5.digest();
            // 定义16*2个字符长度的数组
            char[] str = new char[16 * 2];
            int k = 0;
            // 从byte数组中获取数据并转换成16进制编码的字符
            for (int i = 0; i < 16; i++) {
                // Each byte yields two chars, high nibble first; e.g. byte 0xAB (-85) widens to
                // 0xFFFFFFAB, then >>> 4 and & 0xf give 0xA, and & 0xf alone gives 0xB, so the
                // pair is "ab".
                byte b = text[i];
                str[k++] = hexTable[b >>> 4 & 0xf];
                str[k++] = hexTable[b & 0xf];
            }
            // 返回md5加密
            md5String = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5String;
    }

    /**
     * md5加密
     */
    public static String getMD5Str(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 562, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        MessageDigest messageDigest = null;
        try {
            //实例化一个指定摘要算法为MD5的MessageDigest对象
            messageDigest = MessageDigest.getInstance("MD5");
            //重置摘要以供再次使用
            messageDigest.reset();
            //使用指定的字节数组更新摘要
            messageDigest.update(str.getBytes(AESUtils.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // A missing MD5 provider ends the whole process; an encoding failure only prints, and
            // the digest below is then taken over no input.
            System.out.println("NoSuchAlgorithmException caught!");
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //通过执行诸如填充之类的最终操作完成哈希计算
        byte[] byteArray = messageDigest.digest();
        // 转成两位一组的16进制字符串
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            // toHexString drops leading zeros, so byte 0x0A gives "a" and gets a "0" prefix;
            // masking with 0xFF turns -1 into 255, so it prints "ff" instead of eight f's.
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }
        return md5StrBuff.toString();
    }


    /**
     * 请求验签MD5
     *
     * @param time 时间戳
     */
    public static String getSign(Long time) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{time}, null, changeQuickRedirect, true, 563, new Class[]{Long.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // 请求验签md5
        String key = "SIGN_SECRET_PLACEHOLDER";
        // A null time concatenates as "null", so a digest is still returned rather than an
        // exception thrown.
        return getMD5Str(key + time);
    }

}
