/*
 * Helpers for writing captured bitmaps to files.
 */
package com.syvibex.uwascreen;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers for saving screen captures.
 */
public class ImageFileUtils {

    /**
     * Creates the directory and the empty file if missing. Returns null when the file cannot be made.
     */
    public static File createFile(String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists()) {
            // If the folder cannot be made, createNewFile below throws and the method returns
            // null.
            folder.mkdirs();
        }
        File file = new File(folder, name);
        try {
            // An existing file is returned as is, with its contents untouched.
            if (!file.exists()) {
                file.createNewFile();
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the bitmap to path. format is "JPG"/"JPEG" or "PNG"; anything else is saved as JPEG.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap, String format, int quality) {
        // Any format other than "PNG" in any letter case, including null, saves as JPEG.
        Bitmap.CompressFormat compressFormat = "PNG".equalsIgnoreCase(format)
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            // Opening the stream truncates an existing file at path.
            out = new FileOutputStream(path);
            // PNG is lossless, so quality only affects JPEG; the result reports whether compress
            // wrote the image.
            boolean saved = bitmap.compress(compressFormat, quality, out);
            out.flush();
            return saved;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    // A failure while closing is ignored and leaves the returned result unchanged.
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
