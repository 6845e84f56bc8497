/*
 * Stand-in for the GPU filter library's native port, which is not served and whose native code
 * would not load here. It applies the "@adjust brightness|contrast|saturation v" rules of a filter
 * config to the pixels on the CPU and leaves every other rule alone.
 */
package org.wysaid.nativePort;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CGENativeLibrary {

    /**
     * Returns a filtered copy of bitmap; intensity 0 keeps the original, 1 applies the rules fully.
     * brightness v adds v * 255, contrast v stretches around the middle grey, saturation v scales
     * the distance from the pixel's grey.
     */
    public static Bitmap filterImage_MultipleEffects(Bitmap bitmap, String config, float intensity) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        List<String> kinds = new ArrayList<>();
        List<Float> values = new ArrayList<>();
        for (String rule : config == null ? new String[0] : config.split("@")) {
            String[] words = rule.trim().toLowerCase(Locale.ROOT).split("\\s+");
            if (words.length == 3 && words[0].equals("adjust")) {
                kinds.add(words[1]);
                values.add(Float.parseFloat(words[2]));
            }
        }
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            float[] rgb = {Color.red(pixel), Color.green(pixel), Color.blue(pixel)};
            for (int k = 0; k < kinds.size(); k++) {
                adjust(rgb, kinds.get(k), values.get(k));
            }
            pixels[i] = Color.argb(Color.alpha(pixel),
                    mix(Color.red(pixel), rgb[0], intensity),
                    mix(Color.green(pixel), rgb[1], intensity),
                    mix(Color.blue(pixel), rgb[2], intensity));
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static void adjust(float[] rgb, String kind, float value) {
        float grey = 0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2];
        for (int c = 0; c < 3; c++) {
            switch (kind) {
                case "brightness":
                    rgb[c] += value * 255;
                    break;
                case "contrast":
                    rgb[c] = (rgb[c] - 128) * value + 128;
                    break;
                case "saturation":
                    rgb[c] = grey + (rgb[c] - grey) * value;
                    break;
                default:
                    break;
            }
        }
    }

    private static int mix(int original, float filtered, float intensity) {
        float value = original + (filtered - original) * intensity;
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
