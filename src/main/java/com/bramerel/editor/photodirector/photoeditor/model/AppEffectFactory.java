/*
 * Builds an array of Effect objects on the first call by creating each class named in the
 * string-array resource R.array.effects through its public no-argument constructor. Later calls
 * return that cached array.
 */
package com.bramerel.editor.photodirector.photoeditor.model;

import com.bramerel.editor.photodirector.photoeditor.App;
import com.bramerel.editor.photodirector.photoeditor.R;

import java.util.ArrayList;
import java.util.List;

public class AppEffectFactory {
    private static Effect[] cachedEffects;

    public AppEffectFactory() {
    }

    public static Effect[] getEffects() {
        // All callers after the first share one array instance, and the resource is read only
        // once.
        if (cachedEffects != null) {
            return cachedEffects;
        } else {
            String[] effectsList = App.getContext().getResources().getStringArray(R.array.effects);
            List<Effect> effects = new ArrayList(10);

            for (int index = 0; index < effectsList.length; ++index) {
                String effect = effectsList[index];

                try {
                    // A class that fails to load or construct is logged and skipped, and the loop
                    // moves on to the next name.
                    effects.add((Effect) Class.forName(effect).getConstructor().newInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            cachedEffects = new Effect[effectsList.length];
            effects.toArray(cachedEffects);
            return cachedEffects;
        }
    }
}
