package com.jason.nationalpurchase.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class TextUtils {

    /**
     * @param content 需要复制的内容
     * @param context 上下文
     */

    public static void copy(String content,Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 替换剪贴板的内容
        cmb.setPrimaryClip(ClipData.newPlainText(content.trim(), content.trim()));
    }


    /**
     * 粘贴板内容
     */

    public static String paste(Context context){
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the first item of the primary clip is read and turned into a String; any further
        // items are ignored.
        // An empty clipboard gives "", and a clip that is not text gives its text form.
        ClipData clip = cmb.getPrimaryClip();
        return clip == null ? "" : clip.getItemAt(0).coerceToText(context).toString();
    }


}
