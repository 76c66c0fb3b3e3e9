package android.taobao.windvane.jsbridge;

// Stand-in for the WindVane interface IJsApiSucceedCallBack: told the result of a bridged call that succeeded.
public interface IJsApiSucceedCallBack {
    void succeed(String result);
}
