/*
 * Stand-in for AsyncHttpResponseHandler of the maker's utility library
 * (com.kaopu.supersdk.utils.http), which no registry serves: receives, on the thread that created
 * the AsyncHttpClient, the answer of a request. Subclasses override what they need.
 */
package com.kaopu.supersdk.utils.http;

public class AsyncHttpResponseHandler {

    public void onSuccess(int statusCode, String content) {
    }

    public void onFailure(Throwable error, String content) {
    }
}
