/*
 * Describes the free, rewarded face-adjust entry. Its title is read from R.string.adjust_face
 * through App.getContext() on every call, so it follows the device locale and needs that context
 * to be available. The engine mode is OldifyModel.EDIT for either GIF flag, and the SKU stays
 * empty.
 */
package com.bramerel.editor.photodirector.photoeditor.effects;

import com.bramerel.editor.photodirector.photoeditor.App;
import com.bramerel.editor.photodirector.photoeditor.R;
import com.bramerel.editor.photodirector.photoeditor.model.FreeEffectException;

import ly.appt.oldify.OldifyModel;

public class Edit extends PurchasableEffect {
    @Override
    public String getTitle() {
        return App.getContext().getString(R.string.adjust_face);
    }

    @Override
    public int getImageResource() {
        return R.drawable.ic_edit_face_unselect;
    }

    @Override
    public double getPrice() throws FreeEffectException {
        return 0;
    }

    @Override
    public boolean isFree() {
        return true;
    }

    @Override
    public boolean isrewarded() {
        return true;
    }

    @Override
    public int getEffectMode(boolean isAdjustForGif) {
        return OldifyModel.EDIT;
    }

    /*
     By default SKU returns EMPTY string
     */
    @Override
    public String getSKU() {
        return "";
    }

    @Override
    public String getyeartext() {
        // No year label: this returns null, unlike the Year effects, which return text such as
        // "+20".
        return null;
    }
}
