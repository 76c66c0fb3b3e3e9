// Stand-in for the PopLayer (pop-up layer) SDK class PopRequest: only what the app calls.
package com.alibaba.poplayer.layermanager;

public class PopRequest {
    public void finishPop() { }
    public String getAttachActivityName() { return null; }
    public Object getOnePopModule() { return null; }
    public com.alibaba.poplayer.layermanager.PopRequest.PopRequestStatusCallBack getStatusCallBacks() { return null; }
    public void increaseTimes() { }
    public void setStatus(Object arg0) { }
    public static class PopRequestStatusCallBack {
    }
    public static class PopRequestStatusCallBackV1 {
    }
    public enum Status { WAITING, READY, ENQUEUED, SHOWING, SUSPENDED, REMOVED, FORCE_REMOVED }
}
