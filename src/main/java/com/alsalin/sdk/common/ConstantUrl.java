/*
 * Holds the image host and a format pattern whose %s slot takes one path segment.
 */
package com.alsalin.sdk.common;

public final class ConstantUrl {

    public static final String HOST = "https://sdkimage.gamevendor.example/";

    public static final String HOST_URL = HOST + "image/%s/logo_a.png";
}
