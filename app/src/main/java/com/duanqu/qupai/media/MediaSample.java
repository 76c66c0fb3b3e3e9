/*
 * Base for media samples passed between a producer and a consumer. An acquired flag, checked with
 * JUnit assertions, makes a second acquire or a second release fail. Release returns the sample to
 * its owning Group, and subclasses supply the payload.
 */
package com.duanqu.qupai.media;

import junit.framework.Assert;

/**
 *  Java 层媒体样本信息
 */

public abstract class MediaSample {

    public interface Alloc{
        public MediaSample allocSample();
    }

    public interface Group{
        public void onSampleReleased(MediaSample sample);

        public void detachSample(MediaSample audioSample)
                throws UnsupportedOperationException;
    }

    private final Group _Group ;

    private boolean _Acquired;
    private long _Timestamp;

    public MediaSample(Group group){
        _Group = group;
    }

    public abstract Object getPayload();

    public long getTimestamp() {
        return _Timestamp;
    }

    public void setTimestamp(long pts) {
        this._Timestamp = pts;
    }

    public void acquire(){
        synchronized (this) {
            Assert.assertFalse(_Acquired);
            _Acquired = true;
        }
    }

    /**
     * The flag is cleared under the lock, but the Group is notified outside it.
     */
    public void release(){
        synchronized (this) {
            Assert.assertTrue(_Acquired);
            _Acquired = false;
        }
        _Group.onSampleReleased(this);
    }

    public void detach() {
        _Group.detachSample(this);
    }
}
