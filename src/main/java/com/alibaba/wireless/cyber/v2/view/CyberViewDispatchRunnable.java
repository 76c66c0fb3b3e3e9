/*
 * Runnable that chooses one of six static routines by its integer type and passes the stored
 * target to it, cast to the class that routine takes.
 */
package com.alibaba.wireless.cyber.v2.view;

import com.alibaba.wireless.home.newb.child.HaoHuoRecFragment;
import com.alibaba.wireless.im.service.conversation.ConversationService;
import com.alibaba.wireless.orderlist.page.fragment.OrderMainFragment;
import com.alibaba.wireless.watcher.launch.ChoreographerExt;
import com.alibaba.wireless.melvitro.entry.EntryFloatView;

public final class CyberViewDispatchRunnable implements Runnable {
    public final int type;

    public final Object target;

    public CyberViewDispatchRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        // Values 0 to 4 pick a case and any other value runs the default; a target of the wrong
        // class throws ClassCastException only when run() executes.
        switch (this.type) {
            case 0:
                BelvoZa.scrollListToTop$lambda$8((BelvoZa) this.target);
                return;
            case 1:
                HaoHuoRecFragment.alignFirstItemToTop$lambda$7((HaoHuoRecFragment) this.target);
                return;
            case 2:
                ConversationService.markAllTypeReadedInternal$lambda$28((ConversationService) this.target);
                return;
            case 3:
                OrderMainFragment.setUpAiManagerSafely$lambda$2((OrderMainFragment) this.target);
                return;
            case 4:
                // Here the target is itself a Runnable, handed on as the argument rather than
                // being an owning object.
                ChoreographerExt.runPostFrameEnd$lambda$1$lambda$0((Runnable) this.target);
                return;
            default:
                EntryFloatView.runCloseBanner$lambda$7((EntryFloatView) this.target);
                return;
        }
    }
}
