/*
 * Groups what fling handling for a MegaFlowLayout needs: an OverScroller, a VelocityTracker
 * obtained up front, and the touch slop and fling velocity bounds that ViewConfiguration scales
 * for the context's display. flingState and flinging start at 0 and false and are left for callers
 * to change.
 */
package app.fling;

import android.content.Context;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.taobao.android.megadesign.FlowLayout.MegaFlowLayout;

public final class FlingTracker {

    public final MegaFlowLayout layout;
    public final OverScroller scroller;

    public int flingState;
    public VelocityTracker velocityTracker;
    public boolean flinging;

    public final int touchSlop;
    public final int maxFlingVelocity;
    public final int minFlingVelocity;

    public FlingTracker(Context context, MegaFlowLayout layout) {
        this.layout = layout;
        scroller = new OverScroller(context);
        velocityTracker = VelocityTracker.obtain();
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
    }
}
