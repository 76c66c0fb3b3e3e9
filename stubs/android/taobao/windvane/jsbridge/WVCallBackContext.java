package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import org.json.JSONObject;

// Stand-in for the WindVane class WVCallBackContext: the way back from a plugin to the caller of
// one bridge call. Results go to the callbacks of a native caller (WVJsBridge.exCallMethod), else
// to the page as a call of its bridge script with the call's token; events go to the page.
public class WVCallBackContext {
    private IWVWebView webview;
    private String token;
    private String objectName;
    private String methodName;
    private String instancename;
    private IJsApiSucceedCallBack succeedCallBack;
    private IJsApiFailedCallBack failedCallBack;
    private final java.util.Map<String, Boolean> needFireNativeEvent = new java.util.HashMap<>();

    public WVCallBackContext(IWVWebView webview) {
        this.webview = webview;
    }

    public WVCallBackContext(IWVWebView webview, String token, String objectName, String methodName) {
        this(webview);
        this.token = token;
        this.objectName = objectName;
        this.methodName = methodName;
    }

    public WVCallBackContext(IWVWebView webview, String token, String objectName, String methodName,
                      IJsApiSucceedCallBack succeed, IJsApiFailedCallBack failed) {
        this(webview, token, objectName, methodName);
        this.succeedCallBack = succeed;
        this.failedCallBack = failed;
    }

    public IWVWebView getWebview() { return webview; }

    public void setWebview(IWVWebView webview) { this.webview = webview; }

    public String getToken() { return token; }

    public void setToken(String token) { this.token = token; }

    public void setInstancename(String instancename) { this.instancename = instancename; }

    public void setNeedfireNativeEvent(String eventName, boolean need) { needFireNativeEvent.put(eventName, need); }

    public void success() { success(new WVResult(WVResult.SUCCESS)); }

    public void success(WVResult result) {
        if (result == null) result = new WVResult();
        result.setSuccess();
        success(result.toJsonString());
    }

    public void success(String result) {
        if (succeedCallBack != null) {
            succeedCallBack.succeed(result);
        } else {
            callPage("onSuccess", result);
        }
    }

    public void successAndKeepAlive(String result) {
        if (succeedCallBack instanceof IExtJsApiSuccessCallBack) {
            ((IExtJsApiSuccessCallBack) succeedCallBack).successAndKeepAlive(result);
        } else if (succeedCallBack != null) {
            succeedCallBack.succeed(result);
        } else {
            callPage("onSuccessKeepAlive", result);
        }
    }

    public void error() { error(new WVResult(WVResult.FAIL)); }

    public void error(WVResult result) {
        error((result == null ? new WVResult(WVResult.FAIL) : result).toJsonString());
    }

    public void error(String result) {
        if (failedCallBack != null) {
            failedCallBack.fail(result);
        } else {
            callPage("onFailure", result);
        }
    }

    /** Sends a finished result: to success or error by its ret code. */
    public void commitJsBridgeReturn(WVResult result) {
        if (result != null && result.toJsonString().contains("\"ret\":\"" + WVResult.SUCCESS + "\"")) {
            success(result.toJsonString());
        } else {
            error(result);
        }
    }

    public void fireEvent(String eventName, String data) {
        if (webview != null) {
            webview.fireEvent(eventName, data);
        }
    }

    public static void fireEvent(IWVWebView webview, String eventName, String data) {
        if (webview != null) {
            webview.fireEvent(eventName, data);
        }
    }

    private void callPage(String function, String result) {
        IWVWebView page = webview;
        if (page == null) {
            return;
        }
        String data = TextUtils.isEmpty(result) ? "{}" : result;
        page.evaluateJavascript("window.WindVane&&window.WindVane." + function + "&&window.WindVane." + function
                + "(" + JSONObject.quote(token == null ? "" : token) + "," + JSONObject.quote(data) + ");");
    }
}
