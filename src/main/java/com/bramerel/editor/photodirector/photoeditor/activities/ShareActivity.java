/*
 * Displays the file named by the extra "shareimagepath" and, when the share button is tapped,
 * sends it through an ACTION_SEND chooser. Constant.isfromvideo is a static flag that the caller
 * sets before starting this screen, and it picks both the viewer and the MIME type.
 */
package com.bramerel.editor.photodirector.photoeditor.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bramerel.editor.photodirector.photoeditor.R;
import com.bramerel.editor.photodirector.photoeditor.model.Constant;

import java.io.File;

/**
 * Shows the saved picture, or plays the saved video when Constant.isfromvideo is set, and shares
 * it with other apps through a content Uri.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Without the extra, nothing is shown and the share button does nothing.
        path = getIntent().getStringExtra("shareimagepath");
        if (path != null) {
            if (Constant.isfromvideo) {
                VideoView videoView = (VideoView) findViewById(R.id.share_video);
                videoView.setVisibility(View.VISIBLE);
                videoView.setVideoPath(path);
                videoView.start();
            } else {
                ((ImageView) findViewById(R.id.share_image)).setImageBitmap(BitmapFactory.decodeFile(path));
            }
        }
        findViewById(R.id.share_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (path == null) {
            return;
        }
        // The authority must match a FileProvider declared for this package, and the file must lie
        // under one of its configured paths, or this call throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(Constant.isfromvideo ? "video/mp4" : "image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content Uri without a storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }
}
