/*
 * Builds a .jpg path, named by the current time in milliseconds, in the ImageEditor folder at the
 * external storage root; it creates neither the folder nor the file.
 */
package com.bramerel.editor.photodirector.photoeditor.Utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    public static String filePath(){
        String folder = Environment.getExternalStorageDirectory()
                + File.separator + "ImageEditor";
        return folder + "/" + System.currentTimeMillis() +".jpg";
    }

}
