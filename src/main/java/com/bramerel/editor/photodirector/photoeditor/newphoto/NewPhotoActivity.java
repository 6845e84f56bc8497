/*
 * Keeps the editing session in static fields that the fragments read: the squared picture, the
 * face vectors and the effects fragment. When "load_image" is present, onCreate goes straight to
 * the effects. Otherwise it reads the file at "picpath", squares and rotates it by "picorient",
 * and shows the marker fragment. onNextClick then reads the marker points, scales them to the
 * picture and swaps in the effects fragment. Because the state is static, it outlives the activity
 * until the next picture or the next Next replaces it.
 */
package com.bramerel.editor.photodirector.photoeditor.newphoto;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.bramerel.editor.photodirector.photoeditor.App;
import com.bramerel.editor.photodirector.photoeditor.EyesAndMouthView;
import com.bramerel.editor.photodirector.photoeditor.MainActivity2;
import com.bramerel.editor.photodirector.photoeditor.R;
import com.bramerel.editor.photodirector.photoeditor.Utils.ByteImageToSquareBitmapConverter;
import com.bramerel.editor.photodirector.photoeditor.model.Effect;
import com.bramerel.editor.photodirector.photoeditor.model.FaceVectors;

import java.io.FileInputStream;

/**
 * Make Me Old editor. A new picture ("picpath", "picorient") is squared and its eyes and mouth
 * are placed first; Next, or a saved picture ("load_image"), opens the effects.
 */
public class NewPhotoActivity extends MainActivity2 {

    /**
     * showEffects sets this field, and purchaseEffect calls through it, so purchaseEffect needs
     * the effects fragment to have been shown first.
     */
    public static EffectsFragment mEffectsFragment;
    private static Bitmap mCurrentBitmap;
    private static FaceVectors mCurrentFaceVectors;
    /**
     * Starts as true, and nothing in this class changes it.
     */
    private static boolean mIsMale = true;

    public static Bitmap getCurrentBitmap() {
        return mCurrentBitmap;
    }

    public static FaceVectors getCurrentFaceVectors() {
        return mCurrentFaceVectors;
    }

    public static boolean isMale() {
        return mIsMale;
    }

    /** The side of the square that the effects are shown in (LargeViewFragment.scaleBlazarView). */
    public static int getEffectViewHeight() {
        // Uses the same screen width that LargeViewFragment gives the square preview, so the
        // effect views and the marker preview match in size.
        return App.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static void purchaseEffect(Effect effect) {
        mEffectsFragment.purchaseEffect(effect);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_photo);
        // A saved picture skips decoding and the markers, so mCurrentBitmap and
        // mCurrentFaceVectors keep whatever an earlier session left in them.
        if (getIntent().hasExtra("load_image")) {
            showEffects();
            return;
        }
        String orientation = getIntent().getStringExtra("picorient");
        try {
            byte[] bytes = ByteImageToSquareBitmapConverter.readBytesFromInputStream(new FileInputStream(getIntent().getStringExtra("picpath")));
            // A missing "picorient" means a rotation of 0; a value such as "90" is parsed to 90f.
            mCurrentBitmap = ByteImageToSquareBitmapConverter.scaleCropAndRotateBytes(orientation == null ? 0 : Float.parseFloat(orientation), bytes);
        } catch (Throwable e) {
            e.printStackTrace();
            mCurrentBitmap = null;
        }
        getFragmentManager().beginTransaction().replace(R.id.container, new EyesAndMouthFragment()).commit();
    }

    /** Next: the marker points, scaled from the preview to the picture, go with it to the effects. */
    public void onNextClick(View view) {
        EyesAndMouthView eyesAndMouthView = (EyesAndMouthView) findViewById(R.id.eyes_and_mouth_view);
        mCurrentFaceVectors = new FaceVectors(eyesAndMouthView.getLeftEyePoint(), eyesAndMouthView.getLeftEarPoint(),
                eyesAndMouthView.getRightEyePoint(), eyesAndMouthView.getRightEarPoint(), eyesAndMouthView.getMouthPoint());
        // The arguments are the preview height that EyesAndMouthFragment records in onCreateView
        // and the decoded bitmap's height. This needs that fragment to have been created and needs
        // a non-null bitmap.
        mCurrentFaceVectors.scale(EyesAndMouthFragment.blazarViewHeight, mCurrentBitmap.getHeight());
        showEffects();
    }

    private void showEffects() {
        mEffectsFragment = new EffectsFragment();
        // replace swaps out the marker fragment in the same container; commit is queued, so the
        // fragment is created only when the main thread runs the transaction.
        getFragmentManager().beginTransaction().replace(R.id.container, mEffectsFragment).commit();
    }
}
