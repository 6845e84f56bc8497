/*
 * Stand-in for the GPU filter library's image helper (the library is not served): it writes a
 * bitmap as a JPEG into the default folder on external storage.
 */
package org.wysaid.myUtils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    private static String defaultFolder = "";

    public static void setDefaultFolder(String folder) {
        defaultFolder = folder;
    }

    /** Returns the path of the JPEG written, or null when it could not be written. */
    public static String saveBitmap(Bitmap bitmap) {
        File folder = new File(Environment.getExternalStorageDirectory(), defaultFolder);
        folder.mkdirs();
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
