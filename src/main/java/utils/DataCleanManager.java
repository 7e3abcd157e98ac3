/*
 * Deletes everything inside the internal and external cache folders, but keeps the two folders
 * themselves.
 */
package utils;

import android.content.Context;

import java.io.File;

/**
 * Empties the app's cache folders.
 */
public class DataCleanManager {

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static void deleteDir(File dir) {
        // getExternalCacheDir can give null, and listFiles gives null for a plain file, so both
        // cases end the recursion here.
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Children go first because File.delete fails on a folder that is not empty.
                deleteDir(file);
                file.delete();
            }
        }
    }
}
