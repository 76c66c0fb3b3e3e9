/*
 * Runs a graph of media nodes on one looper thread and drives it through the pipeline states
 * STOPPED, STARTING, STARTED and STOPPING. addNode creates nodes and connect links their ports.
 * start and stop set the pipeline state and call performTransition. Node holders call back through
 * onNodeStateChanged and the port callbacks, which re-run the transition until nodes settle. Each
 * transition first lets graphClient mutate the graph. A recorded error stops further starting
 * until reset. close moves nodes toward LOADED, releases loaded ones and runs onClosedCallback
 * once every node is found loaded.
 */
package com.taobao.taopai.mediafw.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaGraph;
import com.taobao.taopai.mediafw.MediaGraphClient;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.MediaNodeFactory;
import com.taobao.taopai.mediafw.MediaPipeline;
import com.taobao.taopai.mediafw.MediaPipelineClient;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.TrackerFactory;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.api.function.Supplier;
import com.taobao.tixel.logging.Log;

import java.util.ArrayList;
import java.util.Locale;

import static com.taobao.taopai.util.ThreadCompat.threadGuard;

/**
 * Acts as both the pipeline the client controls and the graph handed to graphClient.mutate, and
 * dispatches handler messages to callbacks carried in them.
 */
public class DefaultMediaPipeline implements MediaPipeline, MediaGraph, Handler.Callback {

    private static final String TAG = "MediaPipeline";

    /**
     * threadGuard checks calls against this handler's looper thread, so pipeline state is only
     * touched from that thread.
     */
    private final Handler handler;

    private final Tracker tracker;

    enum State {
        STOPPED,
        STARTING,
        STARTED,
        STOPPING,
        DEAD,
    }

    /**
     * Kept in insertion order; doStart, doStop and close walk nodes in this order.
     */
    private final ArrayList<DefaultNodeHolder<?>> nodes = new ArrayList<>();

    private State state = State.STOPPED;

    /**
     * Set by onError and cleared only by reset; while set, performTransition does nothing in
     * STARTING.
     */
    private MediaPipelineException error;

    private MediaPipelineClient client;

    private MediaGraphClient graphClient;

    /**
     * Makes a completed stop also dispose the nodes, since close itself cannot release nodes that
     * are still busy.
     */
    private boolean closeRequested;

    /**
     * Guarantees onClosedCallback runs at most once even though doDispose may be reached from both
     * close and doStop.
     */
    private boolean closeNotified;

    private Runnable onClosedCallback;

    public DefaultMediaPipeline(Looper looper) {
        handler = new Handler(looper, this);
        tracker = TrackerFactory.newTracker();
    }

    public void setOnClosedCallback(Runnable onClosedCallback) {
        this.onClosedCallback = onClosedCallback;
    }

    public void setClient(MediaPipelineClient client) {
        this.client = client;
    }

    public void setGraphClient(MediaGraphClient client) {
        this.graphClient = client;
    }

    @Override
    public <N extends MediaNode> Supplier<N> addNode(int nid, String name, MediaNodeFactory<N> factory) throws Throwable {
        threadGuard(handler);
        DefaultMediaNodeHost<N> nodeHost = new DefaultMediaNodeHost<>(this, nid, name);
        {
            N node = factory.newMediaNode(nodeHost);
            {
                nodeHost.setNode(node);
            }
        }
        nodes.add(nodeHost);

        {
            // change state
            switch (state) {
                case STARTED:
                    onStateChanged(State.STARTING);
                    break;
                default:
                    break;
            }
        }

        return nodeHost;
    }

    @Override
    public <N extends MediaNode> Supplier<N> findNode(int nid) {
        // Unchecked cast; returns null for an unknown id.
        return (Supplier<N>)findNodeHolder(nid);
    }

    /**
     * Linear scan; with duplicate ids the first node added wins.
     */
    private DefaultNodeHolder<?> findNodeHolder(int nid) {
        threadGuard(handler);
        for (DefaultNodeHolder<?> nodeHolder : nodes) {
            if (nid == nodeHolder.id) {
                return nodeHolder;
            }
        }
        return null;
    }

    Looper getWorkerLooper() {
        return handler.getLooper();
    }

    /**
     * All or nothing: if any node is not LOADED, nothing is released and false is returned.
     * Otherwise every node is released, the list emptied and the error cleared so a later start
     * can proceed; the pipeline state is left unchanged.
     */
    public boolean reset() {
        for (DefaultNodeHolder<?> nodeHolder : nodes) {
            if (!nodeHolder.isLoaded()) {
                Log.fe(TAG, "Reset blocked: Node(%d, %s): state=%s",
                        nodeHolder.id, nodeHolder.name, nodeHolder.getState());
                return false;
            }
        }
        for (DefaultNodeHolder<?> nodeHolder : nodes) {
            nodeHolder.release();
        }
        nodes.clear();
        error = null;
        return true;
    }

    @Override
    public void start() {
        threadGuard(handler);
        // Set unconditionally, so calling start while STARTED re-runs the start pass.
        state = State.STARTING;
        performTransition();
    }

    @Override
    public void stop() {
        threadGuard(handler);
        // Skipping here avoids walking nodes through doStop when there is nothing to stop.
        if (State.STOPPED == state) {
            return;
        }
        state = State.STOPPING;
        performTransition();
    }

    @Override
    public boolean isStopped() {
        return State.STOPPED == state;
    }

    @Override
    public int getNodeID(Supplier<?> supplier) {
        DefaultNodeHolder<?> nodeHolder = (DefaultNodeHolder<?>)supplier;
        return nodeHolder.getID();
    }

    @Override
    public int sendCommand(int nid, int command, int argument1, int argument2) {
        DefaultNodeHolder<?> nodeHolder = findNodeHolder(nid);
        if (null == nodeHolder) {
            Log.fw(TAG, "node not found: %d", nid);
            // -3 signals an unknown node id; otherwise the node's own result is returned.
            return -3;
        }
        return nodeHolder.sendCommand(command, argument1, argument2);
    }

    @Override
    public void close() {
        threadGuard(handler);
        closeRequested = true;
        for (DefaultNodeHolder<?> nodeHolder : nodes) {
            try {
                nodeHolder.setTargetState(MediaNode.State.LOADED);
            } catch (Throwable ignored) {

            }
        }
        doDispose();
    }

    /**
     * Example: three nodes of which two are LOADED: those two are released, allLoaded is false and
     * no callback runs until a later call finds all three loaded.
     */
    private void doDispose() {
        boolean allLoaded = true;
        for (DefaultNodeHolder<?> nodeHolder : nodes) {
            if (nodeHolder.isLoaded()) {
                nodeHolder.release();
            } else {
                allLoaded = false;
            }
        }

        if (allLoaded && !closeNotified) {
            closeNotified = true;
            Log.i(TAG, "closed");
            if (null != onClosedCallback) {
                onClosedCallback.run();
            }
        }
    }

    /**
     * Re-entrancy guard: node callbacks fired synchronously inside doTransition are dropped, not
     * queued, because the running pass re-checks every node anyway. Any throwable is reported with
     * error source 0.
     */
    private void performTransition() {
        if (inTransition) {
            return;
        }
        // An error only stalls starting; stopping still proceeds so nodes can be brought back to
        // LOADED.
        if (state == State.STARTING && hasError()) {
            return;
        }
        inTransition = true;

        try {
            doTransition();
        } catch (Throwable e) {
            onError(null, e, 0);
        }

        inTransition = false;
    }

    /**
     * With no graph client set, mutate throws NullPointerException, which performTransition
     * reports as an error.
     */
    private void doTransition() throws Throwable {
        switch (state) {
            case STARTED:
            case STARTING:
                graphClient.mutate(this, this);
                break;
            default:
                break;
        }
        switch (state) {
            case STARTING:
                doStart();
                break;
            case STOPPING:
                doStop();
                break;
            default:
                break;
        }
    }

    void onNodeStateChanged(DefaultNodeHolder<?> nodeHolder) {
        threadGuard(handler);

        performTransition();
    }

    /**
     * Ignored during a transition, since the running pass will see the configured port.
     */
    void onSinkPortConfigured(DefaultNodeHolder<?> nodeHolder, int portIndex) {
        threadGuard(handler);
        if (inTransition) {
            return;
        }
        performTransition();
    }

    void onSourcePortConfigured(DefaultNodeHolder<?> nodeHolder, int portIndex) {
        threadGuard(handler);
        performTransition();
    }

    private boolean inTransition;

    /**
     * Each pass asks every node to move toward EXECUTING and counts those that report a move.
     * After a pass with moves, the client may mutate the graph again. Example: two nodes both move
     * on pass one (count 2), mutate runs, pass two moves none and the loop ends. Node failures are
     * recorded with source 0x101 and the pass continues; a mutate failure (source 1) ends the
     * loop.
     */
    private void doStart() {
        for (;;) {
            int moveCount = 0;
            for (DefaultNodeHolder<?> nodeHolder : nodes) {
                try {
                    if (nodeHolder.setTargetState(MediaNode.State.EXECUTING)) {
                        moveCount += 1;
                    }
                } catch (Throwable error) {
                    onError(nodeHolder, error, 0x101);
                }
            }
            if (moveCount == 0) {
                break;
            }
            try {
                graphClient.mutate(this, this);
            } catch (Throwable error) {
                onError(null, error, 1);
                break;
            }
        }

        // Nodes still moving cause no STARTED here; a later node callback re-enters
        // performTransition and re-checks.
        if (isGraphStarted()) {
            onStateChanged(State.STARTED);
        }
    }

    /**
     * The && means no node is sent to LOADED until none is executing. STOPPED is reached only when
     * both phases finish in the same call; otherwise node callbacks re-enter.
     */
    private void doStop() throws Throwable {
        if (doExecutingToIdle() && doIdleToLoaded()) {
            onStateChanged(State.STOPPED);

            if (closeRequested) {
                doDispose();
            }
        }
    }

    /**
     * Only executing or transitioning-through-executing states clear finished; nodes already at or
     * moving toward LOADED are kept going toward LOADED, and IDLE ones stay IDLE.
     */
    private boolean doExecutingToIdle() throws Throwable {
        boolean finished = true;
        for (DefaultNodeHolder<?> nodeHolder : nodes) {
            MediaNode.State currentState = nodeHolder.getState();
            switch (currentState) {
                case LOADED:
                case LOADED_TO_IDLE:
                case IDLE_TO_LOADED:
                    nodeHolder.setTargetState(MediaNode.State.LOADED);
                    break;
                case IDLE:
                    nodeHolder.setTargetState(MediaNode.State.IDLE);
                    break;
                case EXECUTING:
                case IDLE_TO_EXECUTING:
                case EXECUTING_TO_IDLE:
                    finished = false;
                    nodeHolder.setTargetState(MediaNode.State.IDLE);
                    break;
                default:
                    // An unexpected state is logged but does not hold up the stop.
                    Log.fe(TAG, "unexpected node state in EXECUTING_TO_IDLE: (%d, %s) %s",
                            nodeHolder.getID(), nodeHolder.getName(), currentState);
                    break;
            }
        }
        return finished;
    }

    /**
     * Only a LOADED node, or one in an unexpected state, leaves finished untouched; any idle-side
     * state keeps the stop pending and is sent toward LOADED.
     */
    private boolean doIdleToLoaded() throws Throwable {
        boolean finished = true;
        for (DefaultNodeHolder<?> nodeHolder : nodes) {
            MediaNode.State currentState = nodeHolder.getState();
            switch (currentState) {
                case LOADED:
                    break;
                case LOADED_TO_IDLE:
                case IDLE_TO_LOADED:
                case IDLE:
                    finished = false;
                    nodeHolder.setTargetState(MediaNode.State.LOADED);
                    break;
                default:
                    Log.fe(TAG, "unexpected node state in IDLE_TO_LOADED: (%d, %s) %s",
                            nodeHolder.getID(), nodeHolder.getName(), currentState);
                    break;
            }
        }
        return finished;
    }

    /**
     * The client hears only about settled states, so STARTING and STOPPING changes are silent; the
     * graph is logged on every real change.
     */
    private void onStateChanged(State newState) {
        State oldState = state;
        if (oldState == newState) {
            return;
        }
        Log.fd(TAG, "state change: %s -> %s", oldState, newState);
        state = newState;
        printMediaGraph();
        switch (state) {
            case STARTED:
            case STOPPED:
            case DEAD:
                if (null != client) {
                    client.onStateTransition(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * True for an empty node list, so starting with no nodes reports STARTED at once.
     */
    private boolean isGraphStarted() {
        for (DefaultNodeHolder<?> nodeHolder : nodes) {
            if (!nodeHolder.isStarted()) {
                return false;
            }
        }
        return true;
    }

    public void sendEndOfStream() {
        threadGuard(handler);
        for (DefaultNodeHolder<?> nodeHolder : nodes) {
            // Only source nodes get end of stream here; sendEndOfStreamAllNode sends it to every
            // node.
            if (nodeHolder.isSourceNode()) {
                nodeHolder.sendEndOfStream();
            }
        }
    }

    public void sendEndOfStreamAllNode() {
        threadGuard(handler);
        for (DefaultNodeHolder<?> nodeHolder : nodes) {
            nodeHolder.sendEndOfStream();
        }
    }

    private boolean hasError() {
        return null != error;
    }

    /**
     * Each call replaces the previous error. Pipeline-level errors carry nodeId -1 and an empty
     * name. Sources used here: 0 for a failed transition, 1 for a failed mutate, 0x101 for a node
     * refusing EXECUTING.
     */
    void onError(DefaultNodeHolder<?> nodeHolder, Throwable error, int errorSource) {
        threadGuard(handler);
        this.error = new MediaPipelineException(error);
        this.error.nodeId = null != nodeHolder ? nodeHolder.getID() : -1;
        this.error.nodeName = null != nodeHolder ? nodeHolder.getName() : "";
        this.error.source = errorSource;
        final String message = String.format(Locale.ROOT,
                "Node(%d, %s) onError source=0x%x",
                this.error.nodeId,
                this.error.nodeName,
                errorSource);
        Log.fe(TAG, error, message);
        if (null != client) {
            client.onError(this, this.error);
        }
        tracker.sendError(0, error, message, null);
    }

    void onProgress(DefaultNodeHolder<?> nodeHolder, float progress) {
        threadGuard(handler);
        if (null != client) {
            client.onNodeProgress(this, nodeHolder, progress);
        }
    }

    void onSourcePortEndOfStream(DefaultNodeHolder<?> nodeHolder, int portIndex) {
        threadGuard(handler);
        if (null != client) {
            client.onNodeComplete(this, nodeHolder, portIndex);
        }
    }

    void postCallback(Runnable runnable, Object cookie) {
        ThreadCompat.post(handler, runnable, cookie);
    }

    /**
     * The callback rides in msg.obj so handleMessage can dispatch it on the pipeline thread.
     */
    void postMessage(int what, int argument1, int argument2, Handler.Callback callback) {
        Message message = handler.obtainMessage(what, argument1, argument2, callback);
        message.sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages whose obj is not a callback are reported as unhandled.
        if (msg.obj instanceof Handler.Callback) {
            final Handler.Callback callback = (Handler.Callback)msg.obj;
            return callback.handleMessage(msg);
        }
        return false;
    }

    @Override
    public void connect(Supplier<?> sourceSupplier, int sourceIndex,
                        Supplier<?> sinkSupplier, int sinkIndex)
    {
        final DefaultMediaNodeHost<?> sourceNodeHost = (DefaultMediaNodeHost<?>)sourceSupplier;
        final DefaultMediaNodeHost<?> sinkNodeHost = (DefaultMediaNodeHost<?>)sinkSupplier;

        final ProducerPort producerPort = sourceNodeHost.get().getSourcePort(sourceIndex);
        final ConsumerPort consumerPort = sinkNodeHost.get().getSinkPort(sinkIndex);

        sourceNodeHost.get().setSourcePortLink(sourceIndex, consumerPort);
        sinkNodeHost.get().setSinkPortLink(sinkIndex, producerPort);

        DefaultMediaNodeLink edge = new DefaultMediaNodeLink(
                sourceNodeHost, sourceIndex,
                sinkNodeHost, sinkIndex);

        sourceNodeHost.addLink(edge);
        sinkNodeHost.addLink(edge);
    }

    private void printMediaGraph() {
        Log.v(TAG, "MediaGraph:");
        for (DefaultNodeHolder<?> nodeHolder : nodes) {
            for (DefaultMediaNodeLink edge : nodeHolder.neighborList) {
                // Each edge sits on both of its nodes, so logging from the source end prints it
                // once.
                if (edge.isSource(nodeHolder)) {
                    DefaultNodeHolder<?> sinkHolder = edge.sink;
                    Log.fv(TAG, "  Node(%d, %s) Port %d -> Node(%d, %s) Port %d",
                            nodeHolder.getID(), nodeHolder.getName(), edge.sourceIndex,
                            sinkHolder.getID(), sinkHolder.getName(), edge.sinkIndex);
                }
            }
        }
    }

    @Override
    public <N extends MediaNode> boolean isSourceConnected(Supplier<N> supplier, int portIndex) {
        final DefaultMediaNodeHost<?> sourceNodeHost = (DefaultMediaNodeHost<?>)supplier;
        // Scans this node's links for one where it is the source on the given port.
        for (DefaultMediaNodeLink edge : sourceNodeHost.neighborList) {
            if (edge.isSource(sourceNodeHost) && edge.sourceIndex == portIndex) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives the thread of the looper all pipeline work runs on.
     */
    Thread getPipelineThread() {
        return handler.getLooper().getThread();
    }
}
