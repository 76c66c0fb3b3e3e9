// Stand-in for the payment auth SDK interface com.alipay.sdk.auth.js.IJsCallback (not served): what the tree's
// JsBridge hands a call or callback for the page to (callJS).
package com.alipay.sdk.auth.js;

public interface IJsCallback {
    void callJS(CallInfo callInfo);
}
