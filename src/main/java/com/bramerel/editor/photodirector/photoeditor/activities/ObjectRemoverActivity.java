/*
 * Start screen for object removal: it offers a gallery pick, a camera capture and a tutorials
 * screen, and sends the chosen picture to TouchRetouchActivity under request code 302. Gallery
 * results come back here as a Uri, while camera results are passed to ImagePicker, which reports
 * through the ImagePickerInterface callbacks with a file path, orientation and source. Each pick
 * or editor launch is bracketed by StartLongOperation, which sets a flag and disables the gallery
 * button, and FinishLongOperation, which reverses both on failure, cancellation or return. When
 * the activity is destroyed, the top-level files in a hidden cache folder are deleted.
 */
package com.bramerel.editor.photodirector.photoeditor.activities;

import static com.bramerel.editor.photodirector.photoeditor.activities.TouchRetouchActivity.TOUCHRETOUCH_FOLDER;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bramerel.editor.photodirector.photoeditor.NativeAdLoad;
import com.bramerel.editor.photodirector.photoeditor.R;
import com.bramerel.editor.photodirector.photoeditor.Utils.Glob;
import com.bramerel.editor.photodirector.photoeditor.Utils.ImagePicker;
import com.bramerel.editor.photodirector.photoeditor.Utils.ImagePickerInterface;
import com.bramerel.editor.photodirector.photoeditor.Utils.SystemOperations;

import java.io.File;

public class ObjectRemoverActivity extends AppCompatActivity implements View.OnClickListener, ImagePickerInterface {
    /**
     * Id passed to showDialog and matched in onCreateDialog to build the SD card error dialog.
     */
    private static final int DIALOG_SD_CARD_ERROR = 801;
     LinearLayout galleryBtn, tutorialsBtn;
    ImagePicker imagePicker;
     /**
      * Set to true by StartLongOperation and back to false by FinishLongOperation.
      */
     boolean longOperationRunning = false;


    public void exit(View view) {
        this.finish();
    }

    /**
     * Deletes only the top-level entries of the cache folder. A subfolder that is not empty fails
     * to delete and is just logged. If the folder is absent or cannot be listed, nothing happens.
     */
    private void DeleteCacheFiles() {
        // GetTempDirectory returns null when the folder does not exist, so that case and an
        // unlistable folder both fall through to doing nothing.
        File tempDir = GetTempDirectory();
        File[] files = tempDir == null ? null : tempDir.listFiles();
        if (files != null) {
            SystemOperations.ShowLog(TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "List of files to delete " + files.length);
            for (int i = 0; i < files.length; i++) {
                SystemOperations.ShowLog(TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "File " + i + " " + files[i].getPath());
                boolean res = files[i].delete();
                if (!res) {
                    SystemOperations.ShowLog(TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "File wasn't deleted : " + files[i].getPath());
                }
            }
        }
    }

    /**
     * Only the gallery button is toggled; the camera and tutorials buttons stay enabled during a
     * long operation.
     */
    private void DisableAllButtons() {
        SetButtonEnable(R.id.GalleryBtn, false);
    }

    private void EnableAllButtons() {
        SetButtonEnable(R.id.GalleryBtn, true);
    }

    private void FinishLongOperation() {
        longOperationRunning = false;
        EnableAllButtons();
    }

    /**
     * Builds external storage root, then TOUCHRETOUCH_FOLDER, then ".temp", then ".cache"; the
     * dot-prefixed names make them hidden. The folder is never created here, and null is returned
     * when it is absent.
     */
    public static File GetTempDirectory() {
        File f = new File(Environment.getExternalStorageDirectory().toString()
                + File.separator + TOUCHRETOUCH_FOLDER + File.separator + ".temp" + File.separator + ".cache");

        if (f.exists()) {
            return f;
        }
        return null;
    }

    /**
     * Buttons are disabled before the chooser opens; onActivityResult enables them again unless
     * the pick returns RESULT_OK and the editor opens.
     */
    private void OnGalerySelected() {
        StartLongOperation();
        OpenPictureFromLibrary();
    }

    private void OpenPictureFromLibrary() {
        final Intent imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
        imageIntent.setType("image/*");
        // The chooser result comes back to onActivityResult under PICK_IMAGE_REQUEST.
        startActivityForResult(Intent.createChooser(imageIntent, getString(R.string.select_open_source_title)),
                ImagePicker.PICK_IMAGE_REQUEST);
    }

    /**
     * The id must exist in the current layout, since the found view is used without a null check.
     */
    private void SetButtonEnable(int buttonId, boolean enable) {
        final View btn = findViewById(buttonId);
        btn.setEnabled(enable);
    }

    /**
     * Its OK listener does nothing, so pressing OK only closes the dialog, which AlertDialog
     * buttons do by default.
     */
    private Dialog ShowSdCardNotAccepted() {
        return new AlertDialog.Builder(ObjectRemoverActivity.this)
                .setTitle(getString(R.string.text_error))
                .setMessage(getString(R.string.text_sd_card_error))
                .setPositiveButton(getString(R.string.text_btn_ok), new SdCardErrorListener(ObjectRemoverActivity.this))
                .create();
    }

    private void StartLongOperation() {
        longOperationRunning = true;
        DisableAllButtons();
    }


    /**
     * Must run after setContentView because it looks up views; this activity is both the click
     * listener for the three buttons and the listener ImagePicker reports to.
     */
    private void bindview() {
        galleryBtn = findViewById(R.id.GalleryBtn);
        galleryBtn.setOnClickListener(this);

        tutorialsBtn = findViewById(R.id.tutorialsBtn);
        tutorialsBtn.setOnClickListener(this);

        findViewById(R.id.CameraBtn).setOnClickListener(this);

        imagePicker = new ImagePicker();
        imagePicker.SetImagePickerListener(this);
    }


    private void tutorials() {

        Intent webIntent = new Intent(getApplicationContext(), TutorialsActivity.class);
        startActivity(webIntent);
    }


    /**
     * Used for gallery picks; it does not start a long operation because OnGalerySelected already
     * did.
     */
    public void StartPhotoEditorActivity(final Uri imgUri) {
        final Intent intent = new Intent();
        intent.setClass(ObjectRemoverActivity.this, TouchRetouchActivity.class);
        intent.setData(imgUri);
        startActivityForResult(intent, 302);
    }

    /**
     * Used for camera captures; it starts a long operation again because onPicturePicked has just
     * finished the previous one.
     */
    public void StartPhotoEditorActivity(String imgPath, String imgOrientation, int imgSource) {
        StartLongOperation();
        final Intent intent = new Intent();
        intent.setClass(ObjectRemoverActivity.this, TouchRetouchActivity.class);
        intent.putExtra("picsource", imgSource);
        intent.putExtra("picpath", imgPath);
        intent.putExtra("picorient", imgOrientation);
        startActivityForResult(intent, 302);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        SystemOperations.ShowLog(TOUCHRETOUCH_FOLDER, "OnactivityResult firstPage");
        // Request codes not listed here are ignored after the superclass call.
        switch (requestCode) {
            // pick image from gallery
            case ImagePicker.PICK_IMAGE_REQUEST:
                SystemOperations.ShowLog(TOUCHRETOUCH_FOLDER, "PICK_IMAGE_REQUEST");
                if (resultCode == RESULT_OK) {
                    StartPhotoEditorActivity(imageReturnedIntent.getData());
                } else {
                    FinishLongOperation();
                }
                break;

            // returned from the editor
            case 302:
                // RESULT_FIRST_USER is passed on to this activity's caller, and this screen
                // closes. RESULT_CANCELED only enables the buttons again.
                if (resultCode == RESULT_FIRST_USER) {
                    SystemOperations.ShowLog(TOUCHRETOUCH_FOLDER, "Finish Sah_Activity");
                    setResult(RESULT_FIRST_USER);
                    finish();
                }
                if (resultCode == RESULT_CANCELED) {
                    SystemOperations.ShowLog(TOUCHRETOUCH_FOLDER, "resultCode canceled");
                    FinishLongOperation();
                }
                break;
            // picture taken with the camera
            case ImagePicker.PICK_IMAGE_CAMERA:
                // On RESULT_OK the intent goes to ImagePicker, which later calls onPicturePicked
                // or onErrorWhilePick; a result that is neither OK nor CANCELED leaves the buttons
                // disabled.
                if (resultCode == RESULT_OK) {
                    imagePicker.PickImageFromCamera(imageReturnedIntent);
                } else {
                    if (resultCode == RESULT_CANCELED) {
                        FinishLongOperation();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Finishes whatever activity is held in its field when a view using it is clicked.
     */
    class FinishOnClickListener implements View.OnClickListener {
        ObjectRemoverActivity activity;

        @Override
        public void onClick(final View v) {
            activity.finish();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.GalleryBtn) {
            // Glob.position is set before the gallery flow starts, so later code that reads it
            // sees 2.
            Glob.position = 2;
            OnGalerySelected();
        }else if (id == R.id.CameraBtn) {
            // Buttons are disabled before the capture starts; if it cannot start,
            // onStartPickFromCameraError re-enables them and shows the SD card dialog.
            StartLongOperation();
            imagePicker.StartPickFromCamera();
        }else if (id == R.id.tutorialsBtn) {
            tutorials();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainww);

        bindview();

        // Loads a native ad using the ad_unified_big layout each time this screen is created.
        NativeAdLoad nativeLoad = new NativeAdLoad();
        nativeLoad.loadNative(this, R.layout.ad_unified_big);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Any id other than DIALOG_SD_CARD_ERROR yields null, so no dialog is shown for it.
        switch (id) {
            case DIALOG_SD_CARD_ERROR:
                return ShowSdCardNotAccepted();
        }

        return null;
    }

    @Override
    protected void onDestroy() {
        // The cache is cleared before the superclass teardown; System.gc only asks the runtime to
        // collect and does not guarantee it.
        DeleteCacheFiles();
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onErrorWhilePick(String error) {
        FinishLongOperation();
        Toast.makeText(ObjectRemoverActivity.this, error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPicturePicked(String imgPath, String imgOrientation, int imgSource) {
        // The finish and the restart inside StartPhotoEditorActivity leave the buttons disabled
        // while the editor is open.
        FinishLongOperation();
        StartPhotoEditorActivity(imgPath, imgOrientation, imgSource);
    }

    @Override
    public void onStartPickFromCameraError(String error) {
        FinishLongOperation();
        showDialog(DIALOG_SD_CARD_ERROR);
    }

    /**
     * Holds the activity it was built with; the empty onClick means OK just closes the dialog.
     */
    class SdCardErrorListener implements DialogInterface.OnClickListener {

        final ObjectRemoverActivity activity;

        SdCardErrorListener(ObjectRemoverActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {

        }
    }

}
