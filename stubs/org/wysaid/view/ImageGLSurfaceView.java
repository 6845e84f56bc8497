/*
 * Stand-in for the GPU filter library's preview view (the library is not served and its native
 * code would not load): an ImageView that shows the picture with the current filter config applied
 * by CGENativeLibrary on the CPU. Its "surface" counts as created once the view is attached.
 */
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.wysaid.nativePort.CGENativeLibrary;

public class ImageGLSurfaceView extends ImageView {

    public enum DisplayMode {
        DISPLAY_SCALE_TO_FILL,
        DISPLAY_ASPECT_FILL,
        DISPLAY_ASPECT_FIT
    }

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bitmap);
    }

    private OnSurfaceCreatedCallback surfaceCreatedCallback;
    private Bitmap source;
    private Bitmap result;
    private String filterConfig = "";

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayMode(DisplayMode mode) {
        setScaleType(mode == DisplayMode.DISPLAY_ASPECT_FIT ? ScaleType.FIT_CENTER
                : mode == DisplayMode.DISPLAY_ASPECT_FILL ? ScaleType.CENTER_CROP : ScaleType.FIT_XY);
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        surfaceCreatedCallback = callback;
        if (callback != null && isAttachedToWindow()) {
            callback.surfaceCreated();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (surfaceCreatedCallback != null) {
            surfaceCreatedCallback.surfaceCreated();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        applyFilter();
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config;
        applyFilter();
    }

    /** Hands back the filtered picture; nothing is handed back while no picture is set. */
    public void getResultBitmap(QueryResultBitmapCallback callback) {
        if (result != null) {
            callback.get(result);
        }
    }

    private void applyFilter() {
        result = source == null ? null : CGENativeLibrary.filterImage_MultipleEffects(source, filterConfig, 1.0f);
        super.setImageBitmap(result);
    }
}
