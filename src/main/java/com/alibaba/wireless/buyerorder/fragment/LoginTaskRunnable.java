/*
 * Runnable that does one task by kind. Kind 0 focuses the specify-search input, 1 runs the media
 * banner's scroll task, 2 refreshes and saves SSO login support state, and any other value resets
 * the depth-tag input's scheduled state.
 */
package com.alibaba.wireless.buyerorder.fragment;

import com.alibaba.wireless.detail_ng.components.bigimagev2.MediaBannerView;
import com.alibaba.wireless.login.AliSSOLoginSupporter;

import ai.util.DepthTagInput;

public final class LoginTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: OrderListSpecifySearchInputFragment.focusInput((OrderListSpecifySearchInputFragment) this.target);
                return;
            case 1: MediaBannerView.runScrollTask((MediaBannerView) this.target);
                return;
            case 2:
                AliSSOLoginSupporter aliSSOLoginSupporter = (AliSSOLoginSupporter) this.target;
                AliSSOLoginSupporter aliSSOLoginSupporter2 = AliSSOLoginSupporter.instance;
                // The refresh runs before isAlipaySupportedCached is read and saved under
                // alipaySpState.
                aliSSOLoginSupporter.syncUpdateSSOSupportInfo();
                aliSSOLoginSupporter.saveSpState("alipaySpState", aliSSOLoginSupporter.isAlipaySupportedCached());
                return;
            default: DepthTagInput.resetScheduled((DepthTagInput) this.target);
        }
    }

    public LoginTaskRunnable(int i3, Object obj) {
        this.kind = i3;
        this.target = obj;
    }
}
