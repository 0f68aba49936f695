package com.jason.nationalpurchase.utils;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;

public class PtrClassicUtils {
    /** Whether the content of a PtrClassicFrameLayout can still scroll up (then no pull-to-refresh). */
    public static boolean canChildScrollUp(View content) {
        return PtrDefaultHandler.canChildScrollUp(content);
    }
}
