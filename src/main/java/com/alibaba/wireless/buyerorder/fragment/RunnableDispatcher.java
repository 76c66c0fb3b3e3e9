package com.alibaba.wireless.buyerorder.fragment;

import com.alibaba.wireless.cbumessage.widget.chat.media.ImageDetailAdapter;
import com.alibaba.wireless.cyber.v2.fragment.CyberFragment;
import com.alibaba.wireless.home.v10.tabFragment.V11SourceFragment2C;
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;
import com.alibaba.wireless.mega.ability.impl.UTAbility;
import com.taobao.android.abilityidl.ability.IUTResultEvents;

/**
 * Runnable with no arguments that calls a static method on the bound receiver. It suits posting to
 * a Handler or executor, where run() executes on whatever thread the Runnable is posted to.
 */
public final class RunnableDispatcher implements Runnable {

    /** Selects the target method. */
    public final int submethod;

    /** Target bound during construction. */
    public final Object invokeObject;

    public RunnableDispatcher(int submethod, Object invokeObject) {
        this.submethod = submethod;
        this.invokeObject = invokeObject;
    }

    @Override
    public final void run() {
        // Cases 0 to 4 cast to concrete classes. Every other value treats invokeObject as an
        // IUTResultEvents, so a mismatched pairing only fails when run() executes.
        switch (submethod) {
            case 0 -> OrderListTabFragment.setupLoadingView((OrderListTabFragment) invokeObject);
            case 1 -> ImageDetailAdapter.DonwloadLisenter.hideBottomButton((ImageDetailAdapter.DonwloadLisenter) invokeObject);
            case 2 -> CyberFragment.invokeRenderRootView((CyberFragment) invokeObject);
            case 3 -> V11SourceFragment2C.runAfterRefreshComponentData((V11SourceFragment2C) invokeObject);
            case 4 -> HomeApmMonitor.triggerInteractiveOvertime((HomeApmMonitor) invokeObject);
            default -> UTAbility.notifyResultEvents((IUTResultEvents) invokeObject);
        }
    }
}
