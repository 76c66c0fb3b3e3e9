/*
 * Gives the IM core view of YWAccount. Most getters only call the same superclass method, while
 * getContactService exposes getContactManager under a service name. The core object is its own
 * login service, and the AMP bridge is reached through the wrapped wx account.
 */
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.utils.IYWCacheService;
import com.alibaba.mobileim.xplugin.ampsdk.interfacex.IXAmpSdkBridge;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 提供 IM 核心功能的类
 */
public class YWIMCore extends YWAccount {

	static {
		ReportUtil.addClassCallTime(-1397750999);
	}
	
	/**
	 * 构造函数
	 * @param userId 用户id
	 * @param appKey 应用的key
	 */
	protected YWIMCore(String userId, String appKey) {
		// An openId of 0 is passed when no openId is supplied.
		super(appKey, userId, 0L);
	}
	
	/**
	 * This constructor takes userId before appKey, but YWAccount receives appKey first, so callers
	 * must follow this order.
	 */
	protected YWIMCore(String userId, String appKey, long openId) {
		super(appKey, userId, openId);
	}

	@Override
	public IYWTribeService getTribeService() {
		return super.getTribeService();
	}

	@Override
	public IYWConversationService getConversationService() {
		return super.getConversationService();
	}

	/**
	 * This method is not an override. It renames the superclass's contact manager.
	 */
	public IYWContactService getContactService() {
		return super.getContactManager();
	}

	@Override
	public boolean isDataLoaded() {
		return super.isDataLoaded();
	}

	@Override
	public String getLoginUserId() {
		return super.getLoginUserId();
	}

	@Override
	public YWLoginState getLoginState() {
		return super.getLoginState();
	}

	@Override
	public IYWCacheService getCacheService() {
		return super.getCacheService();
	}
	
	/**
	 * The core object itself serves as the login service.
	 */
	public IYWLoginService getLoginService() {
		return this;
	}
	
	public IXAmpSdkBridge getAmpSdkBridge() {
		// getWxAccount() must return non-null here, or this call throws.
		return getWxAccount().getAmpSdkBridge();
	}
}
