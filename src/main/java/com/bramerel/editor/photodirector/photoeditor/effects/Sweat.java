/*
 * Describes the paid, rewarded "Sweat" effect. isFree is false and getSKU supplies "oldsweat",
 * which the base constructor copies into mSKU, while getPrice still reports 0 without throwing
 * FreeEffectException. The engine mode is OldifyModel.SWEAT.
 */
package com.bramerel.editor.photodirector.photoeditor.effects;

import com.bramerel.editor.photodirector.photoeditor.R;
import com.bramerel.editor.photodirector.photoeditor.model.FreeEffectException;

import ly.appt.oldify.OldifyModel;

public class Sweat extends PurchasableEffect {
    @Override
    public String getTitle() {
        return "Sweat";
    }

    public int getImageResource() {
        return R.drawable.ic_select;
    }

    @Override
    public double getPrice() throws FreeEffectException {
        return 0;
    }

    @Override
    public boolean isFree() {
        return false;
    }

    @Override
    public boolean isrewarded() {
        return true;
    }

    @Override
    public int getEffectMode(boolean isAdjustForGif) {
        return OldifyModel.SWEAT;
    }

    @Override
    public String getSKU() {
        return "oldsweat";
    }

    @Override
    public String getyeartext() {
        // Null year text marks this as an effect that is not an aging step.
        return null;
    }
}
