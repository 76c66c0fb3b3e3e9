/*
 * Holds the process-wide manager that lazily creates the tribe plugin's SDK factory from its
 * registered class name via the inherited createInstance. Creation is attempted at most once under
 * a class-level lock. After that, every call returns the cached factory or null.
 */
package com.alibaba.mobileim.xplugin.tribe;

import com.alibaba.wxlib.di.ClsInstanceCreator;
import com.alibaba.wxlib.di.PluginNameEnum;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TribePluginWxSdkFactoryMgr extends ClsInstanceCreator {

	private static TribePluginWxSdkFactoryMgr instance;
	private volatile ITribePluginWxSdkFactory iTribePluginWxSdkFactory;
	private volatile boolean isTribePluginFactoryInitialized=false;

	static {
		ReportUtil.addClassCallTime(726076435);
		instance = new TribePluginWxSdkFactoryMgr();
	}

	public static TribePluginWxSdkFactoryMgr getInstance(){
		return instance;
	}
	public ITribePluginWxSdkFactory getTribePluginWxSdkFactory(){
		
		// iTribePluginWxSdkFactory is volatile, like the fields in the other managers.
		if(null==iTribePluginWxSdkFactory&&!isTribePluginFactoryInitialized) {
			synchronized (TribePluginWxSdkFactoryMgr.class) {
				if (null == iTribePluginWxSdkFactory && !isTribePluginFactoryInitialized) {
                    iTribePluginWxSdkFactory = (ITribePluginWxSdkFactory) createInstance(PluginNameEnum.TribePluginWxSdkFactory.getClsName());
					// Set only inside the inner check, so the flag flips once. A null result still
					// counts as initialized and is never retried.
					isTribePluginFactoryInitialized = true;
				}
			}
		}

		return iTribePluginWxSdkFactory;
	}
}
