package com.bramerel.editor.photodirector.photoeditor.effects;

import com.bramerel.editor.photodirector.photoeditor.model.Effect;

/*
 PurchasableEffect is another model/base class.It is for effects in which SKU needed for purchasing.
 This is extended in child classes for eg
     Sweat extends PurchasableEffect
 */
public abstract class PurchasableEffect implements Effect{

    protected String mSKU = "";
    /**
     * Every effect starts unpurchased until setPurchased is called.
     */
    protected boolean mIsPurchased = false;

    /**
     * getSKU runs here before subclass fields are set, so overrides must return a constant rather
     * than read instance state.
     */
    protected PurchasableEffect(){
        mSKU = getSKU();
    }

    public boolean isPurchased(){
        return mIsPurchased;
    }

    public void setPurchased(boolean isPurchased){
        mIsPurchased = isPurchased;
    }

    /*
     Subclasses must override this method.
     */
    public abstract String getSKU();
}
