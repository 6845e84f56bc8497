/*
 * Robolectric tests of the object-remover launcher and the retouch screen. tap presses a button,
 * checks that the gallery button is disabled while a request is out, and returns the
 * started-for-result request. The tests answer that request with a cancel or a picture, and check
 * how the retouch screen receives the picture: as URI data from the gallery, or as "picpath" and
 * "picorient" extras from the camera. They also check that destroying the remover clears temp
 * files. The last test marks a stroke on the retouch view, removes it and saves, checking pixels
 * after each step.
 */
package com.bramerel.editor.photodirector.photoeditor.activities;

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
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.bramerel.editor.photodirector.photoeditor.R;
import com.bramerel.editor.photodirector.photoeditor.TestSupport;
import com.bramerel.editor.photodirector.photoeditor.Utils.Glob;
import com.bramerel.editor.photodirector.photoeditor.Utils.ImagePicker;
import com.bramerel.editor.photodirector.photoeditor.Utils.SystemOperations;
import com.bramerel.editor.photodirector.photoeditor.model.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class RemoveObjectsTest {

    /**
     * Channels 30, 160 and 60; the saved picture is compared on its green channel.
     */
    private static final int GREEN = Color.rgb(30, 160, 60);

    private static File photo(String name) throws Exception {
        // A 100x100 green picture with a 4x4 black square in the middle covering pixels 48 to 51
        // on each axis, because (100-4)/2 = 48 and (100+4)/2 = 52 is exclusive.
        return TestSupport.picture(new File(Environment.getExternalStorageDirectory(), name), 100, 100, GREEN, Color.BLACK, 4);
    }

    /** Taps a button of the remover, checks that the gallery button is then disabled and returns the request. */
    private static ShadowActivity.IntentForResult tap(ObjectRemoverActivity activity, int button) {
        activity.findViewById(button).performClick();
        // The later assertions show the button enabled again once a result returns, so it stays
        // disabled only while a request is pending.
        assertFalse(activity.findViewById(R.id.GalleryBtn).isEnabled());
        // startActivityForResult also records the request in the plain started-activity queue;
        // draining it here means the next getNextStartedActivity returns the retouch intent
        // instead of this request.
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void galleryPictureOpensTheRetouchScreen() throws Exception {
        ObjectRemoverActivity activity = Robolectric.buildActivity(ObjectRemoverActivity.class).setup().get();
        activity.findViewById(R.id.tutorialsBtn).performClick();
        assertEquals(TutorialsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ShadowActivity.IntentForResult pick = tap(activity, R.id.GalleryBtn);
        // The gallery's request code, compared as a literal number.
        assertEquals(301, pick.requestCode);
        // A cancelled pick has to re-enable the gallery button without starting anything.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.findViewById(R.id.GalleryBtn).isEnabled());

        Uri uri = Uri.fromFile(photo("gallery.png"));
        pick = tap(activity, R.id.GalleryBtn);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        Intent retouch = shadowOf(activity).getNextStartedActivity();
        // A gallery pick is passed on unchanged as the retouch intent's data URI.
        assertEquals(uri, retouch.getData());

        TouchRetouchActivity screen = Robolectric.buildActivity(TouchRetouchActivity.class, retouch).setup().get();
        // Pixel 50,50 lies inside the black square, so black there shows the picture was read at
        // its own size.
        assertEquals(Color.BLACK, screen.retouchView.picture.getPixel(50, 50));
        // back from the retouch screen, the gallery can be used again
        shadowOf(activity).receiveResult(retouch, Activity.RESULT_CANCELED, null);
        assertTrue(activity.findViewById(R.id.GalleryBtn).isEnabled());

        // a picture whose reading fails shows nothing, not the picture read before it
        Uri broken = Uri.parse("content://media/external/images/media/7");
        // The content resolver gives back a stream for this URI that throws on its first read.
        shadowOf(activity.getContentResolver()).registerInputStream(broken, new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("card removed");
            }
        });
        screen = Robolectric.buildActivity(TouchRetouchActivity.class, new Intent().setData(broken)).setup().get();
        // A new screen whose stream fails ends with picture set to null, and setup completes
        // without an exception.
        assertNull(screen.retouchView.picture);
    }

    @Test
    public void cameraPhotoOpensTheRetouchScreenAndLeavingDeletesTheTempFiles() throws Exception {
        ActivityController<ObjectRemoverActivity> controller = Robolectric.buildActivity(ObjectRemoverActivity.class).setup();
        ObjectRemoverActivity activity = controller.get();
        ShadowActivity.IntentForResult capture = tap(activity, R.id.CameraBtn);
        // The camera request carries PICK_IMAGE_CAMERA as its request code, while the retouch
        // intent later carries PICK_SOURCE_CAMERA in "picsource".
        assertEquals(ImagePicker.PICK_IMAGE_CAMERA, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.findViewById(R.id.GalleryBtn).isEnabled());

        File taken = photo("camera.png");
        capture = tap(activity, R.id.CameraBtn);
        // This camera answers with the photo's URI as data; the retouch screen then gets that
        // file's absolute path.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(taken)));
        Intent retouch = shadowOf(activity).getNextStartedActivity();
        assertEquals(taken.getAbsolutePath(), retouch.getStringExtra("picpath"));
        // The orientation travels as the string "0", not as a number.
        assertEquals("0", retouch.getStringExtra("picorient"));
        assertEquals(ImagePicker.PICK_SOURCE_CAMERA, retouch.getIntExtra("picsource", 0));
        TouchRetouchActivity screen = Robolectric.buildActivity(TouchRetouchActivity.class, retouch).setup().get();
        // Pixel 10,10 lies outside the middle square, so it has to be green.
        assertEquals(GREEN, screen.retouchView.picture.getPixel(10, 10));

        // a camera that writes the photo to the given path and returns no data
        ShadowBuild.setManufacturer("HTC");
        // With the manufacturer set, the capture request carries an EXTRA_OUTPUT path as a string
        // extra, and a result with no data makes the remover use that path.
        capture = tap(activity, R.id.CameraBtn);
        String output = capture.intent.getStringExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the photo to that path, as the camera would.
        TestSupport.picture(new File(output), 100, 100, GREEN, Color.BLACK, 4);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(output, shadowOf(activity).getNextStartedActivity().getStringExtra("picpath"));

        // Puts a file in the shared temp folder, which destroying the remover must delete.
        File temp = new File(SystemOperations.GetTempFolderPath(), "share_t.jpg");
        assertTrue(temp.createNewFile());
        // pause and stop come first to follow the normal lifecycle order; destroy runs the
        // cleanup.
        controller.pause().stop().destroy();
        assertFalse(temp.exists());

        // a cache that cannot be listed is left as it is
        File cache = ObjectRemoverActivity.GetTempDirectory();
        // Replaces the temp directory with a plain file, so that listing it gives null.
        assertTrue(cache.delete() && cache.createNewFile());
        Robolectric.buildActivity(ObjectRemoverActivity.class).setup().destroy();
        // Destroying the remover leaves that plain file in place and does not crash.
        assertTrue(cache.isFile());
    }

    @Test
    public void removeFillsTheMarkFromAroundItAndSaveShares() throws Exception {
        Intent intent = new Intent().putExtra("picpath", photo("object.png").getAbsolutePath()).putExtra("picorient", "0");
        TouchRetouchActivity activity = Robolectric.buildActivity(TouchRetouchActivity.class, intent).setup().get();
        TouchRetouchActivity.RetouchView view = activity.retouchView;
        // Takes a snapshot of all 10,000 pixels to compare after removing with nothing marked.
        int[] before = new int[100 * 100];
        view.picture.getPixels(before, 0, 100, 0, 0, 100, 100);
        activity.findViewById(R.id.remove_button).performClick();
        int[] after = new int[100 * 100];
        view.picture.getPixels(after, 0, 100, 0, 0, 100, 100);
        assertArrayEquals("nothing marked, nothing changes", before, after);

        // The drag runs through the view's centre; the assertion below expects it to mark the
        // overlay at its centre pixel, 50,50.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x - 1, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + 1, y, 0));
        // Marks are drawn on the overlay, so any alpha there means the stroke was recorded.
        assertNotEquals(0, Color.alpha(view.overlay.getPixel(50, 50)));

        activity.findViewById(R.id.remove_button).performClick();
        // Pixel 49,49 was black, since it lies inside 48 to 51; after removal it holds the
        // surrounding green, and the overlay mark is cleared.
        assertEquals(GREEN, view.picture.getPixel(49, 49));
        assertEquals(0, Color.alpha(view.overlay.getPixel(50, 50)));

        activity.findViewById(R.id.save_button).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        File saved = new File(share.getStringExtra("shareimagepath"));
        // The file is saved into the edit folder under external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name), saved.getParentFile());
        Bitmap result = BitmapFactory.decodeFile(saved.getPath());
        // The saved green is compared with 160 within a tolerance of 8, to allow for loss in the
        // file encoding.
        assertEquals(Color.green(GREEN), Color.green(result.getPixel(50, 50)), 8);
        // Saving sets the same picture-not-video flags for ShareActivity as the filters screen
        // does.
        assertTrue(Constant.isfromimage);
        assertFalse(Constant.isfromvideo);
    }
}
