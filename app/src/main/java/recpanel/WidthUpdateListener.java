package recpanel;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/** Applies each animated value (a width in pixels) to the view's layout width. */
public final class WidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public WidthUpdateListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = (Integer) animation.getAnimatedValue();
        view.setLayoutParams(params);
    }
}
