package com.alibaba.wireless.buyerorder.management;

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
        // Only the delete menu selects this runnable (submethod 3): it opens the confirm dialog
        // for the captured message.
        DeleteMenuPlugin.showDeleteConfirm((DeleteMenuPlugin) invokeObject, (Message) pinnedV0);
    }
}
