/* Stand-in for AndroidUtilCode 1.x's ToastUtils: a real Toast on the context given to Utils.init. */
package com.blankj.utilcode.util;

import android.widget.Toast;

public final class ToastUtils {
    public static void showShort(CharSequence text) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(CharSequence text) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_LONG).show();
    }
}
