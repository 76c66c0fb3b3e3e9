package com.alibaba.wireless.divine_imagesearch.capture.service;

import android.view.View;

import com.alibaba.wireless.guess.pelrito.view.BSRViewCreator;
import com.alibaba.wireless.home.component.centralcontrol.order.NewOfferContainer;
import com.alibaba.wireless.home.newb.fragment.HaoHuoFragment;
import com.alibaba.wireless.home.newb.tabbar.homefloattab.HomeFloatTabView;
import com.taobao.message.chat.component.group.feature.input.at.AtPopManager;

/**
 * Shared click listener: kind picks the handler, and target must be the type that kind expects, or
 * the cast throws ClassCastException. Any kind other than 0 to 4 falls through to AtPopManager.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CaptureClickHost.onPrimaryClick((CaptureClickHost) this.target, view);
                return;
            case 1:
                ((BSRViewCreator) this.target).callback.onDelCateClick();
                return;
            case 2:
                NewOfferContainer.dispatchPartClick((NewOfferContainer) this.target, view);
                return;
            case 3:
                HaoHuoFragment.onErrorRetryClick((HaoHuoFragment) this.target, view);
                return;
            case 4:
                HomeFloatTabView.dispatchPopButtonClick((HomeFloatTabView) this.target, view);
                return;
            default:
                AtPopManager.i((AtPopManager) this.target, view);
                return;
        }
    }
}
