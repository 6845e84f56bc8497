package com.bramerel.editor.photodirector.photoeditor.newphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A magnifier: shows, twice enlarged, the part of the picture under a marker, with that marker's
 * reticule drawn over it. It moves by translation only, so that showing it never lays out the
 * markers again (a layout would undo a drag in progress).
 */
public class LoupeView extends ImageView {

    private static final int ZOOM = 2;

    private Bitmap mBitmap;
    private View mPreview;
    private final Rect mSource = new Rect();
    private final Rect mTarget = new Rect();

    public LoupeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPreviewImage(Bitmap bitmap, ImageView preview) {
        mBitmap = bitmap;
        mPreview = preview;
    }

    public void attachTo(View marker, int reticuleDrawable) {
        setImageResource(reticuleDrawable);
        if (mBitmap != null && mPreview.getWidth() > 0) {
            float scale = (float) mBitmap.getWidth() / mPreview.getWidth();
            int centerX = (int) ((marker.getX() + marker.getWidth() / 2f) * scale);
            int centerY = (int) ((marker.getY() + marker.getHeight() / 2f) * scale);
            int half = (int) (getWidth() * scale / ZOOM / 2);
            mSource.set(centerX - half, centerY - half, centerX + half, centerY + half);
        }
        // keep clear of the marker: the loupe goes to the upper corner away from it
        View parent = (View) getParent();
        boolean markerOnLeft = marker.getX() < parent.getWidth() / 2f;
        setTranslationX((markerOnLeft ? parent.getWidth() - getWidth() : 0) - getLeft());
        setTranslationY(-getTop());
        setVisibility(VISIBLE);
        invalidate();
    }

    public void release() {
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap != null) {
            mTarget.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(mBitmap, mSource, mTarget, null);
        }
        super.onDraw(canvas);
    }
}
