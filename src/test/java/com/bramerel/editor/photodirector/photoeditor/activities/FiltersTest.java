/*
 * Runs the filters screen end to end on Robolectric, with native graphics so that bitmaps hold
 * real pixels. openFilters goes through the launcher's Filters button, answers the chooser with a
 * file URI, and builds FiltersActivity from the intent the launcher then starts. The tests apply a
 * filter and save it, leave through the back and cancel dialogs, and open a file that is not a
 * picture. waitFor and idle let background loading post its results to the main thread before each
 * assertion.
 */
package com.bramerel.editor.photodirector.photoeditor.activities;

import static com.bramerel.editor.photodirector.photoeditor.TestSupport.idle;
import static com.bramerel.editor.photodirector.photoeditor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.photodirector.photoeditor.MainActivity;
import com.bramerel.editor.photodirector.photoeditor.R;
import com.bramerel.editor.photodirector.photoeditor.SingleImage;
import com.bramerel.editor.photodirector.photoeditor.TestSupport;
import com.bramerel.editor.photodirector.photoeditor.model.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FiltersTest {

    /**
     * Channels 240, 120 and 40; the green value of 120 leaves room to brighten without clipping at
     * 255.
     */
    private static final int ORANGE = Color.rgb(240, 120, 40);

    /** Picks a picture through the launcher and opens the filters screen that it starts. */
    private FiltersActivity openFilters() throws Exception {
        // A 60x40 picture that is all orange, since a side of 0 leaves no middle square, so every
        // pixel reads the same.
        File picture = TestSupport.picture(new File(Environment.getExternalStorageDirectory(), "in.png"), 60, 40, ORANGE, ORANGE, 0);
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        launcher.findViewById(R.id.filtersButton).performClick();
        // The launcher wraps its pick in a chooser, so the GET_CONTENT intent sits in the
        // EXTRA_INTENT of the intent it starts.
        Intent pick = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent filters = shadowOf(launcher).getNextStartedActivity();
        // The picked URI reaches the filters screen as the string extra "path", not as the
        // intent's data.
        assertEquals(Uri.fromFile(picture).toString(), filters.getStringExtra("path"));

        FiltersActivity activity = Robolectric.buildActivity(FiltersActivity.class, filters).setup().get();
        ImageView view = activity.findViewById(R.id.imageGLSurfaceView);
        // The picture loads off the main thread; waitFor pumps the looper until the main image has
        // a drawable, or fails after five seconds.
        waitFor(() -> view.getDrawable() != null);
        return activity;
    }

    private static Bitmap shown(ImageView view) {
        // Expects a BitmapDrawable; any other drawable makes this cast throw ClassCastException.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static AlertDialog latestDialog() {
        // Returns the most recently shown dialog, which is the one the back and cancel paths open.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void chosenFilterIsSavedAndShared() throws Exception {
        FiltersActivity activity = openFilters();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Lets the list lay out and bind its previews before its children are read.
        idle();
        // previews of different configs differ: the original beside brightness +0.2
        assertNotEquals(shown((ImageView) list.getChildAt(0)).getPixel(48, 48), shown((ImageView) list.getChildAt(1)).getPixel(48, 48));

        list.getChildAt(1).performClick(); // "@adjust brightness 0.2": 51 more in each channel
        RoboMenu menu = new RoboMenu(activity);
        // The menu is built and the item is fired directly, because no toolbar click is simulated.
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.action_save));

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("shareimagepath"));
        // The expected green is 171, which is the orange's 120 plus 51; the tolerance of 6 covers
        // rounding in the filter and the file encoding.
        assertEquals(171, Color.green(saved.getPixel(30, 20)), 6);
        // Saving sets the flags that make ShareActivity treat the file as a picture and not as a
        // video.
        assertTrue(Constant.isfromimage);
        assertFalse(Constant.isfromvideo);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingAsksToSaveOrGoBack() throws Exception {
        FiltersActivity activity = openFilters();
        activity.onBackPressed();
        // The positive button of the leave dialog saves the picture and opens it in SingleImage.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent single = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleImage.class.getName(), single.getComponent().getClassName());
        // The saved file must already be on disk when SingleImage reads it.
        assertTrue(new File(single.getStringExtra("path")).exists());
        assertTrue(activity.isFinishing());
        SingleImage image = Robolectric.buildActivity(SingleImage.class, single).setup().get();
        assertNotNull(((ImageView) image.findViewById(R.id.single_image)).getDrawable());

        // A second screen is built, since the first one has finished.
        FiltersActivity other = openFilters();
        RoboMenu menu = new RoboMenu(other);
        other.onCreateOptionsMenu(menu);
        other.onOptionsItemSelected(menu.findItem(R.id.action_cancel));
        // The negative button leaves without saving, so no activity is started.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());
        // Only the first screen's save put a file in ImageEditor; the discarded screen added
        // nothing.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "ImageEditor").list().length);
    }

    @Test
    public void anUnreadablePictureLeavesTheScreenBlank() throws Exception {
        File text = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        java.nio.file.Files.write(text.toPath(), "not a picture".getBytes());
        FiltersActivity activity = Robolectric.buildActivity(FiltersActivity.class, new Intent().putExtra("path", text.getPath())).setup().get();
        // There is no drawable to wait for here, so the looper is pumped for about half a second
        // (25 times 20 ms) to give a failed load time to post its result.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNull(((ImageView) activity.findViewById(R.id.imageGLSurfaceView)).getDrawable());
        // An unreadable file neither shows a picture nor closes the screen.
        assertFalse(activity.isFinishing());
    }
}
