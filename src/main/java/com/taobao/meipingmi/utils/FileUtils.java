/*
 * Returns the app's cache folder and writes bitmaps into a shared pictures subfolder that the
 * media scanner is told about.
 */
package com.taobao.meipingmi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Folder of the JSON cache; it lies in the app cache, so clearing the cache clears it too.
     */
    public static File getCacheDir() {
        return UIUtils.getContext().getCacheDir();
    }

    /**
     * Saves the bitmap as a JPEG in the public pictures folder, tells the gallery about it and
     * returns its Uri, or null if it could not be written.
     */
    public static Uri saveImage(Context context, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "meipingmi");
        // If the folder cannot be created, the FileOutputStream below throws and saveImage returns
        // null.
        dir.mkdirs();
        // Naming the file by the time in milliseconds keeps successive saves from overwriting each
        // other.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality, so the saved picture keeps the most detail.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            IOUtils.close(out);
        }
        Uri uri = Uri.fromFile(file);
        context.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        return uri;
    }
}
