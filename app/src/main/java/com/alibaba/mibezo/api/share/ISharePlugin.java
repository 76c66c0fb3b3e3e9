package com.alibaba.mibezo.api.share;

import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.mibezo.plugin.anno.CallbackParam;
import com.alibaba.mibezo.plugin.domain.IPluginCallback;

/**
 * @decription 分享组件
 */
public interface ISharePlugin extends IPlugin {

    /**
     * 呼出系统分享框
     * @param params
     */
    void showShare(String params, @CallbackParam IPluginCallback callback);
}
