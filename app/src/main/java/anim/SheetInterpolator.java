package anim;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * The easing of a sheet or panel that expands from an edge: "fast out, slow in", cubic Bezier
 * (0.4, 0) (0.2, 1), the same curve as the bottom menus.
 */
public class SheetInterpolator implements Interpolator {
    private final Interpolator curve = new PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f);

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
