/*
 * Contract for a closeable media node. It takes numbered commands with two int arguments and
 * receives messages from its host and from other nodes. It exposes numbered producer and consumer
 * ports that are linked to other nodes, and it moves through realize, start, stop and unrealize.
 * Result codes are non-negative for success or in-progress, and negative for failures.
 */
package com.taobao.taopai.mediafw;

import java.io.Closeable;

public interface MediaNode extends Closeable {
    /**
     * Uses Long.MAX_VALUE, the largest long, as the marker for no timestamp.
     */
    long NO_TIMESTAMP = Long.MAX_VALUE;

    int RESULT_IN_PROGRESS = 1;
    int RESULT_SUCCESS = 0;
    int RESULT_INCOMPLETE = -1;
    int RESULT_NOT_SUPPORTED = -2;
    int RESULT_NODE_NOT_FOUND = -3;
    int RESULT_INVALID_ARGUMENT = -4;

    int COMMAND_SEEK = 1;
    int COMMAND_SET_PLAYBACK_STATE = 2;
    int COMMAND_SET_PLAYBACK_RATE = 3;

    int SEEK_MODE_FRAME = 0;

    int PLAYBACK_STATE_PAUSED = 0;
    int PLAYBACK_STATE_PLAYING = 1;

    int sendCommand(int command, int arg1, int arg2);

    void onHostMessage(int what, int arg1);

    void onNodeMessage(int what, int arg1);

    public ProducerPort getSourcePort(int index);

    void setSourcePortLink(int index, ConsumerPort link) throws IndexOutOfBoundsException, ClassCastException;

    public ConsumerPort getSinkPort(int index);

    void setSinkPortLink(int index, ProducerPort link) throws IndexOutOfBoundsException, ClassCastException;

    public int realize() throws Throwable;

    public int start() throws Throwable;

    public int stop() throws Throwable;

    public int unrealize() throws Throwable;

    /**
     * Transitional states name both ends of a change, such as IDLE_TO_EXECUTING.
     */
    enum State {
        LOADED,
        IDLE,
        EXECUTING,
        LOADED_TO_IDLE,
        IDLE_TO_LOADED,
        IDLE_TO_EXECUTING,
        EXECUTING_TO_IDLE,
    }
}
