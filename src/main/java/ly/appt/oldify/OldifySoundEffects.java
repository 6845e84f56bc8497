/*
 * Maps sound numbers to raw audio resources and plays them through the static SoundEffects player
 * pool, using the sound number as the player slot. Replaying a number releases the player already
 * in that slot first.
 */
package ly.appt.oldify;

import android.content.Context;

import com.editor.photoeditor.oldage.faceeffect.R;
import com.bramerel.editor.photodirector.photoeditor.App;

import ly.appt.SoundEffects;

//static sound effect fns;
public class OldifySoundEffects extends SoundEffects {
    /**
     * The Context is ignored. This constructor exists because SoundEffects.create looks up a
     * constructor that takes a Context.
     */
    public OldifySoundEffects(Context context) {
    }

    /**
     * A number without a case, such as 1 or 12, leaves resId at 0 and plays nothing. Mapped
     * numbers must stay below NUM_PLAYER to fit the pool, and case 46 does.
     */
    public static void makeSound(int sound_num, boolean isLoop) {
	int resId = 0;
	switch(sound_num) {
	    case 2:
		resId = R.raw.geppu2;
		break;
	    case 3:
		resId = R.raw.o2sigh22050m;
		break;
	    case 4:
		resId = R.raw.yawnsm;
		break;
	    case 5:
		resId = R.raw.onara;
		break;
	    case 6:
		resId = R.raw.o2cough22050m;
		break;
	    case 7:
		resId = R.raw.o2clear_throat22050m;
		break;
	    case 8:
		resId = R.raw.efct_out22050m;
		break;
	    case 9:
		resId = R.raw.efct_in22050m;
		break;
	    case 10:
		resId = R.raw.efct_ufat22050m;
		break;
	    case 11:
		resId = R.raw.forehead22050m;
		break;
	    case 13:
		resId = R.raw.stache22050m;
		break;
	    case 46:
		resId = R.raw.sneeze22050m;
		break;
	}
	
	if (resId != 0)
	    playSound(App.getContext(), resId, sound_num, isLoop);
	}

}
