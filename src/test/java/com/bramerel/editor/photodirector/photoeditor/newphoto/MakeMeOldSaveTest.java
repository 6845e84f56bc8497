/*
 * Robolectric tests, run with native graphics, for what leaves the aging editor: saving into a
 * folder, sharing as image or video, deleting, reopening a saved folder, the back button, the
 * album grid and the share screen. The steps follow a fixed order: open the editor, draw a frame,
 * tap an effect, then press Save or Share and draw another frame, because the snapshot is taken on
 * a frame and only then does the editor finish or offer its dialog. Saved folders sit in a "saved"
 * folder beside the working folder and are reopened through the "load_image" extra. Static flags
 * in Constant mark whether the last export was an image or a video.
 */
package com.bramerel.editor.photodirector.photoeditor.newphoto;

import static com.bramerel.editor.photodirector.photoeditor.TestSupport.drawFrame;
import static com.bramerel.editor.photodirector.photoeditor.TestSupport.field;
import static com.bramerel.editor.photodirector.photoeditor.TestSupport.idle;
import static com.bramerel.editor.photodirector.photoeditor.TestSupport.openEditor;
import static com.bramerel.editor.photodirector.photoeditor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.photodirector.photoeditor.MainActivity;
import com.bramerel.editor.photodirector.photoeditor.R;
import com.bramerel.editor.photodirector.photoeditor.TestSupport;
import com.bramerel.editor.photodirector.photoeditor.activities.ShareActivity;
import com.bramerel.editor.photodirector.photoeditor.datamanager.DataManager;
import com.bramerel.editor.photodirector.photoeditor.effectpicker.EffectView;
import com.bramerel.editor.photodirector.photoeditor.effectpicker.EffectsHorizontalScrollView;
import com.bramerel.editor.photodirector.photoeditor.effects.Year60;
import com.bramerel.editor.photodirector.photoeditor.model.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeMeOldSaveTest {

    /** The folder that the saved pictures' folders are in. */
    private static File saved() {
        // The saved folders' parent is a sibling of the working image folder, named "saved".
        return new File(new File(DataManager.getWorkingImagePath()).getParentFile(), "saved");
    }

    private static void tapEffect(Activity activity, int mode) {
        // Same search by effect mode as in the editor tests, but it clicks the button and idles
        // the main looper before returning.
        LinearLayout container = ((EffectsHorizontalScrollView) activity.findViewById(R.id.effects_scroll_view)).getContainer();
        for (int i = 0; i < container.getChildCount(); i++) {
            if (((EffectView) container.getChildAt(i)).getEffect().getEffectMode(true) == mode) {
                container.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no button for mode " + mode);
    }

    /** Save: waits for the snapshot of the next frame, then for the editor to finish. */
    private static void save(NewPhotoActivity activity) throws Exception {
        // The click alone does not finish the editor; the next drawn frame takes the snapshot, and
        // waitFor then polls until the activity finishes with RESULT_OK.
        activity.findViewById(R.id.buttonSave).performClick();
        drawFrame(activity);
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** A new picture with the +60 effect, saved by the editor; returns the folder it was saved in. */
    private static File savedPicture() throws Exception {
        NewPhotoActivity activity = openEditor();
        drawFrame(activity);
        // Mode 302 is the +60 age button.
        tapEffect(activity, 302);
        save(activity);
        File[] saved = saved().listFiles();
        // Exactly one folder is expected, so nothing else may be saved earlier in the same test.
        assertEquals(1, saved.length);
        return saved[0];
    }

    private static NewPhotoActivity reopen(File folder) {
        // "load_image" carries the saved folder's absolute path.
        Intent intent = new Intent().putExtra("load_image", folder.getAbsolutePath());
        NewPhotoActivity activity = Robolectric.buildActivity(NewPhotoActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Share: the choice of how to export shows once the next frame has taken the snapshot. */
    private static AlertDialog share(NewPhotoActivity activity) throws Exception {
        // One frame before the tap and one after, since the dialog appears only once a frame has
        // taken the snapshot.
        drawFrame(activity);
        activity.findViewById(R.id.shareButton).performClick();
        drawFrame(activity);
        // A one-slot array lets the polling lambda store its result; ProgressDialog is excluded
        // because it is itself an AlertDialog.
        AlertDialog[] found = new AlertDialog[1];
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
                    found[0] = (AlertDialog) dialog;
                }
            }
            return found[0] != null;
        });
        // The model's progress dialog must already be cleared when the choice shows.
        assertNull("the snapshot ends the wait", field(NewPhotoActivity.mEffectsFragment.mModel, "progressDialog"));
        return found[0];
    }

    @Test
    public void saveKeepsTheWorkingFolderInANewFolder() throws Exception {
        File folder = savedPicture();
        // The saved folder holds exactly these three entries.
        assertEquals(Arrays.asList("FaceCoordinates.txt", "effect", "face.png"), Arrays.asList(sorted(folder.list())));
    }

    private static String[] sorted(String[] names) {
        // File.list gives no set order, so the names are sorted in place before comparing.
        Arrays.sort(names);
        return names;
    }

    @Test
    public void shareAsImageOrAsVideo() throws Exception {
        NewPhotoActivity activity = openEditor();
        // The positive button exports an image into the "Make Me Old" export folder, opens
        // ShareActivity with its path and sets the static image flag.
        share(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), shown.getComponent().getClassName());
        File image = new File(shown.getStringExtra("shareimagepath"));
        assertEquals(new File(DataManager.getExportPath(), "Make Me Old"), image.getParentFile());
        assertTrue(image.length() > 0);
        assertTrue(Constant.isfromimage);

        NewPhotoActivity other = openEditor();
        // The negative button exports a video, which needs another frame before the editor
        // finishes and opens the share screen.
        share(other).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        drawFrame(other);
        waitFor(other::isFinishing);
        Intent video = shadowOf(other).getNextStartedActivity();
        File file = new File(video.getStringExtra("shareimagepath"));
        assertEquals(new File(DataManager.getExportPath(), "Make Me Old_Video"), file.getParentFile());
        assertTrue(file.exists());
        assertTrue(Constant.isfromvideo);

        // an editor whose effects left it while the video was saving opens nothing
        NewPhotoActivity left = openEditor();
        share(left).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The effects fragment is removed right after the video choice; after two seconds and
        // idling, no activity may have started.
        left.getFragmentManager().beginTransaction().remove(NewPhotoActivity.mEffectsFragment).commitNow();
        Thread.sleep(2000);
        idle();
        assertNull(shadowOf(left).getNextStartedActivity());
    }

    /** Taps Delete and answers the confirmation with the given button. */
    private static void answerDelete(NewPhotoActivity activity, int button) {
        activity.findViewById(R.id.buttonDelete).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void deleteAsksThenRemovesTheSavedFolder() throws Exception {
        NewPhotoActivity unsaved = openEditor();
        // Confirming on a never-saved picture just finishes the editor.
        answerDelete(unsaved, DialogInterface.BUTTON_POSITIVE);
        assertTrue("a new picture has no folder to delete: the editor just closes", unsaved.isFinishing());

        File folder = savedPicture();
        NewPhotoActivity activity = reopen(folder);
        // Declining keeps both the folder and the editor; confirming removes the folder and
        // finishes with RESULT_OK.
        answerDelete(activity, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(folder.exists());
        assertFalse(activity.isFinishing());

        answerDelete(activity, DialogInterface.BUTTON_POSITIVE);
        assertFalse(folder.exists());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void reopenedPictureKeepsItsEffectAndSavesBackIntoItsFolder() throws Exception {
        File folder = savedPicture();
        // Deleting face.png from the working folder proves that reopening restores it from the
        // saved folder.
        new File(DataManager.getWorkingImagePath(), "face.png").delete();
        NewPhotoActivity activity = reopen(folder);
        EffectsFragment effects = NewPhotoActivity.mEffectsFragment;
        // The reopened editor keeps the folder path and restores +60: the Year60 effect, level 2
        // and the mark on button index 3.
        assertEquals(folder.getAbsolutePath(), effects.mPathFromIntent);
        assertTrue(effects.mModel.getEffect() instanceof Year60);
        assertTrue(effects.mSelectedEffect instanceof Year60);
        assertEquals(2, field(effects.mModel, "oldlevel"));
        assertTrue(new File(DataManager.getWorkingImagePath(), "face.png").exists());
        LinearLayout ages = ((EffectsHorizontalScrollView) activity.findViewById(R.id.effects_scroll_view)).getContainer();
        assertEquals(View.VISIBLE, ages.getChildAt(3).findViewById(R.id.selectionView).getVisibility());

        drawFrame(activity);
        File points = new File(Environment.getExternalStorageDirectory(), "points.txt");
        // The file is written only if the first frame loaded the saved face points.
        effects.mModel.getEngine().getGl2jniLib().saveFeaturePoints(points.getPath());
        assertTrue("the first frame loads the saved face", points.exists());

        // Mode 304 is +99; saving writes back into the same folder, so the count stays at one and
        // a reopen shows level 4.
        tapEffect(activity, 304);
        save(activity);
        assertEquals(1, saved().list().length);
        reopen(folder);
        assertEquals(4, field(NewPhotoActivity.mEffectsFragment.mModel, "oldlevel"));

        // an empty effect file, or one that holds something else, gives the default effect
        File effect = new File(folder, "effect");
        // First an empty file, then a serialized String, each reopened to check an effect is still
        // set.
        for (boolean empty : new boolean[]{true, false}) {
            try (FileOutputStream out = new FileOutputStream(effect)) {
                if (!empty) {
                    ObjectOutputStream objects = new ObjectOutputStream(out);
                    objects.writeObject("not an effect");
                    objects.flush();
                }
            }
            reopen(folder);
            assertNotNull(NewPhotoActivity.mEffectsFragment.mModel.getEffect());
        }
    }

    @Test
    public void backLeavesEditModeFirstThenTheEditor() throws Exception {
        NewPhotoActivity activity = openEditor();
        // Mode 200 shows the edit controls.
        tapEffect(activity, 200);
        View controls = activity.findViewById(R.id.edit_control_view);
        assertEquals(View.VISIBLE, controls.getVisibility());
        // The first Back only leaves edit mode without an edit counting as done; the second
        // finishes the editor with RESULT_OK.
        activity.findViewById(R.id.back).performClick();
        assertEquals(View.INVISIBLE, controls.getVisibility());
        assertFalse(activity.isFinishing());
        assertFalse(NewPhotoActivity.mEffectsFragment.mModel.didEditEnough());

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void albumListsTheSavedPicturesAndShowsOneLarge() throws Exception {
        File album = new File(DataManager.getExportPath(), "Make Me Old");
        // Two pictures in the album export folder must show as two items in a two-column grid,
        // with the empty-album view hidden.
        TestSupport.picture(new File(album, "a.jpg"), 30, 30, Color.RED, Color.RED, 0);
        TestSupport.picture(new File(album, "b.jpg"), 30, 30, Color.BLUE, Color.BLUE, 0);
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView list = launcher.findViewById(R.id.imagesrecyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, launcher.findViewById(R.id.noimage).getVisibility());

        // Tapping an item shows a dialog with the picture loaded into its zoom view.
        list.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(((ImageView) dialog.findViewById(R.id.iv_creationzoom)).getDrawable());
    }

    @Test
    public void shareScreenShowsTheFileAndSendsItsContentUri() throws Exception {
        File picture = TestSupport.picture(new File(DataManager.getExportPath(), "Make Me Old/x.jpg"), 20, 20, Color.GREEN, Color.GREEN, 0);
        // The static flag is set before building the share screen, which reads it to pick image or
        // video handling.
        Constant.isfromvideo = false;
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("shareimagepath", picture.getPath())).setup().get();
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((ImageView) activity.findViewById(R.id.share_image)).getDrawable()).getBitmap();
        assertEquals(Color.GREEN, shown.getPixel(5, 5));
        activity.findViewById(R.id.share_button).performClick();
        // The started activity is a chooser; the send intent is its EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The file goes out as a content Uri from the app's file provider; its path may come back
        // encoded or not, so both forms are accepted.
        assertEquals(activity.getPackageName() + ".fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/Make%20Me%20Old/x.jpg") || uri.getPath().endsWith("/Make Me Old/x.jpg"));

        Constant.isfromvideo = true;
        File video = new File(DataManager.getExportPath(), "Make Me Old_Video/v.mp4");
        video.getParentFile().mkdirs();
        video.createNewFile();
        ShareActivity videoShare = Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("shareimagepath", video.getPath())).setup().get();
        // With the video flag set, the video view shows and the send type is video/mp4.
        assertEquals(View.VISIBLE, videoShare.findViewById(R.id.share_video).getVisibility());
        videoShare.findViewById(R.id.share_button).performClick();
        send = shadowOf(videoShare).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", send.getType());
    }
}
