package com.bramerel.editor.photodirector.photoeditor.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bramerel.editor.photodirector.photoeditor.R;

/**
 * Tells how to remove an object from a picture.
 */
public class TutorialsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorials);
    }
}
