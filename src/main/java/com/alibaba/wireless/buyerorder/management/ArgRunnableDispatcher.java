package com.alibaba.wireless.buyerorder.management;

import android.view.View;

import com.alibaba.wireless.cyber.v2.model.Protocol;
import com.alibaba.wireless.home.newb.fragment.NewBHomeFragment;
import com.alibaba.wireless.home.newb.vm.HaoHuoViewModelV2;
import com.taobao.message.chat.component.messageflow.menuitem.delete.DeleteMenuPlugin;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * Runnable that also carries one argument, captured at construction and passed to the handler on
 * run(). The argument is held until the Runnable is discarded.
 */
public final class ArgRunnableDispatcher implements Runnable {

    /** Dispatch discriminator. */
    public final int submethod;

    /** Receiver instance. */
    public final Object invokeObject;

    /** Captured parameter value. */
    public final Object pinnedV0;

    public ArgRunnableDispatcher(int submethod, Object invokeObject, Object pinnedV0) {
        this.submethod = submethod;
        this.invokeObject = invokeObject;
        this.pinnedV0 = pinnedV0;
    }

    @Override
    public final void run() {
        // pinnedV0 is cast per case: View for 0, String for 1, Protocol for 2, and Message for the
        // default. Both objects must match the chosen submethod.
        switch (submethod) {
            case 0 -> ClickActionHandler.handlePostedView((ClickActionHandler) invokeObject, (View) pinnedV0);
            case 1 -> NewBHomeFragment.callToUpdate((NewBHomeFragment) invokeObject, (String) pinnedV0);
            case 2 -> HaoHuoViewModelV2.saveProtocolToBackup((HaoHuoViewModelV2) invokeObject, (Protocol) pinnedV0);
            default -> DeleteMenuPlugin.g((DeleteMenuPlugin) invokeObject, (Message) pinnedV0);
        }
    }
}
