/*
 * Decrypts Base64-encoded AES/CBC ciphertext into a UTF-8 string, using the UTF-8 bytes of one key
 * string both as the AES key and as the IV. A PatchProxy check runs first, and when it reports
 * support its result is returned instead.
 */
package com.alsalin.sdk.utils;

import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String UTF_8 = "UTF-8";
    @SuppressWarnings({"all"})
    private static final String ALGORITHM = "AES";
    private static final String Padding = "AES/CBC/PKCS7Padding";//使用的填充方式  AES加密算法的CBC模式

    /**
     * 用AES算法对密文解密
     */
    public static String decrypt(String key, String encryptText) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // When PatchProxy reports isSupported, its result stands in for everything below and the
        // key is never read.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, encryptText}, null, changeQuickRedirect, true, 561, new Class[]{String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        String dataStr; //解密后的数据
        // 密钥字节同时用作IV
        IvParameterSpec zeroIv = new IvParameterSpec(key.getBytes(UTF_8));

        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(UTF_8), ALGORITHM);
        Cipher cipher = Cipher.getInstance(Padding);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, zeroIv);  //解密模式

        byte[] decryptedData = Base64.decode(encryptText, Base64.DEFAULT);//把Base64编码转成byte数组
        // doFinal strips the padding; a wrong key or damaged input surfaces as
        // BadPaddingException, and a length that is not a multiple of 16 surfaces as
        // IllegalBlockSizeException.
        byte[] originalData = cipher.doFinal(decryptedData);
        dataStr = new String(originalData, UTF_8);

        return dataStr;
    }
}
