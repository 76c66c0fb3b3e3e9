package com.alibaba.wireless.wangwang.service2;

import com.alibaba.wireless.wangwang.service2.contact.ContactService;
import com.alibaba.wireless.wangwang.service2.contact.GroupService;
import com.alibaba.wireless.wangwang.service2.contact.IContactService;
import com.alibaba.wireless.wangwang.service2.contact.IGroupService;
import com.alibaba.wireless.wangwang.service2.conversation.ConversationService;
import com.alibaba.wireless.wangwang.service2.conversation.IConversationService;
import com.alibaba.wireless.wangwang.service2.conversation.ISysConversationService;
import com.alibaba.wireless.wangwang.service2.conversation.SysConversationService;
import com.alibaba.wireless.wangwang.service2.tribe.ITribeService;
import com.alibaba.wireless.wangwang.service2.tribe.TribeService;

/**
 * 聊天相关SDK服务管理类
 */
public class WWServiceManager {

	/**
	 * 获取部落服务
	 */
	public static ITribeService getTribeService() {
		// Each getter returns the service's shared instance. Tribe, group, conversation, system
		// conversation and contact services are the same objects that initOpenIM registers as
		// login listeners, so callers see state kept up to date by login events.
		return TribeService.getInstance();
	}

	/**
	 * 获取群服务
	 */
	public static IGroupService getGroupService() {
		return GroupService.getInstance();
	}
	
	/**
	 * 获取系统会话服务
	 */
	public static ISysConversationService getSysConversationService() {
		return SysConversationService.getInstance();
	}

	/**
	 * 获取会话服务
	 */
	public static IConversationService getConversationService() {
		return ConversationService.getInstance();
	}

	/**
	 * 获取联系人服务
	 */
	public static IContactService getContactService() {
		return ContactService.getInstance();
	}
}
