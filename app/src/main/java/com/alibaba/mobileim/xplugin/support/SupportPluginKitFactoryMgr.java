/*
 * Does the same once-only lazy loading as the core manager, applied to the kit factory, and
 * supplies its own getPluginNotFoundHint text.
 */
package com.alibaba.mobileim.xplugin.support;

import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportPluginKitFactory;
import com.alibaba.wxlib.di.ClsInstanceCreator;
import com.alibaba.wxlib.di.PluginNameEnum;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SupportPluginKitFactoryMgr extends ClsInstanceCreator {

	static {
		ReportUtil.addClassCallTime(-241857970);
	}
	
	private static SupportPluginKitFactoryMgr instance = new SupportPluginKitFactoryMgr();
	public static SupportPluginKitFactoryMgr getInstance(){
		return instance;
	}
	
	private volatile IXSupportPluginKitFactory mPluginFactory = null;
	// creation is attempted only once, even if the plugin class is missing
	private boolean inited = false;
	public IXSupportPluginKitFactory getPluginFactory(){
		if(mPluginFactory==null && !inited){
			synchronized (SupportPluginKitFactoryMgr.class) {
				// Rechecked under the class lock so racing threads create only one instance.
				if(mPluginFactory==null && !inited){
					Object obj = createInstance(PluginNameEnum.SupportPluginKitFactory.getClsName());
					// The cast throws ClassCastException if the loaded object does not implement
					// IXSupportPluginKitFactory; a null result casts to null.
					mPluginFactory = (IXSupportPluginKitFactory)obj;
				}
				inited = true;
			}
		}
		return mPluginFactory;
	}
	
	/**
	 * Fixed message that replaces the inherited hint for this module.
	 */
	@Override
	public String getPluginNotFoundHint() {
		return "请集成扩展模块";
	}
}
