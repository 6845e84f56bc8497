/*
 * Application entry that sets ImageUtil's default folder and stores itself statically so
 * getContext works anywhere once onCreate has run.
 */
package com.bramerel.editor.photodirector.photoeditor;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import org.wysaid.myUtils.ImageUtil;

public class App extends MultiDexApplication {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageUtil.setDefaultFolder("ImageEditor");
        ImageUtil.setDefaultFolder("ImageEditor");
        context = this;
    }

    public static Context getContext() {
        return context;
    }


}
