/*
 * Wraps one media node for the pipeline, tracks its lifecycle state and drives it toward a target
 * state through LOADED, IDLE and EXECUTING, with transitional states in between. Subclasses
 * implement doRealize, doStart, doStop and doUnrealize, each returning 0 for done, 1 for in
 * progress (finished later through onStateChanged) and anything else for failure. Starting waits
 * until every linked neighbor has left LOADED and its transitions, and unrealizing waits until no
 * neighbor is executing or moving into or out of EXECUTING. Node-side reports (errors, progress,
 * end of stream, custom messages) are posted through the pipeline with this holder as the handler
 * callback, and handleMessage decodes them. An end of stream that reaches a sink port before this
 * node is started is kept on the link and delivered once the node reaches EXECUTING.
 */
package com.taobao.taopai.mediafw.impl;

import android.os.Handler;
import android.os.Message;

import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.api.function.Supplier;
import com.taobao.tixel.logging.Log;

import java.util.ArrayList;

abstract class DefaultNodeHolder<N> extends MediaNodeHost
        implements Supplier<N>, Handler.Callback {

    private static final String TAG = "MediaFW";

    /**
     * Message "what" codes that handleMessage tells apart when posted messages come back to this
     * holder.
     */
    private static final int WHAT_NODE_MESSAGE = 0;
    private static final int WHAT_PROGRESS = WHAT_NODE_MESSAGE + 1;
    private static final int WHAT_SOURCE_PORT_EOS = WHAT_PROGRESS + 1;

    /**
     * Bits used on DefaultMediaNodeLink status: RECEIVED is set when the upstream source port
     * reports end of stream, and SENT when that end of stream has been handed to this node's sink
     * port. The holder's own status uses RECEIVED for end of stream on a source port with no link.
     */
    static final int STATUS_BIT_EOS_RECEIVED = 1;
    static final int STATUS_BIT_EOS_SENT = 2;

    private final DefaultMediaPipeline pipeline;
    final int id;
    final String name;
    // eg. AudioRenderer#2
    private final String longName;
    // node-returned-object
    private N node;
    /**
     * state is where the node is now; targetState is where setTargetState last asked it to go, and
     * the transition loop steps from one toward the other.
     */
    private MediaNode.State state = MediaNode.State.LOADED;
    private MediaNode.State targetState = MediaNode.State.LOADED;

    /**
     * Holds every link that has this holder at either end; the blocking checks look at neighbors
     * in both directions, and end-of-stream routing picks links by direction.
     */
    final ArrayList<DefaultMediaNodeLink> neighborList = new ArrayList<>();

    private int status;

    public DefaultNodeHolder(
        DefaultMediaPipeline pipeline,
        int id,
        String name
    ) {
        this.pipeline = pipeline;
        this.id = id;
        this.name = name;
        this.longName = name + "#" + id;
    }

    @Override
    public String getName() {
        return this.name != null ? this.name : "?";
    }

    @Override
    public int getID() {
        return this.id;
    }

    @Override
    public String getLongName() {
        return this.longName;
    }

    void setNode(N node) {
        this.node = node;
    }

    @Override
    public final N get() {
        return this.node;
    }

    @Override
    public void sendError(Throwable error, int arg) {
        // the error is reported to the pipeline through a posted callback
        this.pipeline.postCallback(() -> this.pipeline.onError(this, error, arg), this);
    }

    @Override
    public void sendProgress(float progress) {
        // The float is packed bit for bit into the int argument and restored with intBitsToFloat
        // in handleMessage, so the exact value survives without passing an object.
        this.pipeline.postMessage(WHAT_PROGRESS, Float.floatToIntBits(progress), 0, this);
    }

    /**
     * Completion callback for a do* step that returned 1 (in progress); a repeated report of the
     * current state is ignored. Reaching EXECUTING here also flushes any end of stream that
     * arrived while the node was not started.
     */
    @Override
    public void onStateChanged(MediaNode.State nextState) {
        if (this.state == nextState) {
            return;
        }

        this.state = nextState;

        Log.fd(TAG, "Node(%d, %s) StateChanged %s", getID(), getName(), nextState);

        this.pipeline.onNodeStateChanged(this);

        if (isStarted()) {
            onNodeStart();
        }
    }

    @Override
    public void onSinkPortConfigured(int index) {
        this.pipeline.onSinkPortConfigured(this, index);
    }

    @Override
    public void onSourcePortConfigured(int index) {
        this.pipeline.onSourcePortConfigured(this, index);
    }

    @Override
    public void notifySourcePortEndOfStream(int sourcePortIndex) {
        this.pipeline.postMessage(WHAT_SOURCE_PORT_EOS, sourcePortIndex, 0, this);
    }

    @Override
    public void postCallback(Runnable callback) {
        this.pipeline.postCallback(callback, this);
    }

    @Override
    public void postMessage(int arg1, int arg2) {
        this.pipeline.postMessage(WHAT_NODE_MESSAGE, arg1, arg2, this);
    }

    @Override
    public void threadGuard() throws CalledFromWrongThreadException {
        ThreadCompat.threadGuard(this.pipeline.getPipelineThread());
    }

    MediaNode.State getState() {
        return this.state;
    }

    boolean isStarted() {
        return MediaNode.State.EXECUTING == this.state;
    }

    boolean isLoaded() {
        return MediaNode.State.LOADED == state;
    }

    boolean isMutable() {
        return MediaNode.State.LOADED == state;
    }

    /**
     * Runs as many steps as possible toward the target and reports whether the state moved. For
     * example, from LOADED with target EXECUTING and both doRealize and doStart returning 0, the
     * steps go LOADED, IDLE, EXECUTING, and the method returns true. If doRealize returns 1, the
     * state stops at LOADED_TO_IDLE until onStateChanged.
     */
    public boolean setTargetState(MediaNode.State targetState) throws Throwable {
        this.targetState = targetState;

        MediaNode.State oldState = this.state;

        this.state = performTransition();

        return oldState != this.state;
    }

    private MediaNode.State performTransition() throws Throwable {

        MediaNode.State currentState = this.state;
        final MediaNode.State target = this.targetState;

        // A step that returns its input state ends the loop. This happens when the target is
        // reached, when realize or start fails or start is blocked, and for transitional states.
        while (true) {
            MediaNode.State nextState = performTransitionStep(currentState, target);
            // if no state change, then done
            if (nextState == currentState) {
                break;
            }
            currentState = nextState;
        }

        return currentState;
    }

    /**
     * Make transition of one step
     */
    private MediaNode.State performTransitionStep(final MediaNode.State from, final MediaNode.State to) throws Throwable {
        switch (from) {
        case LOADED:
            switch (to) {
            case LOADED:
                return from; // no change
            case IDLE:
            case EXECUTING:
                return performRealize();
            default:
                throw new IllegalArgumentException("invalid target state: " + to);
            }

        case IDLE:
            switch (to) {
            case IDLE:
                return from; // no change
            case LOADED:
                return performUnrealize();
            case EXECUTING:
                return performStart();
            default:
                throw new IllegalArgumentException("invalid target state: " + to);
            }

        case EXECUTING:
            switch (to) {
            case EXECUTING:
                return from; // no change
            case LOADED:
            case IDLE:
                return performStop();
            default:
                throw new IllegalArgumentException("invalid target state: " + to);
            }
        }

        // Reached for any state the switch does not list, such as LOADED_TO_IDLE or
        // IDLE_TO_EXECUTING. Returning the input unchanged halts performTransition until the node
        // reports its new state.
        return from;
    }

    /**
     * Maps the doRealize result: 0 gives IDLE, 1 gives LOADED_TO_IDLE, and any other value leaves
     * the node in LOADED.
     */
    private MediaNode.State performRealize() throws Throwable {
        int result = doRealize();
        final MediaNode.State next;
        switch (result) {
        case 1:
            // wait for onStateChanged()
            Log.fd(TAG, "Node(%d, %s) realize: in progress %d", getID(), getName(), result);
            next = MediaNode.State.LOADED_TO_IDLE;
            break;
        case 0:
            // realize is done
            next = MediaNode.State.IDLE;
            break;
        default:
            // realize failed
            Log.fe(TAG, "Node(%d, %s) realize: error %d", getID(), getName(), result);
            next = MediaNode.State.LOADED;
            break;
        }

        return next;
    }

    /**
     * A blocked start leaves the node in IDLE with targetState still EXECUTING, so only a later
     * setTargetState call retries it. Any neighbor in LOADED, LOADED_TO_IDLE or IDLE_TO_LOADED,
     * upstream or downstream, blocks the start.
     */
    private MediaNode.State performStart() throws Throwable {
        // find a neighbor that hasn't gotten to IDLE state yet
        DefaultNodeHolder<?> blockingNeighbor = findBlockingNeighborBeforeStart();

        final MediaNode.State next;

        if (null != blockingNeighbor) {
            // if such neighbor found, then we can't start right now
            Log.fd(TAG, "Node(%d, %s) start: blocked by Node(%d, %s) state=%s", this.id, this.name,
                    blockingNeighbor.id, blockingNeighbor.name, blockingNeighbor.state);
            next = MediaNode.State.IDLE;

        } else {

            int result = doStart();

            switch (result) {
            case 1:
                // wait for onStateChanged()
                Log.fd(TAG, "Node(%d, %s) start: in progress %d", getID(), getName(), result);
                next = MediaNode.State.IDLE_TO_EXECUTING;
                break;

            case 0:
                // start succeed
                // we can send our pending EOS messages
                onNodeStart();
                next = MediaNode.State.EXECUTING;
                break;

            default:
                // start failed
                Log.fe(TAG, "Node(%d, %s) start: error %d", getID(), getName(), result);
                next = MediaNode.State.IDLE;
                break;
            }
        }

        return next;
    }

    /**
     * Every outcome except in progress lands in IDLE, so after a stop, even a failed one, a LOADED
     * target continues into performUnrealize on the next step.
     */
    private MediaNode.State performStop() throws Throwable {

        int result = doStop();
        final MediaNode.State next;

        switch (result) {
        case 1:
            // wait for onStateChanged()
            Log.fd(TAG, "Node(%d, %s) stop: in progress %d", getID(), getName(), result);
            next = MediaNode.State.EXECUTING_TO_IDLE;
            break;
        case 0:
            // stop succeed
            next = MediaNode.State.IDLE;
            break;
        default:
            // stop failed
            Log.fe(TAG, "Node(%d, %s) stop: error %d", getID(), getName(), result);
            next = MediaNode.State.IDLE;
            break;
        }

        return next;
    }

    /**
     * Unrealize waits while any neighbor is executing or moving into or out of EXECUTING. A failed
     * doUnrealize still returns LOADED.
     */
    private MediaNode.State performUnrealize() throws Throwable {
        // find a neighbor still in EXECUTING
        DefaultNodeHolder<?> blockingNeighbor = findBlockingNeighborBeforeUnrealize();

        final MediaNode.State next;

        if (null != blockingNeighbor) {
            // if such neighbor found, then we can't unrealize right now
            Log.fd(TAG, "Node(%d, %s) unrealize: blocked by Node(%d, %s) state=%s", this.id, this.name,
                    blockingNeighbor.id, blockingNeighbor.name, blockingNeighbor.state);
            next = MediaNode.State.IDLE;

        } else {
            int result = doUnrealize();
            switch (result) {
            case 1:
                // wait for onStateChanged()
                Log.fd(TAG, "Node(%d, %s) unrealize: in progress %d", getID(), getName(), result);
                next = MediaNode.State.IDLE_TO_LOADED;
                break;
            case 0:
                // unrealize succeed
                next = MediaNode.State.LOADED;
                break;
            default:
                // unrealize failed
                Log.fe(TAG, "Node(%d, %s) unrealize: error %d", getID(), getName(), result);
                next = MediaNode.State.LOADED;
                break;
            }
        }

        return next;
    }

    /**
     * Bit test on the status mask; the masks used are small positive bits, so a non-zero AND
     * result is always positive.
     */
    private boolean hasStatusBit(int mask) {
        return 0 < (mask & this.status);
    }

    private void setStatusBit(int mask) {
        this.status |= mask;
    }

    /**
     * Delivers deferred end of stream for incoming links only. Setting SENT before calling the
     * subclass keeps delivery to one per link, even though this runs both from performStart and
     * from onStateChanged.
     */
    private void onNodeStart() {
        for (DefaultMediaNodeLink link : this.neighborList) {
            if (link.isSink(this)) {
                if (link.hasStatusBit(STATUS_BIT_EOS_RECEIVED) && !link.hasStatusBit(STATUS_BIT_EOS_SENT)) {
                    Log.fi(TAG, "Node(%d, %s): sending pending EOS to port %d", getID(), getName(), link.sinkIndex);
                    link.setStatusBit(STATUS_BIT_EOS_SENT);
                    onSinkPortLinkEndOfStream(link.sinkIndex);
                }
            }
        }
    }

    public void addLink(DefaultMediaNodeLink link) {
        this.neighborList.add(link);
    }

    /**
     * True when no link has this holder as its sink, including when the holder has no links at
     * all.
     */
    boolean isSourceNode() {
        // if there is no input link, thus it is a source node
        for (DefaultMediaNodeLink link : this.neighborList) {
            if (link.isSink(this)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the first outgoing link on the given port, or null if that source port is not
     * linked.
     */
    private DefaultMediaNodeLink findSourcePortLink(int portIndex) {
        for (DefaultMediaNodeLink link : this.neighborList) {
            if (link.isSource(this)) {
                if (portIndex == link.sourceIndex) {
                    return link;
                }
            }
        }
        return null;
    }

    /**
     * Linked ports forward end of stream to the downstream holder. Unlinked ports record it on
     * this holder and report it to the pipeline. Repeated reports are dropped; for unlinked ports
     * one holder-level bit covers all of them.
     */
    private void onSourcePortEndOfStream(int portIndex) {
        DefaultMediaNodeLink link = findSourcePortLink(portIndex);
        if (link != null) {
            if (link.hasStatusBit(STATUS_BIT_EOS_RECEIVED)) {
                return;
            } // already EOS received
            link.setStatusBit(STATUS_BIT_EOS_RECEIVED);
            DefaultNodeHolder<?> sink = link.sink;
            Log.fd(TAG, "Node(%d, %s) Port %d: EOS -> Node(%d, %s) Port %d",
                    getID(), getName(), portIndex,
                    sink.getID(), sink.getName(), link.sinkIndex);
            sink.dispatchSinkPortLinkEndOfStream(link);

        } else {
            if (hasStatusBit(STATUS_BIT_EOS_RECEIVED)) {
                return;
            } // already EOS received
            setStatusBit(STATUS_BIT_EOS_RECEIVED);
            Log.fd(TAG, "Node(%d, %s): EOS", getID(), getName());
            pipeline.onSourcePortEndOfStream(this, portIndex);
        }
    }

    /**
     * If the downstream node is not EXECUTING, only RECEIVED stays set on the link, and
     * onNodeStart delivers the end of stream later.
     */
    private void dispatchSinkPortLinkEndOfStream(DefaultMediaNodeLink link) {
        if (isStarted()) {
            link.setStatusBit(STATUS_BIT_EOS_SENT);
            onSinkPortLinkEndOfStream(link.sinkIndex);
        }
    }

    /**
     * Returns the first neighbor, in either link direction, that has not reached at least IDLE;
     * null means the start can proceed.
     */
    private DefaultNodeHolder<?> findBlockingNeighborBeforeStart() {

        for (DefaultMediaNodeLink link : this.neighborList) {
            final DefaultNodeHolder<?> neighbor = link.getNeighbor(this);
            switch (neighbor.state) {
            case LOADED:
            case IDLE_TO_LOADED:
            case LOADED_TO_IDLE:
                // found one blocking neighbor
                return neighbor;
            }
        }

        return null;
    }

    /**
     * Returns the first neighbor in either direction that is in or moving into or out of
     * EXECUTING; null means unrealize can proceed.
     */
    private DefaultNodeHolder<?> findBlockingNeighborBeforeUnrealize() {

        for (DefaultMediaNodeLink link : this.neighborList) {
            final DefaultNodeHolder<?> neighbor = link.getNeighbor(this);
            switch (neighbor.state) {
            case EXECUTING:
            case IDLE_TO_EXECUTING:
            case EXECUTING_TO_IDLE:
                // found one blocking neighbor
                return neighbor;
            }
        }

        return null;
    }

    /**
     * Unknown what codes are ignored. The progress value is unpacked from arg1, and end of stream
     * carries the source port index in arg1.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
        case WHAT_NODE_MESSAGE:
            int arg1 = message.arg1;
            int arg2 = message.arg2;
            onNodeMessage(arg1, arg2);
            break;

        case WHAT_PROGRESS:
            float pv = Float.intBitsToFloat(message.arg1);
            this.pipeline.onProgress(this, pv);
            break;

        case WHAT_SOURCE_PORT_EOS:
            int index = message.arg1;
            onSourcePortEndOfStream(index);
            break;
        }

        return false;
    }

    /**
     * handles messages posted through postMessage
     */
    abstract void onNodeMessage(int value, int data);

    /**
     * Prepare anything / allocate resources
     */
    abstract int doRealize() throws Throwable;

    /**
     * Perform whatever required to start processing
     */
    abstract int doStart() throws Throwable;

    /**
     * Perform whatever required to stop processing
     */
    abstract int doStop() throws Throwable;

    /**
     * Free allocated resources
     */
    abstract int doUnrealize() throws Throwable;

    /**
     * release the node and all system resources it holds
     */
    abstract void release();

    abstract void sendEndOfStream();

    /**
     * Called at most once per incoming link, and only while this node is EXECUTING, because of the
     * RECEIVED and SENT bits.
     */
    abstract void onSinkPortLinkEndOfStream(int sinkPortIndex);

    abstract int sendCommand(int arg1, int arg2, int data);
}
