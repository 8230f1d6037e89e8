/*
 * Sends a URL-encoded form POST and returns the response body as a UTF-8 string. It returns null
 * on any status other than 200 or on any exception. Connect and read each time out after 15 s, and
 * the connection is always disconnected.
 */
package com.bribenex.sdk.hot.service.http;

import com.bribenex.sdk.hot.utils.HotFixLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 表单 POST 请求
 */
public final class HttpsUtil {
    private static final int TIME_OUT = 15 * 1000;

    private HttpsUtil() {
    }

    /**
     * 返回响应体，失败时返回 null
     */
    public static String postForm(Map<String, String> params, String httpUrl) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            // Pairs follow the map's iteration order. For example, {user: "a b", note: null}
            // encodes as user=a+b&note=.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // A null value is sent as an empty value, not as the text "null".
                String value = entry.getValue() == null ? "" : entry.getValue();
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(httpUrl).openConnection();
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // Any code other than 200, including other 2xx codes, counts as failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                HotFixLogUtil.e("postForm responseCode = " + conn.getResponseCode());
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                // The whole body is buffered in memory, in 4 KB reads, before it is decoded.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, count);
                }
                return bytes.toString("UTF-8");
            }
        } catch (Exception e) {
            // The caller sees only null; the cause appears only in the log.
            HotFixLogUtil.e("postForm error: " + e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
