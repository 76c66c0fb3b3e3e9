/*
 * Media node that runs its messages on a given Looper through a Handler whose callback is the node
 * itself. Input and output dispatches run inline on that looper's thread and are queued as
 * messages 6 and 7 from any other thread.
 */
package com.taobao.taopai.mediafw.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.util.ThreadCompat;

public abstract class AbstractHandlerNode extends MessageQueueNode {
    protected final Handler handler;

    public AbstractHandlerNode(MediaNodeHost host, Looper looper) {
        super(host);

        this.handler = new Handler(looper, this);
    }

    @Override
    final void postMessageIfNotQueue(int what) {
        // Only this handler's pending messages with the same what are checked, so repeated posts
        // collapse into one.
        if (this.handler.hasMessages(what)) {
            return;
        }

        this.handler.sendEmptyMessage(what);
    }

    @Override
    final void postMessage(int what, int arg1, int arg2, Object obj) {
        this.handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
    }

    protected final void sendOrDispatchInput(int arg1, int arg2, Object obj) {
        if (ThreadCompat.isCurrentThread(this.handler)) {
            dispatchInput(arg1, arg2, obj);
        }
        else {
            // A queued call runs later, so a caller off the looper thread can't assume the input
            // was dispatched when this returns.
            final Message message = this.handler.obtainMessage(6, arg1, arg2, obj);
            message.sendToTarget();
        }
    }

    protected final void sendOrDispatchOutput(int arg1, int arg2, Object obj) {
        if (ThreadCompat.isCurrentThread(this.handler)) {
            dispatchOutput(arg1, arg2, obj);
        }
        else {
            final Message message = this.handler.obtainMessage(7, arg1, arg2, obj);
            message.sendToTarget();
        }
    }
}
