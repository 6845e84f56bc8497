/*
 * Describes the paid, rewarded "Aging Beard" effect with a fixed title, icon, engine mode
 * OldifyModel.BEARD and SKU "ripvanwinkle". The PurchasableEffect constructor copies that SKU into
 * mSKU when an instance is built, and isFree returns false even though getPrice reports 0.
 */
package com.bramerel.editor.photodirector.photoeditor.effects;

import com.bramerel.editor.photodirector.photoeditor.R;
import com.bramerel.editor.photodirector.photoeditor.model.FreeEffectException;

import ly.appt.oldify.OldifyModel;

public class Beard extends PurchasableEffect {
    @Override
    public String getTitle() {
        return "Aging Beard";
    }

    @Override
    public int getImageResource() {
        return R.drawable.ic_aging_beard_unselect;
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
    public int getEffectMode(boolean isAdjustForGif1) {
        return OldifyModel.BEARD;
    }

    @Override
    public String getSKU() {
        // Kept as a constant because the base constructor calls this before any subclass field
        // could be initialized.
        return "ripvanwinkle";
    }

    @Override
    public String getyeartext() {
        return null;
    }
}
