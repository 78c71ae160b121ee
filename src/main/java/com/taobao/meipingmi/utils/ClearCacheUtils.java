/*
 * Measures and clears the app cache directory. The size is summed recursively over the directory's
 * files and turned into a two-decimal KB/MB/GB/TB label. Clearing first deletes the two WebView
 * database files, then deletes the cache directory tree, children before parents.
 */
package com.taobao.meipingmi.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

public class ClearCacheUtils {
    /**
     * 返回缓存区大小的文本
     * @param ctx
     * @return
     */
    public static String getCacheSizeText(Context ctx) {
        double size = getFolderSize(ctx.getCacheDir());
        return formatSize(size);
    }

    /**
     * 清除缓存区的所有数据
     * @param ctx
     */
    public static void clearAllCache(Context ctx) {
        // Deletes the two named databases before the cache tree. deleteRecursively also deletes
        // the cache directory itself, not just its contents.
        ctx.deleteDatabase("webview.db");
        ctx.deleteDatabase("webviewCache.db");
        deleteRecursively(ctx.getCacheDir());

    }
    /**
     * 递归删除文件及目录
     *
     * @param fileOrDirectory 文件或者目录
     */
    private static boolean deleteRecursively(File fileOrDirectory) {
        boolean deleteSuccess = false;

        if (fileOrDirectory != null) {
            if (fileOrDirectory.isDirectory()) {
                String[] children = fileOrDirectory.list();
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteRecursively(new File(
                            fileOrDirectory, children[i]));
                    // Stops at the first child that cannot be deleted and returns false. Remaining
                    // siblings and the parent are left in place.
                    if (!success) {
                        return deleteSuccess;
                    }
                }
            }
            // Runs after the children are gone, because File.delete fails on a non-empty
            // directory.
            deleteSuccess = fileOrDirectory.delete();
        }
        return deleteSuccess;
    }

    /**
     * 递归方式 计算文件的大小
     *
     * @param dir
     *            文件或者目录
     * @return
     */
    public static long getFolderSize(java.io.File dir) {
        long size = 0;
        try {
            // For a plain file, listFiles returns null. Reading its length then throws into the
            // catch, so passing a single file yields 0 rather than its size.
            java.io.File[] fileList = dir.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);

                } else {
                    size = size + fileList[i].length();

                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return size;
    }

    /**
     * 转换文件大小
     *
     * @param fileS
     * @return
     */
    public static String formatSize(double fileS) {
        String fileSizeString = "";
        double kb = fileS / 1024;
        // Anything under 1024 bytes returns an empty string, not "0KB"; for example 500 bytes
        // gives "".
        if (kb < 1) {
            return fileSizeString;
        } else {
            double mb = kb / 1024;
            if (mb < 1) {
                // The value goes through its decimal string and is rounded half-up to two places.
                // For example 1536 bytes → 1.5 kB → "1.50KB".
                fileSizeString = new BigDecimal(
                        Double.toString(kb)).
                        setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
                return fileSizeString;
            } else {
                double gb = mb / 1024;
                if (gb < 1) {
                    fileSizeString = new BigDecimal(
                            Double.toString(mb)).
                            setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
                    return fileSizeString;
                } else {
                    double tb = gb / 1024;
                    if (tb < 1) {
                        fileSizeString = new BigDecimal(
                                Double.toString(gb)).
                                setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
                        return fileSizeString;
                    } else {
                        fileSizeString = new BigDecimal(
                                tb).
                                setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
                        return fileSizeString;
                    }
                }
            }
        }

    }
}
