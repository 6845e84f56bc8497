/*
 * Helpers that resolve a picked picture's file path and rotation, plus debug logging, a temp
 * folder under the object remover's folder, and a maker check. Both Uri lookups go through
 * queryColumn, which reads one column of the first row from the content resolver and turns any
 * failure into null. Orientation then falls back to the file's EXIF tag, and to "0" after that.
 */
package com.bramerel.editor.photodirector.photoeditor.Utils;

import static com.bramerel.editor.photodirector.photoeditor.activities.TouchRetouchActivity.TOUCHRETOUCH_FOLDER;

import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.Locale;

/**
 * Device, file and picture helpers for picking pictures.
 */
public class SystemOperations {

    public static void ShowLog(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * The folder that ObjectRemoverActivity.GetTempDirectory resolves, created when missing.
     */
    public static String GetTempFolderPath() {
        // Resolves to the external storage root, then ObjectRemover/.temp/.cache. The path is
        // returned whatever mkdirs reports.
        File folder = new File(Environment.getExternalStorageDirectory().toString()
                + File.separator + TOUCHRETOUCH_FOLDER + File.separator + ".temp" + File.separator + ".cache");
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    public static boolean IsHtc() {
        // Lower-casing with Locale.ROOT keeps the match independent of the device language.
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains("htc");
    }

    /**
     * The file path of a file: Uri, or the MediaStore data column of a content: Uri; null when the
     * picture has no file path.
     */
    public static String getPathFromUri(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        // A file: Uri already carries the path; every other scheme is looked up as a MediaStore
        // row.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return queryColumn(uri, context, MediaStore.Images.Media.DATA);
    }

    public static String getImageOrientation(Uri uri, Context context) {
        return GetOrientationFromUri(uri, context);
    }

    /**
     * Degrees as a string: from the MediaStore orientation column, else from the file's EXIF
     * attribute; "0" when neither is known.
     */
    public static String GetOrientationFromUri(Uri uri, Context context) {
        if (uri == null) {
            return "0";
        }
        if (!"file".equals(uri.getScheme())) {
            // Content Uris try MediaStore's orientation column first; a null there falls through
            // to the EXIF route.
            String orientation = queryColumn(uri, context, MediaStore.Images.ImageColumns.ORIENTATION);
            if (orientation != null) {
                return orientation;
            }
        }
        String path = getPathFromUri(uri, context);
        try {
            // Any exception while opening the file or reading its EXIF ends in the catch, which
            // returns "0".
            return GetOrientFromExifAttr(new ExifInterface(path).getAttribute(ExifInterface.TAG_ORIENTATION), "0");
        } catch (Exception e) {
            return "0";
        }
    }

    public static String GetOrientFromExifAttr(String exifAttr, String fallback) {
        // Only the EXIF codes for rotated pictures are mapped: "6" gives "90", "3" gives "180",
        // "8" gives "270". Null, "1" and any other value give the fallback.
        if ("6".equals(exifAttr)) {
            return "90";
        } else if ("3".equals(exifAttr)) {
            return "180";
        } else if ("8".equals(exifAttr)) {
            return "270";
        }
        return fallback;
    }

    private static String queryColumn(Uri uri, Context context, String column) {
        // try-with-resources closes the cursor. The projection has one column, so index 0 is the
        // requested one.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // Logged with the object remover's folder name as the tag, then null is returned, the
            // same as for an empty result.
            ShowLog(TOUCHRETOUCH_FOLDER, "no " + column + " for " + uri);
        }
        return null;
    }
}
