/*
 * Shows a confirm-receipt popup from the dialog_confirm_recieve layout, with an OK text and a
 * close icon. showDialog builds and shows a new Dialog, and this object handles both clicks. Both
 * close the dialog, but only OK calls the optional listener, and it does so before the dismiss.
 */
package com.jason.nationalpurchase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jason.nationalpurchase.R;

public class ConfirmRecieveDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private TextView txOK;
    private ImageView imgClose;
    public OnSelectOKListener listener;

    public ConfirmRecieveDialog(Context context) {
        this.context = context;
    }

    /**
     * Creates a new Dialog on every call and keeps only the latest in the field, so onClick
     * dismisses the most recently shown one.
     */
    public void showDialog() {
        dialog = new Dialog(context, R.style.circular_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window attributes are read and written back unchanged.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_confirm_recieve, null);
        txOK = (TextView) layout.findViewById(R.id.txOK);
        imgClose = (ImageView) layout.findViewById(R.id.imgClose);

        txOK.setOnClickListener(this);
        imgClose.setOnClickListener(this);

        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgClose:
                dialog.dismiss();
                break;
            case R.id.txOK:
                // The listener is optional; without one, OK only closes the dialog.
                if (listener != null) {
                    listener.onSelectPositive();
                }
                dialog.dismiss();
                break;
        }
    }

    public interface OnSelectOKListener {
        void onSelectPositive();
    }

    public void setOnSelectOKListener(OnSelectOKListener listener) {
        this.listener = listener;
    }
}
