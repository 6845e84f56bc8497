/*
 * Callbacks through which ImagePicker reports errors, or a picked image's path, orientation and
 * source code.
 */
package com.bramerel.editor.photodirector.photoeditor.Utils;

public interface ImagePickerInterface {
    public void onErrorWhilePick(String message);
    public void onStartPickFromCameraError(String message);
    public void onPicturePicked(String thumbnail,String orientation,int pick_source);
}
