package android.taobao.windvane.jsbridge;

// Stand-in for the WindVane web container class android.taobao.windvane.jsbridge.WVAsyncAuthCheck: an asynchronous check run before a bridge call: when it answers true it has taken the call and reports through the callback.
public abstract class WVAsyncAuthCheck {
    public interface AsyncAuthCheckCallBack {
        void callBackSuccess(String url, WVCallMethodContext callMethod);
        void callBackFail(String url, WVCallMethodContext callMethod);
    }

    public abstract boolean AsyncapiAuthCheck(String url, WVCallMethodContext callMethod, AsyncAuthCheckCallBack callBack);
}
