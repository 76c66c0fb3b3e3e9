/*
 * Defers one of two notifications to whatever thread runs it. The constructor chosen fixes kind
 * and stores the callback, an extra object and a string, and run later forwards them to the
 * matching static notifier.
 */
package com.alibaba.wireless.cyber.v2.a2ui.component;

import com.alibaba.wireless.net.stream.NetStreamDataListener;
import com.alibaba.wireless.net.stream.NetStreamErrorEvent;
import com.alibaba.wireless.melvitro.util.AIBussiness$StreamNotifier;
import com.amap.agenui.render.image.ImageCallback;

import imageload.ImageTicket;

/* Shared runnable: kind 0 delivers an image load result, kind 1 a stream error. */
public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Object callback;
    public final Object extra;
    public final String text;

    /**
     * The parameter order differs from the image constructor: listener, then error event, then
     * text.
     */
    public CallbackRunnable(NetStreamDataListener callback, NetStreamErrorEvent extra, String text) {
        kind = 1;
        this.callback = callback;
        this.extra = extra;
        this.text = text;
    }

    public CallbackRunnable(ImageCallback callback, String text, ImageTicket extra) {
        kind = 0;
        this.callback = callback;
        this.text = text;
        this.extra = extra;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        String text = this.text;
        Object extra = this.extra;
        Object callback = this.callback;
        // Only 0 and 1 can ever be set, so default handles the stream-error case. The casts hold
        // because each constructor pairs its kind with matching field types.
        switch (kind) {
            case 0:
                A2UIImageLoader$loadViaPhenix$ticket$2.notifyCallback((ImageCallback) callback, text, (ImageTicket) extra);
                return;
            default:
                AIBussiness$StreamNotifier.notifyError((NetStreamDataListener) callback, (NetStreamErrorEvent) extra, text);
                return;
        }
    }
}
