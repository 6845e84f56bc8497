/*
 * Drives the aging screen. It turns the mode of a tapped Effect into calls on the native GL2JNILib
 * engine and updates the selected look of buttons in the effects, mix and video scroll views. It
 * stores the chosen effect, old level and cross effects in one fixed file under external storage
 * through OldifyEffectFile. The restoring constructor reads that file and replays it into the
 * engine, setting each value and its "Org" twin, so didChangeEffect reports any edit made since
 * loading. Modes fall into ranges: 100 to 103 for special buttons, 200 for edit, 300 upward for
 * old levels and 700 to 799 for video actions.
 */
package ly.appt.oldify;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.apptly.glJni.GL2JNILib;
import com.editor.photoeditor.oldage.faceeffect.R;
import com.bramerel.editor.photodirector.photoeditor.ALAppController;
import com.bramerel.editor.photodirector.photoeditor.MainActivity2;
import com.bramerel.editor.photodirector.photoeditor.blazar.Model;
import com.bramerel.editor.photodirector.photoeditor.datamanager.DataManager;
import com.bramerel.editor.photodirector.photoeditor.effectpicker.EffectView;
import com.bramerel.editor.photodirector.photoeditor.effectpicker.EffectsHorizontalScrollView;
import com.bramerel.editor.photodirector.photoeditor.model.AppEffectFactory;
import com.bramerel.editor.photodirector.photoeditor.model.Effect;
import com.bramerel.editor.photodirector.photoeditor.model.FaceVectors;
import com.bramerel.editor.photodirector.photoeditor.model.FreeEffectException;

import java.io.File;

import ly.appt.SoundEffects;

public class OldifyModel extends Model {
    public static final int YEAR_80_99 = 100;
    public static final int BEARD = 101;
    public static final int SWEAT = 102;
    public static final int YEAR_200 = 103;
    public static final int EDIT = 200;
    /**
     * Equals YEAR_20. setEffect subtracts it from a year mode to get the old level, so YEAR_20
     * gives 0 and YEAR_99 gives 4.
     */
    public static final int OFFSET = 300;
    public static final int YEAR_20 = 300;
    public static final int YEAR_40 = 301;
    public static final int YEAR_60 = 302;
    public static final int YEAR_80 = 303;
    public static final int YEAR_99 = 304;
    /**
     * Video modes run from VIDEO_BASE to VIDEO_BASE + 99. Subtracting VIDEO_BASE gives the engine
     * action, so VIDEO_SNEEZE 741 gives action 41.
     */
    public static final int VIDEO_BASE = 700;
    
    public static final int VIDEO_BURP = 705;
    public static final int VIDEO_SIGH = 706;
	public static final int VIDEO_YAWN = 707;
	public static final int VIDEO_FART = 708;
	public static final int VIDEO_COUGH = 709;
    public static final int VIDEO_CLEARTHROAT = 710;
	public static final int VIDEO_SNEEZE = 741;
    
    /**
     * The old level as read from the effect file. didChangeEffect compares it with oldlevel.
     */
    protected int oldlevel_org;
    /**
     * The current old level, which is the tapped mode minus OFFSET. For example, YEAR_80 303 gives
     * 3.
     */
    protected int oldlevel;


    public Bitmap bitmap;
    public FaceVectors face;

    /**
     * Created when the class is first initialised. A no-argument Handler binds to the Looper of
     * that thread, and selectButtonAtIndex posts its view changes through it.
     */
    private static final Handler handler = new Handler();

	String IAP_key;

    /**
     * Builds a model for a new photo. saveEffect writes the file before this constructor sets
     * bitmap and face, using whatever oldlevel and mCrossEffects hold at that moment. It then
     * marks the model set up and asks the engine to initialise its effects.
     */
    public	OldifyModel(Context context, String key, Bitmap bitmap,
                       FaceVectors face, Effect effect, boolean isMale) {
		super(context, key);
		
		this.isMale = isMale;
		initializeCreate(bitmap);

        saveEffect(effect);

		this.shouldResetEvent = true;
        this.isSetUp = true;
        this.face = face;
        this.bitmap = bitmap;
	    
	    currentVideoAction = 10;

	    GL2JNILib gl2jniLib = engine.getGl2jniLib();
	    gl2jniLib.initEffects();
    }

    /**
     * Restores a model from the saved effect file. readEffectFile loads the effect, old level and
     * cross flags and pushes them into the engine before the model is marked loaded. initEffects
     * and makeFatReq follow. bitmap and face are not set on this path.
     */
    public OldifyModel(Context context, String key){
		super(context, key);
		
		this.shouldResetEvent = false; 
		this.isSetUp = false;
		
        readEffectFile();
	    this.setLoaded();
		
	    currentVideoAction = 10;
	
	    GL2JNILib gl2jniLib = engine.getGl2jniLib();
	    gl2jniLib.initEffects();
	    
	    gl2jniLib.makeFatReq();

    }
    
    @Override
    public void setEffect(Effect effect) {
	GL2JNILib gl2jniLib = engine.getGl2jniLib();
	
        int effectMode = effect.getEffectMode(true);
	
	// these modes are not handled by this model
	if(effectMode == 6 ||
	   effectMode == 0 ||
	   effectMode == 1 ||
	   effectMode == 3 ||
	   effectMode == 10000) {
	    return;
	}
	if (effectMode == EDIT) {
		prepareEditMode();
	    return;
	}
	// Any mode from 700 to 799 is a video preview. For example, 709 becomes engine action 9 inside
	// previewVideo.
	if (VIDEO_BASE <= effectMode && effectMode <= (VIDEO_BASE + 99)) {
	    previewVideo(effectMode);
	    return;
	}
	// Before calling applyRipVanWinkle, the beard button's image is chosen from the engine's
	// current state: the unselect image if a beard is growing, the select image otherwise. Nothing
	// happens when the effects container is empty.
	if (effectMode == BEARD) {
	    // fetch the views we need
	    MainActivity2 act = (MainActivity2)mContext;

		LinearLayout container = ((EffectsHorizontalScrollView)act.findViewById(R.id.effects_scroll_view)).getContainer();
	    if (container != null && container.getChildCount() > 0) {

		    for (int i = 0; i < container.getChildCount(); i++) {			
			View view = container.getChildAt(i);
			if (view != null) {
			    EffectView effectView = (EffectView)view;
			    if (effectView != null) {
				Effect theEffect = effectView.getEffect();
				int mode = theEffect.getEffectMode(true);
				if (mode == BEARD) {
					if (gl2jniLib.isGrowingBeard())
					    effectView.setEffectButtonImage(R.drawable.ic_aging_beard_unselect);
					else
					    effectView.setEffectButtonImage(R.drawable.ic_aging_beard_select);
				}
			    }
			}
		    }
				
		gl2jniLib.applyRipVanWinkle();
	    }
	    return;
	} else if (effectMode == SWEAT) {
	    // fetch the views we need
	    MainActivity2 act = (MainActivity2)mContext;
		
	    // As with BEARD, the engine toggle runs only when the effects container has children.
	    LinearLayout container = ((EffectsHorizontalScrollView)act.findViewById(R.id.effects_scroll_view)).getContainer();
	    if (container != null && container.getChildCount() > 0) {
		for (int i = 0; i < container.getChildCount(); i++) {
		    View view = container.getChildAt(i);
		    if (view != null) {
			EffectView effectView = (EffectView)view;
			{
			    Effect theEffect = effectView.getEffect();
			    int mode = theEffect.getEffectMode(true);
			    if (mode == SWEAT) {
					GL2JNILib.isSweating();
			    }
							
			}
		    }
		}
				
		gl2jniLib.toggleSweat();
	    }
	    return;
	}
	// Opens a market details page with ACTION_VIEW. If no activity can handle it, the exception is
	// caught and the method just returns.
	if (effectMode == YEAR_200) {
	    try {
		Intent intent =
		  new Intent(Intent.ACTION_VIEW,
			     Uri.parse("market://details?id=com.bramerel.editor.photodirector.photoeditor"));
		mContext.startActivity(intent);
	    } catch (ActivityNotFoundException e) {
	    }
	    return;
	}

	// Every remaining mode is treated as an old level. For example, 303 minus 300 gives 3, which
	// goes to setOldMode and also selects the button with mode 303.
	effectMode -= OFFSET;

	oldlevel = effectMode;

	showProgressBar();
	
	gl2jniLib.setOldMode(oldlevel);
	gl2jniLib.makeFatReq();
	
	selectButtonAtIndex(oldlevel);
	
	hideProgressBar();
	// The superclass handling runs last, after the engine and the buttons reflect the new level.
	super.setEffect(effect);
    }

    /**
     * Resets every effect button to its normal look and highlights the one whose mode minus OFFSET
     * equals index. If none matches, effectIndex stays 0 and the first button is highlighted. All
     * view work is posted to the handler, so it runs after this method returns, and only when the
     * container has children.
     */
    public void selectButtonAtIndex(final int index) {

	// fetch the views we need
	MainActivity2 act = (MainActivity2)mContext;
	EffectsHorizontalScrollView scrollView = (EffectsHorizontalScrollView)act.findViewById(R.id.effects_scroll_view);
	LinearLayout container = scrollView.getContainer();
	if (container != null && container.getChildCount() > 0) {
	    Runnable r = new Runnable() {
		public void run() {
		    int effectIndex = 0;
		    for (int i = 0; i < container.getChildCount(); i++) {
			View view = container.getChildAt(i);
			if (view != null) {
			    EffectView effectView = (EffectView)view;
			    if (effectView != null) {
				View pressView = effectView.findViewById(R.id.selectionView);
				pressView.setVisibility(View.GONE);
				View yearTextSelected = effectView.findViewById(R.id.effectyeartextselectd);
				yearTextSelected.setVisibility(View.GONE);
				View yearText = effectView.findViewById(R.id.effectyeartext);
				yearText.setVisibility(View.VISIBLE);

				View modeTextNormal = effectView.findViewById(R.id.effect_text);
				modeTextNormal.setVisibility(View.VISIBLE);
				View modeTextSelected = effectView.findViewById(R.id.effect_textselected);
				modeTextSelected.setVisibility(View.GONE);

				Effect theEffect = effectView.getEffect();
				int mode = theEffect.getEffectMode(true);

				// For index 2, this matches the button whose mode is 302.
				if ((mode - OldifyModel.OFFSET) == index) {
				    effectIndex = i;
				}
			    }
			}
		    }

		    EffectView effectView = (EffectView)container.getChildAt(effectIndex);
		    if (effectView != null) {
			View pressView = effectView.findViewById(R.id.selectionView);
			pressView.setVisibility(View.VISIBLE);
			View yearTextSelected = effectView.findViewById(R.id.effectyeartextselectd);
			yearTextSelected.setVisibility(View.VISIBLE);
			View yearText = effectView.findViewById(R.id.effectyeartext);
			yearText.setVisibility(View.GONE);

			View modeTextNormal = effectView.findViewById(R.id.effect_text);
			modeTextNormal.setVisibility(View.GONE);
			View modeTextSelected = effectView.findViewById(R.id.effect_textselected);
			modeTextSelected.setVisibility(View.VISIBLE);
		    }
		}
	    };
	    handler.post(r);
	}
    }
    
    /**
     * Works like selectButtonAtIndex, but on the video scroll view, it runs immediately rather
     * than posted and it compares the raw mode with index. Callers therefore pass 709, not 9. It
     * also toggles the selected image and shows effect_image on the chosen button.
     */
    public void selectVideoButtonAtIndex(final int index)
    {
	Log.e("BlazarModel", "selectVideoButtonAtIndex: " + index);
	
	// fetch the views we need
	MainActivity2 act = (MainActivity2)mContext;
	EffectsHorizontalScrollView scrollView = (EffectsHorizontalScrollView)act.findViewById(R.id.video_scroll_view);
	LinearLayout container = scrollView.getContainer();
	if (container != null && container.getChildCount() > 0) {
	    int effectIndex = 0;
	    for (int i = 0; i < container.getChildCount(); i++) {
		View view = container.getChildAt(i);
		if (view != null) {
		    EffectView effectView = (EffectView) view;
		    View pressView = effectView.findViewById(R.id.selectionView);
		    pressView.setVisibility(View.GONE);

		    View effect_image_selected = effectView.
		      findViewById(R.id.effect_imageselected);
		    effect_image_selected.setVisibility(View.GONE);

		    View yearTextSelected = effectView.findViewById(R.id.effectyeartextselectd);
		    yearTextSelected.setVisibility(View.GONE);
		    View yearText = effectView.findViewById(R.id.effectyeartext);
		    yearText.setVisibility(View.VISIBLE);

		    View modeTextNormal = effectView.findViewById(R.id.effect_text);
		    modeTextNormal.setVisibility(View.VISIBLE);
		    View modeTextSelected = effectView.findViewById(R.id.effect_textselected);
		    modeTextSelected.setVisibility(View.GONE);

		    Effect theEffect = effectView.getEffect();
		    int mode = theEffect.getEffectMode(true);

		    if (mode == index) {
			effectIndex = i;
		    }
		}
	    }
	    
	    Log.e("BlazarModel","selectVideoButtonAtIndex: "+effectIndex);

	    EffectView effectView = (EffectView) container.getChildAt(effectIndex);
	    if (effectView != null) {
		View pressView = effectView.findViewById(R.id.selectionView);
		pressView.setVisibility(View.VISIBLE);

		View effect_image_selected = effectView.findViewById(R.id.effect_imageselected);
		effect_image_selected.setVisibility(View.VISIBLE);

		View yearTextSelected = effectView.findViewById(R.id.effectyeartextselectd);
		yearTextSelected.setVisibility(View.VISIBLE);
		View yearText = effectView.findViewById(R.id.effectyeartext);
		yearText.setVisibility(View.GONE);

		View modeTextNormal = effectView.findViewById(R.id.effect_text);
		modeTextNormal.setVisibility(View.GONE);
		View modeTextSelected = effectView.findViewById(R.id.effect_textselected);
		modeTextSelected.setVisibility(View.VISIBLE);

		View effect_image = effectView.findViewById(R.id.effect_image);
		effect_image.setVisibility(View.VISIBLE);
	    }
	}
    }

    /**
     * Set by updateEffectsHorizontalScrollView to the effect of the last button whose mode is
     * YEAR_80_99.
     */
    Effect veryoldEffect;
    
    @Override
    public void updateEffectsHorizontalScrollView() throws FreeEffectException
    {	
	// fetch the views we need
	MainActivity2 act = (MainActivity2)mContext;
	EffectsHorizontalScrollView scrollView = (EffectsHorizontalScrollView)act.findViewById(R.id.effects_scroll_view);
	// Refills the effects list from AppEffectFactory before any child is inspected, so the loop
	// below sees the fresh buttons.
	scrollView.addEffects(AppEffectFactory.getEffects());
	LinearLayout container = scrollView.getContainer();
	if (container != null && container.getChildCount() > 0) {
	    ALAppController.getSharedPreference().
	      getBoolean(IAP_key, true);

	    Effect theEffect = null;
	    for (int i = 0; i < container.getChildCount(); i++) {
		View view = container.getChildAt(i);
		if (view != null) {
		    EffectView effectView = (EffectView) view;
		    theEffect = effectView.getEffect();
		    int mode = theEffect.getEffectMode(true);

		    if (mode == YEAR_80_99) {
			veryoldEffect = theEffect;
		    }
		}
	    }

	    // drop the "very old" effect when it sits at position 4
	    View view = container.getChildAt(4);
	    // Only the child at position 4 is checked. This step expects at least five buttons, and it
	    // removes that button when its mode is YEAR_80_99.
	    EffectView effectViewBeard = (EffectView) view;
	    theEffect = effectViewBeard.getEffect();
	    if (theEffect.getEffectMode(true) == YEAR_80_99)
		container.removeView(view);
						
	    // Re-highlights the current oldlevel on the rebuilt list, then also rebuilds the mix and
	    // video tabs.
	    selectButtonAtIndex(oldlevel);
	    scrollView.update();
	    
	    updateMixTab();
	    updateVideoTab();
	}
    }
    
    /**
     * Loads the cross effects into the mix scroll view and shows the badge on each button whose
     * mode is 10000. That is one of the modes setEffect ignores.
     */
    public void updateMixTab()
    {
	// fetch the views we need
	MainActivity2 act = (MainActivity2)mContext;
	EffectsHorizontalScrollView scrollView =
	  (EffectsHorizontalScrollView)act.findViewById(R.id.mix_scroll_view);
	scrollView.addEffects(OldifyEffectFactory.getCrossEffects());
	LinearLayout container = scrollView.getContainer();
	
	if (container != null && container.getChildCount() > 0) {
	    scrollView.update();
	    
	    for (int i = 0; i < container.getChildCount(); i++) {
		View view = container.getChildAt(i);
		if (view != null) {
		    EffectView effectView = (EffectView) view;
		    Effect theEffect = effectView.getEffect();
		    int mode = theEffect.getEffectMode(true);
		    if (mode == 10000) {
			effectView.findViewById(R.id.effect_image_badge).setVisibility(View.VISIBLE);
		    }
		}
	    }
	}
    }
    
    /**
     * Static, so it relies on the static mContext. Each call re-creates the video effects from
     * resources through OldifyEffectFactory.
     */
    public static void updateVideoTab()
    {
	// fetch the views we need
	MainActivity2 act = (MainActivity2)mContext;
	EffectsHorizontalScrollView scrollView = (EffectsHorizontalScrollView)act.findViewById(R.id.video_scroll_view);
	scrollView.addEffects(OldifyEffectFactory.getVideoEffects());
	LinearLayout container = scrollView.getContainer();
	if (container != null && container.getChildCount() > 0) {
	    scrollView.update();
	}
    }
    
    /**
     * Reads the same fixed path that saveEffect writes. Each value is copied into both its current
     * field and its Org twin, so didChangeEffect is false right after loading. The old level is
     * sent to the engine before the cross effects.
     */
    @Override
    public void readEffectFile() {
	File filesDir = new File(Environment.getExternalStorageDirectory(),
				 "/Android/data/com.bramerel.editor.photodirector.photoeditor/workingImage/effect");
	String path = filesDir.getAbsolutePath();
	OldifyEffectFile effectFile = OldifyEffectFile.read(path);
	if (effectFile != null) {
			this.effect = effectFile.effect;
	    this.oldlevel = this.oldlevel_org = effectFile.oldlevel;
	    this.mCrossEffects = effectFile.crossEffects;
	    
	    GL2JNILib gl2jniLib = engine.getGl2jniLib();
	    gl2jniLib.setOldMode(oldlevel);
	    
	    // Negative ids are skipped. Cross effect ids 3, 6, 0 and 1 set the stache, beard, fat and
	    // bald flags and enable that id in the engine. Any other id changes nothing.
	    for(int i: this.mCrossEffects.crossEffects) {
		if(i < 0)
		    continue;	// skip unset entries
		    
		if(i == 3) {	
		    this.bStacheOnOrg = true; this.bStacheOn = true;		
		    gl2jniLib.setCrossEffect(3, true);
		} else if(i == 6) {	
		    this.bBeardOnOrg = true; this.bBeardOn = true;		
		    gl2jniLib.setCrossEffect(6, true);
		} else if(i == 0) {	
		    this.bFatOnOrg = true; this.bFatOn = true;		
		    gl2jniLib.setCrossEffect(0, true);
		} else if(i == 1) {
		    this.bBaldOnOrg = true; this.bBaldOn = true;
		    gl2jniLib.setCrossEffect(1, true);
		}
	    }
	}
    }

    /**
     * Records the effect, then writes the file with the current oldlevel and mCrossEffects, so the
     * next restoring constructor gets these values back.
     */
    @Override
    public void saveEffect(Effect effect) {
	this.effect = effect;

	File file = new File(Environment.getExternalStorageDirectory(),
			     "/Android/data/com.bramerel.editor.photodirector.photoeditor/workingImage/effect"
			     );
	String path = file.getAbsolutePath();
	OldifyEffectFile effectFile =
	  new OldifyEffectFile(effect, oldlevel, this.mCrossEffects);
	effectFile.writeFile(path);
    }

    /**
     * Like saveEffect, but it keeps the effect already held and rewrites only the stored level and
     * cross effects.
     */
    public void saveCurrentEffect() {

	File file = new File(Environment.getExternalStorageDirectory(),
			     "/Android/data/com.bramerel.editor.photodirector.photoeditor/workingImage/effect"
			     );
			     
	String path = file.getAbsolutePath();
	OldifyEffectFile effectFile =
	  new OldifyEffectFile(effect, oldlevel, this.mCrossEffects);
	effectFile.writeFile(path);
    }
    
	/**
	 * Passes the bitmap and face kept by the new-photo constructor. On a model built by the
	 * restoring constructor, both are null here.
	 */
	@Override
	public void writeFiles() {
		writeFiles(this.bitmap, this.face);
	}
    
    /**
     * True when the level or any of the four cross flags differs from what was loaded. For
     * example, loaded level 3 and current level 4 gives true even if no flag changed.
     */
    @Override
    public boolean didChangeEffect() {
        return ((this.oldlevel != this.oldlevel_org)
                || (this.bFatOn != this.bFatOnOrg)
                || (this.bBaldOn != this.bBaldOnOrg)
                || (this.bBeardOn != this.bBeardOnOrg)
                || (this.bStacheOn != this.bStacheOnOrg));
    }
    
    /**
     * Each touch release is forwarded to the engine's didEditEnough.
     */
    @Override
    public void handleActionUp() {

	GL2JNILib gl2jniLib = engine.getGl2jniLib();
	
	gl2jniLib.didEditEnough();
    }
    
    /**
     * A FreeEffectException from the superclass is printed and the work goes on. Unlocking
     * YEAR_80_99 also stores true under IAP_key. Both paths then rebuild the effects list.
     */
    @Override
    public void unlockEffect(Effect effect) {
        try {
            super.unlockEffect(effect);
        } catch (FreeEffectException e) {
            e.printStackTrace();
        }
        if (effect.getEffectMode(true) == YEAR_80_99) {
            SharedPreferences.Editor e = ALAppController.getSharedPreference().edit();
            e.putBoolean(IAP_key, true);
            e.commit();
        }
        try {
            updateEffectsHorizontalScrollView();
        } catch (FreeEffectException e) {
            e.printStackTrace();
        }
    }

    /**
     * After the superclass handling, a beard still growing or sweat still running is ended with
     * the same engine calls that setEffect uses for BEARD and SWEAT. Each call is made only when
     * the engine reports that effect active.
     */
    @Override
    public void prepareToGoBackToScrollView() {
    super.prepareToGoBackToScrollView();
    
    // instruct all effects to stop
    GL2JNILib gl2jniLib = engine.getGl2jniLib();

	if (gl2jniLib.isGrowingBeard()) {
	    gl2jniLib.applyRipVanWinkle();
	}
	
	if (GL2JNILib.isSweating()) {
	    gl2jniLib.toggleSweat();
	}
    }
    
    /**
     * Every action gets the default popup length and the snapshot delay. Only action 41, which is
     * VIDEO_SNEEZE minus VIDEO_BASE, also sets the audio delay, to 1260 past the video delay;
     * other actions leave it unchanged.
     */
    @Override
    public void setCurrentVideoParameters(int videoAction) {
		currentVideoLength = (int) DEFAULT_POPUP_DISPLAY_TIME;
		currentVideoDelay = SNAPSHOT_DELAY;
		
		if (videoAction == 41)
		    currentAudioDelay = currentVideoDelay + 1260;
	}
    
    /**
     * Returns the same sound file for every action, whatever videoAction is.
     */
    @Override
    public String getVideoSoundPath(int videoAction) {
	return DataManager.getBlazarPath() + "videosound/sneeze22050m.mp4";
    }

    
    /**
     * Stops every player in the SoundEffects pool and all engine events before the superclass
     * switches tabs.
     */
    @Override
    public void effectRadioButtonTapped() {
	SoundEffects.stopSound();
	
	GL2JNILib gl2jniLib = engine.getGl2jniLib();
	gl2jniLib.stopAllEvents();

	super.effectRadioButtonTapped();
    }
    
    /**
     * Same stop sequence as effectRadioButtonTapped, before switching to the cross effects.
     */
    @Override
    public void crossEffectRadioButtonTapped() {
	SoundEffects.stopSound();
	
	GL2JNILib gl2jniLib = engine.getGl2jniLib();
	gl2jniLib.stopAllEvents();

	super.crossEffectRadioButtonTapped();
    }
    
    /**
     * Opening the video tab starts a preview of VIDEO_CLEARTHROAT 710, which is engine action 10.
     */
    @Override
    public void videoEffectRadioButtonTapped() {
	super.videoEffectRadioButtonTapped(); 	
	
	previewVideo(VIDEO_CLEARTHROAT);
	
    }
    
    /**
     * Stops sounds and engine events first, so a new preview never overlaps the last one. Mode 710
     * gives action 10 for makeAction. The full 710 goes to selectVideoButtonAtIndex, which matches
     * raw modes.
     */
    public void previewVideo(int mode) {
		GL2JNILib gl2jniLib = engine.getGl2jniLib();

		// stop any running sound first
		SoundEffects.stopSound();
		gl2jniLib.stopAllEvents();
	        
		currentVideoAction = mode - VIDEO_BASE;
		
		gl2jniLib.makeAction(currentVideoAction);
		selectVideoButtonAtIndex(mode);
    }
}
