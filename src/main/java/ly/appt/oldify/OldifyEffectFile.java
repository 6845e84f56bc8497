/*
 * Saves and restores the aging settings as one Java-serialized file: the Effect, the int old level
 * and a Model.CrossEffects object, in that order. writeFile replaces any existing file. read must
 * pull the fields back in the same order. When the file is missing or unreadable, read builds a
 * default entry, writes it to the same path and returns it, so the next read finds a valid file.
 */
package ly.appt.oldify;

import android.util.Log;

import com.bramerel.editor.photodirector.photoeditor.blazar.EffectFile;
import com.bramerel.editor.photodirector.photoeditor.blazar.Model;
import com.bramerel.editor.photodirector.photoeditor.model.AppEffectFactory;
import com.bramerel.editor.photodirector.photoeditor.model.Effect;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

class OldifyEffectFile extends EffectFile{
    
    /**
     * The old level that writeFile stores as a plain int between the two objects.
     */
    protected int oldlevel;
    protected Model.CrossEffects crossEffects;
    
    OldifyEffectFile(Effect effect, int oldlevel, Model.CrossEffects crossEffects) {
        super(effect, true);
        this.oldlevel = oldlevel;
        this.crossEffects = crossEffects;
    }
    
    public int getOldlevel() {
        return this.oldlevel;
    }

    /**
     * Remembers the last stream that writeFile used, so the outer catch can close it when a later
     * write fails before the inner block runs.
     */
    ObjectOutputStream objectOutputStream;

    /**
     * Deletes the old file first, so the new stream starts from an empty file. The write order of
     * effect, then int, then CrossEffects is the format that read expects.
     */
    @Override
    public void writeFile(String path) {
        File dataPath = new File(path);
        if (dataPath.exists()) {
            dataPath.delete();
        }
        try {
            ObjectOutputStream stream =
                    new ObjectOutputStream(
                            new FileOutputStream(dataPath));

            try {
                stream.writeObject(effect);
                stream.writeInt(this.oldlevel);
                stream.writeObject(this.crossEffects);

                stream.flush();
                stream.close();
                objectOutputStream = stream;
            } catch (Exception e) {
                e.printStackTrace();
                objectOutputStream = stream;
                stream.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try{
                if ( objectOutputStream != null )
                    objectOutputStream.close();
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Set only when opening the file for reading throws. That default is what read returns in that
     * case.
     */
    static OldifyEffectFile defaultEffectFile;

    /**
     * The default uses the first effect from AppEffectFactory, old level 302 and a new
     * CrossEffects. It is written straight to path, so a later read succeeds.
     */
    private static OldifyEffectFile createDefaultEffectFile(String path){
        Log.e("checkpath", "createDefaultEffectFile: " + path);
        OldifyEffectFile effectFile = new OldifyEffectFile(AppEffectFactory.getEffects()[0], 302, new Model.CrossEffects());
        effectFile.writeFile(path);
        return effectFile;
    }

    /**
     * Three outcomes. A missing file yields a fresh default. A file whose contents fail to
     * deserialize is closed, overwritten with the default and answered with it. A stream that
     * cannot be opened stores the default in defaultEffectFile and returns that.
     */
    public static OldifyEffectFile read(String path) {
        File dataPath = new File(path);
        if (dataPath.exists()) {
            try {
                ObjectInputStream inputStream = new ObjectInputStream(
                        new FileInputStream(dataPath));

                OldifyEffectFile result = null;
                try {
                    // Reads the fields in writeFile's order; a mismatch in type or order throws
                    // and falls through to the default.
                    Effect effect = (Effect) inputStream.readObject();
                    int oldlevel = inputStream.readInt();
                    Model.CrossEffects crossEffects = (Model.CrossEffects) inputStream.readObject();
                    result = new OldifyEffectFile(effect, oldlevel, crossEffects);
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    inputStream.close();
                    // The bad file is replaced on disk, so the same failure does not recur on the
                    // next read.
                    result = createDefaultEffectFile(path);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return result;
            } catch (Exception e) {
                Log.e("OldifyEffectFile", "Could not read effect file", e);
                e.printStackTrace();
                defaultEffectFile = createDefaultEffectFile(path);
            }
        } else {
            Log.i("OldifyEffectFile", "Could not find an effect file. Setting defaults.");
            return createDefaultEffectFile(path);
        }
        return defaultEffectFile;
    }
}
