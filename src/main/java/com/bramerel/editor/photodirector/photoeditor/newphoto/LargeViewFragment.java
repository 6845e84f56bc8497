package com.bramerel.editor.photodirector.photoeditor.newphoto;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment that shows the picture as a square as wide as the screen.
 */
public class LargeViewFragment extends Fragment {

    public void scaleBlazarView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = params.width;
        view.setLayoutParams(params);
    }
}
