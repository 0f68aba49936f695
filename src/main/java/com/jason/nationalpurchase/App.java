package com.jason.nationalpurchase;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.Utils;
import com.lzy.okgo.OkGo;
import com.umeng.socialize.UMShareAPI;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sets up the HTTP client, utils, push and share at start. When the system property
 * nationalpurchase.server (e.g. http://127.0.0.1:18080) is set, every request of the app goes to
 * that server, keeping path and query.
 */
public class App extends Application {
    private static HttpUrl server;

    @Override
    public void onCreate() {
        super.onCreate();
        String s = System.getProperty("nationalpurchase.server");
        server = s == null ? null : HttpUrl.parse(s);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (server != null) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    return chain.proceed(request.newBuilder().url(rewrite(request.url())).build());
                }
            });
        }
        OkGo.getInstance().setOkHttpClient(builder.build());
        Utils.init(this);
        JPushInterface.init(this);
        UMShareAPI.get(this);
    }

    private static HttpUrl rewrite(HttpUrl url) {
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    /**
     * A URL the app opens itself (web pages), pointed at the server like the HTTP requests.
     */
    public static String rewrite(String url) {
        HttpUrl u = server == null || url == null ? null : HttpUrl.parse(url);
        return u == null ? url : rewrite(u).toString();
    }
}
