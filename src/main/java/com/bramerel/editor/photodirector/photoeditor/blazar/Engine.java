/*
 * Builds the paths of the renderer's data files by appending fixed file names to one folder path.
 * It also holds one GL2JNILib instance, created with the engine and handed out by getGl2jniLib.
 */
package com.bramerel.editor.photodirector.photoeditor.blazar;

import com.apptly.glJni.GL2JNILib;

/**
 * The renderer with the paths of its data files, all under the renderer's data folder.
 */
public class Engine {

    /**
     * This path is joined to file names with no separator added, so it must end in one, as the
     * value from DataManager.getBlazarPath does.
     */
    private final String blazarPath;
    private final GL2JNILib gl2jniLib = new GL2JNILib();

    public Engine(String blazarPath) {
        this.blazarPath = blazarPath;
    }

    public GL2JNILib getGl2jniLib() {
        return gl2jniLib;
    }

    public String getFace_meshpath() {
        return blazarPath + "face_mesh.dat";
    }

    public String getFatb_mesh_path() {
        return blazarPath + "fatb_mesh.dat";
    }

    public String getMrph_mesh_path() {
        return blazarPath + "mrph_mesh.dat";
    }

    public String getMrph_point_path() {
        return blazarPath + "mrph_point.dat";
    }

    public String getTeeth_texture_path() {
        return blazarPath + "teeth.png";
    }

    public String getTeeth2_texture_path() {
        return blazarPath + "teeth2.png";
    }

    public String getFaceModifyPath() {
        return blazarPath + "face_modify.dat";
    }
}
