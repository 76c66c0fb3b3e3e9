/*
 * Provides two static color helpers. One resolves a theme attribute to a color for a given view,
 * and the other fades a foreground color and lays it over a background.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import theme.ThemeResolver;

public final class ThemeColors {

    @ColorInt
    public static int resolveAttrColor(@AttrRes int attr, @NonNull View view) {
        Context context = view.getContext();
        // For local or anonymous view classes, getCanonicalName returns null, and that null is
        // what gets passed to the resolver.
        String componentName = view.getClass().getCanonicalName();
        return ThemeResolver.resolveColor(attr, componentName, context);
    }

    @ColorInt
    public static int blendAlpha(@FloatRange(from = 0.0, to = 1.0) float alphaRate, @ColorInt int back,
                                 @ColorInt int front) {
        // Example: a front alpha of 200 with a rate of 0.5 rounds to 100, and that
        // half-transparent front is then composited over back.
        int alpha = Math.round(Color.alpha(front) * alphaRate);
        int blendColor = ColorUtils.setAlphaComponent(front, alpha);
        return ColorUtils.compositeColors(blendColor, back);
    }

}
