package com.bramerel.editor.photodirector.photoeditor.Utils;

/**
 * Filter configs for the filters screen, in the filter library's rule syntax. The first entry is
 * the original picture.
 */
public class Filters {

    public static final String[] EFFECT_CONFIGS = {
            "",
            "@adjust brightness 0.2",
            "@adjust brightness -0.2",
            "@adjust contrast 1.6",
            "@adjust saturation 0",
            "@adjust saturation 1.8",
            "@adjust contrast 1.3 @adjust saturation 1.4",
            "@adjust brightness 0.1 @adjust contrast 0.7 @adjust saturation 0.5",
    };
}
