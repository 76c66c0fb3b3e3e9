/*
 * A single click listener type shared by several screens, where kind picks a static handler and
 * target is cast to that handler's type on each click. Six kinds have their own case. Every other
 * value, whether above 5 or below 0, goes to the web view activity's close handler.
 */
package app.events.click;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.detail_ng.components.navbar.ODNavBar;
import com.alibaba.wireless.newdetailv3.component.navbar.EasyNewDNavBar;
import com.alibaba.wireless.newsearch.result.pzcy.Pzcy3DRotate1Card;
import com.alibaba.wireless.orderlistV2.aitab.PurchaseAiTabView;
import com.alibaba.wireless.privatedomain.publish.components.PrivateDomainExitDialog;
import com.alibaba.wireless.scan.popup.CameraCaptureMenuPopupWindow;
import com.alibaba.wireless.zenlarex.web.AliBaseWebViewActivity;

public final class NavClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public NavClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                // Kind 0 needs only a Context, not the nav bar itself.
                ODNavBar.handleBackClick((Context) obj, view);
                return;
            case 1:
                EasyNewDNavBar.handleMoreClick((EasyNewDNavBar) obj, view);
                return;
            case 2:
                Pzcy3DRotate1Card.onTopClick((Pzcy3DRotate1Card) obj, view);
                return;
            case 3:
                PurchaseAiTabView.onExpandClick((PurchaseAiTabView) obj, view);
                return;
            case 4:
                PrivateDomainExitDialog.onButtonClick((PrivateDomainExitDialog) obj, view);
                return;
            case 5:
                CameraCaptureMenuPopupWindow.handlePriceRadarClick((CameraCaptureMenuPopupWindow) obj, view);
                return;
            default:
                // A target that is not an AliBaseWebViewActivity throws ClassCastException here at
                // click time, not at construction.
                AliBaseWebViewActivity.handleCloseClick((AliBaseWebViewActivity) obj, view);
                return;
        }
    }
}
