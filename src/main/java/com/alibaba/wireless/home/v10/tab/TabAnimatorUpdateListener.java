/*
 * Forwards each animator frame by type code: type 0 animates a V11HomeTabView's text on enter, and
 * any other type passes the frame to an AiSummaryThinkingMotionController.
 */
package com.alibaba.wireless.home.v10.tab;

import android.animation.ValueAnimator;

import com.alibaba.wireless.newsearch.result.aisummary.view.AiSummaryThinkingMotionController;

public final class TabAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    public final Object target;

    public TabAnimatorUpdateListener(int i, Object target) {
        this.type = i;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.type) {
            case 0:
                V11HomeTabView.updateTextForEnter((V11HomeTabView)this.target, valueAnimator);
                return;
            // Any type other than 0 lands here, and the target must then be an
            // AiSummaryThinkingMotionController or the cast fails.
            default:
                AiSummaryThinkingMotionController.onAnimatorUpdate((AiSummaryThinkingMotionController)this.target, valueAnimator);
        }
    }
}
