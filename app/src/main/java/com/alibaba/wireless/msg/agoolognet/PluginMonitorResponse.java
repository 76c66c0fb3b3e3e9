/*
 * Response object for the plugin monitor call. getData overrides BaseOutDo's version with the
 * narrower PluginMonitorResponseData return type, so callers need no cast. It returns null until
 * setData is called.
 */
package com.alibaba.wireless.msg.agoolognet;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.log.monitor.sp.PluginMonitorResponseData;

import mtopsdk.mtop.domain.BaseOutDo;

public class PluginMonitorResponse extends BaseOutDo {
    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
    }
    /**
     * 返回参数
     */
    private PluginMonitorResponseData data;

    public PluginMonitorResponse() {

    }

    @Override
    public PluginMonitorResponseData getData() {
        return data;
    }

    public void setData(PluginMonitorResponseData data) {
        this.data = data;
    }
}
