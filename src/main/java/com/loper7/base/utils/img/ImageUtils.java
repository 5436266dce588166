package com.loper7.base.utils.img;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmaps to files.
 */
public class ImageUtils {

    /**
     * Saves the bitmap as a JPEG under fileName in the temporary folder (the app's cache folder
     * on a device) and returns the file's path.
     */
    public static String saveCroppedImage(Bitmap bitmap, String fileName) {
        File file = new File(System.getProperty("java.io.tmpdir"), fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
