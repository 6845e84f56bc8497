package com.bramerel.editor.photodirector.photoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Looper;

import com.bramerel.editor.photodirector.photoeditor.newphoto.NewPhotoActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

/** Shared steps of the tests: running the main looper and making pictures. */
public class TestSupport {

    /** Runs what is posted to the main thread, including what other threads post meanwhile. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (at most five seconds). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Writes a picture of one colour with a square of another in its middle. */
    public static File picture(File file, int width, int height, int colour, int middle, int side) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        for (int y = (height - side) / 2; y < (height + side) / 2; y++) {
            for (int x = (width - side) / 2; x < (width + side) / 2; x++) {
                bitmap.setPixel(x, y, middle);
            }
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The value of a field of the object, declared in its class or any superclass. */
    public static Object field(Object target, String name) throws Exception {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Opens the Make Me Old editor on a new picture: the markers first, then Next. */
    public static NewPhotoActivity openEditor() throws Exception {
        File picture = picture(new File(Environment.getExternalStorageDirectory(), "face.png"), 600, 600,
                Color.rgb(230, 180, 150), Color.rgb(120, 60, 40), 100);
        Intent intent = new Intent().putExtra("picpath", picture.getAbsolutePath()).putExtra("picorient", "0");
        NewPhotoActivity activity = Robolectric.buildActivity(NewPhotoActivity.class, intent).setup().get();
        idle();
        activity.findViewById(R.id.next_button).performClick();
        idle();
        return activity;
    }

    /** Draws one frame of the editor's GL view on this thread, as the GL thread would. */
    public static void drawFrame(NewPhotoActivity activity) throws Exception {
        Object renderer = field(activity.findViewById(R.id.glTestView), "mRenderer");
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (proxy, method, args) -> {
            if (method.getName().equals("glReadPixels")) {
                IntBuffer pixels = (IntBuffer) args[6];
                for (int i = 0; i < pixels.capacity(); i++) {
                    pixels.put(i, 0xFF3366CC);
                }
            }
            Class<?> type = method.getReturnType();
            return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : type == String.class ? "" : null;
        });
        ((GLSurfaceView.Renderer) renderer).onDrawFrame(gl);
        idle();
    }
}
