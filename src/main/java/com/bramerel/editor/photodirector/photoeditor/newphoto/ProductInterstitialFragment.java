package com.bramerel.editor.photodirector.photoeditor.newphoto;

import android.app.Fragment;

/**
 * The purchase offer that Model removes again; nothing in the app shows it.
 */
public class ProductInterstitialFragment extends Fragment {
}
