/*
 * Describes the paid, rewarded combined "+80 & +99" aging step with mode OldifyModel.YEAR_80_99.
 * Unlike the single Year steps, isFree is false and getSKU supplies "ultraold", which the base
 * constructor copies into mSKU, while getPrice still returns 0.
 */
package com.bramerel.editor.photodirector.photoeditor.effects;

import com.bramerel.editor.photodirector.photoeditor.R;
import com.bramerel.editor.photodirector.photoeditor.model.FreeEffectException;

import ly.appt.oldify.OldifyModel;

public class Year80_99 extends PurchasableEffect {
    @Override
    public String getTitle() {
        return "+80 & +99 yrs";
    }

    @Override
    public int getImageResource() {
        return R.drawable.ic_unselect;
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
        return OldifyModel.YEAR_80_99;
    }

    @Override
    public String getSKU() {
        return "ultraold";
    }

    @Override
    public String getyeartext() {
        // Combined label for both ages; the title spells out the same two numbers.
        return "+80&+99";
    }
}
