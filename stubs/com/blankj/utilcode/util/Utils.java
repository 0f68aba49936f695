/* Stand-in for AndroidUtilCode 1.x's Utils: holds the app context, set once by the Application. */
package com.blankj.utilcode.util;

import android.content.Context;

public final class Utils {
    private static Context app;

    public static void init(Context context) {
        app = context.getApplicationContext();
    }

    public static Context getApp() {
        return app;
    }
}
