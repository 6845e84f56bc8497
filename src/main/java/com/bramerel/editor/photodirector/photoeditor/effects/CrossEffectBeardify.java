/*
 * Describes the free, rewarded "Beardify" entry with the shared selection icon and the fixed mode
 * number 6. getEffectMode returns that number for either value of the GIF flag, and getPrice
 * returns 0 without throwing.
 */
package com.bramerel.editor.photodirector.photoeditor.effects;

import com.bramerel.editor.photodirector.photoeditor.R;
import com.bramerel.editor.photodirector.photoeditor.model.FreeEffectException;

public class CrossEffectBeardify extends PurchasableEffect {
    @Override
    public String getTitle() {
        return "Beardify";
    }

    @Override
    public int getImageResource() {
        return R.drawable.ic_select;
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
        return 6;
    }

    @Override
    public String getSKU() {
        // Empty SKU: the base constructor copies "" into mSKU, so there is no product identifier
        // to buy.
        return "";
    }

    @Override
    public String getyeartext() {
        return null;
    }
}
