// Stand-in for the renamed copy of an Android async HTTP client (com.async.http.hq), written from
// this project's callers: a text handler whose callbacks carry the raw JSON text.
package com.async.http.hq;

import org.apache.http.Header;

/**
 * Success goes to the 4-argument onSuccess with a null response object, failure to the
 * 5-argument onFailure with a null error object. parseResponse is never called by the client.
 */
public abstract class BaseJsonHttpResponseHandler extends TextHttpResponseHandler {

    public abstract void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response);

    public abstract void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse);

    public abstract Object parseResponse(String rawJsonData, boolean isFailure);

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        onSuccess(statusCode, headers, responseString, null);
    }

    /** Not used by the client's dispatch (see sendFailure); subclasses may override it. */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        onFailure(statusCode, headers, throwable, responseString, null);
    }

    @Override
    public void sendSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        onSuccess(statusCode, headers, toText(responseBody), null);
    }

    @Override
    public void sendFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onFailure(statusCode, headers, error, toText(responseBody), null);
    }
}
