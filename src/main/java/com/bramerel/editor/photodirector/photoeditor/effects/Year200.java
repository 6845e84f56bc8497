/*
 * Describes the free, rewarded "+200 Years" aging step with mode OldifyModel.YEAR_200 for either
 * GIF flag, the unselected icon and an empty SKU. Its short label "+200" matches the number in the
 * title.
 */
package com.bramerel.editor.photodirector.photoeditor.effects;

import com.bramerel.editor.photodirector.photoeditor.R;
import com.bramerel.editor.photodirector.photoeditor.model.FreeEffectException;

import ly.appt.oldify.OldifyModel;

public class Year200 extends PurchasableEffect {
    @Override
    public String getTitle() {
        return "+200 Years";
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
        return true;
    }

    @Override
    public boolean isrewarded() {
        return true;
    }

    @Override
    public int getEffectMode(boolean isAdjustForGif) {
        return OldifyModel.YEAR_200;
    }

    @Override
    public String getSKU() {
        return "";
    }

    @Override
    public String getyeartext() {
        // Short year label for this step; the effects in this package that are not aging steps
        // return null here instead.
        return "+200";
    }
}
