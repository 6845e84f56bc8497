package com.bramerel.editor.photodirector.photoeditor.blazar;

import android.util.Log;

import com.bramerel.editor.photodirector.photoeditor.model.Effect;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The effect of a picture and whether the face is male, kept with Java serialization.
 */
public class EffectFile {

    public Effect effect;
    public boolean isMale;

    public EffectFile(Effect effect, boolean isMale) {
        this.effect = effect;
        this.isMale = isMale;
    }

    public void writeFile(String path) {
        try (ObjectOutputStream stream = new ObjectOutputStream(new FileOutputStream(path))) {
            stream.writeObject(effect);
            stream.writeBoolean(isMale);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Returns null when the file is missing or cannot be read. */
    public static EffectFile read(String path) {
        try (ObjectInputStream stream = new ObjectInputStream(new FileInputStream(path))) {
            Effect effect = (Effect) stream.readObject();
            return new EffectFile(effect, stream.readBoolean());
        } catch (Exception e) {
            Log.e("EffectFile", "Could not read effect file", e);
            return null;
        }
    }
}
