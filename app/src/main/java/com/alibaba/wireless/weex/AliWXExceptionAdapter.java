package com.alibaba.wireless.weex;

import com.taobao.tlog.adapter.AdapterForTLog;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.common.WXJSExceptionInfo;

/**
 * The Weex JS exception adapter set in AliWXSDKEngine's InitConfig: every exception a page's
 * JavaScript throws is written to the log with the page (bundle URL, instance) and the failing
 * function, so script errors of a page can be found afterwards.
 */
public class AliWXExceptionAdapter implements IWXJSExceptionAdapter {

    private static final String TAG = "AliWXException";

    @Override
    public void onJSException(WXJSExceptionInfo exception) {
        if (exception == null) {
            return;
        }
        AdapterForTLog.loge(TAG, "JS exception in " + exception.getBundleUrl()
                + " (instance " + exception.getInstanceId() + ", function " + exception.getFunction()
                + "): " + exception.getException());
    }
}
