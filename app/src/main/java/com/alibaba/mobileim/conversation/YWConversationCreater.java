package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 创建会话
 *
 */
public abstract class YWConversationCreater {

	static {
		ReportUtil.addClassCallTime(659145233);
	}

	/**为联系人创建一个新的会话(适用于点对点、普通群组等需要联系人（或群组）唯一标识 userid 的会话类型)
	 * @param contact 联系人（或群组）
	 */
	public abstract YWConversation createConversationIfNotExist(IYWContact contact);
	/**为联系人创建一个新的会话(适用于点对点、普通群组等需要联系人（或群组）唯一标识 userid 的会话类型)
	 * @param userId 联系人（或群组）
	 */
	public abstract YWConversation createConversationIfNotExist(String userId);
	
	/**为阿里客服创建一个新的会话
	 * @param eServiceContact 阿里客服联系人
	 */
	public abstract YWConversation createConversationIfNotExist(EServiceContact eServiceContact);
	
	/**创建阿里客服会话
	 * @param eServiceContact
	 * @deprecated
	 */
	@Deprecated
	public abstract YWConversation createConversation(EServiceContact eServiceContact);
	
	/**创建自定义会话  当类型为 CUSTOM时，conversationId的格式一般为 ： identiy+"|"+开发者自定义的内容 ,请看conversationId字段的说明
	 * @param conversationId  会话标识，建议用户自行构造，但请遵守如下规则：建议直接使用identity，或identity+"|"+自定义产生的字符串
	 * @param conversationType 会话类型，自定义会话传入 YWConversationType.Custom
	 * @return
	 */
	public abstract YWConversation createCustomConversation(String conversationId, YWConversationType conversationType);

	/**
	 * 创建群会话
	 *
	 * @param tribeId
	 * @return
	 */
	public abstract YWConversation createTribeConversation(long tribeId);

	/**
	 * 创建阿里问答的子群会话
	 * @param tribeId
	 * @return
	 */
	public abstract YWConversation createAMPChildTribeConversation(String tribeId);
}
