/*
 * Singleton manager that lazily creates the expression-package plugin core factory through the
 * inherited createInstance and caches the result after a single attempt. It also supplies the hint
 * text used when that plugin class cannot be found.
 */
package com.alibaba.mobileim.xplugin.expressionpkg;

import com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkgPluginCoreFactory;
import com.alibaba.wxlib.di.ClsInstanceCreator;
import com.alibaba.wxlib.di.PluginNameEnum;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * ExpressionPkgPluginCoreFactory实例工厂
 *
 */
public class ExpressionPkgPluginCoreFactoryMgr extends ClsInstanceCreator{
	
	private static ExpressionPkgPluginCoreFactoryMgr instance;

	/**
	 * Volatile so that the unlocked first check in getPluginFactory sees an instance that another
	 * thread published inside the lock.
	 */
	private volatile IXExpressionPkgPluginCoreFactory mPluginFactory;
	
	private boolean inited;

	static {
		ReportUtil.addClassCallTime(90540461);
		instance = new ExpressionPkgPluginCoreFactoryMgr();
	}
	
	public static ExpressionPkgPluginCoreFactoryMgr getInstance(){
		return instance;
	}
	
	/**
	 * @return 返回IXExpressionPkgPluginCoreFactory接口实现类实例。
	 */
	public IXExpressionPkgPluginCoreFactory getPluginFactory(){
		if(mPluginFactory == null && !inited){
			synchronized (ExpressionPkgPluginCoreFactoryMgr.class) {
				if(mPluginFactory == null && !inited){
					mPluginFactory = (IXExpressionPkgPluginCoreFactory)createInstance(PluginNameEnum.ExpressionPkgPluginFactory.getClsName());
				}
				// Marks the attempt done even when the result is null, so creation is never
				// retried and later calls skip the lock.
				inited  = true;//只尝试创建一次
			}
		}
		return mPluginFactory;
	}
	
	//设置插件未找到时的提示
		@Override
		public String getPluginNotFoundHint(){
			return "请集成表情包模块";
		}
}
