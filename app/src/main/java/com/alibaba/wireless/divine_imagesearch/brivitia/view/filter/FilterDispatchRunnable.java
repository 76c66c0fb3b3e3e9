/*
 * Defers one call chosen by an integer kind, with the receiver and argument fixed at construction.
 * Only kind 2 acts: it passes target as a ChatMessageRingFeature and argument as a Message to
 * notifyForMessage, and any other kind returns doing nothing.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter;

import com.alibaba.wireless.im.ui.chat.receive.ChatMessageRingFeature;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public final class FilterDispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public FilterDispatchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        // The kinds that no caller selects were dropped.
        switch (kind) {
            case 2:
                // A target or argument of another type throws ClassCastException when the task
                // runs.
                ChatMessageRingFeature.notifyForMessage((ChatMessageRingFeature) target, (Message) argument);
                return;
        }
    }
}
