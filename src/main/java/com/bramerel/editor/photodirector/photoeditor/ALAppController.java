/*
 * Keeps app-wide flags as public static fields with startup defaults, enums for skin tone and
 * protection level, and two helpers: one opens the app's shared preferences through App's context,
 * the other decides whether to launch the device camera.
 */
package com.bramerel.editor.photodirector.photoeditor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class ALAppController {

    public static boolean isImageCaptured;
    public static SkinTone skinTone;
    public static boolean shouldLaunchPhotoGallery;
    public static boolean shouldShowInterstitial;

    static {
        isImageCaptured = true;
        skinTone = SkinTone.LIGHT;
        shouldLaunchPhotoGallery = false;
        shouldShowInterstitial = true;
    }

    public enum ProtectionLevel {
        SUN_PROTECTION,
        NO_SUN_PROTECTION,
        WEEKLY_TANNING
    }

    public enum SkinTone {
        LIGHT,
        MEDIUM,
        DARK
    }


    public static SharedPreferences getSharedPreference() {
        // Needs App.onCreate to have run first; the preferences file is named after the package
        // and opened with mode 0, private to the app.
        Context context = App.getContext();
        return context.getSharedPreferences(context.getPackageName(), 0);
    }

    public static boolean shouldLaunchDeviceCamera() {
        // On API 21 and later the answer is always true; older devices qualify only when
        // Build.DEVICE starts with one of the listed prefixes.
        if (Build.VERSION.SDK_INT >= 21) {
            return true;
        }
        String device = Build.DEVICE;
        if (device.startsWith("ryu") || device.startsWith("LG G3") || device.startsWith("Stylo") || device.startsWith("K540") || device.startsWith("LS775") || device.startsWith("SC-03G") || device.startsWith("SM-T70") || device.startsWith("Xperia Z2") || device.startsWith("GRA_") || device.startsWith("GRA-") || device.startsWith("R7") || device.startsWith("HTC One") || device.startsWith("Galaxy S4 Mini") || device.startsWith("Galaxy S7 Edge") || device.startsWith("B1-770")) {
            return true;
        }
        return false;
    }

}
