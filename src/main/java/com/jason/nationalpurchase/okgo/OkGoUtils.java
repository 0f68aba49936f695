package com.jason.nationalpurchase.okgo;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.event.RefreshErrorEvent;
import com.jason.nationalpurchase.utils.LoadingProgressDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form POST to the shop API. The listener hears only replies whose status is "y" (the whole body);
 * any other reply or a failed request shows its msg (or the error) in a toast and posts
 * RefreshErrorEvent so that waiting screens stop their spinners.
 */
public class OkGoUtils {
    private final Context context;
    private final String url;
    private final HashMap<String, String> params;
    private final boolean dialog;
    private final boolean toast;

    private OkGoUtils(Context context, String url, HashMap<String, String> params, boolean dialog, boolean toast) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.dialog = dialog;
        this.toast = toast;
    }

    public static OkGoUtils post(Context context, String url, HashMap<String, String> params) {
        return new OkGoUtils(context, url, params, false, true);
    }

    /** As post, with a loading dialog while the request runs. */
    public static OkGoUtils dialogPost(Context context, String url, HashMap<String, String> params) {
        return new OkGoUtils(context, url, params, true, true);
    }

    /** As post, but quiet: a failure shows no toast (only RefreshErrorEvent is posted). */
    public static OkGoUtils post2(Context context, String url, HashMap<String, String> params) {
        return new OkGoUtils(context, url, params, false, false);
    }

    /** Starts the request. */
    public void setCallBack(final CallbackListener listener) {
        OkGo.post(url).params(params).execute(new StringCallback() {
            private LoadingProgressDialog loading;

            @Override
            public void onBefore(BaseRequest request) {
                if (dialog) {
                    loading = new LoadingProgressDialog(context, "正在加载中", R.drawable.loading_animation);
                    loading.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    loading.show();
                }
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                String msg;
                try {
                    JSONObject json = new JSONObject(s);
                    msg = "y".equals(json.optString("status")) ? null : json.optString("msg");
                } catch (JSONException e) {
                    msg = e.getMessage();
                }
                if (msg == null) {
                    listener.onSuccess(s);
                } else {
                    fail(msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                fail(e.getMessage());
            }

            @Override
            public void onAfter(String s, Exception e) {
                if (loading != null) {
                    loading.dismiss();
                }
            }
        });
    }

    private void fail(String msg) {
        if (toast) {
            ToastUtils.showShort(msg);
        }
        EventBus.getDefault().post(new RefreshErrorEvent());
    }

    public interface CallbackListener {
        void onSuccess(String body);
    }
}
