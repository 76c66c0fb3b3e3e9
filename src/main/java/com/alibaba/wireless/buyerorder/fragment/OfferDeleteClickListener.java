package com.alibaba.wireless.buyerorder.fragment;

import android.view.View;

import com.alibaba.wireless.cbumessage.widget.chat.input.ChatInputView;
import com.alibaba.wireless.privatedomain.publish.PublishMomentActivity;
import com.alibaba.wireless.melvitro.view.OrderOfferComparesView;

import app.detail.OdBottomFloatController;

/**
 * Routes a click by kind 0 to 3, and any other value goes to the offer compare view. The target
 * must match that kind's cast.
 */
public final class OfferDeleteClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: OrderListTabFragment.onTabClick((OrderListTabFragment) this.target, view);
                return;
            case 1: ChatInputView.onInputClick((ChatInputView) this.target, view);
                return;
            // For kind 2 the target is a controller, not a view.
            case 2: OdBottomFloatController.onFootprintClick((OdBottomFloatController) this.target, view);
                return;
            case 3: PublishMomentActivity.onPublishClick((PublishMomentActivity) this.target, view);
                return;
            default: OrderOfferComparesView.onCompareClick((OrderOfferComparesView) this.target, view);
        }
    }

    public OfferDeleteClickListener(int i3, Object obj) {
        this.kind = i3;
        this.target = obj;
    }
}
