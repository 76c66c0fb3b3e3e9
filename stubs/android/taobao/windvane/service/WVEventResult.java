package android.taobao.windvane.service;

// Stand-in for the WindVane class WVEventResult: whether a listener handled an event, and what it gave back.
public class WVEventResult {
    public boolean isSuccess;
    public Object resultObj;

    public WVEventResult() {
    }

    public WVEventResult(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public WVEventResult(boolean isSuccess, Object resultObj) {
        this.isSuccess = isSuccess;
        this.resultObj = resultObj;
    }
}
