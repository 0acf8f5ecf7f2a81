package com.eldevan.friendslocationTracker.api;

import cz.msebera.android.httpclient.HttpEntity;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

public class AsyncRequestClient {
    private static AsyncHttpClient asyncClient = new AsyncHttpClient();
    private static SyncHttpClient syncClient = new SyncHttpClient();

    /**
     * The synchronous client is returned, so post blocks the calling thread until the response
     * handler has run.
     */
    private static AsyncHttpClient getClient() {
        return syncClient;
    }

    public static void post(Context context, String url, HttpEntity entity, String contentType, AsyncHttpResponseHandler responseHandler) {
        getClient().post(context, url, entity, contentType, responseHandler);
    }
}
