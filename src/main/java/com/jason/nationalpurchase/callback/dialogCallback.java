/*
 * Wraps an OkGo string callback so a loading dialog stays on screen for the life of one request:
 * onBefore shows it before the call goes out, and onAfter dismisses it once a body or an exception
 * arrives. Each instance builds its own dialog, so use a fresh callback for each request.
 */
package com.jason.nationalpurchase.callback;

import android.app.Activity;

import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.utils.LoadingProgressDialog;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

/**
 * A StringCallback that shows a loading dialog while its request runs.
 */
public abstract class dialogCallback extends StringCallback {
    private final LoadingProgressDialog dialog;

    public dialogCallback(Activity activity) {
        dialog = new LoadingProgressDialog(activity, "正在加载中", R.drawable.loading_animation);
        // The transparent window background leaves only the loading drawable and text visible, not
        // a framed dialog box.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onBefore(BaseRequest request) {
        dialog.show();
    }

    @Override
    public void onAfter(String s, Exception e) {
        dialog.dismiss();
    }
}
