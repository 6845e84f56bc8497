/*
 * Robolectric tests, run with native graphics, that drive the aging editor from choosing a photo
 * through marker placement, model creation, effect lists, edit mode, video actions and sounds. The
 * helpers find effect buttons by the mode their effect reports and read which button shows its
 * selection mark. The tests lean on static state of NewPhotoActivity (the effects fragment,
 * current bitmap and face vectors) and on TestSupport's idle, drawFrame, openEditor, waitFor and
 * field. Several checks only hold after drawFrame, because the model acts when a GL frame is
 * drawn.
 */
package com.bramerel.editor.photodirector.photoeditor.newphoto;

import static com.bramerel.editor.photodirector.photoeditor.TestSupport.drawFrame;
import static com.bramerel.editor.photodirector.photoeditor.TestSupport.field;
import static com.bramerel.editor.photodirector.photoeditor.TestSupport.idle;
import static com.bramerel.editor.photodirector.photoeditor.TestSupport.openEditor;
import static com.bramerel.editor.photodirector.photoeditor.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.apptly.glJni.GL2JNILib;
import com.bramerel.editor.photodirector.photoeditor.EyesAndMouthView;
import com.bramerel.editor.photodirector.photoeditor.GLView;
import com.bramerel.editor.photodirector.photoeditor.MainActivity;
import com.bramerel.editor.photodirector.photoeditor.R;
import com.bramerel.editor.photodirector.photoeditor.TestSupport;
import com.bramerel.editor.photodirector.photoeditor.activities.OldAgeActivity;
import com.bramerel.editor.photodirector.photoeditor.datamanager.DataManager;
import com.bramerel.editor.photodirector.photoeditor.effectpicker.EffectView;
import com.bramerel.editor.photodirector.photoeditor.effectpicker.EffectsHorizontalScrollView;
import com.bramerel.editor.photodirector.photoeditor.model.FaceVectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.List;

import ly.appt.SoundEffects;
import ly.appt.oldify.OldifyModel;
import ly.appt.oldify.OldifySoundEffects;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeMeOldEditorTest {

    /**
     * Each effect list is an EffectsHorizontalScrollView whose container holds one child per
     * button; the helpers below cast every child to EffectView.
     */
    private static LinearLayout buttons(Activity activity, int scrollView) {
        return ((EffectsHorizontalScrollView) activity.findViewById(scrollView)).getContainer();
    }

    /**
     * Linear search in on-screen order; the first button whose effect reports the mode wins, and a
     * missing mode fails the test with an AssertionError instead of returning null.
     */
    private static EffectView button(Activity activity, int scrollView, int mode) {
        LinearLayout container = buttons(activity, scrollView);
        for (int i = 0; i < container.getChildCount(); i++) {
            EffectView view = (EffectView) container.getChildAt(i);
            if (view.getEffect().getEffectMode(true) == mode) {
                return view;
            }
        }
        throw new AssertionError("no button for mode " + mode);
    }

    /**
     * Modes come back in child order, so assertArrayEquals checks both which buttons exist and
     * their order.
     */
    private static int[] modes(Activity activity, int scrollView) {
        LinearLayout container = buttons(activity, scrollView);
        int[] modes = new int[container.getChildCount()];
        for (int i = 0; i < modes.length; i++) {
            modes[i] = ((EffectView) container.getChildAt(i)).getEffect().getEffectMode(true);
        }
        return modes;
    }

    /** The index of the one button whose selection mark shows; -1 when none or several do. */
    private static int selected(Activity activity, int scrollView) {
        LinearLayout container = buttons(activity, scrollView);
        int found = -1;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).findViewById(R.id.selectionView).getVisibility() == View.VISIBLE) {
                // A second visible mark makes the result -1, so a test that expects an index also
                // proves exactly one mark shows; with marks at 1 and 3 the loop returns -1 when i
                // reaches 3.
                if (found != -1) {
                    return -1;
                }
                found = i;
            }
        }
        return found;
    }

    /**
     * Reads the resource id that the drawable's shadow recorded at creation, which is how a toggle
     * button's current icon is told apart.
     */
    private static int imageOf(EffectView view) {
        return shadowOf(((ImageView) view.findViewById(R.id.effect_image)).getDrawable()).getCreatedFromResId();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both 0 and meta state is 0; going through
        // dispatchTouchEvent lets the view's own touch handling run.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void chosenPhotoOpensTheEditorAndWhatIsNoPictureIsRefused() throws Exception {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Tapping the create-new text must start OldAgeActivity; Robolectric records the intent
        // but does not launch it, so the activity is built directly below.
        launcher.findViewById(R.id.txtcreatenew).performClick();
        assertEquals(OldAgeActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        OldAgeActivity activity = Robolectric.buildActivity(OldAgeActivity.class).setup().get();
        // A text file in external storage gives a chosen file that exists but does not decode as a
        // picture.
        File text = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        try (FileWriter writer = new FileWriter(text)) {
            writer.write("not a picture");
        }
        // For an empty Uri and for the text file, the error toast must show and no editor may
        // start; each round consumes the pick intent first, so the later getNextStartedActivity
        // sees only what the result triggered.
        for (Uri refused : new Uri[]{Uri.EMPTY, Uri.fromFile(text)}) {
            activity.findViewById(R.id.choose_photo).performClick();
            Intent pick = shadowOf(activity).getNextStartedActivity();
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(refused));
            assertEquals(activity.getString(R.string.text_error), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        File photo = TestSupport.picture(new File(Environment.getExternalStorageDirectory(), "me.png"), 40, 40, 0xFFFF0000, 0xFF0000FF, 10);
        activity.findViewById(R.id.choose_photo).performClick();
        // The photo pick is started for result with request code 301; receiveResult routes the
        // answer back into the activity's result handling.
        assertEquals(301, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewPhotoActivity.class.getName(), editor.getComponent().getClassName());
        // The editor gets the absolute path and the orientation "0" as string extras, and the
        // chooser activity stays open.
        assertEquals(photo.getAbsolutePath(), editor.getStringExtra("picpath"));
        assertEquals("0", editor.getStringExtra("picorient"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void markersDragWithTheLoupeShowingTheirReticule() throws Exception {
        // An 800x600 picture passed with no orientation extra.
        Intent intent = new Intent().putExtra("picpath", TestSupport.picture(
                new File(Environment.getExternalStorageDirectory(), "wide.png"), 800, 600, 0xFF0000FF, 0xFFFFFF00, 200).getAbsolutePath());
        NewPhotoActivity activity = Robolectric.buildActivity(NewPhotoActivity.class, intent).setup().get();
        idle();
        Bitmap square = NewPhotoActivity.getCurrentBitmap();
        // The editor works on a 512x512 square whatever the source size.
        assertEquals(512, square.getWidth());
        assertEquals(512, square.getHeight());
        // the wide picture's centred square fills it, corner to corner
        assertEquals(0xFF0000FF, square.getPixel(3, 508));
        assertEquals(0xFFFFFF00, square.getPixel(256, 256));
        EyesAndMouthView view = activity.findViewById(R.id.eyes_and_mouth_view);
        // The marker view is square, so one scale factor maps view coordinates to bitmap
        // coordinates on both axes.
        assertEquals(view.getWidth(), view.getHeight());
        LoupeView loupe = activity.findViewById(R.id.loupe_view);

        // Each pair holds a marker view id and the reticule drawable the loupe must show while
        // that marker is dragged.
        int[][] markers = {{R.id.eye_left, R.drawable.ic_eye_reticule}, {R.id.mouth, R.drawable.ic_mouth_reticule}};
        for (int[] marker : markers) {
            View dragged = activity.findViewById(marker[0]);
            // The touch starts at the marker's centre so the down event picks that marker.
            float x = dragged.getX() + dragged.getWidth() / 2f, y = dragged.getY() + dragged.getHeight() / 2f;
            touch(view, MotionEvent.ACTION_DOWN, x, y);
            touch(view, MotionEvent.ACTION_MOVE, x + 12, y + 6);
            // A move of (12, 6) must shift the marker centre 12 pixels right, within half a pixel;
            // during the drag the loupe is visible with the reticule, and the up event hides it as
            // INVISIBLE, not GONE.
            assertEquals(x + 12, dragged.getX() + dragged.getWidth() / 2f, 0.5f);
            assertEquals(View.VISIBLE, loupe.getVisibility());
            assertEquals(marker[1], shadowOf(loupe.getDrawable()).getCreatedFromResId());
            touch(view, MotionEvent.ACTION_UP, x + 12, y + 6);
            assertEquals(View.INVISIBLE, loupe.getVisibility());
        }
    }

    @Test
    public void nextCreatesTheModelWhoseFirstFrameGetsThePointsAndPixels() throws Exception {
        File picture = TestSupport.picture(new File(Environment.getExternalStorageDirectory(), "p.png"), 512, 512, 0xFF804020, 0xFF20C0E0, 100);
        Intent intent = new Intent().putExtra("picpath", picture.getAbsolutePath()).putExtra("picorient", "0");
        NewPhotoActivity activity = Robolectric.buildActivity(NewPhotoActivity.class, intent).setup().get();
        idle();
        EyesAndMouthView view = activity.findViewById(R.id.eyes_and_mouth_view);
        Point eye = view.getLeftEyePoint(), mouth = view.getMouthPoint();
        // side is the static marker view height; points scale to the 512 bitmap by integer
        // arithmetic, so with side 1024 and eye.x 300 the stored x is 300 * 512 / 1024 = 150.
        int side = EyesAndMouthFragment.blazarViewHeight;
        activity.findViewById(R.id.next_button).performClick();
        idle();

        // mEffectsFragment is a static field of NewPhotoActivity, filled once Next has run.
        EffectsFragment effects = NewPhotoActivity.mEffectsFragment;
        assertTrue(effects.mModel instanceof OldifyModel);
        assertEquals(eye.x * 512 / side, NewPhotoActivity.getCurrentFaceVectors().leftEye.x);
        // The coordinate file and face.png are read only after a frame has been drawn.
        drawFrame(activity);
        File working = new File(DataManager.getWorkingImagePath());
        List<String> lines = Files.readAllLines(new File(working, "FaceCoordinates.txt").toPath());
        // Each line holds "x y" with y flipped to a bottom-up origin, 512 minus the scaled view y;
        // line one is the left eye, line two "-1 -1", line five the mouth, and lines three and
        // four are not checked.
        assertEquals((eye.x * 512 / side) + " " + (512 - eye.y * 512 / side), lines.get(0));
        assertEquals("-1 -1", lines.get(1));
        assertEquals((mouth.x * 512 / side) + " " + (512 - mouth.y * 512 / side), lines.get(4));
        Bitmap face = BitmapFactory.decodeFile(new File(working, "face.png").getPath());
        // The saved face matches the current bitmap at the centre and near a corner.
        assertEquals(NewPhotoActivity.getCurrentBitmap().getPixel(256, 256), face.getPixel(256, 256));
        assertEquals(NewPhotoActivity.getCurrentBitmap().getPixel(10, 10), face.getPixel(10, 10));

        // a second renderer request keeps the first; the points survive serialization
        ((GLView) activity.findViewById(R.id.glTestView)).initRenderer(effects.mModel);
        // A Java serialization round trip; only the mouth point is compared after reading.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(NewPhotoActivity.getCurrentFaceVectors());
        }
        FaceVectors read = (FaceVectors) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(NewPhotoActivity.getCurrentFaceVectors().mouth, read.mouth);
    }

    @Test
    public void tabsListTheirEffectsAndSwitch() throws Exception {
        NewPhotoActivity activity = openEditor();
        // The three lists are the age effects, the mix effects and the video effects, each checked
        // in order.
        assertArrayEquals(new int[]{200, 300, 301, 302, 303, 304, 103, 101, 102}, modes(activity, R.id.effects_scroll_view));
        assertArrayEquals(new int[]{0, 1, 3, 6}, modes(activity, R.id.mix_scroll_view));
        assertArrayEquals(new int[]{705, 706, 707, 708, 709, 710, 741}, modes(activity, R.id.video_scroll_view));

        // Each pair is a tab's radio button and the one list that must be visible after clicking
        // it, all others GONE; the effects tab comes last so the editor ends on its default tab.
        int[][] tabs = {{R.id.crossEffectRadioButton, R.id.mix_scrolls}, {R.id.videoEffectRadioButton, R.id.video_scrolls},
                {R.id.effectRadioButton, R.id.effect_scrolls}};
        for (int[] tab : tabs) {
            activity.findViewById(tab[0]).performClick();
            for (int list : new int[]{R.id.effect_scrolls, R.id.mix_scrolls, R.id.video_scrolls}) {
                assertEquals(list == tab[1] ? View.VISIBLE : View.GONE, activity.findViewById(list).getVisibility());
            }
        }
    }

    @Test
    public void anAgeSetsItsLevelAndHighlightsItsOwnButton() throws Exception {
        NewPhotoActivity activity = openEditor();
        drawFrame(activity);
        assertEquals(1, selected(activity, R.id.effects_scroll_view)); // +20, the default
        button(activity, R.id.effects_scroll_view, OldifyModel.YEAR_60).performClick();
        idle();
        // "oldlevel" is read by reflection: +60 (index 3) gives level 2, +99 (index 5) gives level
        // 4, and each click moves the single selection mark to its own button.
        assertEquals(2, field(NewPhotoActivity.mEffectsFragment.mModel, "oldlevel"));
        assertEquals(3, selected(activity, R.id.effects_scroll_view));
        button(activity, R.id.effects_scroll_view, OldifyModel.YEAR_99).performClick();
        idle();
        assertEquals(4, field(NewPhotoActivity.mEffectsFragment.mModel, "oldlevel"));
        assertEquals(5, selected(activity, R.id.effects_scroll_view));
    }

    @Test
    public void plus200OpensTheStoreBeardAndSweatToggle() throws Exception {
        NewPhotoActivity activity = openEditor();
        // The renderer is fetched before the clicks so the beard flag is read from the same object
        // the toggle acts on.
        GL2JNILib renderer = NewPhotoActivity.mEffectsFragment.mModel.getEngine().getGl2jniLib();
        // +200 opens the store page for the app's own package instead of aging the face.
        button(activity, R.id.effects_scroll_view, OldifyModel.YEAR_200).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.bramerel.editor.photodirector.photoeditor", store.getDataString());

        EffectView beard = button(activity, R.id.effects_scroll_view, OldifyModel.BEARD);
        // Each beard click flips both the renderer's flag and the button icon between select and
        // unselect.
        beard.performClick();
        assertTrue(renderer.isGrowingBeard());
        assertEquals(R.drawable.ic_aging_beard_select, imageOf(beard));
        beard.performClick();
        assertFalse(renderer.isGrowingBeard());
        assertEquals(R.drawable.ic_aging_beard_unselect, imageOf(beard));

        // isSweating is static, so the test only checks that one click flips it from whatever
        // state it started in.
        boolean sweating = GL2JNILib.isSweating();
        button(activity, R.id.effects_scroll_view, OldifyModel.SWEAT).performClick();
        assertNotEquals(sweating, GL2JNILib.isSweating());
    }

    @Test
    public void editAppliesADragOnTheNextFrameAndCancelsWithoutOne() throws Exception {
        NewPhotoActivity activity = openEditor();
        drawFrame(activity);
        View controls = activity.findViewById(R.id.edit_control_view);
        View edit = button(activity, R.id.effects_scroll_view, OldifyModel.EDIT);
        // Edit mode shows the controls and hides Share; applying with no drag closes the controls
        // and restores Share at once.
        edit.performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.shareButton).getVisibility());
        activity.findViewById(R.id.edit_apply_button).performClick();
        assertEquals(View.INVISIBLE, controls.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shareButton).getVisibility());

        edit.performClick();
        View gl = activity.findViewById(R.id.glTestView);
        // A drag of (20, 10) on the GL view gives the edit something to apply.
        touch(gl, MotionEvent.ACTION_DOWN, 100, 100);
        touch(gl, MotionEvent.ACTION_MOVE, 120, 110);
        touch(gl, MotionEvent.ACTION_UP, 120, 110);
        activity.findViewById(R.id.edit_apply_button).performClick();
        // Even after a pause and idling, the controls stay up; they close only once drawFrame has
        // run, and waitFor polls until then.
        Thread.sleep(300);
        idle();
        assertEquals("edit mode lasts until a frame is drawn", View.VISIBLE, controls.getVisibility());
        drawFrame(activity);
        waitFor(() -> controls.getVisibility() == View.INVISIBLE);
        assertFalse(NewPhotoActivity.mEffectsFragment.mModel.didEditEnough());
    }

    @Test
    public void videoEffectsActAndSoundsPlay() throws Exception {
        NewPhotoActivity activity = openEditor();
        Object model = NewPhotoActivity.mEffectsFragment.mModel;
        activity.findViewById(R.id.videoEffectRadioButton).performClick();
        // Opening the video tab preselects index 5 with action 10; tapping VIDEO_BURP sets action
        // 5 and moves the mark to index 0.
        assertEquals(10, field(model, "currentVideoAction")); // the Clear Throat preview
        assertEquals(5, selected(activity, R.id.video_scroll_view));
        button(activity, R.id.video_scroll_view, OldifyModel.VIDEO_BURP).performClick();
        assertEquals(5, field(model, "currentVideoAction"));
        assertEquals(0, selected(activity, R.id.video_scroll_view));

        Uri sound = Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.raw.o2clear_throat22050m);
        // Registers the raw clear-throat resource with ShadowMediaPlayer, with 200 ms duration and
        // no preparation delay, so a player built on it can prepare and play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, sound), new ShadowMediaPlayer.MediaInfo(200, 0));
        OldifySoundEffects.makeSound(7, true);
        // The array is read through a new OldifySoundEffects instance, so the assertion relies on
        // slot 7 being the player the static makeSound call started.
        MediaPlayer player = ((MediaPlayer[]) field(new OldifySoundEffects(activity), "mediaPlayer"))[7];
        assertTrue(player.isPlaying());
        SoundEffects.stopSound();
        assertFalse(player.isPlaying());
        // The SoundEffects factory returns the aging subclass.
        assertTrue(SoundEffects.create(RuntimeEnvironment.getApplication()) instanceof OldifySoundEffects);
    }
}
