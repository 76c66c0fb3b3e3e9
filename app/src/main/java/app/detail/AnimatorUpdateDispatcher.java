/*
 * Routes a single ValueAnimator update listener type to several static handlers. The kind given at
 * construction picks the handler, and target is cast to the type that handler expects.
 */
package app.detail;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import com.alibaba.wireless.home.v10.tab.V11HomeTabView2C;
import com.amap.agenui.render.utils.MagicRevealTransition;

public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public AnimatorUpdateDispatcher(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.kind;
        Object obj = this.target;
        // Kinds 0 and 1 go to their own handlers, and every other value goes to the reveal
        // handler. A target of the wrong type for its kind fails with ClassCastException on the
        // first update.
        switch (i) {
            case 0:
                OdBottomFloatController.onFadeUpdate((OdBottomFloatController) obj, valueAnimator);
                return;
            case 1:
                V11HomeTabView2C.dispatchTextAnimation((V11HomeTabView2C) obj, valueAnimator);
                return;
            default:
                MagicRevealTransition.onRevealUpdate((ImageView) obj, valueAnimator);
                return;
        }
    }
}
