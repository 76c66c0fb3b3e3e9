/*
 * Forwards a view click to one of two static handlers, picked by an integer kind and given the
 * stored container cast to that handler's view type.
 */
package app.navbar;

import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.newdetailv3.component.navbar.EasyNewDNavBar;
import com.alibaba.wireless.orderlistV2.aitab.PurchaseAiTabView;

public final class NavClickListener implements View.OnClickListener {
    public final int kind;
    public final FrameLayout container;
    public NavClickListener(int kind, FrameLayout container) {
        this.kind = kind;
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        // Only 0 selects the back handler; every other kind takes the default branch, whose cast
        // throws if the container is not a PurchaseAiTabView.
        switch (kind) {
            case 0:
                EasyNewDNavBar.handleBackClick((EasyNewDNavBar) container, v);
                break;
            default:
                PurchaseAiTabView.onCollapsedActionClick((PurchaseAiTabView) container, v);
                break;
        }
    }
}
