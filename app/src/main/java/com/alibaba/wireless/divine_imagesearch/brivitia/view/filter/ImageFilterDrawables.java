/*
 * Styling helpers that turn colour strings into view backgrounds and tints, reached through one
 * shared instance; each method checks the patch hook before taking its own path.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DensityUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImageFilterDrawables {
    private static transient ISurgeon $surgeonFlag;

    @NotNull
    public static final ImageFilterDrawables instance = new ImageFilterDrawables();

    public final void applyStrokedBackground(@NotNull LinearLayout view, float cornerRadius, @NotNull String strokeColor, @NotNull String fillColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, view, cornerRadius, strokeColor, fillColor});
            return;
        }
        // Color.parseColor throws IllegalArgumentException for an unknown colour string, before
        // any drawable is built or the background changed.
        int parseColor = Color.parseColor(strokeColor);
        int parseColor2 = Color.parseColor(fillColor);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Shape 0 is GradientDrawable.RECTANGLE; cornerRadius is applied as given in pixels, while
        // the 0.5dp stroke width goes through dipToPixel.
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setStroke(DensityUtil.dipToPixel(0.5f), parseColor);
        gradientDrawable.setColor(parseColor2);
        view.setBackground(gradientDrawable);
    }

    @Nullable
    public final Drawable tintDrawable(@NotNull String tintColor, @Nullable Drawable original) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Drawable) surgeon.surgeon$dispatch("1", new Object[]{this, original, tintColor});
        }
        // A null input returns null without parsing tintColor, so a bad colour goes unnoticed on
        // this path.
        if (original == null) {
            return null;
        }
        Drawable.ConstantState constantState = original.getConstantState();
        Drawable copy = constantState != null ? constantState.newDrawable() : null;
        // Tint a copy so the shared original drawable stays untouched
        Drawable mutate = (copy != null ? copy : original).mutate();
        // Without a constant state the original itself is mutated and tinted; bounds take its
        // intrinsic size, which is -1 when it has none.
        mutate.setBounds(0, 0, original.getIntrinsicWidth(), original.getIntrinsicHeight());
        mutate.setTint(Color.parseColor(tintColor));
        return mutate;
    }
}
