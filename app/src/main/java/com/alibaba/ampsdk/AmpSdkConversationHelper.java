package com.alibaba.ampsdk;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.conversation.ConversationModel;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.alibaba.mobileim.lib.presenter.conversation.ConversationDraft;
import com.alibaba.mobileim.lib.presenter.conversation.ConversationManager;
import com.alibaba.mobileim.tribe.conversation.amp.AMPTribeConversation;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.amp.AmpManager;
import com.taobao.tao.amp.constant.Constants;
import com.taobao.tao.amp.db.model.Group;
import com.taobao.tao.amp.service.MessageConversationService;
import com.taobao.tao.amp.service.MessageGroupService;
import com.taobao.tao.amp.service.MessageMsgService;
import com.taobao.wireless.amp.im.api.model.AMPMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Bridges conversations stored by the AMP SDK into IM-side Conversation objects, grouping child
 * groups under a virtual group key.
 */
public class AmpSdkConversationHelper {

	private static final String TAG = "AmpSdkConversationHelper";

	private AmpManager ampManager;

	private UserContext userContext;

	private MessageConversationService conversationService;

	private MessageGroupService groupService;

	private MessageMsgService msgService;

	static {
		ReportUtil.addClassCallTime(696195935);
	}

	public AmpSdkConversationHelper(UserContext userContext, AmpManager ampManager) {
		this.userContext = userContext;
		this.ampManager = ampManager;
		conversationService = ampManager.getConversationService();
		groupService = ampManager.getGroupService();
		msgService = ampManager.getMsgService();
	}

	/**
	 * 加载实际的会话，包括单聊，群聊
	 */
	public List<Conversation> loadConversation() {
		WxLog.i(TAG, "loadConversation 开始从AMPSDK加载会话");
		List<Conversation> result = new ArrayList<Conversation>();
		List<com.taobao.tao.amp.db.model.Conversation> list = conversationService
				.getRecentConversations(Integer.MAX_VALUE, null, null, null);
		if (list == null || list.isEmpty()) {
			WxLog.w(TAG, "loadConversation no size list=" + list);
			return result;
		}
		WxLog.i(TAG, "loadConversation 从AMPSDK加载会话成功 size=" + list.size());

		for (int i = 0; i < list.size(); i++) {
			com.taobao.tao.amp.db.model.Conversation entry = list.get(i);
			result.add(AmpSdkConverter.convertToConversation(userContext, entry));
		}
		return result;
	}

	/**
	 * 加载虚拟群组，合并子群的会话信息
	 */
	public List<Conversation> loadVirtualConversation() {
		List<Conversation> result = new ArrayList<Conversation>();
		if (userContext == null) {
			WxLog.i(TAG, "loadVirtualConversation userContext is null");
			return result;
		}
		if (userContext.getIMCore() == null) {
			WxLog.i(TAG, "loadVirtualConversation userContext.getIMCore() is null");
			return result;
		}
		if (userContext.getIMCore().getConversationService() == null) {
			WxLog.i(TAG, "loadVirtualConversation userContext.getIMCore().getConversationService() is null");
			return result;
		}
		Map<String, List<com.taobao.tao.amp.db.model.Conversation>> map = loadAMPConversationMap();
		for (Map.Entry<String, List<com.taobao.tao.amp.db.model.Conversation>> entry : map.entrySet()) {
			String ccode = entry.getKey();
			if (TextUtils.isEmpty(ccode)) {
				WxLog.i(TAG, "loadVirtualConversation ccode is empty");
				continue;
			}
			AMPTribeConversation conversation = mergeChildConversationInfo(entry.getValue(), ccode);
			result.add(conversation);
		}
		WxLog.i(TAG, "loadVirtualConversation result size=" + result.size());
		return result;
	}

	/**
	 * Builds one virtual-group conversation from its child AMP conversations. Name, draft, time
	 * and last message come only from the first child, so the caller's list order decides which
	 * child is shown; unread counts are summed over all children, e.g. children with 2, 0 and 5
	 * unread give 7. An empty list yields a conversation with time 0, no draft, no last message
	 * and unread 0.
	 */
	private AMPTribeConversation mergeChildConversationInfo(List<com.taobao.tao.amp.db.model.Conversation> list,
			String ccode) {
		WxLog.i(TAG, "mergeChildConversationInfo children size=" + list.size() + ",ccode=" + ccode);
		String conversationId = AmpSdkConverter.convertConIdFromAMP2IM(ccode);
		ConversationManager conversationManager = (ConversationManager) userContext.getIMCore()
				.getWxAccount().getConversationManager();
		AMPTribeConversation conversationTemp = null;
		if (conversationManager != null) {
			YWConversation existing = conversationManager.getConversation(conversationId);
			if (existing instanceof AMPTribeConversation) {
				conversationTemp = (AMPTribeConversation) existing;
			}
		}
		String groupName = SysUtil.getApplication()
				.getString(R.string.core_tribe_conversation_name);
		String draft = "";
		boolean isRemind = true;
		AMPMessage lastAmpMessage = null;
		long finalTime = 0;
		int unreadCount = 0;
		for (int i = 0; i < list.size(); i++) {
			com.taobao.tao.amp.db.model.Conversation ampConversation = list.get(i);
			Group ampGroup = groupService.syncGetGroupInfoFromLocal(ampConversation.getCcode());
			if (i == 0) {
				if (ampGroup != null) {
					if (TextUtils.isEmpty(ampGroup.getName())) {
						groupName = ampGroup.getDynamicName();
					} else {
						groupName = ampGroup.getName();
					}
				}
			}
			// The child's remind flag is taken only when there is exactly one child and its ccode
			// equals the group key; otherwise remind stays true.
			if (i == 0 && list.size() == 1 && TextUtils.equals(ccode, ampConversation.getCcode())) {
				isRemind = AmpSdkConverter.safeGetBoolean(ampConversation.isRemind());
			}
			// Looked up for every child although only the first child's message is kept.
			AMPMessage m = msgService.getMessageByCode(ampConversation.getLastContactCode());
			if (i == 0) {
				draft = ampConversation.getConversationDraft();
				// Last contact time is divided by 1000 here, e.g. 1500000000123 becomes
				// 1500000000.
				finalTime = ampConversation.getLastContactTime() / 1000;
				lastAmpMessage = m;
			}
			unreadCount += ampConversation.getUnReadMessageNum();
		}
		YWMessage ywMessage = null;
		if (lastAmpMessage != null) {
			ywMessage = AmpSdkConverter.convertToYWMessage(userContext,
					lastAmpMessage);
		} else {
			WxLog.i(TAG, "convertToConversation 转换con=" + ccode + " 不存在最后一条消息");
		}
		ConversationModel cm = new ConversationModel(conversationId, userContext.getIMCore()
				.getWxAccount());
		cm.setConversationType(YWConversationType.AMPTribe);
		cm.setContent(IMUtil.getContent(ywMessage, userContext.getShortUserId(),
				YWConversationType.AMPTribe));
		if (ywMessage != null) {
			cm.setLatestAuthorId(ywMessage.getAuthorId());
			cm.setLatestAuthorName(ywMessage.getAuthorUserName());
			cm.setLastestMessage(ywMessage);
		}
		cm.setMessageTime(finalTime);
		cm.setUnReadCount(unreadCount);
		// conversationManager is used here without the null check done above, so a null manager
		// throws at this point.
		AMPTribeConversation conversation = new AMPTribeConversation(
				userContext.getIMCore().getWxAccount(),
				conversationManager.getConversationListModel(), cm,
				IMChannel.getApplication(), "");
		conversation.setTemp(false);
		if (!TextUtils.isEmpty(draft)) {
			conversation.setConversationDraft(new ConversationDraft(draft));
		}

		// Name order: the key group's name, then its dynamic name, then the first child's name,
		// then the default string. If the key group is missing locally, the default string is used
		// even when a child name was found.
		String finalName = SysUtil.getApplication()
				.getString(R.string.core_tribe_conversation_name);
		Group ampGroup = groupService.syncGetGroupInfoFromLocal(ccode);
		if (ampGroup != null) {
			if (TextUtils.isEmpty(ampGroup.getName())) {
				finalName = ampGroup.getDynamicName();
			} else {
				finalName = ampGroup.getName();
			}
			if (TextUtils.isEmpty(finalName)) {
				finalName = groupName;
			}
			if (TextUtils.isEmpty(finalName)) {
				finalName = SysUtil.getApplication()
						.getString(R.string.core_tribe_conversation_name);
			}
		}
		conversation.setConversationName(finalName);
		conversation.setIsAmpRemind(isRemind);

		return conversation;
	}

	/**
	 * Returns null when the user context, IM core or its conversation service is missing. A ccode
	 * with no local group still produces a conversation, built from an empty child list.
	 */
	public Conversation loadConversationByCcode(String ccode) {
		if (userContext == null) {
			return null;
		}
		if (userContext.getIMCore() == null) {
			return null;
		}
		if (userContext.getIMCore().getConversationService() == null) {
			return null;
		}
		Group ampGroup = groupService.syncGetGroupInfoFromLocal(ccode);
		List<com.taobao.tao.amp.db.model.Conversation> list = new ArrayList<com.taobao.tao.amp.db.model.Conversation>();
		if (ampGroup == null) {
			list = new ArrayList<com.taobao.tao.amp.db.model.Conversation>();
		} else {
			// Only conversations of the group's linked groups are fetched.
			list = conversationService
					.getRecentConversations(Integer.MAX_VALUE, ampGroup.getLinkGroups(), null, null);
		}
		return mergeChildConversationInfo(list, ccode);
	}

	public List<YWConversation> loadConversationListByCcode(String ccode) {
		List<YWConversation> result = new ArrayList<YWConversation>();
		Group ampGroup = groupService.syncGetGroupInfoFromLocal(ccode);
		if (ampGroup == null) {
			WxLog.w(TAG, "loadConversationListByCcode virtual group is empty,ccode=" + ccode);
			return result;
		}
		List<com.taobao.tao.amp.db.model.Conversation> list = conversationService.getRecentConversations(
				Integer.MAX_VALUE, ampGroup.getLinkGroups(), null, null);
		if (list == null || list.isEmpty()) {
			WxLog.w(TAG, "loadConversationListByCcode no size,ccode=" + ccode + ",list=" + list);
			return result;
		}
		WxLog.w(TAG, "loadConversationListByCcode ccode=" + ccode + ",size=" + list.size());
		for (int i = 0; i < list.size(); i++) {
			com.taobao.tao.amp.db.model.Conversation entry = list.get(i);
			result.add(AmpSdkConverter.convertToConversation(userContext, entry));
		}
		return result;
	}

	/**
	 * 加载会话，按虚拟群的ccode分组
	 */
	public Map<String, List<Conversation>> loadConversationMap() {
		Map<String, List<Conversation>> result = new LinkedHashMap<String, List<Conversation>>();
		Map<String, List<com.taobao.tao.amp.db.model.Conversation>> map = loadAMPConversationMap();
		for (Map.Entry<String, List<com.taobao.tao.amp.db.model.Conversation>> entry : map.entrySet()) {
			List<Conversation> list1 = new ArrayList<Conversation>();
			List<com.taobao.tao.amp.db.model.Conversation> list = entry.getValue();
			for (int i = 0; i < list.size(); i++) {
				list1.add(AmpSdkConverter.convertToConversation(userContext, list.get(i)));
			}
			result.put(entry.getKey(), list1);
		}
		return result;
	}

	/**
	 * Groups all recent AMP conversations by display key, keeping query order because the map is a
	 * LinkedHashMap. Entries whose group is missing locally, or is not enabled as an AMP tribe,
	 * are dropped. With no linked groups the key is the conversation's own ccode; with exactly one
	 * it is that linked group; with more than one the entry is skipped.
	 */
	private Map<String, List<com.taobao.tao.amp.db.model.Conversation>> loadAMPConversationMap() {
		Map<String, List<com.taobao.tao.amp.db.model.Conversation>> result = new LinkedHashMap<String, List<com.taobao.tao.amp.db.model.Conversation>>();
		List<com.taobao.tao.amp.db.model.Conversation> list = conversationService.getRecentConversations(
				Integer.MAX_VALUE, null, null, null);

		if (list == null || list.isEmpty()) {
			WxLog.w(TAG, "loadAMPConversationMap no size list=" + list);
			return result;
		}
		WxLog.w(TAG, "loadAMPConversationMap size=" + list.size());
		if (IMChannel.DEBUG) {
			for (int i = 0; i < list.size(); i++) {
				com.taobao.tao.amp.db.model.Conversation entry = list.get(i);
				WxLog.w(TAG, "loadAMPConversationMap ccode=" + entry.getCcode());
			}
		}
		// 返回之前，把不需要显示的amp屏蔽
		for (int i = 0; i < list.size(); i++) {
			com.taobao.tao.amp.db.model.Conversation entry = list.get(i);
			if (entry != null) {
				Group ampGroup = groupService.syncGetGroupInfoFromLocal(entry.getCcode());
				if (ampGroup != null && AmpSdkConfig.isEnableAmpTribe(userContext,
						AmpSdkConverter.convertToWxTribe(ampGroup))) {
					List<String> virtualChildren = ampGroup.getLinkGroups();
					String ccode = null;
					if (virtualChildren == null || virtualChildren.size() != 1) {
						if (virtualChildren == null || virtualChildren.isEmpty()) {
							ccode = AmpSdkConverter.safeGetString(entry.getCcode());
						} else {
							WxLog.w(TAG, "loadAMPConversationMap error linkGroups=" + virtualChildren);
							continue;
						}
					} else {
						ccode = AmpSdkConverter.safeGetString(virtualChildren.get(0));
					}
					// Several conversations sharing one linked group collect under the same key,
					// in query order.
					if (!result.containsKey(ccode)) {
						result.put(ccode, new ArrayList<com.taobao.tao.amp.db.model.Conversation>());
					}
					result.get(ccode).add(entry);
				}
			}
		}
		WxLog.w(TAG, "loadAMPConversationMap map size=" + result.size());
		return result;
	}

	/**
	 * Returns true when no local conversation is found for the id; channel 0 is passed here, while
	 * the async variant passes the sync channel id.
	 */
	public boolean getConversationRemindType(String conversationId) {
		com.taobao.tao.amp.db.model.Conversation conversation = conversationService.getConversationByCcodeLocal(
				AmpSdkConverter.convertConIdFromIM2AMP(conversationId), 0);
		if (conversation == null) {
			WxLog.w(TAG, "getConversationRemindType conversation is null,conversationId=" + conversationId);
			return true;
		} else {
			return AmpSdkConverter.safeGetBoolean(conversation.isRemind());
		}
	}

	/**
	 * 删除一条消息
	 */
	public void deleteMessage(YWMessage ywMessage) {
		if (ywMessage == null) {
			WxLog.i(TAG, "deleteMessage message is empty");
			return;
		}
		if (TextUtils.isEmpty(ywMessage.getConversationId())) {
			WxLog.i(TAG, "deleteMessage message.getConversationId() is empty");
			return;
		}

		// Only the local copy of the message is removed.
		msgService.syncDeleteImMessageLocal(AmpSdkConverter.convertConIdFromIM2AMP(ywMessage.getConversationId()),
				AmpSdkConverter.getAMPMessageCode(ywMessage));
	}

	public void deleteConversation(String conversationId) {
		if (TextUtils.isEmpty(conversationId)) {
			WxLog.i(TAG, "deleteConversation conversationId is empty");
			return;
		}
		WxLog.i(TAG, "deleteConversation conversationId=" + conversationId);
		// The converted ccode itself is deleted first; the linked groups are then deleted only
		// when it starts with "0_V" and its group is available locally.
		String ccode = AmpSdkConverter.convertConIdFromIM2AMP(conversationId);
		conversationService.deleteConversationByCcode(ccode);
		if (!TextUtils.isEmpty(ccode) && ccode.startsWith("0_V")) {
			Group virtualGroup = groupService.syncGetGroupInfoFromLocal(ccode);
			if (virtualGroup == null) {
				return;
			}
			List<String> linkGroups = virtualGroup.getLinkGroups();
			if (linkGroups == null || linkGroups.isEmpty()) {
				return;
			}
			for (int i = 0; i < linkGroups.size(); i++) {
				// Empty linked-group entries are skipped so no delete runs with an empty ccode.
				if (!TextUtils.isEmpty(linkGroups.get(i))) {
					conversationService.deleteConversationByCcode(linkGroups.get(i));
				}
			}
		}
	}

	/**
	 * 删除会话的所有消息
	 */
	public void deleteAllMessage(String conversationId) {
		if (TextUtils.isEmpty(conversationId)) {
			WxLog.i(TAG, "deleteAllMessage conversationId is empty");
			return;
		}
		WxLog.i(TAG, "deleteAllMessage conversationId=" + conversationId);
		// The empty message code is passed to delete every local message of the conversation
		// instead of one.
		msgService.syncDeleteImMessageLocal(AmpSdkConverter.convertConIdFromIM2AMP(conversationId), "");
	}

	
	/**
	 * Runs on the thread pool and sets the remind flag on the given conversation later, so the
	 * flag may still hold its old value when this returns. A missing local conversation sets
	 * remind to true.
	 */
	public void asyncGetConversationRemindType(final Conversation conversation) {
		WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
			
			@Override
			public void run() {
				com.taobao.tao.amp.db.model.Conversation temp = conversationService
						.getConversationByCcodeLocal(AmpSdkConverter.convertConIdFromIM2AMP(conversation
								.getConversationId()),  Constants.ChannelType.SYNIC_CHANNEL_ID.getValue());
				if (temp == null) {
					conversation.setIsAmpRemind(true);
				} else {
					conversation.setIsAmpRemind(AmpSdkConverter.safeGetBoolean(temp.isRemind()));
				}
			}
		});
	}
}
