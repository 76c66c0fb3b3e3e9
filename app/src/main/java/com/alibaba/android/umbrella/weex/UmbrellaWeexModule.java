package com.alibaba.android.umbrella.weex;

import com.alibaba.android.umbrella.export.UmbrellaServiceFetcher;
import com.alibaba.android.umbrella.link.UMLinkLogInterface;
import com.alibaba.android.umbrella.link.UMRefContext;
import com.alibaba.android.umbrella.link.export.UMDimKey;
import com.alibaba.android.umbrella.link.export.UMUserData;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.Map;

/**
 * Weex module that hands Umbrella logging and success/failure counting to JS. Every method is
 * declared with uiThread = false, so Weex runs it off the UI thread. Arguments are forwarded
 * unchanged, except userData.
 */
public class UmbrellaWeexModule extends WXModule {

    private final UMLinkLogInterface umbrella;

    public UmbrellaWeexModule() {
        // The logging service is fetched once per module instance, so this instance keeps whatever
        // the fetcher returned at construction.
        this.umbrella = UmbrellaServiceFetcher.getUmbrella();
    }

    /**
     * 向Umbrella发送<code>info</code>级别的日志信息
     *
     * @param bizType  业务类型
     * @param subType  业务子类型
     * @param content  日志内容
     * @param refCtx   引用信息
     * @param extraAmp 带上特定数据
     * @param userData 用户数据
     */
    @JSMethod(uiThread = false)
    public void logInfo(String bizType, String subType, String content,
                        UMRefContext refCtx, Map<UMDimKey, Object> extraAmp,
                        Map<String, Object> userData) {
        // userData arrives as a plain map from JS and is wrapped with UMUserData.fromMap before
        // forwarding.
        umbrella.logInfo(bizType, subType, content, refCtx, extraAmp, UMUserData.fromMap(userData));
    }

    /**
     * 统计监控点位的失败数, 由commitFailure造成的失败
     *
     * @param module
     * @param monitorPoint
     * @param errorCode
     * @param errorMsg
     */
    @JSMethod(uiThread = false)
    public void commitFailure(String module, String monitorPoint, String errorCode, String errorMsg,
                              String logContent, Map<String, String> refCtxMap, String bizType, String subType) {
        umbrella.commitFailure(module, monitorPoint, errorCode, errorMsg, logContent, refCtxMap, bizType, subType);
    }

    /**
     * 统计监控点位的成功数，由commitSuccess统计的成功数目
     *
     * @param module
     * @param monitorPoint
     * @param logContent
     * @param bizType
     * @param subType
     * @param refCtxMap
     */
    @JSMethod(uiThread = false)
    public void commitSuccess(String module, String monitorPoint, String logContent, String bizType, String subType, Map<String, String> refCtxMap) {
        umbrella.commitSuccess(module, monitorPoint, logContent, bizType, subType, refCtxMap);
    }

}
