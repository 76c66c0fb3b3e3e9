/*
 * Routes clicks to a static handler chosen by kind, with target cast to that handler's type.
 */
package app.detail;

import android.view.View;

import com.alibaba.wireless.guess.ranklist.view.RankListNoContentView;
import com.alibaba.wireless.newdetailv3.component.navbar.EasyNewDNavBar;
import com.alibaba.wireless.orderlistV2.aitab.PurchaseAiTabView;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        // Kinds 0 to 2 each map to one handler. Every other value, including negatives, reaches
        // the collapsed-entry handler, so the target must be a PurchaseAiTabView for those, or the
        // click throws ClassCastException.
        switch (i) {
            case 0:
                InsideDetailController.onCloseClicked((InsideDetailController) obj, view);
                return;
            case 1:
                RankListNoContentView.forwardClick((RankListNoContentView) obj, view);
                return;
            case 2:
                EasyNewDNavBar.handleSearchClick((EasyNewDNavBar) obj, view);
                return;
            default:
                PurchaseAiTabView.onCollapsedEntryClick((PurchaseAiTabView) obj, view);
                return;
        }
    }
}
