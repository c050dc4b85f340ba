/*
 * Measures and clears the app's internal and external cache directories. Sizes are summed
 * recursively over every file and formatted as K or M with two decimals. Cleaning deletes each
 * child through FileUtil.delete and keeps the two directories themselves.
 */
package so.shanku.cloudbusiness.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清除缓存
 */
public class DataCleanManage {

    /**
     * 内部与外部缓存目录的大小，如 "1.25M"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir can be null when there is no external storage; getFolderSize counts
        // that as 0.
        size += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    /**
     * 清除内部与外部缓存目录
     */
    public static void cleanApplicationData(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        // listFiles returns null for a plain file, so the file's own length is used.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static void deleteChildren(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtil.delete(child);
            }
        }
    }

    private static String getFormatSize(long size) {
        // An empty cache is shown as "0M" rather than "0.00K".
        if (size == 0) {
            return "0M";
        }
        // Below 1 MiB the size is shown in K: 1536 bytes gives "1.50K", while 1310720 bytes gives
        // "1.25M".
        if (size < 1024 * 1024) {
            return new BigDecimal(size / 1024.0).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }
        return new BigDecimal(size / 1024.0 / 1024.0).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
    }
}
