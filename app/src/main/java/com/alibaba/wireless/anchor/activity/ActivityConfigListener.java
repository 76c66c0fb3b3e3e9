package com.alibaba.wireless.anchor.activity;

import com.alibaba.wireless.anchor.mtop.GetActivityBannerConfigResponse;

/**
 * Aciticity 配置网络请求监听。
 */
public interface ActivityConfigListener {

    /**
     * 拉取Activity 配置信息。
     */
    void loadActivityConfig();

    /**
     * 获取Activity 配置数据。
     * @return Actiivity 配置数据。
     */
    GetActivityBannerConfigResponse.Data getActivityConfig();
}
