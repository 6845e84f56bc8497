/*
 * Turns encoded image bytes into 512x512 square bitmaps. Each public converter first decodes
 * bounds only, picks a sample size from the width and decodes the downsampled pixels. It then
 * crops the centre, scales and, in two variants, rotates onto a 512 canvas in RGB_565 or
 * ARGB_8888. readBytesFromInputStream supplies the byte arrays these methods take, and it also
 * leaves its last result in the static field toByteArray.
 */
package com.bramerel.editor.photodirector.photoeditor.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;

public class ByteImageToSquareBitmapConverter {
    private static final String TAG = "ByteImageToSquareBitmapConverter";
    /**
     * Shared by every call of readBytesFromInputStream and replaced each time, including with null
     * on failure.
     */
    static byte[] toByteArray;

    /**
     * With inJustDecodeBounds set, the decode fills outWidth and outHeight without allocating
     * pixels, and getSourceBitmap then reuses the same Options for the real decode. A null array
     * throws at b.length.
     */
    private static BitmapFactory.Options decodeBitmapForOptions(byte[] b) {
        BitmapFactory.Options bmpOpt = new BitmapFactory.Options();
        bmpOpt.inJustDecodeBounds = true;
        bmpOpt.inPreferredConfig = Bitmap.Config.RGB_565 ;
        Log.e("poo", "decodeBitmapForOptions: "+b.length );
        BitmapFactory.decodeByteArray(b, 0, b.length, bmpOpt);
        return bmpOpt;
    }
    /**
     * The sample size is the integer width ratio, halved when it is at least 2, and height plays
     * no part. For a width of 4000, 4000/512 gives 7, which is halved to 3. Widths up to 1023 keep
     * a sample size of 1.
     */
    private static Bitmap getSourceBitmap(BitmapFactory.Options inOptions, int requiredSize, byte[] b ) {
        inOptions.inSampleSize = 1;
        if (inOptions.outWidth > requiredSize) {
            int scale = inOptions.outWidth / requiredSize;
            inOptions.inSampleSize = Math.round(scale);
        }
        if (inOptions.inSampleSize >= 2) inOptions.inSampleSize /= 2;
        // Clearing the bounds flag makes these same Options decode pixels this time.
        inOptions.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(b, 0, b.length, inOptions);
    }
    public static Bitmap scaleAndCropBytes(byte b[]) {
        int SQUARE_SIZE = 512;
        Bitmap src = getSourceBitmap(decodeBitmapForOptions(b),SQUARE_SIZE, b);

        // extractThumbnail crops the centre to a square and scales it to 512x512.
        // OPTIONS_RECYCLE_INPUT recycles src, so src must not be used after this call.
        return ThumbnailUtils.extractThumbnail( src, SQUARE_SIZE, SQUARE_SIZE , ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
    /**
     * Each end loses half of the side difference, so the crop is the centred square. For example,
     * 1600x1200 gives cropX 200, cropWidth 1200 and cropHeight 1200.
     */
    public static Bitmap scaleCropAndRotateBytes(float degrees, byte b[]) {
        int SQUARE_SIZE = 512;
        int cropWidth = 0, cropHeight;
        int cropX = 0, cropY = 0;

        Bitmap src = getSourceBitmap(decodeBitmapForOptions(b), SQUARE_SIZE, b);
        // Bytes that fail to decode give null here, before any cropping.
        if (src == null) {
            return null;
        }

        if (src.getWidth() > src.getHeight()) {
            cropX = (src.getWidth() - src.getHeight()) / 2;
            cropWidth = src.getWidth() - (cropX * 2);
            cropY = 0;
            cropHeight = src.getHeight();
        }
        else {
            cropWidth = src.getWidth();
            cropY = (src.getHeight() - src.getWidth()) / 2;
            cropHeight = src.getHeight() - (cropY * 2);
            cropX = 0;
        }

        Bitmap outBmp = null;
        // The output canvas is 512x512 whatever the crop, and anything drawn past its edges is
        // clipped.
        outBmp = Bitmap.createBitmap(SQUARE_SIZE, SQUARE_SIZE, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(outBmp);

        Matrix matrix = new Matrix();
        // scale by the cropped side along the image's longer axis
        float scaleValue = SQUARE_SIZE / (float) (src.getWidth() > src.getHeight() ? cropWidth : cropHeight);
        matrix.preScale(scaleValue, scaleValue);
        // preRotate after preScale means points are rotated first and scaled after. An angle that
        // is not a multiple of 90 gives the transformed copy larger bounds than the crop.
        matrix.preRotate(degrees);

        // With filter set to true, the matrix is applied to the cropped region. A 1600x1200 source
        // at scale 512/1200 and 0 degrees comes out at about 512x512.
        Bitmap outBmp2 = Bitmap.createBitmap(src, cropX, cropY, cropWidth, cropHeight, matrix, true);
        int diff = Math.abs(cropWidth - cropHeight);
        // Half the side difference, scaled, is used as an x offset, and y stays 0. The crop is
        // square, so this is at most half a source pixel, for an odd difference.
        int offsetCenter = (int) (scaleValue * (diff / 2.0));
        canvas.drawBitmap(outBmp2, offsetCenter ,0 , null);
        return outBmp;
    }


    /**
     * Same bounds-only decode as the RGB_565 version, but it asks for ARGB_8888 and does not log.
     */
    private static BitmapFactory.Options decodeBitmapForOptions_ARGB8888(byte[] b) {
        BitmapFactory.Options bmpOpt = new BitmapFactory.Options();
        bmpOpt.inJustDecodeBounds = true;
        bmpOpt.inPreferredConfig = Bitmap.Config.ARGB_8888 ;
        BitmapFactory.decodeByteArray(b, 0, b.length, bmpOpt);
        return bmpOpt;
    }
    public static Bitmap scaleCropAndRotateBytes_SelectedImage_ARGB8888(byte b[]) {
        int SQUARE_SIZE = 512;
        Bitmap src = getSourceBitmap(decodeBitmapForOptions_ARGB8888(b),SQUARE_SIZE, b);
        src = ThumbnailUtils.extractThumbnail( src, SQUARE_SIZE, SQUARE_SIZE , ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        try {
            Matrix matrix = new Matrix();
            // Makes an identity-matrix copy of the 512x512 thumbnail. On OutOfMemoryError the
            // thumbnail itself is returned, and on any other exception the result is null.
            return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        }
        catch (OutOfMemoryError ex) {

            return src;
        } catch (Exception e){

            return null;
        }
    }

    public static Bitmap scaleCropAndRotateBytes_ARGB8888(float degrees, byte b[]) {
        int SQUARE_SIZE = 512;
        int cropWidth = 0, cropHeight;
        int cropX = 0, cropY = 0;

        Bitmap src = getSourceBitmap(decodeBitmapForOptions_ARGB8888(b), SQUARE_SIZE, b);
        if (src == null) {
            return null;
        }

        if (src.getWidth() > src.getHeight()) {
            // Only a quarter of the side difference is taken from each end, so the crop is not
            // square. For example, 1600x1200 gives cropX 100, cropWidth 1400 and cropHeight 1200.
            cropX = (src.getWidth() - src.getHeight()) / 4;
            cropWidth = src.getWidth() - (cropX * 2);
            cropY = 0;
            cropHeight = src.getHeight();
        }
        else {
            cropWidth = src.getWidth();
            cropY = (src.getHeight() - src.getWidth()) / 4;
            cropHeight = src.getHeight() - (cropY * 2);
            cropX = 0;
        }

        Bitmap outBmp = null;
        outBmp = Bitmap.createBitmap(SQUARE_SIZE, SQUARE_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBmp);

        Matrix matrix = new Matrix();
        // scale by the cropped side along the image's longer axis
        float scaleValue = SQUARE_SIZE / (float) (src.getWidth() > src.getHeight() ? cropWidth : cropHeight);
        matrix.preScale(scaleValue, scaleValue);
        matrix.preRotate(degrees);

        Bitmap outBmp2 = Bitmap.createBitmap(src, cropX, cropY, cropWidth, cropHeight, matrix, true);
        int diff = Math.abs(cropWidth - cropHeight);
        // For 1600x1200 the scale is 512/1400, about 0.366, so the copy is about 512x439.
        // offsetCenter is (int)(0.366*100), which is 36, on a canvas that starts transparent.
        int offsetCenter = (int) (scaleValue * (diff / 2.0));
        canvas.drawBitmap(outBmp2, offsetCenter ,0 , null);
        return outBmp;
    }

    /**
     * Reads to end of stream in 1024-byte chunks, then stores and returns the bytes. If a read
     * throws, the trace is printed, the stream is closed and the result is null. If wrapping the
     * stream fails, the result is null.
     */
    public static byte[] readBytesFromInputStream(InputStream inputStream) throws Throwable {
        DataInputStream dataInputStream;
       try {
            dataInputStream = new DataInputStream(inputStream);

            try {
                byte[] buf = new byte[1024];
                int n;
                ByteArrayOutputStream out = new ByteArrayOutputStream();

                while (true) {
                    // read returns -1 only at the end of the stream, and any other count is copied
                    // as it is.
                    n = dataInputStream.read(buf);
                    if(n == -1)
                    {
                        break;
                    }
                    out.write(buf, 0, n);
                }

                toByteArray = out.toByteArray();
                // Closing the DataInputStream also closes the stream it wraps.
                dataInputStream.close();
            } catch (Throwable th) {
                toByteArray = null;
                try {
                    th.printStackTrace();
                    // If this close also throws, the inner handler closes once more. An exception
                    // from that close escapes, which is why the method declares Throwable.
                    dataInputStream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    toByteArray = null;
                    dataInputStream.close();
                    return toByteArray;
                }
            }
        } catch (Exception e) {
           e.printStackTrace();
           toByteArray = null;
        }
        return toByteArray;
    }
}
