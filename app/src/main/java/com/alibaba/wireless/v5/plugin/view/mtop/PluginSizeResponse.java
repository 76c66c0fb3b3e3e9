/*
 * Response wrapper for the plugin-size call holding one PluginSizeResponseData.
 */
package com.alibaba.wireless.v5.plugin.view.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class PluginSizeResponse extends BaseOutDo {
	private PluginSizeResponseData data;
	@Override
	public Object getData() {
        return getResponseData();
    }

    /**
     * @return the data
     */
    public PluginSizeResponseData getResponseData() {
        return data;
    }

    /**
     * @param data
     *            the data to set
     */
    public void setData(PluginSizeResponseData data) {
        this.data = data;
    }
}
