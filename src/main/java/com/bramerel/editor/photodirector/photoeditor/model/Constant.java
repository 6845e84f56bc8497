package com.bramerel.editor.photodirector.photoeditor.model;

/**
 * Tells ShareActivity what kind of file it is handed; the screens that open it set both together.
 */
public class Constant {
    public static boolean isfromimage = false;
    public static boolean isfromvideo = false;
}
