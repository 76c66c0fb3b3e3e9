/*
 * Holds one manager, built in the static block, that lazily creates the AMP SDK plugin core
 * factory. It does this through the inherited createInstance, using the class name from
 * PluginNameEnum, and caches the result for every later getPluginFactory call.
 */
package com.alibaba.mobileim.xplugin.ampsdk;

import com.alibaba.mobileim.xplugin.ampsdk.interfacex.IXAmpSdkPluginCoreFactory;
import com.alibaba.wxlib.di.ClsInstanceCreator;
import com.alibaba.wxlib.di.PluginNameEnum;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * AmpSdkPluginCoreFactory实例工厂
 *
 */
public class AmpSdkPluginCoreFactoryMgr extends ClsInstanceCreator{
	
	private static AmpSdkPluginCoreFactoryMgr instance;

	/**
	 * Volatile so that the unlocked first check sees an instance that another thread published
	 * inside the lock.
	 */
	private volatile IXAmpSdkPluginCoreFactory mPluginFactory;
	
	private boolean inited;

	static {
		ReportUtil.addClassCallTime(218435715);
		instance = new AmpSdkPluginCoreFactoryMgr();
	}
	
	public static AmpSdkPluginCoreFactoryMgr getInstance(){
		return instance;
	}
	
	/**
	 * @return 返回IXAmpSdkPluginCoreFactory接口实现类实例。
	 */
	public IXAmpSdkPluginCoreFactory getPluginFactory(){
		if(mPluginFactory == null && !inited){
			synchronized (AmpSdkPluginCoreFactoryMgr.class) {
				if(mPluginFactory == null && !inited){
					mPluginFactory = (IXAmpSdkPluginCoreFactory)createInstance(PluginNameEnum.AmpSdkPluginCoreFactory.getClsName());
				}
				// Set even when creation gave null, so a missing plugin is looked up only once and
				// later calls skip the lock and return null.
				inited  = true;//只尝试创建一次
			}
		}
		return mPluginFactory;
	}
}
