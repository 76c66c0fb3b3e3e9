/*
 * Keeps one process-wide instance that lazily builds the Huawei push plugin factory from a class
 * name through ClsInstanceCreator.
 */
package com.alibaba.tcms.hwpush;

import com.alibaba.tcms.hwpush.interfacex.IHuaweiPushPluginFactory;
import com.alibaba.wxlib.di.ClsInstanceCreator;
import com.alibaba.wxlib.di.PluginNameEnum;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class HWPushPluginFactoryManager extends ClsInstanceCreator{
	private static HWPushPluginFactoryManager instance;
	private volatile IHuaweiPushPluginFactory mPluginFactory;
	private boolean hasInited;

	static {
		ReportUtil.addClassCallTime(186616332);
		instance = new HWPushPluginFactoryManager();
	}
	
	public static HWPushPluginFactoryManager getInstance(){
		return instance;
	}
	
	public IHuaweiPushPluginFactory getPluginFactory(){
		// Double-checked under the class lock; hasInited is set after the first attempt even if
		// creation yields null, so a failed lookup is not retried and null keeps being returned.
		if((mPluginFactory == null) && (!hasInited)){
			synchronized(HWPushPluginFactoryManager.class){
				if((mPluginFactory == null) && (!hasInited)){
					mPluginFactory = (IHuaweiPushPluginFactory) createInstance(PluginNameEnum.HWPushPluginFactory.getClsName());
				}
				hasInited = true;
			}
		}
		return mPluginFactory;
	}
}
