/*
 * Plugin factory that gives the push framework the shared HWPushManager singleton.
 */
package com.alibaba.hwpush;

import com.alibaba.tcms.hwpush.interfacex.IHuaweiPushManager;
import com.alibaba.tcms.hwpush.interfacex.IHuaweiPushPluginFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class HWPushManagerPluginFactoryImpl implements IHuaweiPushPluginFactory {

	static {
		ReportUtil.addClassCallTime(1587902584);
		ReportUtil.addClassCallTime(765469104);
	}

	/**
	 * 创建HuaweiPushManager实例方法
	 * 
	 * @see com.alibaba.tcms.hwpush.interfacex.IHuaweiPushPluginFactory#createHuaweiPushManager()
	 * 
	 * @return 返回HuaweiPushManager。
	 */
	@Override
	public IHuaweiPushManager createHuaweiPushManager() {
		// Every call returns the same instance, so state set through one manager is seen through
		// all.
		return HWPushManager.getInstance();
	}

}
