/*
 * Decodes the file path passed as the extra "path" into the image view; without the extra, the
 * view stays empty.
 */
package com.bramerel.editor.photodirector.photoeditor;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the picture at the extra "path".
 */
public class SingleImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_image);
        ImageView imageView = (ImageView) findViewById(R.id.single_image);
        String path = getIntent().getStringExtra("path");
        if (path != null) {
            // decodeFile returns null for an unreadable file, which leaves the view blank instead
            // of failing.
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }
}
