/*
 * Builds arrays of Effect objects from class names listed in the cross_effects and video_effects
 * string-array resources, creating each one through its public no-argument constructor. The two
 * methods follow the same path and differ only in which resource and static field they use. A name
 * that cannot be loaded, has no such constructor or fails to construct is printed and skipped, so
 * the result can be shorter than the resource list, or empty.
 */
package ly.appt.oldify;

import android.content.Context;
import android.content.res.Resources;

import com.editor.photoeditor.oldage.faceeffect.R;
import com.bramerel.editor.photodirector.photoeditor.App;
import com.bramerel.editor.photodirector.photoeditor.model.Effect;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

public class OldifyEffectFactory {

    /**
     * Overwritten by each call to the matching getter; the getters never read these fields back,
     * so every call instantiates the effects again.
     */
    private static Effect[] cross_effects;
    private static Effect[] video_effects;

    public OldifyEffectFactory() {
    }


    public static Effect[] getCrossEffects() {
        Context ctx = App.getContext();
        Resources res = ctx.getResources();

        String effect_classes[] = res.getStringArray(R.array.cross_effects);

        // The capacity of 10 is only a starting size; the list grows to fit however many names the
        // resource holds.
        ArrayList<Effect> arrEffects = new ArrayList<Effect>(10);
        for (String item : effect_classes) {
            try {
                Class<?> c = Class.forName(item);
                Constructor<?> constructor = c.getConstructor();
                Effect effect = (Effect) constructor.newInstance();
                arrEffects.add(effect);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The array is sized to the effects that succeeded. For example, five names with one bad
        // one give a four-element array, in resource order.
        cross_effects = new Effect[arrEffects.size()];
        arrEffects.toArray(cross_effects);
        return cross_effects;
    }

    public static Effect[] getVideoEffects() {
        Context ctx = App.getContext();
        Resources res = ctx.getResources();

        String effect_classes[] = res.getStringArray(R.array.video_effects);

        ArrayList<Effect> arrEffects = new ArrayList<Effect>(10);
        for (String item : effect_classes) {
            try {
                Class<?> c = Class.forName(item);
                Constructor<?> constructor = c.getConstructor();
                Effect effect = (Effect) constructor.newInstance();
                arrEffects.add(effect);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        video_effects = new Effect[arrEffects.size()];
        arrEffects.toArray(video_effects);
        return video_effects;
    }

}
