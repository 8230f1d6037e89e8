/*
 * Computes a lowercase hex MD5 digest of a string, using one shared MessageDigest and
 * StringBuilder created in the static initializer.
 */
package com.alsalin.sdk.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    private static MessageDigest sMd5MessageDigest = null;
    private MD5Util() {
    }
    static
    {
        try {
            sMd5MessageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e){}
        sStringBuilder = new StringBuilder();
    }

    private static StringBuilder sStringBuilder;
    /**
     * Synchronized because both shared objects are reset and reused on every call; the input is
     * encoded with the platform default charset. Each byte becomes two hex digits, with a leading
     * 0 for values under 16, so the 16-byte digest gives 32 characters.
     */
    public static synchronized String md5(String value)
    {
            sMd5MessageDigest.reset();
            sMd5MessageDigest.update(value.getBytes());
            byte[] bytes = sMd5MessageDigest.digest();
            sStringBuilder.setLength(0);
            for (int i = 0; i < bytes.length; i++)
            {
                int n = 0xFF & bytes[i];
                if (n < 16)
                    sStringBuilder.append('0');
                sStringBuilder.append(Integer.toHexString(n));
            }
            return sStringBuilder.toString();
    }
}
