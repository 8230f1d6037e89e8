// Stand-in for the renamed copy of an Android async HTTP client (com.async.http.hq), written from
// this project's callers: a handler that receives the body as UTF-8 text.
package com.async.http.hq;

import org.apache.http.Header;

import java.nio.charset.StandardCharsets;

public abstract class TextHttpResponseHandler implements ResponseHandlerInterface {

    public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

    public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

    @Override
    public void sendSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        onSuccess(statusCode, headers, toText(responseBody));
    }

    @Override
    public void sendFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onFailure(statusCode, headers, toText(responseBody), error);
    }

    /** A missing body gives null. */
    static String toText(byte[] body) {
        return body == null ? null : new String(body, StandardCharsets.UTF_8);
    }
}
