/*
 * Describes the free "fart" video entry. Its title comes from R.string.video_fart through
 * App.getContext() on each call, it has its own button drawable, and its mode is
 * OldifyModel.VIDEO_FART whatever the GIF flag. isrewarded returns false and the SKU is empty.
 */
package com.bramerel.editor.photodirector.photoeditor.effects;

import com.bramerel.editor.photodirector.photoeditor.App;
import com.bramerel.editor.photodirector.photoeditor.R;
import com.bramerel.editor.photodirector.photoeditor.model.FreeEffectException;

import ly.appt.oldify.OldifyModel;

public class VideoFart extends PurchasableEffect {
    @Override
    public String getTitle() {
        return App.getContext().getString(R.string.video_fart);
    }

    @Override
    public int getImageResource() {
        return R.drawable.fobb_video_fart_bttn;
    }

    @Override
    public double getPrice() throws FreeEffectException {
        // Always 0 and never throws, which matches isFree returning true.
        return 0;
    }

    @Override
    public boolean isFree() {
        return true;
    }

    @Override
    public int getEffectMode(boolean isAdjustForGif) {
        return OldifyModel.VIDEO_FART;
    }

    @Override
    public boolean isrewarded() {
        return false;
    }

    @Override
    public String getSKU() {
        return "";
    }

    @Override
    public String getyeartext() {
        return null;
    }
}
