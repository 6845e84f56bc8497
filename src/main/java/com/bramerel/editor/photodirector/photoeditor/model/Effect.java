/*
 * Describes a selectable effect's display data and its free or paid status, where SKU and price
 * lookups may throw FreeEffectException.
 */
package com.bramerel.editor.photodirector.photoeditor.model;

import java.io.Serializable;

public interface Effect extends Serializable {
    String getTitle();

    String getyeartext();

    boolean isrewarded();

    int getImageResource();

    boolean isFree();

    String getSKU() throws FreeEffectException;

    double getPrice() throws FreeEffectException;

    int getEffectMode(boolean value);
}
