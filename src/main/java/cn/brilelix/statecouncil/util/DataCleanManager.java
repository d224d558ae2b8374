/*
 * Reports a file tree's total size as readable text and empties the app's cache directory, both by
 * recursive walks.
 */
package cn.brilelix.statecouncil.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

public class DataCleanManager {

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    public static String getSize(File dir) {
        double size = sizeOf(dir);
        int i = 0;
        // Divides by 1024 up to GB: 1536 bytes give 1.5KB, and 5,000,000 bytes give 4.8MB.
        while (size >= 1024 && i < UNITS.length - 1) {
            size /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.1f%s", size, UNITS[i]);
    }

    public static void cleanInternalCache(Context context) {
        // The cache directory itself stays; only what it holds is deleted.
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] files = file.listFiles();
        // listFiles gives null for a plain file, which then counts its own length.
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += sizeOf(f);
        }
        return size;
    }

    private static void delete(File file) {
        // Children go first, since File.delete fails on a non-empty directory; a failure is logged
        // and the walk goes on.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }
        if (!file.delete()) {
            Loger.e("delete failed-->>" + file);
        }
    }
}
