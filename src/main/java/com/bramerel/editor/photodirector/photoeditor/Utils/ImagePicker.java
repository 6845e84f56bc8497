/*
 * Lets an activity get an image file path from the camera or from a gallery Uri and reports the
 * outcome through ImagePickerInterface. SetImagePickerListener must be called first, because it
 * sets both the listener and the activity that the other methods use. StartPickFromCamera prepares
 * a temp file and a MediaStore row, then launches the capture. Its result goes to
 * PickImageFromCamera, which relies on the photoFile and mCapturedImageURI that
 * StartPickFromCamera stored. PickImageFromGallery turns a picked Uri into a path, or saves the
 * image to a temp JPEG when there is no path.
 */
package com.bramerel.editor.photodirector.photoeditor.Utils;

import static com.bramerel.editor.photodirector.photoeditor.activities.TouchRetouchActivity.TOUCHRETOUCH_FOLDER;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.bramerel.editor.photodirector.photoeditor.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImagePicker {
    public static final int PICK_IMAGE_REQUEST = 301;
    public static final int PICK_IMAGE_CAMERA = 303;

    /**
     * Codes passed as the third argument of onPicturePicked. Library means a file path resolved
     * from the Uri, camera means any camera result, and picasa means an image copied out of a Uri
     * that had no path.
     */
    public static final int PICK_SOURCE_LIBRARY = 701;
    public static final int PICK_SOURCE_CAMERA = 702;
    public static final int PICK_SOURCE_PICASA = 703;

    Activity activity;
    File photoFile;
    ImagePickerInterface listener;
    private Uri mCapturedImageURI;

    public void SetImagePickerListener(ImagePickerInterface listener){
        this.listener = listener;
        // The listener must also be the Activity; any other implementation throws
        // ClassCastException here.
        this.activity = (Activity)listener;
    }

    public void StartPickFromCamera(){
        try {
            SystemOperations.ShowLog(TOUCHRETOUCH_FOLDER, "OnCameraSelected");
            final String temp_folder = SystemOperations.GetTempFolderPath();
            String timeStamp = String.valueOf(System.currentTimeMillis());
            // The millisecond timestamp makes each name distinct, and a file of the same name is
            // deleted first.
            photoFile = new File(temp_folder, "camera_temp_" + timeStamp + ".jpg");
            if (photoFile.exists()) {
                DeletePhotoFile(photoFile);
            }
            SystemOperations.ShowLog(TOUCHRETOUCH_FOLDER, "m_photo init");
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, photoFile.getName());
            // Inserting a row with only a title gives the camera a MediaStore Uri to write into.
            // If insert returns null, the toString call below throws, and the generic catch
            // reports the error.
            mCapturedImageURI = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            SystemOperations.ShowLog(TOUCHRETOUCH_FOLDER, "mCapturedImageURI = " + mCapturedImageURI.toString());
            SystemOperations.ShowLog(TOUCHRETOUCH_FOLDER, "m_photo.getAbsolutePath() = " + photoFile.getAbsolutePath());
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // On the IsHtc branch, EXTRA_OUTPUT is the file path as a String; otherwise it is the
            // MediaStore Uri. The picture therefore lands either in photoFile or in the inserted
            // row.
            if (SystemOperations.IsHtc()) {
                SystemOperations.ShowLog(TOUCHRETOUCH_FOLDER, "Device is htc");
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoFile.getAbsolutePath());
            }
            else {
                SystemOperations.ShowLog(TOUCHRETOUCH_FOLDER, "Device is not htc");
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
            }
            SystemOperations.ShowLog(TOUCHRETOUCH_FOLDER, "Start activity for result");
            activity.startActivityForResult(takePictureIntent, PICK_IMAGE_CAMERA);

        } catch (UnsupportedOperationException e) {
            // Both kinds of failure report the same text_error message.
            listener.onStartPickFromCameraError(activity.getString(R.string.text_error));
        } catch (Exception e) {
            listener.onStartPickFromCameraError(activity.getString(R.string.text_error));
        }

    }
    /**
     * Call with the camera result after StartPickFromCamera has set photoFile. It tries photoFile,
     * then the MediaStore row when data is null, then the Uri in data. The first branch reads the
     * orientation from data, or from photoFile when the camera returns no data.
     */
    public void PickImageFromCamera(Intent data){
        String realPath;
        if (photoFile.exists()) {
            SystemOperations.ShowLog(TOUCHRETOUCH_FOLDER, "m_photo exists... " + photoFile.getAbsolutePath());
            realPath = photoFile.getAbsolutePath();
            String orientation = "0";
            orientation = SystemOperations.getImageOrientation(data == null ? Uri.fromFile(photoFile) : data.getData(), activity);
            listener.onPicturePicked(realPath, orientation, PICK_SOURCE_CAMERA);
        }
        else {
            SystemOperations.ShowLog(TOUCHRETOUCH_FOLDER, "m_photo doesn't exist... take data");
            if (data == null) {
                SystemOperations.ShowLog(TOUCHRETOUCH_FOLDER, "It's a motorola Xoom gues");
                realPath = SystemOperations.getPathFromUri(mCapturedImageURI, activity);
                SystemOperations.ShowLog(TOUCHRETOUCH_FOLDER, "path for picture is = " + realPath);
                String imageOrientation = SystemOperations.getImageOrientation(mCapturedImageURI, activity);
                String orientation = "0";
                String exif_orient = "";
                try {
                    // Orientation comes from the EXIF tag combined with the MediaStore
                    // orientation. If the file can't be read, orientation stays "0" and the path
                    // is still reported.
                    ExifInterface oExif = new ExifInterface(realPath);
                    exif_orient = oExif.getAttribute(ExifInterface.TAG_ORIENTATION);
                    SystemOperations.ShowLog(TOUCHRETOUCH_FOLDER, "exif attr = " + exif_orient);
                    orientation = SystemOperations.GetOrientFromExifAttr(exif_orient, imageOrientation);
                } catch (IOException e) {

                }
                listener.onPicturePicked(realPath, orientation, PICK_SOURCE_CAMERA);
            }
            else {
                SystemOperations.ShowLog(TOUCHRETOUCH_FOLDER, "no one variant has been chosed");
                Uri selectedImageUri = data.getData();
                // If data carries a null Uri, no callback is made at all.
                if (selectedImageUri != null) {
                    try {
                        realPath = SystemOperations.getPathFromUri(selectedImageUri, activity);
                        String orientation = "0";
                        orientation = SystemOperations.getImageOrientation(selectedImageUri, activity);
                        SystemOperations.ShowLog(TOUCHRETOUCH_FOLDER, "orient = " + orientation);
                        SystemOperations.ShowLog(TOUCHRETOUCH_FOLDER, "realPath = " + realPath);
                        // The resolved path is checked on disk before it is reported; a missing
                        // file, or any exception, becomes onErrorWhilePick.
                        File check = new File(realPath);
                        if (check.exists()) {
                            listener.onPicturePicked(check.getAbsolutePath(), orientation, PICK_SOURCE_CAMERA);
                        }
                        else {
                            SystemOperations.ShowLog(TOUCHRETOUCH_FOLDER, "file not exist, can't load photo file");
                            listener.onErrorWhilePick(activity.getString(R.string.text_error));
                        }
                    } catch (Exception e) {
                        listener.onErrorWhilePick(activity.getString(R.string.text_error));
                    }
                }
            }
        }
    }
    public void PickImageFromGallery(Uri uri){

        String realPath;
        SystemOperations.ShowLog(TOUCHRETOUCH_FOLDER,"Sah_Activity.RESULT_OK");

        SystemOperations.ShowLog(TOUCHRETOUCH_FOLDER,"uri = "  + uri.toString());
        // Uri.EMPTY is turned away at once. Orientation is read before the path, because the path
        // can come back null.
        if (uri.equals(Uri.EMPTY)) {
            listener.onErrorWhilePick(activity.getString(R.string.text_error));
            return;
        }
        String orientation = "0";

        orientation = SystemOperations.GetOrientationFromUri(uri,activity);

        SystemOperations.ShowLog(TOUCHRETOUCH_FOLDER,"Got the orientation");


        realPath = SystemOperations.getPathFromUri(uri,activity);
        SystemOperations.ShowLog(TOUCHRETOUCH_FOLDER,"Got the path!!! = " + realPath);

        // A null path means no file stands behind the Uri, so the image is loaded through the
        // content resolver and saved again as a file.
        if (realPath == null) {
            Bitmap bmp;
            try {
                bmp = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
                if (bmp == null) {
                    SystemOperations.ShowLog(TOUCHRETOUCH_FOLDER, "bmp = null");
                    listener.onErrorWhilePick(activity.getString(R.string.text_error));
                    return;
                } else {
                    SystemOperations.ShowLog(TOUCHRETOUCH_FOLDER, "bmp w = " + bmp.getWidth() + ", h = " + bmp.getHeight());
                    // This name never changes, so each such pick overwrites the last copy. A
                    // failed compress is only logged, and the path is still reported, with a null
                    // orientation.
                    String _path = SystemOperations.GetTempFolderPath() + File.separator + "share_t.jpg";
                    FileOutputStream out = new FileOutputStream(_path);
                    if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                        SystemOperations.ShowLog(TOUCHRETOUCH_FOLDER, "haven't saved");
                    }
                    out.close();
                    listener.onPicturePicked(_path,null,PICK_SOURCE_PICASA);
                    return;
                }
            } catch (FileNotFoundException e) {
                SystemOperations.ShowLog(TOUCHRETOUCH_FOLDER, "FileNotFoundException");
                e.printStackTrace();
            } catch (IOException e) {
                SystemOperations.ShowLog(TOUCHRETOUCH_FOLDER, "IOException");
                e.printStackTrace();
            }
            // Reached only after FileNotFoundException or IOException.
            listener.onErrorWhilePick(activity.getString(R.string.text_error));
            return;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig=Bitmap.Config.ARGB_8888;
        options.inSampleSize=1;
        options.inJustDecodeBounds=true;
        // Bounds-only decode. A null outMimeType means the file could not be identified as an
        // image, so it is turned away without loading any pixels.
        BitmapFactory.decodeFile(realPath, options);
        if(options.outMimeType==null){
            listener.onErrorWhilePick(activity.getString(R.string.text_error));
            return;
        }
        listener.onPicturePicked(realPath,orientation,PICK_SOURCE_LIBRARY);
    }

    private void DeletePhotoFile(File photo_file){
        if (!photo_file.delete()){
            Log.e(TOUCHRETOUCH_FOLDER, "Can't delete temp photo file!");
        }
    }
}
