/*
 * Singleton manager that lazily creates the file-transfer plugin kit factory through the inherited
 * createInstance and caches the result after a single attempt. It also supplies the hint text used
 * when that plugin class cannot be found.
 */
package com.alibaba.mobileim.xplugin.filetransfer;

import com.alibaba.mobileim.xplugin.filetransfer.interfacex.IXFileTransferPluginKitFactory;
import com.alibaba.wxlib.di.ClsInstanceCreator;
import com.alibaba.wxlib.di.PluginNameEnum;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * FileTransferPluginKitFactory实例工厂
 *
 */
public class FileTransferPluginKitFactoryMgr extends ClsInstanceCreator{
	
	private static FileTransferPluginKitFactoryMgr instance;

	/**
	 * Volatile so that the unlocked first check in getPluginFactory sees an instance that another
	 * thread published inside the lock.
	 */
	private volatile IXFileTransferPluginKitFactory mPluginFactory;
	
	private boolean inited;

	static {
		ReportUtil.addClassCallTime(-1858737298);
		instance = new FileTransferPluginKitFactoryMgr();
	}
	
	public static FileTransferPluginKitFactoryMgr getInstance(){
		return instance;
	}
	
	/**
	 * @return 返回IXFileTransferPluginKitFactory接口实现类实例。
	 */
	public IXFileTransferPluginKitFactory getPluginFactory(){
		if(mPluginFactory == null && !inited){
			synchronized (FileTransferPluginKitFactoryMgr.class) {
				if(mPluginFactory == null && !inited){
					mPluginFactory = (IXFileTransferPluginKitFactory)createInstance(PluginNameEnum.FileTransferPluginFactory.getClsName());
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
