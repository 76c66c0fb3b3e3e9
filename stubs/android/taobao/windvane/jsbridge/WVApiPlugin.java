package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.webview.IWVWebView;

// Stand-in for the WindVane class WVApiPlugin: the base of the app's bridge plugins. The entry
// manager creates a plugin, gives it its context and page, and hands it each call by action name.
public class WVApiPlugin {
    protected Context mContext;
    protected IWVWebView mWebView;
    protected boolean isAlive = true;

    public void initialize(Context context, IWVWebView webView) {
        mContext = context;
        mWebView = webView;
    }

    /** Runs one action; answers false when the plugin has no such action. */
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }

    /** Runs execute, turning an exception from it into an error result for the caller. */
    protected boolean executeSafe(String action, String params, WVCallBackContext callback) {
        try {
            return execute(action, params, callback);
        } catch (RuntimeException e) {
            if (callback != null) {
                WVResult r = new WVResult(WVResult.FAIL);
                r.addData("msg", String.valueOf(e.getMessage()));
                callback.error(r);
            }
            return true;
        }
    }

    /** Readies the params string of a call before execute reads it; the stand-in leaves it as it is. */
    protected void transformerParamter(String params) {
    }

    public Context getContext() {
        return mContext;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        isAlive = false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
