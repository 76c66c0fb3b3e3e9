/*
 * Lazily loads the support plugin core factory by class name through the inherited createInstance,
 * at most once, and hands every caller the same result.
 */
package com.alibaba.mobileim.xplugin.support;

import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportPluginCoreFactory;
import com.alibaba.wxlib.di.ClsInstanceCreator;
import com.alibaba.wxlib.di.PluginNameEnum;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SupportPluginCoreFactoryMgr extends ClsInstanceCreator {

	static {
		ReportUtil.addClassCallTime(-228342589);
	}
	
	private static SupportPluginCoreFactoryMgr instance = new SupportPluginCoreFactoryMgr();
	public static SupportPluginCoreFactoryMgr getInstance(){
		return instance;
	}
	
	private volatile IXSupportPluginCoreFactory mPluginFactory = null;
	// creation is attempted only once, even if the plugin class is missing
	private boolean inited = false;

	public IXSupportPluginCoreFactory getPluginFactory(){
		// This check runs without the lock; once inited is set, a null factory is returned without
		// retrying.
		if(mPluginFactory==null && !inited){
			synchronized (SupportPluginCoreFactoryMgr.class) {
				if(mPluginFactory==null && !inited){
					Object obj = createInstance(PluginNameEnum.SupportPluginCoreFactory.getClsName());
					mPluginFactory = (IXSupportPluginCoreFactory)obj;
				}
				// Set even when createInstance produced null, so a missing plugin is not looked up
				// again.
				inited = true;
			}
		}
		return mPluginFactory;
	}
}
