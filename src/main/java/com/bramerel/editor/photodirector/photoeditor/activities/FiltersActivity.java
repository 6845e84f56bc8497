/*
 * Displays the image named by the "path" extra on a GL-backed ImageGLSurfaceView, lets filters be
 * applied to it, and saves the rendered result. The bitmap is loaded with Glide only after the GL
 * surface reports that it exists, and the horizontal FiltersAdapter list is given this activity so
 * it can reach the public applyFilter method. Saving reads the filtered bitmap back through an
 * asynchronous callback, writes it to a file, registers it in MediaStore and opens ShareActivity.
 * The cancel menu item and the back key both go through one dialog, which either saves to
 * SingleImage or leaves without saving.
 */
package com.bramerel.editor.photodirector.photoeditor.activities;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bramerel.editor.photodirector.photoeditor.Adapter.FiltersAdapter;
import com.bramerel.editor.photodirector.photoeditor.R;
import com.bramerel.editor.photodirector.photoeditor.SingleImage;
import com.bramerel.editor.photodirector.photoeditor.model.Constant;

import org.wysaid.myUtils.ImageUtil;
import org.wysaid.view.ImageGLSurfaceView;

public class FiltersActivity extends AppCompatActivity {
    ImageGLSurfaceView imageGLSurfaceView;
    RecyclerView recyclerView;
    public static String TAG="TAG";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_filters);
            setTitle("Apply Filters");

            imageGLSurfaceView = (ImageGLSurfaceView) findViewById(R.id.imageGLSurfaceView);
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

            // The image is scaled to fit inside the view with its aspect ratio kept, so it may be
            // letterboxed rather than cropped.
            imageGLSurfaceView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
            // The load waits for surface creation so the bitmap is handed to the view only once
            // its GL surface exists; before that there is nothing to draw into.
            imageGLSurfaceView.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
                @Override
                public void surfaceCreated() {
                    // Without extras nothing is loaded and the view stays empty, while filters and
                    // saving still act on that empty view.
                    if (getIntent() != null && getIntent().getExtras() != null) {
                        String path = getIntent().getStringExtra("path");
                        // Loading through the application context ties the Glide request to the
                        // app's lifecycle, not to this activity's.
                        Glide.with(getApplicationContext()).asBitmap().load(path).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                imageGLSurfaceView.setImageBitmap(resource);
                            }
                        });
                    }
                }
            });
            FiltersAdapter adapter = new FiltersAdapter(this);


            recyclerView.setAdapter(adapter);

    }
        @Override
        public boolean onCreateOptionsMenu (Menu menu){
        // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.filters_menu, menu);
        return true;
    }
        @Override
        public boolean onOptionsItemSelected (MenuItem item){
        int id = item.getItemId();



        if (id == R.id.action_save) {
            // The bitmap arrives later in get(), so this branch returns true before the file is
            // written or the next screen opens.
            imageGLSurfaceView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {

                @Override
                public void get(final Bitmap bmp)
                {
                    // saveBitmap returns the path it wrote, which is used both for the MediaStore
                    // row and for the share screen.
                    String savedPath = ImageUtil.saveBitmap(bmp);

                    try {
                        ContentValues values = new ContentValues();
                        // Registering the file path in MediaStore lets gallery apps list it; any
                        // failure is only printed, so the share screen still opens.
                        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                        values.put(MediaStore.MediaColumns.DATA, savedPath);
                        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // These shared flags are set before ShareActivity starts, so the image state
                    // is already in place when that screen begins.
                    Constant.isfromvideo = false;
                    Constant.isfromimage =true;
                    final Intent intent = new Intent(FiltersActivity.this, ShareActivity.class);
                    intent.putExtra("shareimagepath", savedPath);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack; the fade transition set
                    // after it applies to the switch to ShareActivity.
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            });

            return true;
        }
        // Unlike save, cancel does not return true here; after showing the dialog it falls through
        // to the superclass result.
        if (id == R.id.action_cancel) {
            alertDialog();
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * The config string is passed unchanged to the view, which replaces the filter currently
     * shown.
     */
    public void applyFilter(String config) {
        imageGLSurfaceView.setFilterWithConfig(config);
    }

    private void alertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You have unsaved changes .Go back without saving them?");
        builder.setCancelable(true);

        // This save path writes the file and sends its path to SingleImage under "path", without
        // the MediaStore insert or ShareActivity.
        builder.setPositiveButton(
                "Save",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        imageGLSurfaceView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
                            @Override
                            public void get(final Bitmap bmp) {
                                String savedPath = ImageUtil.saveBitmap(bmp);

                                final Intent intent = new Intent(FiltersActivity.this, SingleImage.class);
                                intent.putExtra("path", savedPath);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                });

        builder.setNegativeButton(
                "Back",
                new DialogInterface.OnClickListener() {
                    // Closes the screen and drops the filtered result.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                });


        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The back key never finishes directly; the dialog decides between saving and leaving.
     */
    @Override
    public void onBackPressed() {
        alertDialog();
    }
}
