/*
 * Eager singleton that creates the video chat plugin factory on first request through
 * createInstance, using the class name from PluginNameEnum, and caches the result.
 * getPluginNotFoundHint supplies a hint string for when that factory is null.
 */
package com.alibaba.mobileim.xplugin.videochat;

import com.alibaba.mobileim.xplugin.videochat.interfacex.IXVideoChatPluginKitFactory;
import com.alibaba.wxlib.di.ClsInstanceCreator;
import com.alibaba.wxlib.di.PluginNameEnum;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class VideoChatPluginKitFactoryMgr extends ClsInstanceCreator{

	private volatile IXVideoChatPluginKitFactory mPluginFactory;
	private boolean inited;
	static {
		ReportUtil.addClassCallTime(-1919203546);
	}
	private static VideoChatPluginKitFactoryMgr instance = new VideoChatPluginKitFactoryMgr();

	public static VideoChatPluginKitFactoryMgr getInstance() {
		return instance;
	}
	
	public IXVideoChatPluginKitFactory getPluginFactory() {
		if(null == mPluginFactory && !inited){
			synchronized (VideoChatPluginKitFactoryMgr.class) {
				if(null == mPluginFactory && !inited){
					mPluginFactory = (IXVideoChatPluginKitFactory)
						    createInstance(PluginNameEnum.VideoChatPluginKitFactory.getClsName());
				}
				// Set even when createInstance returns null, so a missing plugin is looked up once
				// and later calls return null at once.
				inited = true;
			}
		}
		return mPluginFactory;
	}
	
    public String getPluginNotFoundHint() {
		return "请集成视频聊天模块";
	}
}
