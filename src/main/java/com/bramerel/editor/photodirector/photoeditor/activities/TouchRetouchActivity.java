/*
 * Loads one picture into a RetouchView at a bounded size with its rotation applied, lets the user
 * paint a mask over it, and rewrites the masked pixels from their neighbours. The view owns all
 * editing state: the mutable picture, one flag per pixel, and a same-sized overlay bitmap that
 * shows the mask. The activity only wires the Remove and Save buttons to the view and reads its
 * picture back when saving. Drawing, touching, removing and saving do nothing while no picture is
 * loaded.
 */
package com.bramerel.editor.photodirector.photoeditor.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bramerel.editor.photodirector.photoeditor.R;
import com.bramerel.editor.photodirector.photoeditor.Utils.ByteImageToSquareBitmapConverter;
import com.bramerel.editor.photodirector.photoeditor.Utils.Glob;
import com.bramerel.editor.photodirector.photoeditor.Utils.SystemOperations;
import com.bramerel.editor.photodirector.photoeditor.model.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The object remover. The picture comes as intent data (a picked Uri) or as the extras "picpath"
 * and "picorient" (a camera photo). The user paints over an object; Remove fills the painted
 * pixels from the pixels around them, and Save writes the picture and opens ShareActivity.
 */
public class TouchRetouchActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * SystemOperations also uses this value as its log tag and as the parent folder of its temp
     * folder.
     */
    public static final String TOUCHRETOUCH_FOLDER = "ObjectRemover";
    /** Larger pictures are decoded at a lower sample size, which keeps Remove quick. */
    private static final int MAX_SIDE = 1280;

    RetouchView retouchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch_retouch);
        retouchView = (RetouchView) findViewById(R.id.retouch_view);
        // loadPicture may return null; setPicture accepts it, and the view then ignores drawing
        // and touches.
        retouchView.setPicture(loadPicture());
        findViewById(R.id.remove_button).setOnClickListener(this);
        findViewById(R.id.save_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.remove_button) {
            retouchView.removeMarked();
        } else if (v.getId() == R.id.save_button) {
            save();
        }
    }

    /** Returns null when the picture cannot be read, which leaves the screen blank. */
    private Bitmap loadPicture() {
        try {
            Uri uri = getIntent().getData();
            InputStream in;
            String orientation;
            if (uri != null) {
                in = getContentResolver().openInputStream(uri);
                orientation = SystemOperations.GetOrientationFromUri(uri, this);
            } else {
                in = new FileInputStream(getIntent().getStringExtra("picpath"));
                orientation = getIntent().getStringExtra("picorient");
            }
            // The bytes are read once so the same array can be decoded twice, first for bounds
            // only and then for pixels.
            byte[] bytes = ByteImageToSquareBitmapConverter.readBytesFromInputStream(in);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            options.inSampleSize = 1;
            // Doubles the sample size until the larger side fits MAX_SIDE. A 4000x3000 photo goes
            // 4000, 2000, 1000 and decodes at sample size 4, about 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            // A 90 or 270 degree rotation swaps width and height. A non-numeric value makes
            // parseFloat throw, which the catch below handles.
            if (orientation != null && !orientation.equals("0")) {
                Matrix matrix = new Matrix();
                matrix.postRotate(Float.parseFloat(orientation));
                picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
            }
            // removeMarked calls setPixels, which needs a mutable bitmap, so the copy is made even
            // when no rotation happened.
            return picture.copy(Bitmap.Config.ARGB_8888, true);
        } catch (Throwable e) {
            // Catching Throwable also covers OutOfMemoryError on a large decode, so any failure
            // ends as a blank screen.
            SystemOperations.ShowLog(TOUCHRETOUCH_FOLDER, "can't load the picture: " + e);
            return null;
        }
    }

    private void save() {
        Bitmap picture = retouchView.picture;
        if (picture == null) {
            return;
        }
        File folder = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name);
        folder.mkdirs();
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // On any file error the storage toast is shown and the share screen is not opened.
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            Toast.makeText(this, R.string.text_sd_card_error, Toast.LENGTH_LONG).show();
            return;
        }
        // ShareActivity reads this static flag to show an image rather than play a video.
        Constant.isfromvideo = false;
        Constant.isfromimage = true;
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("shareimagepath", file.getAbsolutePath());
        startActivity(intent);
    }

    /**
     * Shows the picture fitted to the view and the painted mark over it in translucent red.
     */
    public static class RetouchView extends View {
        private static final int MARK_COLOR = 0x99FF1744;

        Bitmap picture;
        /** The painted mark, one flag and one overlay pixel per picture pixel. */
        boolean[] marked;
        /**
         * Transparent except where painted, and drawn with the same matrix as the picture, so the
         * mark lines up with it.
         */
        Bitmap overlay;
        /**
         * fit maps picture pixels to view pixels; toPicture is its inverse and turns touch points
         * into picture pixels.
         */
        private final Matrix fit = new Matrix();
        private final Matrix toPicture = new Matrix();

        public RetouchView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        void setPicture(Bitmap bitmap) {
            picture = bitmap;
            if (bitmap != null) {
                // With a null picture, marked and overlay are not created; the null checks in the
                // other methods keep them from being used.
                marked = new boolean[bitmap.getWidth() * bitmap.getHeight()];
                overlay = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (picture == null) {
                return;
            }
            updateFit();
            canvas.drawBitmap(picture, fit, null);
            canvas.drawBitmap(overlay, fit, null);
        }

        private void updateFit() {
            // Fits the whole picture, centred. A 1000x750 picture in a 1080x1920 view gets scale
            // min(1.08, 2.56) = 1.08 and a size of 1080x810, with a vertical offset of (1920 -
            // 810) / 2 = 555.
            float scale = Math.min((float) getWidth() / picture.getWidth(), (float) getHeight() / picture.getHeight());
            fit.setScale(scale, scale);
            fit.postTranslate((getWidth() - picture.getWidth() * scale) / 2, (getHeight() - picture.getHeight() * scale) / 2);
            fit.invert(toPicture);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (picture == null) {
                return false;
            }
            updateFit();
            float[] point = {event.getX(), event.getY()};
            toPicture.mapPoints(point);
            // Every event, including down, move and up, paints a dab, so dragging leaves a line of
            // dabs. The cast truncates to the pixel under the finger.
            paint((int) point[0], (int) point[1]);
            invalidate();
            return true;
        }

        /** Marks a round brush, a fortieth of the picture's larger side in radius, around x, y. */
        private void paint(int x, int y) {
            int width = picture.getWidth();
            int height = picture.getHeight();
            // A 1000x750 picture gives 1000 / 40 + 1 = 26; the + 1 keeps the radius at least 1 for
            // tiny pictures.
            int radius = Math.max(width, height) / 40 + 1;
            // Both loops are clamped to the picture, so a touch outside it marks only the part of
            // the brush that overlaps, or nothing.
            for (int py = Math.max(0, y - radius); py <= Math.min(height - 1, y + radius); py++) {
                for (int px = Math.max(0, x - radius); px <= Math.min(width - 1, x + radius); px++) {
                    if ((px - x) * (px - x) + (py - y) * (py - y) <= radius * radius && !marked[py * width + px]) {
                        marked[py * width + px] = true;
                        overlay.setPixel(px, py, MARK_COLOR);
                    }
                }
            }
        }

        /**
         * Fills the marked pixels from the outside in: each round, every marked pixel that touches
         * an unmarked one takes the average colour of its unmarked neighbours.
         */
        void removeMarked() {
            if (picture == null) {
                return;
            }
            int width = picture.getWidth();
            int height = picture.getHeight();
            int[] pixels = new int[width * height];
            picture.getPixels(pixels, 0, width, 0, 0, width, height);
            ArrayList<Integer> pending = new ArrayList<>();
            // Index i is y * width + x, which is undone below with i % width and i / width.
            for (int i = 0; i < marked.length; i++) {
                if (marked[i]) {
                    pending.add(i);
                }
            }
            while (!pending.isEmpty()) {
                ArrayList<Integer> filled = new ArrayList<>();
                ArrayList<Integer> colours = new ArrayList<>();
                ArrayList<Integer> left = new ArrayList<>();
                for (int i : pending) {
                    // marked is cleared only after the whole round, so pixels filled in this round
                    // do not feed their neighbours until the next one. Each round fills one ring
                    // inward.
                    int colour = averageOfUnmarkedNeighbours(pixels, i % width, i / width, width, height);
                    // 0 can mean "no neighbours" because Color.rgb sets alpha to 255, so even a
                    // black average is non-zero.
                    if (colour != 0) {
                        filled.add(i);
                        colours.add(colour);
                    } else {
                        left.add(i);
                    }
                }
                if (filled.isEmpty()) {
                    break; // the whole picture is marked: there is nothing to fill from
                }
                for (int k = 0; k < filled.size(); k++) {
                    pixels[filled.get(k)] = colours.get(k);
                    // Clearing these flags turns the filled pixels into sources for the next
                    // round.
                    marked[filled.get(k)] = false;
                }
                pending = left;
            }
            picture.setPixels(pixels, 0, width, 0, 0, width, height);
            // Also clears any flags still set when nothing was left to fill from.
            Arrays.fill(marked, false);
            overlay.eraseColor(Color.TRANSPARENT);
            invalidate();
        }

        /** The opaque average colour of the unmarked pixels around x, y, or 0 when there are none. */
        private int averageOfUnmarkedNeighbours(int[] pixels, int x, int y, int width, int height) {
            int red = 0, green = 0, blue = 0, count = 0;
            // Covers up to eight neighbours plus the pixel itself, clamped at the edges. The
            // centre pixel is always marked when removeMarked calls this, so only neighbours
            // count.
            for (int ny = Math.max(0, y - 1); ny <= Math.min(height - 1, y + 1); ny++) {
                for (int nx = Math.max(0, x - 1); nx <= Math.min(width - 1, x + 1); nx++) {
                    int i = ny * width + nx;
                    if (!marked[i]) {
                        red += Color.red(pixels[i]);
                        green += Color.green(pixels[i]);
                        blue += Color.blue(pixels[i]);
                        count++;
                    }
                }
            }
            // Integer division truncates: neighbours with red 10, 11 and 12 average to 11, while
            // 10 and 11 average to 10.
            return count == 0 ? 0 : Color.rgb(red / count, green / count, blue / count);
        }
    }
}
