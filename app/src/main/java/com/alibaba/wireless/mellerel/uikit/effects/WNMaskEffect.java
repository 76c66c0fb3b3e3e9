/*
 * Applies a fixed transparency to a view, taking the level from the effect's "alpha" parameter
 * when present and otherwise using 0.3.
 */
package com.alibaba.wireless.mellerel.uikit.effects;

import android.content.Context;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class WNMaskEffect implements IWNEffect {
    private static transient ISurgeon $surgeonFlag;
    private final String KEY = "alpha";

    public WNMaskEffect() {
    }

    @Override
    public void onEffect(Context context, View view, WNEffect effect) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context, view, effect});
            return;
        }
        if (view == null) return;
        // Unlike the blur effect, a null effect or one without "alpha" still gets the default, so
        // only a null view skips the change. The alpha is set directly on the view and stays until
        // something changes it.
        float alpha = 0.3f;
        if (effect != null && effect.getParms() != null && effect.getParms().containsKey(KEY)) {
            alpha = effect.getParms().getFloatValue(KEY);
        }
        ViewCompat.setAlpha(view, alpha);
    }
}
