package detail.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.view.ContextThemeWrapper;

import com.alibaba.wireless.R;

@SuppressLint("RestrictedApi")
public final class ThemeOverlayWrapper {

    /**
     * Index 0 is the platform theme attribute and index 1 is the app's. The code below prefers
     * index 0 and falls back to index 1.
     */
    public static final int[] THEME_ATTRS = new int[] { android.R.attr.theme, R.attr.theme };
    public static final int[] THEME_OVERLAY_ATTRS = new int[] { R.attr.materialThemeOverlay };

    /**
     * Wraps the context with the materialThemeOverlay resolved from the attributes or default
     * style. The context is returned unchanged when no overlay is set or it already carries that
     * overlay.
     */
    @NonNull
    public static Context wrapWithThemeOverlay(@NonNull Context context, @Nullable AttributeSet attributeSet,
                                               @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        final TypedArray a = context.obtainStyledAttributes(attributeSet, THEME_OVERLAY_ATTRS, defStyleAttr,
                defStyleRes);
        final int materialThemeOverlayId = a.getResourceId(0, 0);
        // Only the resource id is needed, so the array is recycled before either return path.
        a.recycle();

        // If there is no materialThemeOverlay set, or the context already carries it, return the original context
        boolean alreadyWrapped = context instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) context).getThemeResId() == materialThemeOverlayId;
        if (materialThemeOverlayId == 0 || alreadyWrapped) {
            return context;
        }

        // Else we have a valid materialThemeOverlay set, so lets wrap it in our ContextThemeWrapper
        final ContextThemeWrapper wrappedContext = new ContextThemeWrapper(context, materialThemeOverlayId);

        // Now lets check if we also have a non-0 value for the real 'theme' attribute
        final TypedArray themeAttr = context.obtainStyledAttributes(attributeSet, THEME_ATTRS);
        int themeResId = themeAttr.getResourceId(0, 0);
        final int androidThemeResId = themeAttr.getResourceId(1, 0);
        themeAttr.recycle();
        if (themeResId == 0) {
            themeResId = androidThemeResId;
        }
        // The view's own theme is applied with force set to true, so its values win over the
        // overlay's.
        if (themeResId != 0) {
            // If we do have a theme set, apply it on the wrapped context
            wrappedContext.getTheme().applyStyle(themeResId, true);
        }
        return wrappedContext;
    }

}
