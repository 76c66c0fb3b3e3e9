/*
 * Keeps channel definitions current through MessageCenterBO. init refreshes them on a pool thread
 * with the flag false. The static register hooks a config listener on the "channelDefine" key that
 * reloads them with the flag true whenever that config changes.
 */
package com.alibaba.wireless.wangwang.sysmsg.sync;

import com.alibaba.wireless.config.ConfigChangeListener;
import com.alibaba.wireless.config.model.ConfigData;
import com.alibaba.wireless.config.support.ConfigServiceSupport;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.wangwang.sysmsg.pull.MessageCenterBO;

public class MessageSyncService {

	private static MessageSyncService instance = new MessageSyncService();
	private static final String CHANEL_DEFINE_DATA_ID = "channelDefine";

	private final static String TAG = "MessageSyncService";


	private MessageSyncService() {

	}

	/**
	 * Recreates the instance lazily after destory has cleared it.
	 */
	public static MessageSyncService instance() {
		if (instance == null) {
			instance = new MessageSyncService();
		}
		return instance;
	}

	/**
	 * 初始化， 执行缓存拉取策略保证数据最新
	 */
	public void init() {
		Log.d(TAG, "init!");

		AliThreadPool.runNow(new Runnable() {

			@Override
			public void run() {
				MessageCenterBO.instance().getAllChannelDefines(false);
			}
		});
	}

	/**
	 * 只允许初始化注册的时候调用
	 */
	public static void register() {
		ConfigServiceSupport.instance().registConfigChangeListener(CHANEL_DEFINE_DATA_ID, new ConfigChangeListener() {
			@Override
			public void onConfigChange(ConfigData data) {
				MessageCenterBO.instance().getAllChannelDefines(true);
			}
		});
	}



	public void destory() {
		Log.d(TAG, "destroy!");
		// Only drops the singleton reference; a listener added by register stays registered.
		instance = null;
	}
}
