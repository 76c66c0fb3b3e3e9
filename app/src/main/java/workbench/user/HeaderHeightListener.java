/*
 * One-shot global-layout listener that makes the target view taller by a fixed extra amount once
 * the view has been measured. It removes itself first, so the requestLayout it triggers does not
 * run it again and add the extra a second time; for example, a measured 200px header with a 60px
 * extra ends at 260px.
 */
package workbench.user;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public final class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {


    public final View targetView;
    public final int extraHeight;

    @Override
    public final void onGlobalLayout() {
        View view = targetView;
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int contentHeight = view.getHeight();
        ViewGroup.LayoutParams headerLP = view.getLayoutParams();
        headerLP.height = contentHeight + extraHeight;
        view.requestLayout();
    }

    public HeaderHeightListener(View headerView, int statusBarHeight) {
        targetView = headerView;
        extraHeight = statusBarHeight;
    }
}
