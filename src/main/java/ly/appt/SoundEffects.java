package ly.appt;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;

import com.editor.photoeditor.oldage.faceeffect.R;

import java.io.IOException;
import java.lang.reflect.Constructor;

/**
 * Helpers for playing raw sound resources through a fixed pool of MediaPlayers.
 */
public class SoundEffects {

    public SoundEffects()
    {
        
    }
    public void playLaunchSound()
    {
        //Override this with the correct sound call
    }
    public void stopLaunchSound()
    {
        //Override this with the correct sound stopping call
    }

    /***************************************************
     * Static factory methods and static helpers
     ***************************************************/
     public static final int NUM_PLAYER = 200;
    static MediaPlayer mediaPlayer[] = new MediaPlayer[NUM_PLAYER];
    
    public static void playSound(Context context, int resId, int player_num, boolean loop) {
        Uri path = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);

        if(mediaPlayer[player_num] != null){
            mediaPlayer[player_num].release();
            mediaPlayer[player_num] = null;
        }
        mediaPlayer[player_num] = new MediaPlayer();
        if (mediaPlayer[player_num] != null) {
            mediaPlayer[player_num].setLooping(loop);
            try {
                    mediaPlayer[player_num].setDataSource(context, path);
                    mediaPlayer[player_num].prepare();
                    mediaPlayer[player_num].start();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                mediaPlayer[player_num].stop();
            } catch (SecurityException e) {
                e.printStackTrace();
                mediaPlayer[player_num].stop();
            } catch(IllegalStateException e){
                e.printStackTrace();
                mediaPlayer[player_num].stop();
            }catch(IOException e){
                e.printStackTrace();
                mediaPlayer[player_num].stop();
            }
        }
    }
    
    public static void stopSound() {
	  for(int player_num = 0; player_num < NUM_PLAYER; player_num++) {
	      stopSound(player_num);
	  }
    }
    
    public static void stopSound(int player_num) {
        if (mediaPlayer[player_num] != null) {
	    try {
		mediaPlayer[player_num].stop();
	    }catch(Exception e)	{ //IllegalStateException
		// ignored: the player is not in a stoppable state
	    }
        }
    }
    
    
    
    
    /**
     * retrieves the implementation associated with the 'soundeffect_implementation' string resource
     */
    private static Class<?> getModelImplementation(Context context) throws Exception {
        Resources res = context.getResources();
        String name = res.getString(R.string.soundeffect_implementation);
        return Class.forName(name);
    }

    /**
     * creates an instances of SoundEffects (or a subclass depending on 'soundeffect_implementation' string resource)
     */
    public static SoundEffects create(Context context) throws Exception {
        Class<?> cls = getModelImplementation(context);
        Class<?>[] params = {Context.class};
        Constructor<?> ct = cls.getConstructor(params);
        return (SoundEffects) ct.newInstance(context);
    }

}
