/*
 * Stand-in for the native face renderer (libgl2jni), which is not rebuilt here: it keeps the plain
 * state that the app reads back, writes the files that the app expects it to write, and draws
 * nothing. Every other call is a no-op.
 */
package com.apptly.glJni;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class GL2JNILib {

    private static boolean sweating = false;

    private boolean growingBeard = false;
    private boolean editMode = false;
    private boolean edited = false;
    /** The coordinates file named by the last faceInitialize call. */
    private String featurePointsPath;

    public void initJNI() {
    }

    public void setDeviceParam(int param) {
    }

    public void initACP() {
    }

    public void setCurrFace(int face) {
    }

    public void setViewport(int width, int height) {
    }

    public void loadmodify(String path, int mode) {
    }

    public void initAnimate(int animate) {
    }

    public void initEffects() {
    }

    public void makeFatReq() {
    }

    public void setCrossEffect(int effect, boolean on) {
    }

    public void setOldMode(int level) {
    }

    public void applyRipVanWinkle() {
        growingBeard = !growingBeard;
    }

    public boolean isGrowingBeard() {
        return growingBeard;
    }

    public static boolean isSweating() {
        return sweating;
    }

    public void toggleSweat() {
        sweating = !sweating;
    }

    /** Writes the face texture (the tenth path) from the picture's pixels. */
    public int faceInitializeRaw(String faceMesh, String fatbMesh, String mrphMesh, String mrphPoint,
                                 String teethTexture, String fatbTexture, String fatsTexture, String ufatTexture,
                                 String wigTexture, String faceTexture, String teeth2Texture, String featurePoints,
                                 int[] pixels, int width, int height) {
        featurePointsPath = featurePoints;
        Bitmap face = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(faceTexture)) {
            face.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return 0;
        }
        return 1;
    }

    /** Loads a face saved before: 1 when its texture (the tenth path) exists, else 0. */
    public int faceInitialize(String faceMesh, String fatbMesh, String mrphMesh, String mrphPoint,
                              String teethTexture, String fatbTexture, String fatsTexture, String ufatTexture,
                              String wigTexture, String faceTexture, String teeth2Texture, String featurePoints) {
        featurePointsPath = featurePoints;
        return new File(faceTexture).exists() ? 1 : 0;
    }

    public void faceDraw(int width, int height) {
    }

    /** Creates the output file that the command names on its last line. */
    public void ffmpegPipe(String command, int width, int height, int action, int length, int delay, int fps) {
        String output = command.substring(command.lastIndexOf('\n') + 1);
        try {
            new FileOutputStream(output).close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void handleActionDown(float x, float y) {
    }

    public void handleActionUp(float x, float y) {
    }

    public void handleActionMove(float x, float y) {
        edited = editMode;
    }

    public boolean didEditEnough() {
        return edited;
    }

    public void enterToEditMode() {
        editMode = true;
        edited = false;
    }

    public void applyEditResult() {
        editMode = false;
        edited = false;
    }

    public void cancelEditResult() {
        editMode = false;
        edited = false;
    }

    /** Copies the coordinates file that the face was initialised with. */
    public void saveFeaturePoints(String path) {
        if (featurePointsPath == null) {
            return;
        }
        try {
            Files.copy(new File(featurePointsPath).toPath(), new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void makeAction(int action) {
    }

    public void stopAllEvents() {
    }

    public void startWolfifyFullMoon() {
    }

    public void stopWolfifyFullMoon() {
    }

    public boolean checkWolfifyFullMoonFinished() {
        return true;
    }
}
