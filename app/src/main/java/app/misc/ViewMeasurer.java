/*
 * Measures a view at its own preferred size and returns {width, height}, or {0, 0} for a null
 * view.
 */
package app.misc;

import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ViewMeasurer {

    @NotNull
    public static final ViewMeasurer INSTANCE = new ViewMeasurer();

    @NotNull
    public final int[] measure(@Nullable View view) {
        int[] ret = {0, 0};
        if (view != null) {
            // An UNSPECIFIED spec places no bound, so the size value 0 is ignored and the view
            // reports its wanted size. This also updates the view's measured dimensions.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    , View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            ret[0] = view.getMeasuredWidth();
            ret[1] = view.getMeasuredHeight();
        }
        return ret;
    }

}
