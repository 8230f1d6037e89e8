// Stand-in for the renamed copy of an Android async HTTP client (com.async.http.hq), written from
// this project's callers: the interface AsyncHttpClient reports a finished request to.
package com.async.http.hq;

import org.apache.http.Header;

/**
 * AsyncHttpClient calls exactly one of these, once per request, on the main looper.
 */
public interface ResponseHandlerInterface {
    /** A 2xx answer. */
    void sendSuccess(int statusCode, Header[] headers, byte[] responseBody);

    /** Any other status, or status 0 with null headers and body when the request itself failed. */
    void sendFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
