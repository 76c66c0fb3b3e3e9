/*
 * Click listener that forwards by kind. Kind 0 goes to the order list's retry handler, 1 to the
 * debug protocol view, 2 to the reuse video view's close handler, and any other value to the
 * prefetch fragment's retry.
 */
package com.alibaba.wireless.buyerorder.activity;

import android.view.View;

import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.cyber.v2.view.DebugProtocolView;
import com.alibaba.wireless.detail_ng.lightoffv2.reuse.ReuseVideoViewV2;
import com.alibaba.wireless.home.v11.fragment.tab.BaseCyberV2PrefetchFragment;

public final class ErrorRetryListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: BuyerOrderListActivity.onErrorRetryClick((BuyerOrderListActivity) this.target, view);
                return;
            // The kind 1 target is a CyberContext, not a DebugProtocolView.
            case 1: DebugProtocolView.onProtocolClick((CyberContext) this.target, view);
                return;
            case 2: ReuseVideoViewV2.onCloseClick((ReuseVideoViewV2) this.target, view);
                return;
            // Every kind other than 0 to 2 lands here, so an unexpected kind fails at this cast.
            default: BaseCyberV2PrefetchFragment.onRetryClick((BaseCyberV2PrefetchFragment) this.target, view);
        }
    }

    public ErrorRetryListener(int i3, Object obj) {
        this.kind = i3;
        this.target = obj;
    }
}
