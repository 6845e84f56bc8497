package com.bramerel.editor.photodirector.photoeditor.datamanager;

import java.io.File;

public class StorageHelper {

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }
}
