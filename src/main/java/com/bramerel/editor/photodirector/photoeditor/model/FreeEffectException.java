/*
 * Signals a SKU or price request made on a free effect.
 */
package com.bramerel.editor.photodirector.photoeditor.model;

public class FreeEffectException extends Exception {
    public FreeEffectException() {
        super("This function is not available for a free effect");
    }
}
