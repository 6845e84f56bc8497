/*
 * Describes the free "clear throat" video entry, with a localized title from
 * R.string.video_clearthroat read through App.getContext() on each call, its own button drawable
 * and mode OldifyModel.VIDEO_CLEARTHROAT. Unlike the other video sound entries here, isrewarded
 * returns true.
 */
package com.bramerel.editor.photodirector.photoeditor.effects;

import com.bramerel.editor.photodirector.photoeditor.App;
import com.bramerel.editor.photodirector.photoeditor.R;
import com.bramerel.editor.photodirector.photoeditor.model.FreeEffectException;

import ly.appt.oldify.OldifyModel;

public class VideoClearThroat extends PurchasableEffect {
    @Override
    public String getTitle() {
        return App.getContext().getString(R.string.video_clearthroat);
    }

    @Override
    public int getImageResource() {
        return R.drawable.fobb_video_clear_throat_bttn;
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
        return OldifyModel.VIDEO_CLEARTHROAT;
    }

    @Override
    public String getSKU() {
        // Empty SKU: the base constructor stores "" in mSKU, so this free entry has no product
        // identifier.
        return "";
    }

    @Override
    public String getyeartext() {
        return null;
    }
}
