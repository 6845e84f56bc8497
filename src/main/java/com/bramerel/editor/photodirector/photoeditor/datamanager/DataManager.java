package com.bramerel.editor.photodirector.photoeditor.datamanager;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where the Make Me Old files live. The renderer works on one working folder; saving copies it
 * into a folder of its own, and loading copies such a folder back.
 */
public class DataManager {

    private static File getAppFolder() {
        return new File(Environment.getExternalStorageDirectory(), "/Android/data/com.bramerel.editor.photodirector.photoeditor");
    }

    /** The renderer's data folder, ending in "/". */
    public static String getBlazarPath() {
        return new File(getAppFolder(), "blazar").getAbsolutePath() + "/";
    }

    /** The exported pictures go to "Make Me Old" and the videos to "Make Me Old_Video" in here. */
    public static String getExportPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getWorkingImagePath() {
        File folder = new File(getAppFolder(), "workingImage");
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    public static void loadWorkingImage(String folder) {
        copyFiles(new File(folder), new File(getWorkingImagePath()));
    }

    /** Saves the working folder into a new folder named after the time. */
    public static void saveWorkingImage() {
        saveWorkingImage(new File(getAppFolder(), "saved/" + System.currentTimeMillis()));
    }

    public static void saveWorkingImage(File folder) {
        copyFiles(new File(getWorkingImagePath()), folder);
    }

    public static void saveWorkingFeaturePoints(File folder) {
        folder.mkdirs();
        copyFile(new File(getWorkingImagePath(), "FaceCoordinates.txt"), new File(folder, "FaceCoordinates.txt"));
    }

    private static void copyFiles(File from, File to) {
        to.mkdirs();
        File[] files = from.listFiles();
        if (files != null) {
            for (File file : files) {
                copyFile(file, new File(to, file.getName()));
            }
        }
    }

    private static void copyFile(File from, File to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
