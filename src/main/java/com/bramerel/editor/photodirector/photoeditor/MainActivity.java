package com.bramerel.editor.photodirector.photoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bramerel.editor.photodirector.photoeditor.activities.FiltersActivity;
import com.bramerel.editor.photodirector.photoeditor.activities.ObjectRemoverActivity;
import com.bramerel.editor.photodirector.photoeditor.newphoto.AlbumFragment;

/**
 * The launcher: Filters (on a picture from the gallery), Remove Objects, and below them the album
 * of Make Me Old pictures, whose "create new" starts Make Me Old.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int PICK_FILTER_IMAGE = 401;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.filtersButton).setOnClickListener(this);
        findViewById(R.id.removeObjectsButton).setOnClickListener(this);
    }

    /** A new album each time the launcher comes to the front, so it lists what was saved meanwhile. */
    @Override
    protected void onResume() {
        super.onResume();
        getSupportFragmentManager().beginTransaction().replace(R.id.album_container, new AlbumFragment()).commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.filtersButton) {
            Intent imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
            imageIntent.setType("image/*");
            startActivityForResult(Intent.createChooser(imageIntent, getString(R.string.select_open_source_title)), PICK_FILTER_IMAGE);
        } else if (v.getId() == R.id.removeObjectsButton) {
            startActivity(new Intent(this, ObjectRemoverActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_FILTER_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent intent = new Intent(this, FiltersActivity.class);
            intent.putExtra("path", data.getData().toString());
            startActivity(intent);
        }
    }
}
