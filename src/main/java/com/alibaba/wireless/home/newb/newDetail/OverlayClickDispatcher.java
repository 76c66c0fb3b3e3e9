/*
 * One click-listener type for three sites. kind picks the static handler, and target is cast to
 * that handler's owner before the clicked view is passed on.
 */
package com.alibaba.wireless.home.newb.newDetail;

import android.view.View;

import com.alibaba.wireless.home.widget.floatwindow.FloatWindowManager;
import com.alibaba.wireless.orderlistV2.ui.CouponDetailDialog;

// Shared click listener; kind selects the target's handler.
public final class OverlayClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public OverlayClickDispatcher(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kinds 0 and 1 are exact matches, and every other value goes to the CouponDetailDialog
        // extra-click handler. A target of the wrong type fails its cast only when the view is
        // clicked.
        switch (this.kind) {
            case 0:
                NavBarBinding.onMoreClick((NavBarBinding) this.target, view);
                break;
            case 1:
                FloatWindowManager.FloatWindowView.onFloatWindowClick((FloatWindowManager.FloatWindowView) this.target, view);
                break;
            default:
                CouponDetailDialog.onCouponDetailExtraClick((CouponDetailDialog) this.target, view);
                break;
        }
    }
}
