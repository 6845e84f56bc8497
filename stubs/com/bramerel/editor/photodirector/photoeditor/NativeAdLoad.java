/*
 * Stand-in for the native ad loader: the ad service is not part of this build, so no ad is ever
 * served and the ad layout is never shown.
 */
package com.bramerel.editor.photodirector.photoeditor;

import android.app.Activity;

public class NativeAdLoad {

    public void loadNative(Activity activity, int layout) {
    }
}
