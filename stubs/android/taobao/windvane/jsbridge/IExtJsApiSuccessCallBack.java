package android.taobao.windvane.jsbridge;

// Stand-in for the WindVane interface IExtJsApiSuccessCallBack: told each result of a call that stays open.
public interface IExtJsApiSuccessCallBack {
    void successAndKeepAlive(String result);
}
