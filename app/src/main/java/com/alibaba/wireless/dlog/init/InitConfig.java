/*
 * Lets the host supply basic info, an Android Context and a trackEvent hook through which dlog
 * initialization reports custom tracking events.
 */
package com.alibaba.wireless.dlog.init;

import android.content.Context;

import com.alibaba.wireless.dlog.sls.BasicInfo;

import java.util.Map;

public interface InitConfig {


    public BasicInfo getBasicInfo();


    /**
     * 获取本地的android上下文
     */
    public Context getContext();

    /**
     * 用户自定义打点统一打点入口
     */
    public void trackEvent(String actionName, int type, String writeChannel, String eventExpression, String spm, Map<String, String> map);
}
