package com.bramerel.editor.photodirector.photoeditor.newphoto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramerel.editor.photodirector.photoeditor.EyesAndMouthView;
import com.bramerel.editor.photodirector.photoeditor.R;

/**
 * Shows the picture with the eye and mouth markers for the user to place.
 */
public class EyesAndMouthFragment extends LargeViewFragment {

    /** The height of the square preview, in pixels. */
    public static int blazarViewHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_eyes_and_mouth, container, false);
        EyesAndMouthView eyesAndMouthView = (EyesAndMouthView) rootView.findViewById(R.id.eyes_and_mouth_view);
        scaleBlazarView(eyesAndMouthView);
        blazarViewHeight = eyesAndMouthView.getLayoutParams().height;
        eyesAndMouthView.setPreviewImageBitmap(NewPhotoActivity.getCurrentBitmap());
        return rootView;
    }
}
