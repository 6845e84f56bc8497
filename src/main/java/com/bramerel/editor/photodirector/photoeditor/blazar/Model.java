/*
 * Drives a native GL face engine and exports what it draws, as an abstract base that subclasses
 * extend through empty hook methods. UI-thread callers such as takeSnapshot, saveVideo,
 * saveImageToGallery and setEffect only set request flags. render, called once per GL frame, acts
 * on those flags after drawing and posts any dialog, toast or window work back through the static
 * handler. Effect choice and face data go through files in the app's workingImage directory on
 * external storage, and exports go under DataManager.getExportPath() and are then registered with
 * MediaStore. The native library must be set up by initRenderer or setUpRenderer before faceDraw
 * runs, and render picks which of the two to call from isSetUp and shouldResetEvent.
 */
package com.bramerel.editor.photodirector.photoeditor.blazar;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.apptly.glJni.GL2JNILib;
import com.bramerel.editor.photodirector.photoeditor.ALAppController;
import com.bramerel.editor.photodirector.photoeditor.App;
import com.bramerel.editor.photodirector.photoeditor.MainActivity2;
import com.bramerel.editor.photodirector.photoeditor.R;
import com.bramerel.editor.photodirector.photoeditor.Utils.GLSnapshotHelper;
import com.bramerel.editor.photodirector.photoeditor.datamanager.DataManager;
import com.bramerel.editor.photodirector.photoeditor.model.Effect;
import com.bramerel.editor.photodirector.photoeditor.model.FaceVectors;
import com.bramerel.editor.photodirector.photoeditor.model.FreeEffectException;
import com.bramerel.editor.photodirector.photoeditor.newphoto.NewPhotoActivity;
import com.bramerel.editor.photodirector.photoeditor.newphoto.ProductInterstitialFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.microedition.khronos.opengles.GL10;

import ly.appt.SoundEffects;

public abstract class Model {

    /**
     * Used in milliseconds, both as the default video length passed to the native encoder and as
     * the MediaStore duration when a video's metadata cannot be read.
     */
    public static final long DEFAULT_POPUP_DISPLAY_TIME = 6000;
    protected static final String TAG = "BlazarModel";
    /**
     * Default delay in milliseconds for both video and audio. exportVideo divides the audio delay
     * by 1000, so 2000 becomes an -itsoffset of 2.0 seconds.
     */
    protected static final int SNAPSHOT_DELAY = 2000;
    /**
     * A no-argument Handler binds to the looper of the thread that first loads this class. Every
     * posted runnable runs there in the order it was posted.
     */
    public static final Handler handler = new Handler();
    /**
     * The b...On flags and their b...OnOrg copies are all cleared by resetCrossEffects, and only
     * the b...On set is sent to the native library.
     */
    public boolean bSantaOn = false;
    public boolean bRobotOn = false;
    public boolean bSketchOn = false;
    public boolean bVampireOn = false;
    public boolean bWolfOn = false;
    public boolean bZombieOn = false;
    public boolean bBrowOn = false;
    public boolean bBeardOn = false;
    public boolean bStacheOn = false;
    public boolean bBaldOn = false;
    public boolean bOldOn = false;
    public boolean bFatOn = false;
    public boolean bSantaOnOrg = false;
    public boolean bRobotOnOrg = false;
    public boolean bSketchOnOrg = false;
    public boolean bVampireOnOrg = false;
    public boolean bWolfOnOrg = false;
    public boolean bZombieOnOrg = false;
    public boolean bBrowOnOrg = false;
    public boolean bBeardOnOrg = false;
    public boolean bStacheOnOrg = false;
    public boolean bBaldOnOrg = false;
    public boolean bOldOnOrg = false;
    public boolean bFatOnOrg = false;
    /**
     * Each base name is joined to the working directory and then gets a ".png" or ".tga"
     * extension.
     */
    static final String UFAT_NAME = "/Ufat";
    static final String FATB_NAME = "/fatb";
    static final String FATS_NAME = "/fats";
    static final String FACE_NAME = "/face";
    static final String WIG2_NAME = "/wig2";
    /**
     * This field is static, so each new Model replaces it and every instance uses the most recent
     * context. Many methods cast it to MainActivity2, and those paths need it to be that activity.
     */
    protected static Context mContext = null;
    public boolean didEdit = false;
    public boolean isSavingVideo = false;
    public boolean isShowingProductInterstitial = false;
    /**
     * Created inside the runnable that showProgressDialog posts, and set to null by
     * dismissProgressDialog after a successful dismiss.
     */
    public ProgressDialog progressDialog = null;
    public boolean shouldExitEditMode = false;
    public boolean shouldLaunchShareMenu = false;
    public boolean shouldUpdateFace = true;
    /**
     * Set by exportSnapshot to a timestamped file name. saveImageToGallery(GL10, int, int) gives
     * up and returns false while it is still null.
     */
    public String currentJpegName;
    public String currentVideoName = null;
    //Exporting objects & booleans
    public boolean mSaveImageToGallery = false;
    /**
     * A one-shot request that handlePostRenderingActions clears and acts on after the next frame.
     */
    public boolean shouldStartFullmoon = false;
    protected String imageDirPath;
    protected Effect effect;
    protected Effect purchasingEffect;
    protected Engine engine;
    /**
     * Passed to getVideoSoundPath and to the native ffmpeg pipe. setCurrentVideoParameters resets
     * length and delay for it.
     */
    protected int currentVideoAction = 0;
    protected int currentVideoDelay = SNAPSHOT_DELAY;
    protected int currentVideoLength = (int) DEFAULT_POPUP_DISPLAY_TIME;
    protected boolean doFilesExist = false;
    /**
     * hideProgressBar sets this on the UI thread. The next handlePostRenderingActions clears it
     * and does the actual hiding.
     */
    protected boolean isLoadingFace = false;
    protected boolean isMale = true;
    /**
     * Starts true, so render calls setUpRenderer only after something sets this to false.
     */
    protected boolean isSetUp = true;
    /**
     * Holds ten slots, and initializeCreate fills every one with -1.
     */
    protected CrossEffects mCrossEffects = new CrossEffects();
    /**
     * Snapshot state: mTakeSnapshot asks the next frame to export, and that frame then sets
     * mHasTakenSnapshot. setEffect, setEffectNoSave and resetSnapshot clear both flags again.
     */
    protected boolean mHasTakenSnapshot = false;
    protected boolean mInitSnapshot = false;
    protected boolean mSaveVideo = false;
    protected boolean mTakeSnapshot = false;
    protected boolean mTakeSnapshotForShare = false;
    protected ProductInterstitialFragment productInterstitialFragment;
    protected boolean shouldDoAction = false;
    /**
     * Starts true, so the first render runs initRenderer and writeFiles() unless setLoaded has
     * cleared it first.
     */
    protected boolean shouldResetEvent = true;
    /**
     * Counts drawn frames modulo 100, so it stays within 0 to 99. The share menu is launched only
     * in a frame where it is above 30.
     */
    int renderCount = 0;
    boolean wasShowingMixTab = false;
    protected int currentAudioDelay = SNAPSHOT_DELAY;
    private int screenHeight;
    private int screenWidth;

    /**
     * engine must be assigned before resetCrossEffects, because that method sends the cleared
     * flags through engine's native library.
     */
    protected Model(Context _context, String _imagePath) {
        mContext = _context;
        Log.e(TAG, "Model: " + _imagePath);
        imageDirPath = _imagePath;
        engine = new Engine(DataManager.getBlazarPath());

        resetCrossEffects();
    }

    /**
     * Runs the native init sequence (initJNI, device parameter 0, initACP, current face 1). It
     * then clears every cross-effect slot to -1 and restarts the frame counter.
     */
    public void initializeCreate(Bitmap bitmap) {
        GL2JNILib gl2JNILib = engine.getGl2jniLib();
        gl2JNILib.initJNI();

        gl2JNILib.setDeviceParam(0);
        gl2JNILib.initACP();
        gl2JNILib.setCurrFace(1);

        {
            for (int i = 0; i < mCrossEffects.crossEffects.length; i++) {
                mCrossEffects.crossEffects[i] = -1;
            }

            renderCount = 0;
        }
    }

    public boolean hasTakenSnapshot() {
        return mHasTakenSnapshot;
    }

    /**
     * This posts to the handler at once, so a dismissal posted after it runs after it. Any open
     * dialog is dismissed first, so this field holds at most one. The user cannot cancel the dialog.
     */
    public void showProgressDialog(final String msg) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                dismissProgressDialog();
                // The fifth argument makes the dialog cancelable, and the next line turns that off
                // again.
                progressDialog = ProgressDialog.show(mContext, "", msg, true, true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        });
    }

    /**
     * Exceptions from dismiss, for example when its window is already gone, are printed and
     * swallowed. In that case the field stays set.
     */
    public void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only raises a flag. The next render calls the GL10 overload and then posts a dismissal of
     * the dialog shown here. It registers currentJpegName, so a snapshot has to be exported first.
     */
    public void saveImageToGallery() {
        showProgressDialog(App.getContext().getString(R.string.saving_image_to_gallery));
        mSaveImageToGallery = true;
    }

    /**
     * The next render exports through GLSnapshotHelper.savePixels and then dismisses this dialog
     * and re-enables touch.
     */
    public void takeSnapshot() {
        showProgressDialog(App.getContext().getResources().getString(R.string.please_wait));
        mHasTakenSnapshot = false;
        mTakeSnapshotForShare = false;
        mTakeSnapshot = true;
    }

    /**
     * Same request as takeSnapshot, but exportSnapshot then reads pixels through getPixels, which
     * subclasses can override.
     */
    public void takeSnapshotForShare() {
        showProgressDialog(App.getContext().getResources().getString(R.string.please_wait));
        mHasTakenSnapshot = false;
        mTakeSnapshotForShare = true;
        mTakeSnapshot = true;
    }

    /**
     * Sound and native events are stopped before the request is raised, so the frames the next
     * render encodes are not mixed with a running event.
     */
    public void saveVideo() {
        SoundEffects.stopSound();
        engine.getGl2jniLib().stopAllEvents();
        showProgressDialog(App.getContext().getString(R.string.saving_video_to_gallery));
        mSaveVideo = true;
    }

    /**
     * Reverses saveEffect: it reads the same workingImage/effect file back and restores both the
     * effect and the gender flag stored with it.
     */
    public void readEffectFile() {
        String filePath = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.bramerel.editor.photodirector.photoeditor/workingImage").toString() + "/effect";
        EffectFile effectFile = EffectFile.read(filePath);
        effect = effectFile.effect;
        isMale = effectFile.isMale;
    }

    /**
     * Writes the effect together with the current isMale value, which readEffectFile later
     * restores.
     */
    public void saveEffect(Effect _effect) {
        effect = _effect;
        File dir = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.bramerel.editor.photodirector.photoeditor/workingImage");
        String filePath = dir.toString() + "/effect";
        EffectFile effectFile = new EffectFile(_effect, isMale);
        effectFile.writeFile(filePath);
    }

    /**
     * Persists the effect, then marks the snapshot for re-initialisation and drops any pending or
     * finished snapshot.
     */
    public void setEffect(Effect _effect) {
        saveEffect(_effect);
        mInitSnapshot = true;
        mTakeSnapshot = false;
        mHasTakenSnapshot = false;
    }

    /**
     * Same flag reset as setEffect, without touching the stored effect or the file.
     */
    public void setEffectNoSave() {
        mInitSnapshot = true;
        mTakeSnapshot = false;
        mHasTakenSnapshot = false;
    }

    public Effect getEffect() {
        return effect;
    }

    public boolean isMale() {
        return isMale;
    }

    public Engine getEngine() {
        return engine;
    }

    public void resetSnapshot() {
        mInitSnapshot = true;
        mTakeSnapshot = false;
        mHasTakenSnapshot = false;
    }

    /**
     * With a null bitmap this does nothing. It first writes FaceCoordinates.txt built from the
     * vectors and the bitmap height. It then hands the raw pixels and the texture paths to the
     * native face initializer. A result of 0 is only logged, and makeFatReq runs either way.
     */
    public void writeFiles(final Bitmap bitmap, final FaceVectors faceVectors) {
        if (bitmap != null) {
            File dir = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.bramerel.editor.photodirector.photoeditor/workingImage");
            FaceVectorsFile vectorsFile = FaceVectorsFile.CreateFromFaceVectors(faceVectors, bitmap.getHeight());
            vectorsFile.writeFile(dir.getAbsolutePath() + "/FaceCoordinates.txt");

            // getPixels fills the array row by row with stride equal to the width, so a 640x480
            // bitmap gives 307200 ARGB ints.
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

            GL2JNILib gl2jniLib = engine.getGl2jniLib();
            int flag = gl2jniLib.faceInitializeRaw(engine.getFace_meshpath(), engine.getFatb_mesh_path(), engine.getMrph_mesh_path(), engine.getMrph_point_path(), engine.getTeeth_texture_path(), dir.toString() + FATB_NAME + ".png", dir.toString() + FATS_NAME + ".png", dir.toString() + UFAT_NAME + ".png", dir.toString() + WIG2_NAME + ".png", dir.toString() + FACE_NAME + ".png", engine.getTeeth2_texture_path(), dir.toString() + "/FaceCoordinates.txt", pixels, bitmap.getWidth(), bitmap.getHeight());
            if (flag == 0) {
                Log.e(TAG, "Error in Creating Face");
            }

            gl2jniLib.makeFatReq();
        }
    }

    public void saveFeaturePoints() {
        File dir = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.bramerel.editor.photodirector.photoeditor/workingImage");
        engine.getGl2jniLib().saveFeaturePoints(dir.toString() + "/FaceCoordinates.txt");
    }

    /**
     * Same native setup as setUpRenderer but without loading a stored face. It ends with
     * setEffect, which rewrites the effect file and resets snapshot state.
     */
    public void initRenderer(int width, int height) {
        GL2JNILib gl2jniLib = engine.getGl2jniLib();

        screenWidth = width;
        screenHeight = height;
        gl2jniLib.setViewport(width, height);
        gl2jniLib.initJNI();
        gl2jniLib.loadmodify(engine.getFaceModifyPath(), 0);
        gl2jniLib.setDeviceParam(0);
        gl2jniLib.initACP();
        gl2jniLib.setCurrFace(1);
        gl2jniLib.initAnimate(1);
        setEffect(this.effect);
    }

    /**
     * Rebuilds the native face from files saved earlier instead of from a bitmap.
     */
    public void setUpRenderer(int width, int height) {
        GL2JNILib gl2jniLib = engine.getGl2jniLib();

        screenWidth = width;
        screenHeight = height;
        gl2jniLib.setViewport(width, height);
        gl2jniLib.initJNI();
        gl2jniLib.loadmodify(engine.getFaceModifyPath(), 0);
        gl2jniLib.setDeviceParam(0);
        gl2jniLib.initACP();
        gl2jniLib.setCurrFace(1);
        gl2jniLib.initAnimate(1);

        File dir = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.bramerel.editor.photodirector.photoeditor/workingImage");
        String ext = ".png";
        String fName = dir.toString() + "/face.png";
        File flPng = new File(fName);
        // The extension is chosen from workingImage/face.png alone and then applied to all five
        // textures. If the PNG is missing, every path ends in ".tga".
        if (flPng.exists() == false) {
            ext = ".tga";
        }

        // Unlike the other textures, the face texture is read from imageDirPath rather than the
        // working directory. A result of 0 is only logged.
        int val = gl2jniLib.faceInitialize(
                engine.getFace_meshpath(),
                engine.getFatb_mesh_path(),
                engine.getMrph_mesh_path(),
                engine.getMrph_point_path(),
                engine.getTeeth_texture_path(),
                dir.toString() + FATB_NAME + ext,
                dir.toString() + FATS_NAME + ext,
                dir.toString() + UFAT_NAME + ext,
                dir.toString() + WIG2_NAME + ext,
                imageDirPath + FACE_NAME + ext,
                engine.getTeeth2_texture_path(),
                dir.toString() + "/FaceCoordinates.txt"
        );
        if (val == 0) {
            Log.e(TAG, "Error in initializing existing face");
        }
    }

    /**
     * Runs on the GL thread for every frame. The order is reveal hook, one-time native setup,
     * draw, one-shot export requests, then the post-render hook. Exports come after faceDraw so
     * the read-back captures the frame just drawn.
     */
    public void render(Context context, GL10 gl10, int w, int h) {
        handleRevealActions();

        {

            // Both branches clear shouldResetEvent, so neither setup path repeats on later frames
            // until a flag is set again.
            if (!isSetUp) {
                isSetUp = true;
                shouldResetEvent = false;
                setUpRenderer(w, h);
                shouldDoAction = true;
            } else if (shouldResetEvent) {
                shouldResetEvent = false;
                isSetUp = true;
                initRenderer(w, h);
                writeFiles();
                shouldDoAction = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity2) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                });
            }

            GL2JNILib gl2jniLib = engine.getGl2jniLib();

            {
                gl2jniLib.faceDraw(w, h);
            }

            if (isSetUp) {
                // Exports use the display width and the effect view height, not the GL surface
                // size passed in as w and h.
                WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics metrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(metrics);
                int displayWidth = metrics.widthPixels;
                int effectViewHeight = NewPhotoActivity.getEffectViewHeight();

                // A snapshot and a video never run in the same frame. A pending snapshot goes
                // first and the video waits for a later frame.
                if (mTakeSnapshot) {
                    exportSnapshot(gl10, displayWidth, effectViewHeight);
                    mTakeSnapshot = false;
                    mHasTakenSnapshot = true;

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            ((MainActivity2) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    });

                } else if (mSaveVideo) {
                    // isSavingVideo stays true until the runnable that exportVideo posts clears
                    // it. This toast is posted after that runnable, so on the same handler it
                    // shows after gallery registration.
                    mSaveVideo = false;
                    isSavingVideo = true;
                    exportVideo(displayWidth, effectViewHeight);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, R.string.video_saved, Toast.LENGTH_LONG).show();
                        }
                    });
                }

                // This can run in the same frame as a snapshot. Because it comes after the
                // snapshot, it registers the name that snapshot just wrote.
                if (mSaveImageToGallery) {
                    mSaveImageToGallery = false;
                    saveImageToGallery(gl10, w, h);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                        }
                    });
                }

                // Waits until the frame counter has passed 30 before opening the share menu. The
                // counter wraps at 100, so the wait can be up to about 30 frames.
                if (shouldLaunchShareMenu && renderCount > 30) {
                    shouldLaunchShareMenu = false;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            NewPhotoActivity.mEffectsFragment.shouldLaunchShareMenu = false;
                            NewPhotoActivity.mEffectsFragment.shareButtonClick();
                        }
                    });
                }

                renderCount++;
                renderCount %= 100;
            }
        }
        handlePostRenderingActions();
    }

    /**
     * Frames are scaled to 512 pixels wide, and the height is rounded down to an even number as
     * yuv420p requires. Example: 1080x1400 gives a ratio of 0.474, so 663.7 becomes 663 and then
     * 662.
     */
    public void exportVideo(int _width, int _height) {
        float ratio = 512.0f / _width;
        int height = (int) (ratio * _height);
        if (height % 2 != 0) {
            height--;
        }

        // The name has one-second resolution. Because of "-y", two exports in the same second
        // overwrite each other.
        SimpleDateFormat sdfImage = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        currentVideoName = sdfImage.format(new Date()) + ".mp4";
        final String filePath = DataManager.getExportPath();
        String fileDir = filePath + "/Make Me Old_Video";
        final String fileName = fileDir + "/" + currentVideoName;
        File dir = new File(fileDir);
        dir.mkdirs();
        // The base version ignores the action and restores the 6000 ms length and 2000 ms delay.
        setCurrentVideoParameters(currentVideoAction);

        // Each ffmpeg argument goes on its own line in the string handed to the native pipe, which
        // builds the command from it.
        StringBuilder builder = new StringBuilder();
        builder.append("ffmpeg\n");
        builder.append("-y\n");

        //audio
        {
            builder.append("-itsoffset\n");
            builder.append((float) currentAudioDelay / 1000.0f);
            builder.append("\n");
            builder.append("-i\n");
            builder.append(getVideoSoundPath(currentVideoAction));
            builder.append("\n");
        }
        //video
        {
            // Video comes in as raw RGBA frames at 20 fps from standard input ("-"). The size
            // given here must match what ffmpegPipe writes.
            builder.append("-r\n");
            int fps = 20;
            builder.append(fps);
            builder.append("\n");
            builder.append("-f\n");
            builder.append("rawvideo\n");
            builder.append("-pix_fmt\n");
            builder.append("rgba\n");
            builder.append("-s\n");
            builder.append("512");
            builder.append("x");
            builder.append(height);
            builder.append("\n");
            builder.append("-i\n");
            builder.append("-\n");
        }

        //other
        {
            builder.append("-preset\n");
            builder.append("ultrafast\n");
            // vflip is needed because GL read-back returns rows bottom-up.
            builder.append("-vf\n");
            builder.append("vflip\n");
            builder.append("-pix_fmt\n");
            builder.append("yuv420p\n");
            builder.append("-c:a\n");
            builder.append("aac\n");
            builder.append("-strict\n");
            builder.append("experimental\n");

            builder.append("-async\n");
            builder.append("1\n");
            builder.append(fileName);
        }

        final GL2JNILib gl2jniLib = engine.getGl2jniLib();
        // The width 512, the height and the last argument 20 must stay equal to the "-s" size and
        // the "-r" rate in the command above.
        gl2jniLib.ffmpegPipe(
                builder.toString(), 512, height, currentVideoAction, currentVideoLength, currentVideoDelay, 20
        );

        // Registration and the dialog dismissal are posted to the UI thread once the native pipe
        // call has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                exportToGallery(fileName);
                dismissProgressDialog();
                isSavingVideo = false;
            }
        });
    }

    /**
     * Every path tries to register the file with MediaStore. The duration comes from the file
     * metadata when it can be read, and is DEFAULT_POPUP_DISPLAY_TIME (6000 ms) otherwise. It
     * returns null when App.getContext() is null or the media store refuses the file.
     */
    public Uri exportToGallery(String _filePath) {
        Context context = App.getContext();
        if (context == null) {
            Toast.makeText(mContext, "Failed to export video.", Toast.LENGTH_LONG).show();
            return null;
        }

        String path = _filePath;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        File file = new File(path);
        try {
            FileInputStream inputStream = new FileInputStream(file.getAbsolutePath());
            try {
                // The retriever reads from the open descriptor, and the stream is closed as soon
                // as setDataSource returns.
                retriever.setDataSource(inputStream.getFD());
                inputStream.close();
                String strDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                retriever.release();
                // If the metadata reports "6400", the stored duration is 6400 ms. With no value it
                // falls back to 6000.
                long length = DEFAULT_POPUP_DISPLAY_TIME;
                if (strDuration != null) {
                    length = Long.parseLong(strDuration);
                }
                ContentValues content = new ContentValues();
                content.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
                content.put(MediaStore.Video.VideoColumns.DATA, path);
                content.put(MediaStore.Video.VideoColumns.SIZE, file.length());
                content.put(MediaStore.Video.VideoColumns.DURATION, length);
                content.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

                ContentResolver resolver = context.getContentResolver();
                Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, content);

                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));

                return uri;
            } catch (Exception e) {

                e.printStackTrace();
                inputStream.close();
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                ContentValues content = new ContentValues();
                content.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
                content.put(MediaStore.Video.VideoColumns.DATA, path);
                content.put(MediaStore.Video.VideoColumns.SIZE, file.length());
                content.put(MediaStore.Video.VideoColumns.DURATION, DEFAULT_POPUP_DISPLAY_TIME);
                content.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

                ContentResolver resolver = context.getContentResolver();
                Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, content);

                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));

                return uri;
            }
        } catch (Exception e) {

            e.printStackTrace();
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            ContentValues content = new ContentValues();
            content.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
            content.put(MediaStore.Video.VideoColumns.DATA, path);
            content.put(MediaStore.Video.VideoColumns.SIZE, file.length());
            content.put(MediaStore.Video.VideoColumns.DURATION, DEFAULT_POPUP_DISPLAY_TIME);
            content.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

            ContentResolver resolver = context.getContentResolver();
            Uri uri = null;
            try {
                uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, content);
            } catch (Exception refused) {
                android.util.Log.e("BlazarModel", "error: failed to insert URI", refused);
            }

            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));

            return uri;
        }
    }

    /**
     * Subclasses can override this to vary length and delay by action. The base version sets the
     * defaults whatever the argument.
     */
    public void setCurrentVideoParameters(int action) {
        currentVideoLength = (int) DEFAULT_POPUP_DISPLAY_TIME;
        currentVideoDelay = SNAPSHOT_DELAY;
    }

    /**
     * Runs on the GL thread after each frame and turns one-shot flags into UI work posted through
     * the handler.
     */
    public void handlePostRenderingActions() {
        if (shouldStartFullmoon) {
            shouldStartFullmoon = false;

            try {
                // A helper thread posts the toast and prepareWolfifyTransformation to the UI
                // thread. It then starts a second thread that polls the native library every 500
                // ms and posts finishWolfifyTransformation once it reports the full moon as
                // finished.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                String text = "Tap!";
                                Toast toast = Toast.makeText(mContext, text, Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                ((MainActivity2) mContext).prepareWolfifyTransformation();
                                new Thread() {
                                    @Override
                                    public void run() {
                                        while (!engine.getGl2jniLib().checkWolfifyFullMoonFinished()) {
                                            try {
                                                Thread.sleep(500);
                                                Log.e(TAG, "Waiting to finish transformation");
                                            } catch (Exception e) {
                                            }
                                        }

                                        handler.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                if (mContext != null) {
                                                    ((MainActivity2) mContext).finishWolfifyTransformation();
                                                }
                                            }
                                        });
                                    }

                                }.start();
                            }
                        });
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Called on the render thread right after the helper thread starts, without waiting
            // for any posted UI work.
            engine.getGl2jniLib().startWolfifyFullMoon();
        }

        // Finishes a face load: it hides the progress bar, leaves edit mode if that was requested,
        // and makes the window touchable again.
        if (isLoadingFace) {
            isLoadingFace = false;
            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((MainActivity2) mContext).hideProgressBar();
                                if (shouldExitEditMode) {
                                    shouldExitEditMode = false;
                                    exitEditMode();
                                }
                                ((MainActivity2) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            }
                        });
                    }
                }).start();
            } catch (Exception e) {
            }
        }

    }

    /**
     * Empty hook that render calls at the start of every frame.
     */
    public void handleRevealActions() {

    }

    /**
     * Goes through a new thread and the handler, so it can be called from any thread.
     */
    public void showProgressBar() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity2) mContext).showProgressBar();
                    }
                });
            }
        }).start();

    }

    /**
     * Does not hide anything itself. After a 100 ms pause it sets isLoadingFace on the UI thread,
     * so the next frame's handlePostRenderingActions does the hiding after another draw.
     */
    public void hideProgressBar() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        isLoadingFace = true;
                    }
                });
            }
        }).start();

    }

    /**
     * Changes views, so it must run on the UI thread. It remembers whether the mix tab was showing
     * so that exitEditMode can bring it back.
     */
    public void prepareEditMode() {
        ((MainActivity2) mContext).findViewById(R.id.shareButton).setVisibility(View.INVISIBLE);
        ((MainActivity2) mContext).findViewById(R.id.edit_control_view).setVisibility(View.VISIBLE);
        ((MainActivity2) mContext).findViewById(R.id.effect_tab).setVisibility(View.INVISIBLE);
        if (((MainActivity2) mContext).findViewById(R.id.mix_scrolls).getVisibility() == View.VISIBLE) {
            wasShowingMixTab = true;
            ((MainActivity2) mContext).findViewById(R.id.effect_scrolls).setVisibility(View.GONE);
            ((MainActivity2) mContext).findViewById(R.id.mix_scrolls).setVisibility(View.GONE);
        }
        engine.getGl2jniLib().enterToEditMode();
    }

    /**
     * Reverses prepareEditMode, checking each view for null. It restores the mix tab only if
     * prepareEditMode recorded it as visible.
     */
    public void exitEditMode() {
        ImageView shareButton = (ImageView) ((MainActivity2) mContext).findViewById(R.id.shareButton);
        if (shareButton != null) {
            shareButton.setVisibility(View.VISIBLE);
        }

        View editControlView = ((MainActivity2) mContext).findViewById(R.id.edit_control_view);
        if (editControlView != null) {
            editControlView.setVisibility(View.INVISIBLE);
        }

        View effectTab = ((MainActivity2) mContext).findViewById(R.id.effect_tab);
        if (effectTab != null) {
            effectTab.setVisibility(View.VISIBLE);
        }

        if (wasShowingMixTab) {
            wasShowingMixTab = false;
            View effectScrolls = ((MainActivity2) mContext).findViewById(R.id.effect_scrolls);
            if (effectScrolls != null) {
                effectScrolls.setVisibility(View.GONE);
            }

            View mixScrolls = ((MainActivity2) mContext).findViewById(R.id.mix_scrolls);
            if (mixScrolls != null) {
                mixScrolls.setVisibility(View.VISIBLE);
            }

        }
    }

    public void onViewCreated() {

    }

    /**
     * Marks stored files as present. Clearing shouldResetEvent stops the next render from running
     * initRenderer and writeFiles(), and the snapshot counts as already taken.
     */
    public void setLoaded() {
        this.doFilesExist = true;
        mInitSnapshot = false;
        mTakeSnapshot = false;
        mHasTakenSnapshot = true;
        shouldResetEvent = false;
    }

    /**
     * Converts a touch to 0..1 coordinates with y flipped for GL. Example: (540, 300) on 1080x1200
     * gives posx 0.5 and posy 0.75. Actions other than down, up and move are ignored.
     */
    public void handleAction(Context context, MotionEvent event, float screenWidth, float screenHeight) {

        float posx = event.getX() / screenWidth;
        float posy = 1.0f - (event.getY() / screenHeight);

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            engine.getGl2jniLib().handleActionDown(posx, posy);
            handleActionDown();
        } else if (action == MotionEvent.ACTION_UP) {
            engine.getGl2jniLib().handleActionUp(posx, posy);
            handleActionUp();
        } else if (action == MotionEvent.ACTION_MOVE) {
            engine.getGl2jniLib().handleActionMove(posx, posy);
        }
    }

    public boolean didEditEnough() {
        return engine.getGl2jniLib().didEditEnough();
    }

    /**
     * Empty hooks for subclasses, called after the native touch handlers.
     */
    public void handleActionDown() {

    }

    public void handleActionUp() {

    }

    public void setSelectedEffect() {

    }

    public void scrollToStore() {

    }

    public boolean didChangeEffect() {
        return false;
    }

    public void showEffectDemo(Effect effect) {

    }

    /**
     * Writes no pixels. It registers the JPEG that exportSnapshot already saved, with DATE_ADDED
     * in seconds and DATE_TAKEN in milliseconds.
     */
    public boolean saveImageToGallery(GL10 gl10, int vpWidth, int vpHeight) {
        String FILE_PATH = DataManager.getExportPath();

        if (currentJpegName == null) {
            android.util.Log.e("BlazarModel", "error: currentJpegName is null");
            return false;
        }

        ContentValues content = new ContentValues();
        content.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        content.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        content.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        content.put(MediaStore.Images.Media.DATA, FILE_PATH + "/Make Me Old/" + currentJpegName);
        try {
            Context context = App.getContext();
            ContentResolver resolver = context.getContentResolver();
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content);
        } catch (Exception e) {
            android.util.Log.e("BlazarModel", "error: failed to insert URI");
            return false;
        }


        return true;
    }

    /**
     * yOffset centers a square of side width inside the given height. For width 1080 and height
     * 1400 that is (1400 - 1080) / 2 = 160. It returns the full path, or null if writing fails.
     */
    public String exportSnapshot(GL10 gl, int width, int height) {
        int yOffset = height - width;
        int xOffset = 0;
        yOffset /= 2;
        Bitmap bitmap = null;
        if (mTakeSnapshotForShare) {
            mTakeSnapshotForShare = false;
            bitmap = getPixels(yOffset, xOffset, width, height, gl);
        } else {
            bitmap = GLSnapshotHelper.savePixels(yOffset, xOffset, width, height, gl);
        }
        final String filePath = DataManager.getExportPath() + "/Make Me Old/";
        Log.e(TAG, "exportSnapshot: " + filePath);
        FileOutputStream fos = null;

        // The name gets one-second resolution, and a file with the same name is deleted before
        // writing.
        SimpleDateFormat sdfImage = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        currentJpegName = sdfImage.format(new Date()) + ".jpg";
        String fileName = currentJpegName;
        File mkdir = new File(filePath);
        if (!mkdir.exists()) {
            mkdir.mkdirs();
        }

        File saveFile = new File(mkdir, fileName);
        if (saveFile.exists()) {
            saveFile.delete();
        }
        try {
            fos = new FileOutputStream(saveFile);
            // Saved as JPEG at quality 50.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.close();
            return filePath + fileName;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            try {
                if (fos != null) fos.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Override point for the share snapshot. The base version reads the same pixels as a normal
     * snapshot.
     */
    public Bitmap getPixels(int offset, int start, int width, int height, GL10 gl) {
        return GLSnapshotHelper.savePixels(offset, start, width, height, gl);
    }

    /**
     * A FreeEffectException from getSKU is caught here, so sku keeps its initial value and the
     * method goes on. The exception it declares comes from updateEffectsHorizontalScrollView.
     */
    public void unlockEffect(Effect effect) throws FreeEffectException {
        String sku = "";
        try {
            sku = effect.getSKU();
        } catch (FreeEffectException e) {
            e.printStackTrace();
        }
        if (sku.equals("")) {
            android.util.Log.e("Model", "sku is null!");
        }
        // commit writes synchronously, so the unlock is stored before the scroll view refreshes.
        SharedPreferences.Editor editor = ALAppController.getSharedPreference().edit();
        editor.putBoolean(sku, true);
        editor.commit();
        updateEffectsHorizontalScrollView();
    }

    public void postAmazonBuy(String sku) {

    }

    /**
     * Clears every flag, then sends the cleared On set to native slots. Each index must match the
     * native numbering, and some indices are not sent here.
     */
    public void resetCrossEffects() {
        GL2JNILib jniLib = engine.getGl2jniLib();
        bSantaOn = false;
        bRobotOn = false;
        bSketchOn = false;
        bVampireOn = false;
        bWolfOn = false;
        bZombieOn = false;
        bBrowOn = false;
        bBeardOn = false;
        bStacheOn = false;
        bBaldOn = false;
        bOldOn = false;
        bFatOn = false;
        bSantaOnOrg = false;
        bRobotOnOrg = false;
        bSketchOnOrg = false;
        bVampireOnOrg = false;
        bWolfOnOrg = false;
        bZombieOnOrg = false;
        bBrowOnOrg = false;
        bBeardOnOrg = false;
        bStacheOnOrg = false;
        bBaldOnOrg = false;
        bOldOnOrg = false;
        bFatOnOrg = false;

        jniLib.setCrossEffect(2, bSantaOn);
        jniLib.setCrossEffect(0, bRobotOn);
        jniLib.setCrossEffect(1, bSketchOn);
        jniLib.setCrossEffect(6, bVampireOn);
        jniLib.setCrossEffect(4, bWolfOn);
        jniLib.setCrossEffect(13, bZombieOn);
        jniLib.setCrossEffect(10, bBrowOn);
        jniLib.setCrossEffect(5, bBeardOn);
        jniLib.setCrossEffect(15, bStacheOn);
        jniLib.setCrossEffect(8, bBaldOn);
        jniLib.setCrossEffect(3, bFatOn);
        jniLib.setCrossEffect(14, bOldOn);
    }

    public void closeDetailView() {
    }

    /**
     * Restores the edit UI, discards the native edit result and requests an interstitial.
     */
    public void prepareToGoBackToScrollView() {
        exitEditMode();
        getEngine().getGl2jniLib().cancelEditResult();
        ALAppController.shouldShowInterstitial = true;
    }

    /**
     * Removes the product interstitial. Only the yes button starts a purchase of purchasingEffect.
     */
    public void onFragmentInteraction(int _id) {
        ((MainActivity2) mContext).getFragmentManager().beginTransaction().remove(productInterstitialFragment).commit();
        isShowingProductInterstitial = false;
        if (_id == R.id.yesbutton) {
            NewPhotoActivity.purchaseEffect(purchasingEffect);
        }
    }

    /**
     * Each of the three tab handlers shows exactly one scroll area and refreshes it. A
     * FreeEffectException from the refresh is only printed.
     */
    public void effectRadioButtonTapped() {
        ((MainActivity2) mContext).findViewById(R.id.effect_scrolls).setVisibility(View.VISIBLE);
        ((MainActivity2) mContext).findViewById(R.id.mix_scrolls).setVisibility(View.GONE);
        ((MainActivity2) mContext).findViewById(R.id.video_scrolls).setVisibility(View.GONE);

        try {
            updateEffectsHorizontalScrollView();
        } catch (FreeEffectException e) {
            e.printStackTrace();
        }
    }

    public void crossEffectRadioButtonTapped() {
        ((MainActivity2) mContext).findViewById(R.id.effect_scrolls).setVisibility(View.GONE);
        ((MainActivity2) mContext).findViewById(R.id.mix_scrolls).setVisibility(View.VISIBLE);
        ((MainActivity2) mContext).findViewById(R.id.video_scrolls).setVisibility(View.GONE);
        try {
            updateEffectsHorizontalScrollView();
        } catch (FreeEffectException e) {
            e.printStackTrace();
        }
    }

    public void videoEffectRadioButtonTapped() {
        ((MainActivity2) mContext).findViewById(R.id.effect_scrolls).setVisibility(View.GONE);
        ((MainActivity2) mContext).findViewById(R.id.mix_scrolls).setVisibility(View.GONE);
        ((MainActivity2) mContext).findViewById(R.id.video_scrolls).setVisibility(View.VISIBLE);
        try {
            updateEffectsHorizontalScrollView();
        } catch (FreeEffectException e) {
            e.printStackTrace();
        }
    }

    /**
     * Base version returns no sound path. Subclasses supply the audio file that exportVideo passes
     * to ffmpeg's "-i".
     */
    public String getVideoSoundPath(int action) {
        return "";
    }

    /**
     * Hook called by render after initRenderer on a reset.
     */
    public void writeFiles() {
    }

    public void updateEffectsHorizontalScrollView() throws FreeEffectException {
    }

    public void addCousumables() {
    }

    public void updateEffectViews(int _startCount) {
    }

    /**
     * A serializable holder of ten ints. initializeCreate sets every slot to -1.
     */
    public static class CrossEffects implements Serializable {
        public int[] crossEffects = new int[10];
    }


}
