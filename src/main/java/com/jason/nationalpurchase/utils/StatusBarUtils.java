package com.jason.nationalpurchase.utils;

import android.content.Context;

public class StatusBarUtils {
    /** Height of the status bar in px. */
    public static int getStatusBar(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
