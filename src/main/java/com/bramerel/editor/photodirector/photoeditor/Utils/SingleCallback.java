/*
 * Generic callback that receives two values, of types the caller chooses, in one call.
 */
package com.bramerel.editor.photodirector.photoeditor.Utils;

public interface SingleCallback<T, P> {

    void onSingleCallback(T t, P p);
}
