/*
 * Shows AddressSelector's view as a full-width sheet anchored to the bottom of the screen. The
 * chosen region reaches the caller only through the listener passed to
 * setOnAddressSelectedListener, which this class forwards to the selector; nothing in this class
 * dismisses the dialog.
 */
package com.jason.nationalpurchase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import chihane.jdaddressselector.AddressSelector;
import chihane.jdaddressselector.OnAddressSelectedListener;

import com.jason.nationalpurchase.R;

/**
 * Region picker (province, city, county) at the bottom of the screen, fed by AddressProvider.
 */
public class AddressDialog extends Dialog {
    private final AddressSelector selector;

    public AddressDialog(Context context) {
        super(context, R.style.bottom_dialog);
        selector = new AddressSelector(context);
        selector.setAddressProvider(new AddressProvider());
        setContentView(selector.getView());
        // The window attributes are changed after setContentView, so the full width and
        // content-fitted height apply to the selector's view instead of the default dialog width.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        selector.setOnAddressSelectedListener(listener);
    }
}
