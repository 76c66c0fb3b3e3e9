// Stand-in for the Weex SDK interface com.taobao.weex.adapter.IWXJSExceptionAdapter: the engine
// hands each exception thrown by a page's JavaScript to the adapter given in InitConfig. The engine
// itself is not here, so nothing is reported to it.
package com.taobao.weex.adapter;

import com.taobao.weex.common.WXJSExceptionInfo;

public interface IWXJSExceptionAdapter {
    void onJSException(WXJSExceptionInfo exception);
}
