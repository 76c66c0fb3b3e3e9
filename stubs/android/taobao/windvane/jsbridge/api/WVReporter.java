package android.taobao.windvane.jsbridge.api;

// Stand-in for the WindVane web container class android.taobao.windvane.jsbridge.api.WVReporter: the bridge plugin pages report errors and timings through: each report is logged.
public class WVReporter extends android.taobao.windvane.jsbridge.WVApiPlugin {
    @Override
    public boolean execute(String action, String params, android.taobao.windvane.jsbridge.WVCallBackContext callback) {
        android.util.Log.i("WVReporter", action + ": " + params);
        if (callback != null) callback.success();
        return true;
    }
}
