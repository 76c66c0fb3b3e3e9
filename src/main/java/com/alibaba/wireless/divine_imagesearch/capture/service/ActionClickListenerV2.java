/*
 * Routes clicks from several screens through one View.OnClickListener. The kind value selects a
 * handler, and target is cast to the type that handler expects, so a mismatched pair throws
 * ClassCastException only when the view is clicked. Kinds 0 to 4 each map to a single handler.
 */
package com.alibaba.wireless.divine_imagesearch.capture.service;

import android.view.View;

import com.alibaba.wireless.guess.pelrito.view.BSRViewCreator;
import com.alibaba.wireless.home.component.centralcontrol.model.CentralControlDo;
import com.alibaba.wireless.home.component.centralcontrol.order.OftenPurchaseContainer;
import com.alibaba.wireless.home.v11.fragment.tab.BaseCyberV2ThirdFragment;
import com.alibaba.wireless.workbench.v2.fragment.WorkbenchNewPdFragment;
import com.taobao.message.chat.component.group.feature.input.at.AtPopManager;

public final class ActionClickListenerV2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListenerV2(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CaptureClickHost.onSecondaryClick((CaptureClickHost) this.target, view);
                return;
            case 1:
                ((BSRViewCreator) this.target).callback.onDelPicClick();
                return;
            case 2:
                OftenPurchaseContainer.onHeaderClick((CentralControlDo) this.target, view);
                return;
            case 3:
                BaseCyberV2ThirdFragment.retryLoadClick((BaseCyberV2ThirdFragment) this.target, view);
                return;
            case 4:
                WorkbenchNewPdFragment.onBackToTopClicked((WorkbenchNewPdFragment) this.target, view);
                return;
            // Any kind other than 0 to 4, negative values included, ends up here and needs an
            // AtPopManager target.
            default:
                AtPopManager.c((AtPopManager) this.target, view);
                return;
        }
    }
}
