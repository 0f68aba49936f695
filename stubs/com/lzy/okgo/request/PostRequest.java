/* Stand-in for OkGo 2.x's PostRequest: a POST sent through OkHttp as a form, multipart (with files) or
   JSON (upJson) body; runs off the main thread, every callback is delivered on the main thread. */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class PostRequest extends BaseRequest {
    private final HttpParams params = new HttpParams();
    private String json;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostRequest params(String key, int value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public PostRequest params(Map<String, String> map) {
        params.urlParams.putAll(map);
        return this;
    }

    public PostRequest params(HttpParams p) {
        params.urlParams.putAll(p.urlParams);
        params.fileParams.putAll(p.fileParams);
        return this;
    }

    public PostRequest upJson(JSONObject jsonObject) {
        json = jsonObject.toString();
        return this;
    }

    private RequestBody body() {
        if (json != null) {
            return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        }
        if (params.fileParams.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
            multi.addFormDataPart(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, File> e : params.fileParams.entrySet()) {
            File f = e.getValue();
            // Every file part is sent as application/octet-stream, whereas OkGo guesses each
            // file's type from its name.
            multi.addFormDataPart(e.getKey(), f.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), f));
        }
        return multi.build();
    }

    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        callback.onBefore(this);
        Request request = new Request.Builder().url(url).post(body()).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, null, e);
                        callback.onAfter(null, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                String s = null;
                Exception error = null;
                try {
                    s = response.body().string();
                    if (!response.isSuccessful()) {
                        error = new IOException("HTTP " + response.code());
                    }
                } catch (IOException e) {
                    error = e;
                }
                final String body = s;
                final Exception e = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (e == null) {
                            callback.onSuccess(body, call, response);
                        } else {
                            callback.onError(call, response, e);
                        }
                        callback.onAfter(e == null ? body : null, e);
                    }
                });
            }
        });
    }
}
