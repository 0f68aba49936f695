/* Stand-in for OkGo 2.x's StringCallback: all members run on the main thread; onBefore before the
   request is sent, then onSuccess (2xx body) or onError (IO failure or non-2xx), then onAfter. */
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {
    public void onBefore(BaseRequest request) {
    }

    public abstract void onSuccess(String s, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }

    public void onAfter(String s, Exception e) {
    }
}
