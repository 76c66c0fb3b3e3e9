/*
 * Base for media nodes that do their lifecycle and data work serially in handleMessage. Public
 * calls such as realize, start, stop, sendCommand and the port notifications only post messages;
 * when a message is handled, the matching do* hook that subclasses override runs. Each lifecycle
 * step updates the private state field and posts a result code through host.postMessage; that code
 * returns via onNodeMessage and becomes a host state change. A message's what packs the event id
 * into its low 16 bits and a variant, a port index or command, into its high 16 bits. Progress
 * messages are dropped unless state is EXECUTING, and every hook failure is reported to the host
 * with a per-stage error code.
 */
package com.taobao.taopai.mediafw.impl;

import android.os.Handler;
import android.os.Message;

import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.MediaNodeHost;

abstract class MessageQueueNode extends AbstractMediaNode implements Handler.Callback {
    /**
     * Result codes travel through host.postMessage and onNodeMessage. They are a separate
     * numbering from the handler event ids below, which is why both sets start at 0.
     */
    static final int WHAT_REALIZE_RESULT = 0;
    static final int WHAT_START_RESULT = 1;
    static final int WHAT_STOP_RESULT = 2;
    static final int WHAT_UNREALIZE_RESULT = 3;

    /**
     * handleMessage hands arg1, arg2 and obj of these events unchanged to doInput and doOutput.
     */
    static final int WHAT_INPUT = 6;
    static final int WHAT_OUTPUT = 7;

    private static final int WHAT_PROGRESS = 0;
    private static final int WHAT_START = 1;
    private static final int WHAT_STOP = 2;
    private static final int WHAT_EOS = 3;

    private static final int WHAT_REALIZE = 4;
    static final int WHAT_UNREALIZE = 5;

    private static final int WHAT_SOURCE_PORT_PROGRESS = 8;
    private static final int WHAT_SINK_PORT_PROGRESS = 9;

    private static final int WHAT_COMMAND = 10;

    /**
     * For example, what = (3 << 16) + 10 = 196618 unpacks to event 10 (WHAT_COMMAND) with variant
     * 3.
     */
    private static final int EVENT_ID_SHIFT = 0;
    private static final int EVENT_ID_MASK = 0x0000ffff;
    private static final int EVENT_VARIANT_SHIFT = 16;
    private static final int EVENT_VARIANT_MASK = 0xffff0000;

    /**
     * Written only by the dispatch methods inside handleMessage. Only the progress filters read
     * it, to drop messages queued before a state change.
     */
    private MediaNode.State state = MediaNode.State.LOADED;

    public MessageQueueNode(MediaNodeHost host) {
        super(host);
    }

    abstract void postMessage(int what, int arg1, int arg2, Object object);

    abstract void postMessageIfNotQueue(int what);

    @Override
    public int realize() throws Throwable {
        // A negative result from the hook is returned as-is and nothing is posted. A return of 1
        // only means the request is queued; the outcome comes later as WHAT_REALIZE_RESULT.
        final int result = onBeforeRealize();
        if (result < 0) {
            return result;
        }

        postMessage(WHAT_REALIZE);

        return 1;
    }

    protected int onBeforeRealize() throws Throwable {
        return 0;
    }

    @Override
    public final int start() throws Throwable {
        final int result = onBeforeStart();
        if (result < 0) {
            return result;
        }

        postMessage(WHAT_START);

        return 1;
    }

    protected int onBeforeStart() throws Throwable {
        return 0;
    }

    @Override
    public final int stop() {
        // Unlike start and realize there is no pre-check, so stop always queues a request and
        // returns 1.
        postMessage(WHAT_STOP);
        return 1;
    }

    private void postMessage(int what) {
        postMessage(what, 0, 0, null);
    }

    protected void doRealize() throws Throwable {
        // NOP
    }

    protected void doStart() throws Throwable {
        // NOP
    }

    protected void doStop() throws Throwable {
        // NOP
    }

    protected void doUnrealize() throws Throwable {
        // NOP
    }

    @Override
    public void onNodeMessage(int what, int status) {
        switch (what) {
            case WHAT_REALIZE_RESULT:
                onRealizeResult(status);
                break;

            case WHAT_START_RESULT:
                onStartResult(status);
                break;

            case WHAT_STOP_RESULT:
                onStopResult();
                break;

            case WHAT_UNREALIZE_RESULT:
                onUnrealizeResult();
                break;

            default:
                break;
        }
    }

    @Override
    protected final void onSinkPortLinkEndOfStream(int sinkPortIndex) {
        // Marshall this call into the message queue. asynchronous...
        this.postMessage(WHAT_EOS, sinkPortIndex, 0, null);
    }

    protected void doSinkPortLinkEndOfStream(int sinkPortIndex) throws Throwable {
        // NOP
    }

    @Override
    public final int sendCommand(int cmd, int arg1, int arg2) {
        // The command occupies the upper 16 bits. For example, cmd 2 gives (2 << 16) + 10 =
        // 131082, and handleMessage recovers 2 as the variant. A cmd outside 0..65535 loses its
        // high bits. Unlike the lifecycle calls, this returns 0.
        postMessage((cmd << EVENT_VARIANT_SHIFT) + WHAT_COMMAND, arg1, arg2, null);
        return 0;
    }

    /*
        WHAT_PROGRESS
     */
    protected final void requestProgress() {
        requestProgress(0);
    }

    protected final void requestProgress(int delayMillis) {
        // delayMillis travels as arg1 and reaches doProgress as its first argument.
        postMessage(WHAT_PROGRESS, delayMillis, 0, null);
    }

    protected void doProgress(int arg1, int arg2, Object arg3) throws Throwable {
        // NOP
    }

    private void dispatchProgress(int arg1, int arg2, Object arg3) {
        if (MediaNode.State.EXECUTING != state) {
            // message is queued before state changed
            // discard it
            return;
        }

        try {
            doProgress(arg1, arg2, arg3);
        } catch (Throwable e) {
            // A fatal error
            host.sendError(e, 261);
        }
    }

    /*
        WHAT_SOURCE_PORT_PROGRESS, WHAT_SINK_PORT_PROGRESS
     */
    protected final void notifySourcePortProgress(int sourcePortIndex) {
        // The port index rides in the variant bits, so each port gets its own what value; for
        // example, port 1 gives (1 << 16) + 8 = 65544.
        postMessageIfNotQueue((sourcePortIndex << EVENT_VARIANT_SHIFT) + WHAT_SOURCE_PORT_PROGRESS);
    }

    protected final void notifySinkPortProgress(int sinkPortIndex) {
        postMessageIfNotQueue((sinkPortIndex << EVENT_VARIANT_SHIFT) + WHAT_SINK_PORT_PROGRESS);
    }

    protected void doSourcePortProgress(int sourcePortIndex) throws Throwable {
        // NOP
    }

    protected void doSinkPortProgress(int sinkPortIndex) throws Throwable {
        // NOP
    }

    protected void doInput(int arg1, int arg2, Object object) throws Throwable {
        // NOP
    }

    protected void doOutput(int arg1, int arg2, Object object) throws Throwable {
        // NOP
    }

    private void onRealizeResult(int status) {
        // A realize result of 0 moves to IDLE; any failure leaves the node at LOADED.
        final MediaNode.State state = (0 == status)
                ? MediaNode.State.IDLE
                : MediaNode.State.LOADED;

        host.onStateChanged(state);
    }

    private void onStartResult(int status) {
        final MediaNode.State state = (0 == status)
                ? MediaNode.State.EXECUTING
                : MediaNode.State.IDLE;

        host.onStateChanged(state);
    }

    private void onStopResult() {
        host.onStateChanged(MediaNode.State.IDLE);
    }

    private void onUnrealizeResult() {
        host.onStateChanged(MediaNode.State.LOADED);
    }

    private void dispatchRealize() {
        // state advances to IDLE only when doRealize returns normally. On failure it is left
        // unchanged and -1 is posted after the error is sent.
        int status;
        try {
            doRealize();
            state = MediaNode.State.IDLE;
            status = 0;
        } catch (Throwable e) {
            host.sendError(e, 259);
            status = -1;
        }

        host.postMessage(WHAT_REALIZE_RESULT, status);
    }

    private void dispatchStart() {
        int status;
        // Mirrors dispatchRealize: only a successful doStart sets EXECUTING, which then lets
        // queued progress messages run.
        try {
            doStart();
            state = MediaNode.State.EXECUTING;
            status = 0;
        } catch (Throwable e) {
            host.sendError(e, 257);
            status = -1;
        }
        host.postMessage(WHAT_START_RESULT, status);
    }

    private void dispatchStop() {
        // State drops to IDLE and result 0 is posted even when doStop throws, so later progress
        // messages are discarded either way.
        try {
            doStop();
        } catch (Throwable e) {
            host.sendError(e, 258);
        }

        state = MediaNode.State.IDLE;
        host.postMessage(WHAT_STOP_RESULT, 0);
    }

    private void dispatchUnrealize() {
        // As with stop, state returns to LOADED and result 0 is posted whether or not doUnrealize
        // succeeded.
        try {
            doUnrealize();
        } catch (Throwable e) {
            host.sendError(e, 260);
        }

        state = MediaNode.State.LOADED;
        host.postMessage(WHAT_UNREALIZE_RESULT, 0);
    }

    private void dispatchSourcePortProgress(int sourcePortIndex) {
        if (MediaNode.State.EXECUTING != state) {
            // message is queued before state changed
            // discard it
            return;
        }

        try {
            doSourcePortProgress(sourcePortIndex);
        } catch (Throwable e) {
            host.sendError(e, 264);
        }
    }

    private void dispatchSinkPortProgress(int sinkPortIndex) {
        if (MediaNode.State.EXECUTING != state) {
            // message is queued before state changed
            // discard it
            return;
        }

        try {
            doSinkPortProgress(sinkPortIndex);
        } catch (Throwable e) {
            host.sendError(e, 265);
        }
    }

    private void dispatchSinkPortLinkEOS(int sinkPortIndex) {
        // Unlike progress messages, end of stream is delivered in any state. The port index comes
        // from arg1, not from the variant bits.
        try {
            doSinkPortLinkEndOfStream(sinkPortIndex);
        } catch (Throwable e) {
            host.sendError(e, 272);
        }
    }

    protected final void dispatchInput(int arg1, int arg2, Object object) {
        try {
            doInput(arg1, arg2, object);
        } catch (Throwable e) {
            host.sendError(e, 262);
        }
    }

    protected final void dispatchOutput(int arg1, int arg2, Object object) {
        try {
            doOutput(arg1, arg2, object);
        } catch (Throwable e) {
            host.sendError(e, 263);
        }
    }

    /* Handler Call Back*/
    @Override
    public boolean handleMessage(Message msg) {
        // EVENT_ID_SHIFT is 0, so the event is simply the low 16 bits. The variant is the high 16
        // bits shifted down; the int is signed, so a set top bit yields a negative variant.
        final int event = (msg.what & EVENT_ID_MASK) >> EVENT_ID_SHIFT;
        final int variant = (msg.what & EVENT_VARIANT_MASK) >> EVENT_VARIANT_SHIFT;

        switch (event) {
            case WHAT_REALIZE:
                dispatchRealize();
                break;

            case WHAT_START:
                dispatchStart();
                break;

            case WHAT_STOP:
                dispatchStop();
                break;

            case WHAT_UNREALIZE:
                dispatchUnrealize();
                break;

            case WHAT_EOS:
                dispatchSinkPortLinkEOS(msg.arg1);
                break;

            case WHAT_SOURCE_PORT_PROGRESS:
                dispatchSourcePortProgress(variant);
                break;

            case WHAT_SINK_PORT_PROGRESS:
                dispatchSinkPortProgress(variant);
                break;

            case WHAT_COMMAND:
                dispatchCommand(variant, msg.arg1, msg.arg2);
                break;

            case WHAT_INPUT:
                dispatchInput(msg.arg1, msg.arg2, msg.obj);
                break;

            case WHAT_OUTPUT:
                dispatchOutput(msg.arg1, msg.arg2, msg.obj);
                break;

            case WHAT_PROGRESS:
                dispatchProgress(msg.arg1, msg.arg2, msg.obj);
                break;

            default:
                break;

        }
        // Returning true for every message, including unknown events, tells the Handler the
        // message is consumed, so the Handler's own handleMessage is not called.
        return true;
    }
}
