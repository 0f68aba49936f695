/* Stand-in for OkGo 2.x's entry point: post(url) and the OkHttpClient all requests go through (settable by the app). */
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private OkHttpClient client = new OkHttpClient();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        this.client = client;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }
}
