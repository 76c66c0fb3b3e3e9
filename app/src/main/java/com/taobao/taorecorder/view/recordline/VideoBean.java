/*
 * Holds one clip's file path and length plus a display state, READY by default, that the timeline
 * maps to drawable states.
 */
package com.taobao.taorecorder.view.recordline;

public class VideoBean {

    public String  videoFile;
    public long videoTimes;

    private State _State = State.READY;

    public State getState() {
        return _State;
    }

    public void setState(State state) {
        _State = state;
    }

    @Override
    public String toString() {
        return "[videoFile:" + videoFile + ",videoTimes:" + videoTimes + "]";
    }

    public enum State {
        CAPTURING, READY, SELECTED
    }
}
