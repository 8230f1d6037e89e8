/*
 * Computes an HMAC-SHA1 of a string, keyed by another string, and returns the result as lowercase
 * hex.
 */
package com.alsalin.sdk.common;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SH1Util {
    private static String appendEqualSign(String varString) {
        int i = (8 - varString.length() / 8);
        for (int j = 0; j < i; j++) {
            varString = varString + "%3D";
        }
        return varString;
    }

    /**
     * Pads single-digit bytes with a leading 0 so that every byte gives two characters; for
     * example, 0x0A becomes 0a.
     */
    private static String byte2hex(byte[] varBytes) {
        String retHexString = "";

        for (int n = 0; n < varBytes.length; n++) {
            String singleByteHexString = Integer.toHexString(0xFF & varBytes[n]);

            if (singleByteHexString.length() == 1) {
                retHexString = retHexString + "0";
            }
            retHexString = retHexString + singleByteHexString;
        }

        return retHexString;
    }

    /**
     * Both strings are encoded with the platform default charset, and any failure while setting up
     * or running the Mac is rethrown as a RuntimeException. The 20-byte SHA-1 MAC yields 40 hex
     * characters.
     */
    public static String hmac_sha1(String value, String keyString) {
        try {
            byte[] keyBytes = keyString.getBytes();
            SecretKeySpec key = new SecretKeySpec(keyBytes, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(key);
            return byte2hex(mac.doFinal(value.getBytes()));

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }
}
