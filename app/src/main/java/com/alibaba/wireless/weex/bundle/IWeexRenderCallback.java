/*
 * Callbacks for a Weex instance render: success with size, exceptions with degrade outcome, and a
 * hook returning a view.
 */
package com.alibaba.wireless.weex.bundle;

import android.view.View;

import com.taobao.weex.WXSDKInstance;

public interface IWeexRenderCallback {
    public void onWeexRenderSuccess(WXSDKInstance instance, int width, int height);

    public boolean onWeexException(WXSDKInstance instance, boolean degradeSuccess, String errorCode, String errorMsg);

    public View onWrappWeexView(WXSDKInstance instance, View view);

}
