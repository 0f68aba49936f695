/* Stand-in for AndroidUtilCode 1.x's ActivityUtils: starts an Intent from the app context (Utils.init). */
package com.blankj.utilcode.util;

import android.content.Intent;

public final class ActivityUtils {
    public static void startActivity(Intent intent) {
        Utils.getApp().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
