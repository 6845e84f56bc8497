/*
 * Lets the user pick an image with the system chooser and hands the returned Uri to ImagePicker.
 * Once the picker reports a picture through the ImagePickerInterface callbacks, it opens
 * NewPhotoActivity with the picture's path and orientation. Errors reported by the picker appear
 * as long toasts.
 */
package com.bramerel.editor.photodirector.photoeditor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bramerel.editor.photodirector.photoeditor.R;
import com.bramerel.editor.photodirector.photoeditor.Utils.ImagePicker;
import com.bramerel.editor.photodirector.photoeditor.Utils.ImagePickerInterface;
import com.bramerel.editor.photodirector.photoeditor.newphoto.NewPhotoActivity;

/**
 * Make Me Old start: the chosen photo goes through ImagePicker to the editor.
 */
public class OldAgeActivity extends AppCompatActivity implements View.OnClickListener, ImagePickerInterface {
    ImagePicker imagePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_age);
        findViewById(R.id.choose_photo).setOnClickListener(this);
        // Created, and given this activity as its listener, before any result can arrive, since
        // onActivityResult forwards to it.
        imagePicker = new ImagePicker();
        imagePicker.SetImagePickerListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
        imageIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(imageIntent, getString(R.string.select_open_source_title)),
                ImagePicker.PICK_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser or a result without a Uri is ignored, and the screen stays as it
        // was.
        if (requestCode == ImagePicker.PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            imagePicker.PickImageFromGallery(data.getData());
        }
    }

    @Override
    public void onErrorWhilePick(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onStartPickFromCameraError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPicturePicked(String thumbnail, String orientation, int pick_source) {
        Intent intent = new Intent(this, NewPhotoActivity.class);
        // These are the same extra names TouchRetouchActivity reads for a camera photo;
        // pick_source is not passed on.
        intent.putExtra("picpath", thumbnail);
        intent.putExtra("picorient", orientation);
        startActivity(intent);
    }
}
