/*
 * Binds one Effect to an inflated button layout and switches it between a plain look and a
 * selected look. setEffect writes the year and title into both the plain and the "selected" copies
 * of each text, so showSelection only has to change visibilities and never rewrites text.
 */
package com.bramerel.editor.photodirector.photoeditor.effectpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerel.editor.photodirector.photoeditor.R;
import com.bramerel.editor.photodirector.photoeditor.model.Effect;

/**
 * One button of an effect list: the effect's picture, title and year text, with the selected
 * look kept in the "selected" views beside them.
 */
public class EffectView extends LinearLayout {

    /**
     * Holds the effect last passed to setEffect and is null until then; the row's click handler
     * and its selection check read it back.
     */
    private Effect mEffect;

    public EffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Effect getEffect() {
        return mEffect;
    }

    public void setEffectButtonImage(int resId) {
        ((ImageView) findViewById(R.id.effect_image)).setImageResource(resId);
    }

    void setEffect(Effect effect) {
        mEffect = effect;
        // A missing year text is shown as an empty string instead of being passed to setText as
        // null.
        String year = effect.getyeartext() == null ? "" : effect.getyeartext();
        ((TextView) findViewById(R.id.effectyeartext)).setText(year);
        ((TextView) findViewById(R.id.effectyeartextselectd)).setText(year);
        ((TextView) findViewById(R.id.effect_text)).setText(effect.getTitle());
        ((TextView) findViewById(R.id.effect_textselected)).setText(effect.getTitle());
        setEffectButtonImage(effect.getImageResource());
    }

    void showSelection(boolean selected) {
        // The selection frame and the "selected" texts get this value, and the plain texts get the
        // opposite one; GONE rather than INVISIBLE means a hidden text takes no room in the
        // layout.
        int on = selected ? VISIBLE : GONE;
        int off = selected ? GONE : VISIBLE;
        findViewById(R.id.selectionView).setVisibility(on);
        findViewById(R.id.effectyeartextselectd).setVisibility(on);
        findViewById(R.id.effect_textselected).setVisibility(on);
        findViewById(R.id.effectyeartext).setVisibility(off);
        findViewById(R.id.effect_text).setVisibility(off);
    }
}
