/*
 * Runnable that carries an integer code and one payload object, and when run passes the payload to
 * one of seven static helpers chosen by the code. Codes 0 to 5 each pick a fixed target, and every
 * other code goes to the AtPopManager helper. The payload is cast to the type the chosen helper
 * takes, so callers must pair each code with a matching payload.
 */
package com.alibaba.wireless.cbumessage.container.cbumessagechat;

import com.alibaba.wireless.cyber.v2.a2ui.action.OpenUrlFunction;
import com.alibaba.wireless.cyber.view.CyberContainerLayout;
import com.alibaba.wireless.divine_imagesearch.brivitia.QSimilarActivity;
import com.alibaba.wireless.home.v11.fragment.tab.BaseCyberV2PrefetchFragment;
import com.alibaba.wireless.workbench.v2.fragment.WorkbenchFragmentV2;
import com.taobao.message.chat.component.group.feature.input.at.AtPopManager;

import kotlin.jvm.functions.Function0;

public final class DispatchRunnable implements Runnable {
    public final int code;
    public final Object payload;

    public DispatchRunnable(int i, Object obj) {
        this.code = i;
        this.payload = obj;
    }

    @Override
    public final void run() {
        // Example: code 1 with a String payload calls the OpenUrlFunction helper with that string,
        // while code 1 with any other object throws ClassCastException.
        switch (this.code) {
            case 0:
                CBUMessageChatPageContainer$renderPage$3.m1691onActivityResult$lambda1$lambda0((CBUMessageChatPageContainer) this.payload);
                return;
            case 1:
                OpenUrlFunction.m29open$lambda1((String) this.payload);
                return;
            case 2:
                CyberContainerLayout.m70onLayout$lambda0((CyberContainerLayout) this.payload);
                return;
            case 3:
                QSimilarActivity.m1411onCreate$lambda6((QSimilarActivity) this.payload);
                return;
            case 4:
                BaseCyberV2PrefetchFragment.m741onViewCreated$lambda7((BaseCyberV2PrefetchFragment) this.payload);
                return;
            case 5:
                WorkbenchFragmentV2.m532doSaveChangeableOrder$lambda21((Function0) this.payload);
                return;
            // Codes below 0 or above 5 all land here, so any unlisted code runs this helper when
            // the payload is an AtPopManager; any other payload fails the cast.
            default:
                AtPopManager.m544dismissPopup$lambda2((AtPopManager) this.payload);
                return;
        }
    }
}
