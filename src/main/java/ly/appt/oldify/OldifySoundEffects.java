package ly.appt.oldify;

import android.content.Context;

import com.editor.photoeditor.oldage.faceeffect.R;
import com.bramerel.editor.photodirector.photoeditor.App;

import ly.appt.SoundEffects;

//static sound effect fns;
public class OldifySoundEffects extends SoundEffects {
    public OldifySoundEffects(Context context) {
    }

    public static void makeSound(int sound_num, boolean isLoop) {
	int time = 0;
	switch(sound_num) {
	    case 2:
		time = R.raw.geppu2;
		break;
	    case 3:
		time = R.raw.o2sigh22050m;
		break;
	    case 4:
		time = R.raw.yawnsm;
		break;
	    case 5:
		time = R.raw.onara;
		break;
	    case 6:
		time = R.raw.o2cough22050m;
		break;
	    case 7:
		time = R.raw.o2clear_throat22050m;
		break;
	    case 8:
		time = R.raw.efct_out22050m;
		break;
	    case 9:
		time = R.raw.efct_in22050m;
		break;
	    case 10:
		time = R.raw.efct_ufat22050m;
		break;
	    case 11:
		time = R.raw.forehead22050m;
		break;
	    case 13:
		time = R.raw.stache22050m;
		break;
	    case 46:
		time = R.raw.sneeze22050m;
		break;
	}
	
	if (time != 0)
	    playSound(App.getContext(), time, sound_num, isLoop);
	}

}
