/* Stand-in for AndroidUtilCode 1.x's LogUtils: logs its arguments, space-separated, at info level. */
package com.blankj.utilcode.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

public final class LogUtils {
    public static void i(Object... contents) {
        Log.i("LogUtils", TextUtils.join(" ", Arrays.asList(contents)));
    }
}
