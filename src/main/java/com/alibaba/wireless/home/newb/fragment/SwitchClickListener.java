/*
 * Click listener that pairs a type code with one target. On each click it casts the target to the
 * class the code selects and calls that class's static handler with the clicked view. Codes 0 to 5
 * each select one of six classes, and any other code goes to UpNewWrapperFragment.refreshOnClick.
 * One listener class therefore serves unrelated screens, and the caller must pass a target whose
 * class matches the code.
 */
package com.alibaba.wireless.home.newb.fragment;

import android.view.View;

import com.alibaba.wireless.newsearch.result.pzcy.Pzcy3DRotate1Card;
import com.alibaba.wireless.orderlistV2.aitab.PurchaseAiTabView;
import com.alibaba.wireless.privatedomain.publish.components.PrivateDomainGoodsPicker;
import com.alibaba.wireless.scan.popup.CameraCaptureMenuPopupWindow;
import com.alibaba.wireless.zenlarex.web.AliBaseWebViewActivity;
import com.alibaba.wireless.workbench.v2.upnew.UpNewWrapperFragment;

public final class SwitchClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public SwitchClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    public final void onClick(View view) {
        int type = this.type;
        Object target = this.target;
        // Nothing checks the target type in advance. A mismatch shows up as a ClassCastException
        // only when the view is clicked.
        switch (type) {
            case 0:
                HaoHuoFragmentV2.onErrorViewClick((HaoHuoFragmentV2) target, view);
                return;
            case 1:
                Pzcy3DRotate1Card.onBottomClick((Pzcy3DRotate1Card) target, view);
                return;
            case 2:
                PurchaseAiTabView.onBargainButtonClick((PurchaseAiTabView) target, view);
                return;
            case 3:
                PrivateDomainGoodsPicker.handleClick((PrivateDomainGoodsPicker) target, view);
                return;
            case 4:
                CameraCaptureMenuPopupWindow.handleAutoDetectClick((CameraCaptureMenuPopupWindow) target, view);
                return;
            case 5:
                AliBaseWebViewActivity.handleBackClick((AliBaseWebViewActivity) target, view);
                return;
            default:
                UpNewWrapperFragment.refreshOnClick((UpNewWrapperFragment) target, view);
                return;
        }
    }
}
