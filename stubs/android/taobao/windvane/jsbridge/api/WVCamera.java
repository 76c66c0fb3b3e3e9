package android.taobao.windvane.jsbridge.api;

// Stand-in for the WindVane web container class android.taobao.windvane.jsbridge.api.WVCamera: the bridge plugin for the camera. There is no camera here: takePhoto answers the page with a failure.
public class WVCamera extends android.taobao.windvane.jsbridge.WVApiPlugin {
    @Override
    public boolean execute(String action, String params, android.taobao.windvane.jsbridge.WVCallBackContext callback) {
        if ("takePhoto".equals(action)) {
            takePhoto(callback, params);
            return true;
        }
        return false;
    }

    public void takePhoto(android.taobao.windvane.jsbridge.WVCallBackContext callback, String params) {
        if (callback == null) return;
        android.taobao.windvane.jsbridge.WVResult r = new android.taobao.windvane.jsbridge.WVResult(android.taobao.windvane.jsbridge.WVResult.FAIL);
        r.addData("msg", "no camera");
        callback.error(r);
    }
}
