/*
 * Measures and empties the app's internal and external cache directories. Both public methods walk
 * each directory recursively: getFolderSize adds up file lengths through every subdirectory, and
 * deleteContents removes entries depth-first but keeps the root directories themselves.
 */
package com.jason.nationalpurchase.utils;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * Size and clearing of the app's cache dirs (internal and external).
 */
public class DataCleanManager {
    public static String getTotalCacheSize(Context context) {
        // A null directory counts as zero, because getExternalCacheDir can return null when
        // external storage is unavailable.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return Formatter.formatFileSize(context, size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File dir) {
        long size = 0;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // A directory's children go first because File.delete only removes a directory
                // once it is empty.
                deleteContents(f);
                f.delete();
            }
        }
    }
}
