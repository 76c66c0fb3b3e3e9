package ui.color.state;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;
import androidx.core.graphics.ColorUtils;

/**
 * Helper for inspecting and transforming {@link ColorStateList}s.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class ColorStateUtils {

    /**
     * State sets are matched in order by ColorStateList, so the more specific combinations must
     * come before the single-state ones where both are used together.
     */
    public static final int[] PRESSED_STATES = new int[]{android.R.attr.state_pressed};
    public static final int[] SELECTED_PRESSED_STATES = new int[]{android.R.attr.state_selected,
            android.R.attr.state_pressed};
    public static final int[] SELECTED_STATES = new int[]{android.R.attr.state_selected};
    public static final int[] ENABLED_PRESSED_STATES = new int[]{android.R.attr.state_enabled,
            android.R.attr.state_pressed};

    @VisibleForTesting
    public static final String TAG = ColorStateUtils.class.getSimpleName();

    /**
     * Create a new ColorStateList with a selected color and a default color, taken from the
     * selected-pressed and pressed colors of {@code color} with doubled alpha.
     */
    @NonNull
    public static ColorStateList createSelectableColorStateList(@Nullable ColorStateList color) {
        // Selected is listed before StateSet.NOTHING because the first matching set wins; the
        // empty set matches every state and must come last.
        return new ColorStateList(
            new int[][] { SELECTED_STATES, StateSet.NOTHING },
            new int[] {
                getDoubledAlphaColor(color, SELECTED_PRESSED_STATES),
                getDoubledAlphaColor(color, PRESSED_STATES)
            }
        );
    }

    /**
     * Return a color for the given {@code state} from {@code color} and replace its alpha value
     * with doubled alpha value, capped at 255.
     *
     * @param color a color state list which is used to provide a color for the given state
     * @param state a state used to get the color from {@code color}
     * @return a color for the given state with its double alpha value
     */
    @ColorInt
    public static int getDoubledAlphaColor(@Nullable ColorStateList color, int[] state) {
        // A null list yields 0, which stays fully transparent after doubling since its alpha is 0.
        int baseColor = color != null ? color.getColorForState(state, color.getDefaultColor()) : 0;
        // Doubling is capped at 255 so a half-opaque alpha such as 0x80 becomes 0xFF instead of
        // overflowing into the red channel.
        return ColorUtils.setAlphaComponent(baseColor, Math.min(Color.alpha(baseColor) * 2, 0xFF));
    }

    /**
     * Returns {@code color} unchanged, or a transparent color state list if it is null.
     * On API 27 and lower, logs a warning when the default color is transparent while the
     * enabled and pressed color is not.
     */
    @NonNull
    public static ColorStateList ensureVisibleDefaultColor(@Nullable ColorStateList color) {
        if (color == null) {
            return ColorStateList.valueOf(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT <= 27) {
            // Only API 27 and lower are checked; on newer versions the list is returned without
            // inspection.
            int defaultColor = color.getDefaultColor();
            // The fallback is transparent, so a list with no enabled-pressed entry never triggers
            // the warning by itself.
            int visibleColor = color.getColorForState(ENABLED_PRESSED_STATES, Color.TRANSPARENT);

            // Warn when the default is transparent but the enabled and pressed color is not.
            if (Color.alpha(defaultColor) == 0 && Color.alpha(visibleColor) != 0) {
                Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish "
                    + "ripple animations.");
            }
        }
        return color;
    }

    /**
     * Returns true only when the state holds state_enabled plus at least one of focused, pressed
     * or hovered; an empty array returns false.
     */
    public static boolean isInteractiveState(@NonNull final int[] state) {
        boolean isEnabled = false;
        boolean isFocused = false;
        for (int s : state) {
            if (s == android.R.attr.state_enabled) {
                isEnabled = true;
            } else if (s == android.R.attr.state_focused
                || s == android.R.attr.state_pressed
                || s == android.R.attr.state_hovered) {
                isFocused = true;
            }
        }
        return isEnabled && isFocused;
    }
}
