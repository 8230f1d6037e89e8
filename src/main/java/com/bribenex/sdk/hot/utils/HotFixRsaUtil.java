/*
 * Decrypts RSA-encrypted payloads with a private key embedded as Base64 PKCS#8 text. Input arrives
 * as bytes holding Base64 text, which is decoded and fed to an RSA cipher in fixed-size chunks
 * whose plaintexts are joined in order. decryptJar uses explicit PKCS#1 padding with 128-byte
 * chunks, while decrypt uses the provider's default RSA transformation and its reported block
 * size. Each call rebuilds the key and cipher, so calls share no state.
 */
package com.bribenex.sdk.hot.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class HotFixRsaUtil {
    private static final String PRIVATE_KEY = "YOUR_BASE64_PKCS8_PRIVATE_KEY";
    private static final String KEY_ALGORITHM_RSA = "RSA";
    private static final String KEY_ALGORITHM_PADDING = "RSA/ECB/PKCS1Padding";

    private static byte[] decryptBASE64(String key) {
        return Base64.decode(key, Base64.NO_WRAP);
    }

    /**
     * Chunks start at offsets 0, 128, 256 and so on, so a 300-byte input gives chunks of 128, 128
     * and 44 bytes, and each doFinal result is appended in that order.
     */
    private static byte[] decryptByPrivateKey(String data) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] bytes = decryptBASE64(data);
        byte[] keyBytes = decryptBASE64(PRIVATE_KEY);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM_RSA);
        RSAPrivateKey privateKey = (RSAPrivateKey) keyFactory.generatePrivate(pkcs8KeySpec);

        Cipher cipher = Cipher.getInstance(KEY_ALGORITHM_PADDING);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        int inputLen = bytes.length;
        int offSet = 0;
        byte[] cache;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int i = 0;
        // 128 bytes is the ciphertext size of a 1024-bit RSA key, so each doFinal call receives
        // one encrypted block.
        int MAX_DECRYPT_BLOCK = 128;
// 对数据分段解密
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                cache = cipher.doFinal(bytes, offSet, MAX_DECRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(bytes, offSet, inputLen - offSet);
            }
            byteArrayOutputStream.write(cache, 0, cache.length);
            i++;
            offSet = i * MAX_DECRYPT_BLOCK;

        }
        byte[] decryptedData = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return decryptedData;
    }

    public static byte[] decryptJar(byte[] enData) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The bytes become a String in the platform default charset, which keeps Base64 text
        // intact because it is ASCII.
        return decryptByPrivateKey(new String(enData));
    }

    public static byte[] decrypt(byte[] enData) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyBytes = decryptBASE64(PRIVATE_KEY);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM_RSA);
        RSAPrivateKey privateKey = (RSAPrivateKey) keyFactory.generatePrivate(pkcs8KeySpec);

        byte[] bytes = decryptBASE64(new String(enData));
        // "RSA" alone leaves mode and padding to the security provider's defaults, unlike the
        // explicit transformation used above.
        Cipher cipher = Cipher.getInstance(KEY_ALGORITHM_RSA);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);

        int blockSize = cipher.getBlockSize();
        // With a positive block size, the loop walks the input in blockSize steps. Otherwise the
        // whole input is decrypted in one call.
        if (blockSize > 0) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream(64);
            int j = 0;
            while(bytes.length - blockSize * j > 0) {
                bos.write(cipher.doFinal(bytes, blockSize * j, blockSize));
                ++j;
            }
            return bos.toByteArray();
        } else {
            return cipher.doFinal(bytes);
        }
    }
}
