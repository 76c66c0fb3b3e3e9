package com.alibaba.wireless.wangwang.service2;

import com.alibaba.wireless.wangwang.service2.contact.IContactService;
import com.alibaba.wireless.wangwang.service2.contact.IGroupService;
import com.alibaba.wireless.wangwang.service2.conversation.IConversationService;
import com.alibaba.wireless.wangwang.service2.conversation.ISysConversationService;
import com.alibaba.wireless.wangwang.service2.tribe.ITribeService;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;

/**
 * 聊天相关SDK服务管理类
 */
public class WWServiceManager {

	/**
	 * 获取部落服务
	 */
	public static ITribeService getTribeService() {
		// Each getter returns the main account's service (null while no account is signed in):
		// the services that the account registers as its login listeners, so callers see state
		// kept up to date by login events.
		WWAccount account = MultiAccountServiceManager.getInstance().getMainAccount();
		return account == null ? null : account.getTribeService();
	}

	/**
	 * 获取群服务
	 */
	public static IGroupService getGroupService() {
		WWAccount account = MultiAccountServiceManager.getInstance().getMainAccount();
		return account == null ? null : account.getGroupService();
	}
	
	/**
	 * 获取系统会话服务
	 */
	public static ISysConversationService getSysConversationService() {
		WWAccount account = MultiAccountServiceManager.getInstance().getMainAccount();
		return account == null ? null : account.getSysConversationService();
	}

	/**
	 * 获取会话服务
	 */
	public static IConversationService getConversationService() {
		WWAccount account = MultiAccountServiceManager.getInstance().getMainAccount();
		return account == null ? null : account.getConversationService();
	}

	/**
	 * 获取联系人服务
	 */
	public static IContactService getContactService() {
		WWAccount account = MultiAccountServiceManager.getInstance().getMainAccount();
		return account == null ? null : account.getContactService();
	}
}
