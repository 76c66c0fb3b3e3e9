/*
 * Singleton manager that lazily creates the file-transfer plugin core factory through the
 * inherited createInstance and caches the result after a single attempt. It also supplies the hint
 * text used when that plugin class cannot be found.
 */
package com.alibaba.mobileim.xplugin.filetransfer;

import com.alibaba.mobileim.xplugin.filetransfer.interfacex.IXFileTransferPluginCoreFactory;
import com.alibaba.wxlib.di.ClsInstanceCreator;
import com.alibaba.wxlib.di.PluginNameEnum;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * FileTransferPluginCoreFactory实例工厂
 *
 */
public class FileTransferPluginCoreFactoryMgr extends ClsInstanceCreator{
	
	private static FileTransferPluginCoreFactoryMgr instance;

	/**
	 * Volatile so that the unlocked first check in getPluginFactory sees an instance that another
	 * thread published inside the lock.
	 */
	private volatile IXFileTransferPluginCoreFactory mPluginFactory;
	
	private boolean inited;

	static {
		ReportUtil.addClassCallTime(1188005795);
		instance = new FileTransferPluginCoreFactoryMgr();
	}
	
	public static FileTransferPluginCoreFactoryMgr getInstance(){
		return instance;
	}
	
	/**
	 * @return 返回IXFileTransferPluginCoreFactory接口实现类实例。
	 */
	public IXFileTransferPluginCoreFactory getPluginFactory(){
		if(mPluginFactory == null && !inited){
			synchronized (FileTransferPluginCoreFactoryMgr.class) {
				if(mPluginFactory == null && !inited){
					mPluginFactory = (IXFileTransferPluginCoreFactory)createInstance(PluginNameEnum.FileTransferPluginFactory.getClsName());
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
		return "请集成文件传输模块";
	}
}
