// Stand-in for the IM SDK class AdvScaleAnimation (com.alibaba.mobileim.ui.uicommon.AdvScaleAnimation): an IM kit widget over the framework's ScaleAnimation; values the app sets are kept (only the members that the app calls).
package com.alibaba.mobileim.ui.uicommon;

public class AdvScaleAnimation extends android.view.animation.ScaleAnimation {
    /** Grows the view from nothing to its full size about its centre. */
    public AdvScaleAnimation() {
        super(0f, 1f, 0f, 1f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
    }

}
