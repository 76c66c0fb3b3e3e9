package animation.interpolator;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * The easing of menus and bars that slide in from the bottom (and of the tab indicator): the
 * standard "fast out, slow in" curve, cubic Bezier (0.4, 0) (0.2, 1). It starts quickly and
 * settles gently at the end.
 */
public class BottomMenuInterpolator implements Interpolator {
    private final Interpolator curve = new PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f);

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
