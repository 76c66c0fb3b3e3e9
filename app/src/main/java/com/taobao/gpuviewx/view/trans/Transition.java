/*
 * Value holder for one transition: its start time, its duration and one string. That string serves
 * both as the fragment shader body and, through getName, as the lookup key for the compiled
 * program.
 */
package com.taobao.gpuviewx.view.trans;

public class Transition {

    protected long mDuration;
    protected long mStartTime;
    protected String mTransImpl;
    protected String mName;
    private final static String TAG = "UGCTranstion";

    public Transition(String name, long startTime, long duration) {
        mDuration = duration;
        mStartTime = startTime;
        mTransImpl = name;
    }

    public String getTransImpl() {
        return mTransImpl;
    }

    public long getDuration() {
        return mDuration;
    }

    public long getStartTime() {
        return mStartTime;
    }

    /**
     * Returns mTransImpl, the same string as getTransImpl. TransitionRender keys programs by it,
     * so two transitions with identical shader text share one program.
     */
    public String getName() {
        return mTransImpl;
    }

}
