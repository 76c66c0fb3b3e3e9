// Stand-in for the PopLayer (pop-up layer) SDK class PopRequest: only what the app calls.
package com.alibaba.poplayer.layermanager;

public class PopRequest {
    public void finishPop() { }
    public String getAttachActivityName() { return null; }
    private final com.alibaba.poplayer.track.module.OnePopModule onePopModule = new com.alibaba.poplayer.track.module.OnePopModule();
    public com.alibaba.poplayer.track.module.OnePopModule getOnePopModule() { return onePopModule; }
    public com.alibaba.poplayer.layermanager.PopRequest.PopRequestStatusCallBack getStatusCallBacks() { return null; }
    public void increaseTimes() { }
    public void setStatus(Object arg0) { }
    /** Told when a request's status changes. */
    public interface PopRequestStatusCallBack {
        void onReady(PopRequest request);
        void onRecovered(PopRequest request);
        void onSuspended(PopRequest request);
        void onForceRemoved(PopRequest request);
    }
    /** A status callback that is also told of removal and enqueueing. */
    public interface PopRequestStatusCallBackV1 extends PopRequestStatusCallBack {
        void onRemoved(PopRequest request);
        void onEnqueue(PopRequest request);
    }
    public enum Status { WAITING, READY, ENQUEUED, SHOWING, SUSPENDED, REMOVED, FORCE_REMOVED }
}
