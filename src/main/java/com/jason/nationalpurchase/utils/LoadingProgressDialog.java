/*
 * A non-dismissable-on-outside-touch loading dialog that shows a caller-supplied frame animation
 * above a message. The animation runs only between onStart and onStop.
 */
package com.jason.nationalpurchase.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jason.nationalpurchase.R;

/**
 * A loading dialog: the given frame animation spinning above the given message.
 */
public class LoadingProgressDialog extends Dialog {
    private final ImageView image;

    /**
     * animRes must resolve to a frame animation, because onStart and onStop cast the image's
     * drawable to AnimationDrawable.
     */
    public LoadingProgressDialog(Context context, String msg, int animRes) {
        super(context, R.style.circular_dialog);
        setContentView(R.layout.dialog_loading_progress);
        setCanceledOnTouchOutside(false);
        image = findViewById(R.id.iv_loading);
        image.setImageResource(animRes);
        ((TextView) findViewById(R.id.tv_loading)).setText(msg);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((AnimationDrawable) image.getDrawable()).start();
    }

    @Override
    protected void onStop() {
        ((AnimationDrawable) image.getDrawable()).stop();
        super.onStop();
    }
}
