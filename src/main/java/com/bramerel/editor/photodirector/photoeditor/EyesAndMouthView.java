/*
 * Lays a preview image under draggable eye, ear and mouth markers and a magnifying loupe, all
 * found by id in onFinishInflate. setPreviewImageBitmap shows a bitmap and, after layout, runs the
 * platform face detector to place the markers, scaling bitmap coordinates by the fragment's view
 * height. A ViewDragHelper moves the markers, clamping them so left ear, left eye, right eye and
 * right ear keep their horizontal order, turning the mouth to the angle between the eyes and
 * attaching the loupe to the dragged marker. The point getters read positions back in this view's
 * coordinates.
 */
package com.bramerel.editor.photodirector.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.MotionEventCompat;
import androidx.customview.widget.ViewDragHelper;

import com.nineoldandroids.view.ViewHelper;
import com.bramerel.editor.photodirector.photoeditor.model.FaceVectors;
import com.bramerel.editor.photodirector.photoeditor.newphoto.EyesAndMouthFragment;
import com.bramerel.editor.photodirector.photoeditor.newphoto.LoupeView;

/**
 * Draggable view for selection of points of interest in the image
 */
public class EyesAndMouthView extends FrameLayout {

    private static final String TAG = EyesAndMouthView.class.getSimpleName();

    public ImageView mPreviewImage;
    public ImageView mLeftEyeView;
    public ImageView mLeftEar;
    public ImageView mRightEyeView;
    public ImageView mRightEar;
    public ImageView mMouthView;

    /**
     * Ears start hidden and undraggable; setEarsEnabled, tryCaptureView and the ear getters all
     * read this flag.
     */
    public boolean mEarsEnabled = false;

    public LoupeView mLoupeView;
    private ViewDragHelper mViewDragHelper;

    /**
     * Added to a marker's scale while it is dragged and removed on release, so a marker at scale 1
     * grows to 1.275 under the finger.
     */
    private static final float SCALE = 0.275F;

    /**
     * In the layout editor init is skipped, leaving the drag helper null; all three constructors
     * do the same.
     */
    public EyesAndMouthView(Context context) {
        super(context);
        if (isInEditMode()) {
            return;
        }
        init();
    }

    public EyesAndMouthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }
        init();
    }

    public EyesAndMouthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()) {
            return;
        }
        init();
    }

    private void init() {
        // Sensitivity 1.0 keeps the helper's normal touch slop.
        mViewDragHelper = ViewDragHelper.create(this, 1.0F, mViewDragHelperCallback);
    }

    public void setEarsEnabled(boolean earsEnabled) {
        // Returns early when nothing changes; otherwise shows or removes both ears, which needs
        // onFinishInflate to have found them.
        if (earsEnabled == mEarsEnabled) return;
        mEarsEnabled = earsEnabled;
        mLeftEar.setVisibility(earsEnabled ? VISIBLE : GONE);
        mRightEar.setVisibility(earsEnabled ? VISIBLE : GONE);
    }

    /**
     * Returns null while ears are disabled; the left ear reports its inner right edge, the side
     * facing the eye.
     */
    public Point getLeftEarPoint() {
        if (mEarsEnabled) {
            return getViewAsPointHorizontal(mLeftEar, false);
        }
        return null;
    }

    public Point getRightEarPoint() {
        if (mEarsEnabled) {
            return getViewAsPointHorizontal(mRightEar, true);
        }
        return null;
    }

    public Point getRightEyePoint() {
        return getViewAsPointCentered(mRightEyeView);
    }

    public Point getLeftEyePoint() {
        return getViewAsPointCentered(mLeftEyeView);
    }

    public Point getMouthPoint() {
        return getViewAsPointCentered(mMouthView);
    }

    /**
     * For the left ear (rightEdge false) x is the right edge inside the padding, for the right ear
     * the left edge inside the padding; y is the vertical centre. Example: x 100, width 60, right
     * padding 10 gives x 150.
     */
    private Point getViewAsPointHorizontal(View view, boolean rightEdge) {
        if (view == null) {
            return null;
        }
        Point point = new Point();
        point.x = (int) ViewHelper.getX(view);
        if (!rightEdge) {
            point.x += view.getWidth() - view.getPaddingRight();
        } else {
            point.x += view.getPaddingLeft();
        }
        point.y = (int) (ViewHelper.getY(view) + (view.getHeight() / 2));
        return point;
    }

    /**
     * Centre of the view in this layout's coordinates, translation included; null if the view was
     * not inflated.
     */
    private Point getViewAsPointCentered(View view) {
        if (view == null) {
            return null;
        }
        Point point = new Point();
        point.x = (int) (ViewHelper.getX(view) + (view.getWidth() / 2));
        point.y = (int) (ViewHelper.getY(view) + (view.getHeight() / 2));
        return point;
    }


    /**
     * Binds children by id; the getters and drag callback assume the inflated layout holds these
     * ids.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPreviewImage = (ImageView) findViewById(R.id.preview_image);
        mLeftEyeView = (ImageView) findViewById(R.id.eye_left);
        mLeftEar = (ImageView) findViewById(R.id.ear_left);
        mRightEyeView = (ImageView) findViewById(R.id.eye_right);
        mRightEar = (ImageView) findViewById(R.id.ear_right);
        mMouthView = (ImageView) findViewById(R.id.mouth);
        mLoupeView = (LoupeView) findViewById(R.id.loupe_view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the drag helper and is consumed, so this view keeps receiving the
        // rest of the gesture.
        mViewDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        final int action = MotionEventCompat.getActionMasked(event);
        if (action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_UP) {
            return mViewDragHelper.shouldInterceptTouchEvent(event);
        } else {
            mViewDragHelper.cancel();
            return false;
        }
    }

    public void setPreviewImageBitmap(final Bitmap bitmap) {
        // Runs face detection by default.
        setPreviewImageBitmap(bitmap, true);
    }

    public void setPreviewImageBitmap(final Bitmap bitmap, final boolean shouldFindFacePoints) {
        mPreviewImage.setImageBitmap(bitmap);
        // Posted so it runs after the image view has been laid out; the loupe gets the bitmap
        // first, then, if requested, the detected face places the markers and shows eyes and
        // mouth. With no face found the markers keep their current positions and visibility.
        mPreviewImage.post(new Runnable() {
            @Override
            public void run() {
                mLoupeView.setPreviewImage(bitmap, mPreviewImage);
                if (shouldFindFacePoints) {
                    final FaceVectors facePoint = FaceRecognition.getFirstFacePoint(bitmap);
                    if (facePoint != null) {
                        setViewPosition(mLeftEyeView, facePoint.leftEye, bitmap);
                        setViewPosition(mRightEyeView, facePoint.rightEye, bitmap);
                        setViewPosition(mMouthView, facePoint.mouth, bitmap);
                        // Ears are positioned here whether or not they are enabled; only their
                        // visibility depends on the flag.
                        setViewPosition(mLeftEar, facePoint.leftEar, bitmap);
                        setViewPosition(mRightEar, facePoint.rightEar, bitmap);
                        mLeftEyeView.setVisibility(VISIBLE);
                        mRightEyeView.setVisibility(VISIBLE);
                        mMouthView.setVisibility(VISIBLE);
                        if (mEarsEnabled) {
                            mLeftEar.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Moves the shared ear point 10 bitmap pixels down; this
                                    // runnable is queued after the earlier placement, so the
                                    // shifted position is applied last.
                                    facePoint.leftEar.y += 10;
                                    setViewPosition(mLeftEar, facePoint.leftEar, bitmap);
                                    mLeftEar.setVisibility(VISIBLE);
                                }
                            });
                            mRightEar.post(new Runnable() {
                                @Override
                                public void run() {
                                    facePoint.rightEar.y += 10;
                                    setViewPosition(mRightEar, facePoint.rightEar, bitmap);
                                    mRightEar.setVisibility(VISIBLE);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Converts a bitmap point to margins: multiplies by EyesAndMouthFragment.blazarViewHeight over
     * the bitmap height, then subtracts half the marker size to centre it on the point. Example:
     * view height 1000, bitmap height 2000 gives scale 0.5; x 400 becomes 200, minus half a
     * 60-pixel width gives leftMargin 170. Posting waits for the marker's measured size.
     */
    private void setViewPosition(final View view, final Point point, final Bitmap bitmap) {
        view.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                // Gravity is cleared so the margins alone set the position.
                layoutParams.gravity = Gravity.NO_GRAVITY;
                float scale = (float) EyesAndMouthFragment.blazarViewHeight / bitmap.getHeight();
                layoutParams.leftMargin = (int) (point.x * scale);
                layoutParams.leftMargin = layoutParams.leftMargin - (view.getWidth() / 2);
                layoutParams.topMargin = (int) (point.y * scale);
                layoutParams.topMargin = layoutParams.topMargin - (view.getHeight() / 2);
                view.setLayoutParams(layoutParams);
            }
        });
    }

    private ViewDragHelper.Callback mViewDragHelperCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            switch (view.getId()) {
                case R.id.ear_left:
                    return mEarsEnabled;
                case R.id.ear_right:
                    return mEarsEnabled;
                case R.id.eye_left:
                case R.id.eye_right:
                case R.id.mouth:
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // Capture adds SCALE and release subtracts it, so the marker returns to its earlier
            // scale after each drag.
            super.onViewCaptured(capturedChild, activePointerId);
            setScale(capturedChild, SCALE);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            setScale(releasedChild, -SCALE);
            // The release is also reported to the loupe.
            mLoupeView.release();
        }

        private void setScale(View view, float scale) {
            ViewHelper.setScaleX(view, ViewHelper.getScaleX(view) + scale);
            ViewHelper.setScaleY(view, ViewHelper.getScaleY(view) + scale);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            switch (changedView.getId()) {
                case R.id.eye_left:
                case R.id.eye_right:
                    // Moving either eye rotates the mouth marker from the eye positions, limited
                    // to -90..90 degrees. When both eyes share an X the division becomes infinite,
                    // and its arctangent is ±90.
                    float angle = (float) Math.toDegrees(Math.atan((ViewHelper.getY(mLeftEyeView) - ViewHelper.getY(mRightEyeView)) / (ViewHelper.getX(mLeftEyeView) - ViewHelper.getX(mRightEyeView))));
                    if (angle < -90.0F) {
                        angle = -90.0F;
                    } else if (angle > 90.0F) {
                        angle = 90.0F;
                    }
                    ViewHelper.setRotation(mMouthView, angle);
                    break;
                default:
                    break;
            }
            // The loupe attaches to the moving marker with a drawable matching its type: one per
            // ear, one for both eyes, one for the mouth.
            switch (changedView.getId()) {
                case R.id.ear_left:
                    mLoupeView.attachTo(changedView, R.drawable.ic_left_ear);
                    break;
                case R.id.ear_right:
                    mLoupeView.attachTo(changedView, R.drawable.ic_right_ear);
                    break;
                case R.id.eye_left:
                case R.id.eye_right:
                    mLoupeView.attachTo(changedView, R.drawable.ic_eye_reticule);
                    break;
                case R.id.mouth:
                    mLoupeView.attachTo(changedView, R.drawable.ic_mouth_reticule);
                    break;
                default:
                    break;
            }
            // Requests a redraw of this layout after each move.
            invalidate();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps horizontal order: left ear from the left padding to the left eye, left eye up
            // to the right eye, right eye from the left eye to the right edge, right ear from the
            // right eye to the right edge; the mouth may overhang by its own padding.
            float rightBounds;
            float leftBounds;
            switch (child.getId()) {
                case R.id.ear_left:
                    leftBounds = getPaddingLeft();
                    rightBounds = ViewHelper.getX(mLeftEyeView);
                    break;
                case R.id.eye_left:
                    leftBounds = getPaddingLeft();
                    rightBounds = ViewHelper.getX(mRightEyeView);
                    break;
                case R.id.eye_right:
                    leftBounds = ViewHelper.getX(mLeftEyeView);
                    rightBounds = getWidth() - child.getWidth();
                    break;
                case R.id.ear_right:
                    leftBounds = ViewHelper.getX(mRightEyeView);
                    rightBounds = getWidth() - child.getWidth();
                    break;
                default:
                    leftBounds = getPaddingLeft() - child.getPaddingLeft();
                    rightBounds = (float) (getWidth() - child.getWidth() + child.getPaddingRight());
                    break;
            }
            // Math.min is applied last, so if the lower bound exceeds the upper the upper wins.
            // Example: left eye at 300, dragging the right eye to 250 returns 300.
            return (int) Math.min(Math.max(left, leftBounds), rightBounds);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            float bottomBounds;
            float topBounds;
            // Eyes and ears: top is first raised to at least the mouth's Y, then capped at the top
            // padding less the child's. Mouth: raised to at least the lower eye's Y, capped at
            // height minus its own height plus its bottom padding. Example: eyes at 300 and 320,
            // height 1000, mouth 100 tall with padding 10, top 200 gives 320.
            switch (child.getId()) {
                case R.id.eye_left:
                case R.id.eye_right:
                case R.id.ear_left:
                case R.id.ear_right:
                    topBounds = ViewHelper.getY(mMouthView);
                    bottomBounds = getPaddingTop() - child.getPaddingTop();
                    break;
                case R.id.mouth:
                    bottomBounds = ViewHelper.getY(ViewHelper.getY(mLeftEyeView) > ViewHelper.getY(mRightEyeView) ? mLeftEyeView : mRightEyeView);
                    topBounds = getHeight() - child.getHeight() + child.getPaddingBottom();
                    break;
                default:
                    bottomBounds = getPaddingTop() - child.getPaddingTop();
                    topBounds = getHeight() - child.getPaddingBottom();
                    break;
            }
            return (int) Math.min(Math.max(top, bottomBounds), topBounds);
        }
    };


    /**
     * Wraps android.media.FaceDetector, asking for at most one face, and derives all five marker
     * points from its eye midpoint and eye distance.
     */
    private static class FaceRecognition {

        private static final int MAX_FACES = 1;
        /**
         * The mouth sits this many eye distances below the eye midpoint.
         */
        private static final float EYES_TO_MOUTH_RATIO = 1.125F;

        /**
         * Example: midpoint (300, 400), eye distance 80 gives eyes (260, 400) and (340, 400),
         * mouth at 400 + 1.125 × 80 = 490, and ears 53 pixels outside each eye at (207, 400) and
         * (393, 400). Points are in bitmap pixels; null when no face is found.
         */
        public static FaceVectors getFirstFacePoint(Bitmap bitmap) {
            FaceDetector.Face face = getFirstFace(bitmap);
            if (face == null) {
                return null;
            }
            PointF midEyesPoint = new PointF();
            face.getMidPoint(midEyesPoint);
            Point mouth = new Point((int) midEyesPoint.x, (int) (midEyesPoint.y + (EYES_TO_MOUTH_RATIO * face.eyesDistance())));

            Point leftEye = new Point((int) (midEyesPoint.x - (face.eyesDistance() / 2)), (int) midEyesPoint.y);
            Point rightEye = new Point((int) (midEyesPoint.x + (face.eyesDistance() / 2)), (int) midEyesPoint.y);

            // mock ear points
            Point leftEar = new Point(leftEye.x - (int) (face.eyesDistance() / 1.5), leftEye.y);
            // Both ears use the left eye's Y, which equals the right eye's here.
            Point rightEar = new Point(rightEye.x + (int) (face.eyesDistance() / 1.5), leftEye.y);

            return new FaceVectors(leftEye, leftEar, rightEye, rightEar, mouth);
        }

        private static FaceDetector.Face getFirstFace(Bitmap bitmap) {
            // A null bitmap yields null before any detection.
            if (bitmap == null) {
                return null;
            }
            FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
            FaceDetector detector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), MAX_FACES);
            detector.findFaces(bitmap, faces);
            if (faces.length < 0) {
                return null;
            }
            // With no face detected the single slot keeps its default null, which
            // getFirstFacePoint turns into a null result.
            return faces[0];
        }
    }
}
