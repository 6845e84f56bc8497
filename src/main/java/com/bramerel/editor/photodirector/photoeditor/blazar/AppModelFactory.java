package com.bramerel.editor.photodirector.photoeditor.blazar;

import android.content.Context;
import android.graphics.Bitmap;

import com.bramerel.editor.photodirector.photoeditor.model.Effect;
import com.bramerel.editor.photodirector.photoeditor.model.FaceVectors;

import ly.appt.oldify.OldifyModel;

/**
 * Makes the app's model: a new one for a picture, or one for a working folder saved before.
 */
public class AppModelFactory {

    public static Model create(Context context, String dir, Bitmap bitmap, FaceVectors faceVectors, Effect effect, boolean isMale) {
        return new OldifyModel(context, dir, bitmap, faceVectors, effect, isMale);
    }

    public static Model load(Context context, String dir) {
        return new OldifyModel(context, dir);
    }
}
