/*
 * A no-op Weex HTTP listener: every callback has an empty body, so a request can run without any
 * progress or result handling.
 */
package com.alibaba.wireless.weex.adpter;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXResponse;

import java.util.List;
import java.util.Map;

/**
 * Suits callers that must pass a listener but ignore the response, including the final WXResponse.
 */
public class EmptyHttpListener implements IWXHttpAdapter.OnHttpListener {
    public EmptyHttpListener() {
    }

    @Override
    public void onHttpStart() {

    }

    @Override
    public void onHeadersReceived(int i, Map<String, List<String>> map) {

    }

    @Override
    public void onHttpUploadProgress(int i) {

    }

    @Override
    public void onHttpResponseProgress(int i) {

    }

    @Override
    public void onHttpFinish(WXResponse wxResponse) {

    }
}
