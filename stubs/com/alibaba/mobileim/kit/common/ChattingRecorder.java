// Stand-in for the IM SDK class ChattingRecorder (com.alibaba.mobileim.kit.common.ChattingRecorder): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.kit.common;

@SuppressWarnings("unchecked")
public class ChattingRecorder {
    private Object volume;

    public void startRecorder() {
    }

    public void stop() {
    }

    public void cancel() {
    }

    public void recycle() {
    }

    public <T> T getVolume() {
        return (T) volume;
    }
}
