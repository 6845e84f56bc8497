package com.bramerel.editor.photodirector.photoeditor;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The activity that the model drives: a progress bar over the content, and touch blocked while
 * the renderer is busy. The model lifts the block (FLAG_NOT_TOUCHABLE) once it has drawn again.
 */
public class MainActivity2 extends AppCompatActivity {

    private ProgressBar mProgressBar;

    public void createProgressBar() {
        mProgressBar = new ProgressBar(this);
        mProgressBar.setVisibility(View.GONE);
        addContentView(mProgressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    public void prepareWolfifyTransformation() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void finishWolfifyTransformation() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
