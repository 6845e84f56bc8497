/*
 * Puts one inflated EffectView per effect into a single LinearLayout inside a horizontal scroller
 * and passes taps on to one listener. addEffects has to run before update or setSelectedEffect,
 * because those two walk the container's children and cast each one to EffectView, so nothing else
 * may be added to the container that getContainer returns. Selection works by reference:
 * setSelectedEffect compares with ==, so only views holding that same Effect object are marked.
 */
package com.bramerel.editor.photodirector.photoeditor.effectpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.bramerel.editor.photodirector.photoeditor.R;
import com.bramerel.editor.photodirector.photoeditor.model.Effect;

/**
 * A row of EffectViews, one per effect, that tells its listener which one was tapped.
 */
public class EffectsHorizontalScrollView extends HorizontalScrollView {

    public interface OnEffectClickListener {
        /**
         * The click handler in this class ignores the boolean result.
         */
        boolean onEffectClick(Effect effect, EffectView effectView);
    }

    private final LinearLayout mContainer;
    private OnEffectClickListener mListener;

    public EffectsHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // HorizontalScrollView takes a single direct child, so every button goes into this one
        // row.
        mContainer = new LinearLayout(context);
        addView(mContainer);
    }

    public LinearLayout getContainer() {
        return mContainer;
    }

    public void setOnEffectClickListener(OnEffectClickListener listener) {
        mListener = listener;
    }

    /** Replaces the buttons with one per effect; the empty slots of an effect list are skipped. */
    public void addEffects(Effect[] effects) {
        // Clearing first means a repeated call replaces the buttons instead of appending to them;
        // an empty array leaves an empty row.
        mContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Effect effect : effects) {
            if (effect == null) {
                continue;
            }
            // The view is inflated against the container so the layout params from effect_view
            // apply, but it is not attached; it is added explicitly at the end of the loop.
            final EffectView effectView = (EffectView) inflater.inflate(R.layout.effect_view, mContainer, false);
            effectView.setEffect(effect);
            effectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at tap time, so one set after addEffects still gets
                    // taps; with no listener a tap does nothing.
                    if (mListener != null) {
                        mListener.onEffectClick(effectView.getEffect(), effectView);
                    }
                }
            });
            mContainer.addView(effectView);
        }
    }

    /** Shows each button's effect again. */
    public void update() {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            EffectView effectView = (EffectView) mContainer.getChildAt(i);
            // Rebinding the same effect refreshes the texts and the image from its current
            // getters.
            effectView.setEffect(effectView.getEffect());
        }
    }

    public void setSelectedEffect(Effect effect) {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            EffectView effectView = (EffectView) mContainer.getChildAt(i);
            // With three buttons, passing the second button's effect gives only that button the
            // selected look; passing null, or an effect not in the row, clears every button.
            effectView.showSelection(effectView.getEffect() == effect);
        }
    }
}
