/*
 * Response object for the plugin monitor request; getData returns whatever setData last stored, or
 * null if nothing was set.
 */
package com.alibaba.wireless.log.monitor.sp;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class PluginMonitorResponse extends BaseOutDo{

	private PluginMonitorResponseData data;

	static {
		Dog.watch(68, "com.alibaba.wireless:divine");
	}

	@Override
	public PluginMonitorResponseData getData() {
		return data;
	}

	public void setData(PluginMonitorResponseData data) {
		this.data = data;
	}
}
