/*
 * Declares an interface that accepts a NetResult, passes data to a Weex instance under a callback
 * id, and makes boolean decisions keyed by a command string.
 */
package com.alibaba.wireless.weex.network;

import com.alibaba.wireless.net.NetResult;
import com.taobao.weex.WXSDKInstance;

public interface IPreloadRequest {

    /**
     * Single-method callback that receives one String.
     */
    interface OnFsDataFaildCallback{
        void onFsDataFaild(String tip);
    }

    void setPreloadData(NetResult data);

    void getPreloadData(WXSDKInstance instance, String callBackId);

    boolean shouldPrefetchX(String cmd, WXSDKInstance instance, String callBackId);

    boolean shouldInterceptRequest(String cmd);
}
