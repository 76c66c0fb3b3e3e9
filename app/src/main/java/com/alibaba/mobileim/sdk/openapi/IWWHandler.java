package com.alibaba.mobileim.sdk.openapi;

/**
 * Told the IM app's answers (IWWAPI.handlerIntent).
 */
public interface IWWHandler {

    void onResp(BaseResp resp);
}
