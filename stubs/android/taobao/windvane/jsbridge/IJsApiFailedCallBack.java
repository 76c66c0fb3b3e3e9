package android.taobao.windvane.jsbridge;

// Stand-in for the WindVane interface IJsApiFailedCallBack: told the result of a bridged call that failed.
public interface IJsApiFailedCallBack {
    void fail(String result);
}
