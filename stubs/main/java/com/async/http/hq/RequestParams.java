// Stand-in for the renamed copy of an Android async HTTP client (com.async.http.hq), written from
// this project's callers: form parameters, kept in insertion order.
package com.async.http.hq;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();

    public RequestParams(Map<String, String> source) {
        if (source != null) {
            urlParams.putAll(source);
        }
    }

    public void put(String key, String value) {
        urlParams.put(key, value);
    }

    /** The form body, URL-encoded as UTF-8; entries with a null key or value are left out. */
    String toFormBody() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : urlParams.entrySet()) {
                if (e.getKey() == null || e.getValue() == null) continue;
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e); // UTF-8 is always present
        }
        return sb.toString();
    }
}
