/*
 * Drives the photo editing screen. onCreateView finds the views and builds the Model in one of two
 * ways: it loads the image path passed in the "load_image" extra, or it creates a model from the
 * bitmap, face vectors and gender held by NewPhotoActivity. It then binds that model to the GLView
 * renderer. onActivityCreated fills the effect scroll views and registers this fragment as their
 * listener, so each tap reaches onEffectClick and is forwarded to the Model. Save and share poll
 * the Model on a worker thread until its snapshot is ready, then post UI work back through the
 * shared Handler.
 */
package com.bramerel.editor.photodirector.photoeditor.newphoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerel.editor.photodirector.photoeditor.GLView;
import com.bramerel.editor.photodirector.photoeditor.MainActivity2;
import com.bramerel.editor.photodirector.photoeditor.R;
import com.bramerel.editor.photodirector.photoeditor.activities.ShareActivity;
import com.bramerel.editor.photodirector.photoeditor.blazar.AppModelFactory;
import com.bramerel.editor.photodirector.photoeditor.blazar.Model;
import com.bramerel.editor.photodirector.photoeditor.datamanager.DataManager;
import com.bramerel.editor.photodirector.photoeditor.datamanager.StorageHelper;
import com.bramerel.editor.photodirector.photoeditor.effectpicker.EffectView;
import com.bramerel.editor.photodirector.photoeditor.effectpicker.EffectsHorizontalScrollView;
import com.bramerel.editor.photodirector.photoeditor.model.AppEffectFactory;
import com.bramerel.editor.photodirector.photoeditor.model.Constant;
import com.bramerel.editor.photodirector.photoeditor.model.Effect;
import com.bramerel.editor.photodirector.photoeditor.model.FreeEffectException;

import java.io.File;
import java.util.List;

import ly.appt.oldify.OldifyEffectFactory;
import ly.appt.oldify.OldifyModel;

/**
 * Fragment that connects the effect scroll views with the Model, which renders on the glView.
 */
public class EffectsFragment extends LargeViewFragment implements EffectsHorizontalScrollView.OnEffectClickListener{

    /**
     * Class of the effect to preselect. It comes from the loaded model's effect, or is resolved by
     * name from the default_effect string resource; when neither yields one it stays null and
     * nothing is preselected.
     */
    Class effectClass;
    public static final String TAG = "EffectsFragment";
    /**
     * Bound to the looper of the thread that constructs the fragment; every worker thread in this
     * class posts its UI steps through it.
     */
    Handler handler = new Handler();
    /**
     * Set true while purchaseEffect shows an effect demo, and reset to false by enableShowingIAP
     * about 500 ms later on the handler's thread.
     */
    public boolean isShowingIAP = false;
    ImageView infoImageView,back,shareButton;
    Button crossEffectRadioButton,effectRadioButton,editApplyButton,buttonSave,videoEffectRadioButton;
    TextView effecttext;
    /**
     * The last clicked effect view, its effect and its mode, as read in onEffectClick; each click
     * overwrites all three.
     */
    EffectView effectViewtemp;
    Effect effecttemp;
    int effectMode = 0 ;
    ImageButton buttonDelete;
    /** For displaying a list of effects at the top of screen. */
    private Effect[] mEffects;

    /** Path of the image passed in with the "load_image" extra, if any */
    public String mPathFromIntent;

    /**
     * Copied into the model only on the load_image path of onCreateView, so it must be set before
     * the view is created to have any effect there.
     */
    public boolean shouldLaunchShareMenu = false;

    /** Instance of the blazar model that is the center of the whole application */
    public Model mModel;

    /** Place holder where the blazar model will be rendering to in glView */
    public View mPlaceHolder;

    /** Selected effect. Used to compare with the model's effect when updating the UI*/
    public Effect mSelectedEffect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds each CustomData's bitmap and text to the image and text views of one image_list_view
     * row.
     */
    public class CustomAdapter extends ArrayAdapter<CustomData> {

        private LayoutInflater layoutInflater_;

        public CustomAdapter(Context context, int textViewResourceId, List<CustomData> objects) {
            super(context, textViewResourceId, objects);
            layoutInflater_ = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CustomData item = getItem(position);

            // A recycled row is reused when the list supplies one; a new row is inflated only when
            // convertView is null.
            if (null == convertView) {
                // The row is inflated without a parent, so layout parameters declared on the row
                // layout's root are not applied.
                convertView = layoutInflater_.inflate(R.layout.image_list_view, null);
            }
            ImageView imageView = (ImageView)convertView.findViewById(R.id.image);
            imageView.setImageBitmap(item.getImageData());
            ((TextView)convertView.findViewById(R.id.text)).setText(item.getTextData());

            return convertView;
        }
    }

    /**
     * Pair of bitmap and label that one CustomAdapter row displays.
     */
    public class CustomData {

        private Bitmap imageData_;

        private String textData_;

        public Bitmap getImageData() {
            return imageData_;
        }

        public String getTextData() {
            return textData_;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.fragment_effects, container, false);
        back = (ImageView) rootView.findViewById(R.id.back);
        effecttext = (TextView) rootView.findViewById(R.id.effect_text);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        buttonDelete = (ImageButton) rootView.findViewById(R.id.buttonDelete);
        // 删除原照片
        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonDeleteClick();
            }
        });

        buttonSave = (Button) rootView.findViewById(R.id.buttonSave);
        // 保存
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonSaveClick();
            }
        });
        crossEffectRadioButton = (Button) rootView.findViewById(R.id.crossEffectRadioButton);
        editApplyButton = (Button) rootView.findViewById(R.id.edit_apply_button);
        editApplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editApplyButtonClick();
            }
        });
        effectRadioButton = (Button) rootView.findViewById(R.id.effectRadioButton);
        infoImageView = (ImageView) rootView.findViewById(R.id.infoImageView);
        mDetailHorizontalScrollView = (EffectsHorizontalScrollView) rootView.findViewById(R.id.detail_scroll_view);
        mEffectsHorizontalScrollView = (EffectsHorizontalScrollView) rootView.findViewById(R.id.effects_scroll_view);
        mGlView = (GLView) rootView.findViewById(R.id.glTestView);
        mMixHorizontalScrollView = (EffectsHorizontalScrollView) rootView.findViewById(R.id.mix_scroll_view);
        mPlaceHolder = rootView.findViewById(R.id.preview);
        mVideoHorizontalScrollView = (EffectsHorizontalScrollView) rootView.findViewById(R.id.video_scroll_view);
        shareButton = (ImageView) rootView.findViewById(R.id.shareButton);
        // 保存分享
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareButtonClick();
            }
        });
        videoEffectRadioButton = (Button) rootView.findViewById(R.id.videoEffectRadioButton);

        // Scale the glView before the model is created.
        scaleBlazarView(mGlView);

        // Stretch the info image to the screen width.
        ViewGroup.LayoutParams param = infoImageView.getLayoutParams();
        // The display size is read in pixels and its width written into the existing LayoutParams
        // object, so the info image takes the full screen width at its next layout pass.
        Point ret = new Point();
        this.getActivity().getWindowManager().getDefaultDisplay().getSize(ret);
        param.width = ret.x;

        // With a load_image extra, the image at that path is reopened and the model's own effect
        // becomes the preselection. Otherwise the default_effect resource names the class to
        // preselect, and the model is created further down.
        if (getActivity().getIntent().getExtras() != null && getActivity().getIntent().getExtras().containsKey("load_image")) {
            mPathFromIntent = getActivity().getIntent().getExtras().getString("load_image");
            // The working image is loaded first, so that DataManager.getWorkingImagePath() returns
            // this image when it is passed to AppModelFactory.load.
            DataManager.loadWorkingImage(mPathFromIntent);
            try {
                mModel = AppModelFactory.load(getActivity(), DataManager.getWorkingImagePath());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mModel.getEffect() != null) {
                effectClass = mModel.getEffect().getClass();
            }
            // The flag is copied once here; later changes to the fragment's field don't reach the
            // model.
            mModel.shouldLaunchShareMenu = shouldLaunchShareMenu;
        }
        else {
            String effectClassName = getResources().getString(R.string.default_effect);
            // An empty resource string means there is no default effect, so effectClass stays
            // null. A name that doesn't resolve to a class is logged and also leaves it null.
            if (!effectClassName.equals("")) {
                try {
                    effectClass = Class.forName(effectClassName);
                }
                catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        mEffects = AppEffectFactory.getEffects();

        // Matching uses the exact runtime class, not instanceof, so a subclass of the wanted
        // effect is not chosen. The first match wins, and no match leaves mSelectedEffect null.
        mSelectedEffect = null;
        if (effectClass != null) {
            for (Effect item : mEffects) {
                if (item.getClass().equals(effectClass)) {
                    mSelectedEffect = item;
                    break;
                }
            }
        }

        // mPathFromIntent is null only when no load_image extra was given. In that case the model
        // is created from NewPhotoActivity's current bitmap, face vectors and gender, together
        // with the preselected effect.
        if (mPathFromIntent == null) {
            try {
                mModel = AppModelFactory.create(getActivity(), DataManager.getWorkingImagePath(),
                        NewPhotoActivity.getCurrentBitmap(), NewPhotoActivity.getCurrentFaceVectors(),
                        mSelectedEffect, NewPhotoActivity.isMale());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The renderer gets whichever model the branches above produced.
        mGlView.initRenderer(mModel);


        return rootView;
    }


    /** 底部bar选中**/
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The model hears about the created view before the tab buttons are wired; the null check
        // skips this when no model was built.
        if (mModel != null) mModel.onViewCreated();

        ((MainActivity2)getActivity()).createProgressBar();

        // Each tab button only calls the matching handler on the model; switching tabs is left to
        // those handlers.
        effectRadioButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                mModel.effectRadioButtonTapped();
            }
        });
        crossEffectRadioButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                mModel.crossEffectRadioButtonTapped();
            }
        });
        videoEffectRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mModel.videoEffectRadioButtonTapped();
            }
        });
    }

    /**
     * Pass the back button event to the model which is controlling all the navigation.
     */
    public boolean goBack() {
        // Back is unwound one layer per call. An open detail scroll view is closed first; failing
        // that, an active edit mode is cancelled and exited; only otherwise is the screen left.
        // Every path returns true, so the caller treats back as consumed.
        Activity activity = getActivity();
        if (mDetailHorizontalScrollView.getVisibility() == View.VISIBLE) {
            mModel.closeDetailView();
            return true;
        }
        else if (activity != null && activity.findViewById(R.id.edit_control_view) != null &&
                activity.findViewById(R.id.edit_control_view).getVisibility() == View.VISIBLE) {
            // The native edit result is cancelled before the model leaves edit mode, so the
            // pending edit is discarded rather than applied.
            mModel.getEngine().getGl2jniLib().cancelEditResult();
            mModel.exitEditMode();
            return true;
        }
        else {
            // Before leaving, the model is told the effect changed and is prepared to return to
            // the scroll view; a detached fragment stops after these two calls.
            mModel.didChangeEffect();
            mModel.prepareToGoBackToScrollView();
            if (activity == null) return true;
            // The activity's own back handling runs first. Then RESULT_OK is set with an empty
            // Intent, and the activity is finished with a fade transition.
            getActivity().onBackPressed();
            activity.setResult(Activity.RESULT_OK, new Intent());
            activity.finish();
            activity.overridePendingTransition(R.anim.fadein,
                    R.anim.fadeout);
            return true;
        }
    }

    /**
     * Scale the preview place holder and fill the effect scroll views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The placeholder gets the same scaling that onCreateView applied to the GL view.
        scaleBlazarView(mPlaceHolder);

        if (mEffects != null) {
            // Only the main effects list is filled here. All four scroll views share this fragment
            // as their listener, so every tap on any of them ends in onEffectClick.
            mEffectsHorizontalScrollView.addEffects(mEffects);
            mEffectsHorizontalScrollView.setOnEffectClickListener(this);
            mDetailHorizontalScrollView.setOnEffectClickListener(this);
            mMixHorizontalScrollView.setOnEffectClickListener(this);
            mVideoHorizontalScrollView.setOnEffectClickListener(this);
            // The highlight is set only for a non-empty list; mSelectedEffect may still be null
            // when no class matched.
            if (mEffects.length > 0) {
                mEffectsHorizontalScrollView.setSelectedEffect(mSelectedEffect);
            }
            // A null pointer or a FreeEffectException while refreshing from the model is logged,
            // and setup continues with setSelectedEffect.
            try {
                mModel.updateEffectsHorizontalScrollView();
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
            catch (FreeEffectException e) {
                e.printStackTrace();
            }

            try {
                mModel.setSelectedEffect();
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Rendering surface found in onCreateView; its renderer is bound to mModel there.
     */
    GLView mGlView;

    /**
     * Static, so it is shared by all instances of this fragment. goBack reads its visibility to
     * tell whether a detail view is open.
     */
    public static EffectsHorizontalScrollView mDetailHorizontalScrollView;

    /**
     * The main effects list, the mix list and the video list. onEffectClick looks up the video
     * list again from the activity.
     */
    EffectsHorizontalScrollView mEffectsHorizontalScrollView,
            mMixHorizontalScrollView,mVideoHorizontalScrollView;

    /**
     * Notify the model when user click on effect item on the scroll view UI
     */
    @Override
    public boolean onEffectClick(Effect effect, EffectView effectView) {
        // Every branch stores the effect and hands it to the model. Modes VIDEO_BURP to VIDEO_COUGH
        // and VIDEO_SNEEZE do only that. Any other mode also refills the video scroll view and
        // moves its highlight.
        effectViewtemp = effectView;
        effecttemp = effect;
        // getEffectMode(true) gives the value compared with the OldifyModel video constants. For
        // example, a click on an effect whose mode equals VIDEO_SIGH only stores the effect and
        // sets it on the model; all six named video modes behave this way.
        effectMode = effecttemp.getEffectMode(true);
        if(effectMode == OldifyModel.VIDEO_YAWN){
            mSelectedEffect = effect;
            mModel.setEffect(effect);
        }
        else if(effectMode == OldifyModel.VIDEO_BURP){
            mSelectedEffect = effect;
            mModel.setEffect(effect);
        }
        else if(effectMode == OldifyModel.VIDEO_COUGH){
            mSelectedEffect = effect;
            mModel.setEffect(effect);
        }
        else if(effectMode == OldifyModel.VIDEO_FART){
            mSelectedEffect = effect;
            mModel.setEffect(effect);
        }
        else if(effectMode == OldifyModel.VIDEO_SIGH){
            mSelectedEffect = effect;
            mModel.setEffect(effect);
        }
        else if (effectMode == OldifyModel.VIDEO_SNEEZE) {
            mSelectedEffect = effect;
            mModel.setEffect(effect);

        } else {
            mSelectedEffect = effect;
            mModel.setEffect(effect);
            // A local variable shadows the field here, found again in the activity's views. On
            // every click whose mode is not a video mode, the whole video list is refilled from
            // OldifyEffectFactory.getVideoEffects().
            EffectsHorizontalScrollView mVideoHorizontalScrollView = (EffectsHorizontalScrollView) getActivity().findViewById(R.id.video_scroll_view);
            mVideoHorizontalScrollView.addEffects(OldifyEffectFactory.getVideoEffects());
            LinearLayout container = mVideoHorizontalScrollView.getContainer();
            // update runs only when the refilled list has children; a missing or empty container
            // skips both the refresh and the highlighting below.
            if (container != null && container.getChildCount() > 0) {
                mVideoHorizontalScrollView.update();
            }
            if (container != null && container.getChildCount() > 0) {
                // Every item is first reset to its unselected look, while the index of the last
                // item whose mode equals the clicked mode is recorded. With no match, position
                // stays 0 and the first video item is highlighted. For example, with three items
                // and a match at index 2, items 0 to 2 are cleared and item 2 then gets the
                // selected look.
                int position = 0;
                for (int i = 0; i < container.getChildCount(); i++) {
                    EffectView effectview = (EffectView) container.getChildAt(i);
                    if (effectview != null) {
                        effectview.findViewById(R.id.selectionView).setVisibility(View.GONE);
                        effectview.findViewById(R.id.effect_imageselected).setVisibility(View.GONE);
                        effectview.findViewById(R.id.effectyeartextselectd).setVisibility(View.GONE);
                        effectview.findViewById(R.id.effectyeartext).setVisibility(View.VISIBLE);
                        effectview.findViewById(R.id.effect_text).setVisibility(View.VISIBLE);
                        effectview.findViewById(R.id.effect_textselected).setVisibility(View.GONE);
                        if (effectview.getEffect().getEffectMode(true) == effectMode) {
                            position = i;
                        }
                    }
                }
                // The chosen item switches its plain views off and its selected views on, and also
                // forces effect_image visible.
                EffectView effectview = (EffectView) container.getChildAt(position);
                if (effectview != null) {
                    effectview.findViewById(R.id.selectionView).setVisibility(View.VISIBLE);
                    effectview.findViewById(R.id.effect_imageselected).setVisibility(View.VISIBLE);
                    effectview.findViewById(R.id.effectyeartextselectd).setVisibility(View.VISIBLE);
                    effectview.findViewById(R.id.effectyeartext).setVisibility(View.GONE);
                    effectview.findViewById(R.id.effect_text).setVisibility(View.GONE);
                    effectview.findViewById(R.id.effect_textselected).setVisibility(View.VISIBLE);
                    effectview.findViewById(R.id.effect_image).setVisibility(View.VISIBLE);
                }
            }
        }
        // Every click is reported as handled.
        return true;
    }

    /**
     * Show the effect demo and unlock the effect.
     */
    public void purchaseEffect(final Effect e) {
        // The flag is set before the demo and cleared about 500 ms later whatever unlockEffect
        // does. A FreeEffectException from unlocking is only logged.
        isShowingIAP = true;
        mModel.showEffectDemo(e);
        enableShowingIAP();
        try {
            mModel.unlockEffect(e);
        }
        catch (FreeEffectException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Enable the showing of IAP popup 500ms later
     */
    public void enableShowingIAP() {
        // A separate thread does the sleep, so the main thread is not blocked, and the reset is
        // posted through handler so that isShowingIAP is written on the handler's thread. An
        // interrupted sleep skips the reset.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            isShowingIAP = false;
                        }
                    });
                }
                catch (Exception e) {

                }
            }
        }).start();
    }
    /**
     * Static nested dialog fragment, so the framework can recreate it without an outer instance.
     * The positive button deletes the load_image path recursively, if one was given, and finishes
     * the activity with RESULT_OK; the negative button only dismisses.
     */
    public static class ConfirmDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.delete_title);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setMessage(R.string.delete_message);
            builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Without a load_image extra nothing is deleted, but the activity is still
                    // finished.
                    if (getActivity().getIntent().hasExtra("load_image")) {
                        StorageHelper.deleteRecursive(new File(getActivity().getIntent().getExtras().get("load_image").toString()));
                    }

                    if (getActivity() != null) {
                        getActivity().setResult(Activity.RESULT_OK, new Intent());
                        getActivity().finish();
                    }
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            return builder.create();
        }
    }

    /**
     * Ask the user to confirm deleting the loaded photo.
     */
    public void buttonDeleteClick() {
        ConfirmDialog dialogFragment = new ConfirmDialog();
        dialogFragment.show(getFragmentManager(), "confirm_delete_dialog");
    }

    /**
     * Applies or abandons the face edit according to the model's didEditEnough. If enough was
     * edited, the feature points are stored and the native result applied; for a loaded image the
     * points are also saved through DataManager for that file, and the model is marked as edited.
     * Otherwise edit mode is exited and the native edit cancelled.
     */
    public void editApplyButtonClick() {
        if (mModel.didEditEnough()) {
            mModel.showProgressBar();
            mModel.saveFeaturePoints();
            mModel.getEngine().getGl2jniLib().applyEditResult();
            if (mPathFromIntent != null) {
                File file = new File(mPathFromIntent);
                DataManager.saveWorkingFeaturePoints(file);
                mModel.didEdit = true;
            }
            // On this path the model is only flagged to leave edit mode, unlike the cancel branch,
            // which calls exitEditMode directly.
            mModel.shouldExitEditMode = true;

            mModel.hideProgressBar();
        }
        else {
            mModel.exitEditMode();
            mModel.getEngine().getGl2jniLib().cancelEditResult();
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);//remove the screen block
        }
    }

    /**
     * Requests a snapshot, then polls hasTakenSnapshot every 50 ms on a worker thread. Only after
     * the snapshot is taken is the working image saved, to the loaded file when there is one or
     * through DataManager's no-argument save otherwise. The activity is then finished on the
     * handler's thread.
     */
    public void buttonSaveClick() {
        mModel.takeSnapshot();
        new Thread() {
            public void run() {
                while (!mModel.hasTakenSnapshot()) {
                    try {
                        Thread.sleep(50);
                    }
                    catch (Exception e) {
                    }
                }
                if (mPathFromIntent != null) {
                    File file = new File(mPathFromIntent);
                    DataManager.saveWorkingImage(file);
                }
                else {
                    DataManager.saveWorkingImage();
                }
                mModel.getEngine().getGl2jniLib().stopWolfifyFullMoon();
                handler.post(new Runnable() {
                    public void run() {
                        // The fragment may have been detached during the save, so finishing is
                        // skipped when getActivity() returns null.
                        if (getActivity() != null) {
                            getActivity().setResult(Activity.RESULT_OK, new Intent());
                            getActivity().finish();
                            getActivity().overridePendingTransition(R.anim.fadein,
                                    R.anim.fadeout);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Follows the same polling as buttonSaveClick but requests the share snapshot; once it is
     * taken, the export choice dialog is shown on the handler's thread.
     */
    public void shareButtonClick() {
        mModel.takeSnapshotForShare();
        new Thread() {
            public void run() {
                while (!mModel.hasTakenSnapshot()) {
                    try {
                        Thread.sleep(50);
                    }
                    catch (Exception e) {
                    }
                }
                handler.post(new Runnable() {
                    public void run() {
                        showsavedialog();
                    }
                });
            }
        }.start();
    }

    /**
     * Offers two exports, and each sets Constant.isfromimage and isfromvideo as a pair, so exactly
     * one of them is true afterwards. The image choice saves to the gallery and may open
     * ShareActivity at once. The video choice starts the save and waits on a thread for the model
     * to finish before opening ShareActivity.
     */
    public void showsavedialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setMessage("How would you like to save your work as?.");
        alertDialogBuilder.setIcon(getResources().getDrawable(R.drawable.icon));
        alertDialogBuilder.setTitle("Export .");

        alertDialogBuilder
                .setCancelable(true)

                .setPositiveButton("As Image", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Constant.isfromimage = true;
                        Constant.isfromvideo = false;
                        saveImage();
                    }
                })

                .setNegativeButton("As Video", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Constant.isfromvideo = true;
                        Constant.isfromimage = false;
                        saveVideo();
                        Thread mThread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    // One second passes before the first check of isSavingVideo,
                                    // which is then checked each second until it is false. An
                                    // interruption ends the wait early, and the share screen still
                                    // opens.
                                    Thread.sleep(1000);
                                    while (mModel.isSavingVideo) {
                                        Thread.sleep(1000);
                                    }
                                } catch (Exception e) {
                                }
                                handler.post(new Runnable() {
                                    public void run() {
                                // A fragment that left its activity meanwhile opens nothing.
                                if (!isAdded()) return;
                                // The video path is built from the export directory, a fixed
                                // subfolder and the model's currentVideoName, then passed to
                                // ShareActivity as a string under shareimagepath.
                                String path = DataManager.getExportPath() + "/Make Me Old_Video/" + mModel.currentVideoName;
                                Uri uri = Uri.parse(path);
                                Intent intent = new Intent(getActivity(), ShareActivity.class);
                                intent.putExtra("shareimagepath", "" + uri.toString());
                                startActivity(intent);
                                        getActivity().finish();
                                    }
                                });
                            }
                        };
                        mThread.start();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    }

    /**
     * ShareActivity opens and this screen finishes only when mSaveImageToGallery is true after
     * saveImageToGallery, so that field is read as the result of the save. The path joins the
     * export directory, a fixed subfolder and currentJpegName.
     */
    public void saveImage(){
        mModel.saveImageToGallery();
        if (mModel.mSaveImageToGallery) {
            String getFromSdcard = DataManager.getExportPath() + "/Make Me Old/" + mModel.currentJpegName;
            Log.e("paa", "getFromSdcard: " + DataManager.getExportPath() + "/Make Me Old/");
            Uri uri = Uri.parse(getFromSdcard);
            Intent intent = new Intent(getActivity(), ShareActivity.class);
            intent.putExtra("shareimagepath", "" + uri.toString());
            startActivity(intent);
            getActivity().finish();
        }
    }
    /**
     * Only starts the model's video save; showsavedialog tracks its completion by polling
     * mModel.isSavingVideo.
     */
    public void saveVideo(){
        mModel.saveVideo();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the model's snapshot state on each resume, before any new save or share begins
        // polling hasTakenSnapshot.
        if (mModel != null) mModel.resetSnapshot();
    }

    public Model getModel() {
        return mModel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
