package recpanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.alibaba.wireless.guess.activeRec.ActiveRecPanel;

/** Ends a collapse of a panel part: once its width has shrunk to nothing the view is taken out. */
public final class CollapseAnimatorListener extends AnimatorListenerAdapter {
    public final ActiveRecPanel panel;
    public final View view;

    public CollapseAnimatorListener(ActiveRecPanel panel, View view) {
        this.panel = panel;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }
}
