/*
 * Implements a tribe (group) chat conversation on top of the base Conversation. The constructor
 * builds the MessageList and attaches the listener. sendMessage lets the base class handle a
 * message first, then either records local messages directly or sends the rest through
 * mMessagePresenter as tribe chunk messages. Names, blocked state and member objects come from
 * mTribeManager. The class also keeps unread-@ message state set by callers and sends read acks
 * and read/unread queries for @ messages over SocketChannel and HttpChannel, and for a fully read
 * @ message it first tries to build member lists from the local content provider.
 */
package com.alibaba.mobileim.tribe.conversation;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.lib.model.conversation.ConversationModel;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.model.provider.TribesConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.alibaba.mobileim.lib.presenter.conversation.IConversation;
import com.alibaba.mobileim.lib.presenter.conversation.ITribeConversation;
import com.alibaba.mobileim.lib.presenter.message.MessageList;
import com.alibaba.mobileim.tribe.callback.SendAtMsgAckCallback;
import com.alibaba.mobileim.tribe.callback.SyncAtMsgRURCountCallback;
import com.alibaba.mobileim.tribe.callback.SyncAtMsgReadUnreadListCallback;
import com.alibaba.mobileim.tribe.callback.SyncAtMsgReadUnreadTribeMembersCallback;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeManager;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeMember;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * IM群聊对话
 */
public class TribeConversation extends Conversation implements ITribeConversation {
	private static final String TAG = TribeConversation.class.getSimpleName();
	/**
	 * Taken from the account in the constructor and used for tribe names, the blocked check, tribe
	 * items and member objects.
	 */
	protected IXTribeManager mTribeManager;
	/**
	 * When false, sendMessage stops after the base class handling, so nothing is added locally or
	 * sent by this class; it is protected and never changed here.
	 */
	protected boolean isSendByIMSDK = true;

	private boolean hasUnreadAtMsg; // 是否有未读的@消息
	private long latestUnreadAtMsgId; // 最新未读@消息的id

	/**
	 * Set only through setLatestUnreadAtMessage; nothing here keeps it consistent with
	 * hasUnreadAtMsg.
	 */
	private YWMessage msg;// 最新未读@消息

	static {
		ReportUtil.addClassCallTime(858889934);
		ReportUtil.addClassCallTime(-1436674693);
	}

	protected TribeConversation(Account account, IConversation.IConversationListListener listener, ConversationModel conversationModel, Context context) {
		super(account, listener, conversationModel, context);
		// Must be assigned before the MessageList is built, because isTribeBlocked reads
		// mTribeManager and its negation is the last MessageList argument.
		mTribeManager = account.getTribeManager();
		mMessageList = new MessageList(mContext, account, mConversationModel.getConversationId(),
				mConversationModel.getConversationType(), mConversationModel.getTribeId(), !isTribeBlocked());
		mMessageList.addListener(mListener);
	}

	@Override
	public void sendMessage(YWMessage msg, long timeout, IWxCallback callback) {
		// A message already marked sended is rejected with error code 100 and an empty message;
		// with a null callback it just returns silently.
		if((msg.getHasSend() == YWMessageType.SendState.sended)){
			if(null != callback){
				WxLog.i(TAG, "@MESSAGE@SEND", "群聊消息已经发送过");
				callback.onError(100, "");
			}
			return;
		}
		if (msg != null && msg.getMessageBody() != null) {
			WxLog.d(TAG, "@MESSAGE@SEND", "sendTribeMessage msgId = " + msg.getMsgId() + ", content=" + msg.getMessageBody().getContent()
					+ ", tribeId=" + mConversationModel.getTribeId());
		}
		// The base class runs first for every message that was not already sent; the
		// tribe-specific delivery below only follows when isSendByIMSDK is set.
		super.sendMessage(msg, timeout, callback);
		if (isSendByIMSDK) {
			Message message = (Message) msg;
			String from = message.getFrom();
			// A from value of exactly "local" marks a message that is only shown locally and never
			// goes to the socket.
			boolean isLocal = !TextUtils.isEmpty(from) && from.equals("local");
			if (isLocal) { //内部触发类型的消息，不需要经过socket发送，只要在本地显示下。
				// A failed state is kept, so a local message that already failed is still added to
				// the list but not flipped to sended.
				if(msg.getHasSend() != YWMessageType.SendState.failed){
					((Message) msg).setHasSend(YWMessageType.SendState.sended);
				}
				mMessageList.addMessage(msg, true);
				if (callback != null) {
					callback.onSuccess(msg);
				}
			} else {
				String localMessageFrom = message.getLocalMessageFromType();
				// STVideo messages return here without calling the callback; their delivery is
				// handled elsewhere.
				if (!TextUtils.isEmpty(localMessageFrom) && localMessageFrom.equals("STVideo")) {
					//视频消息不通过本方法发送
					return;
				}
				WxLog.i(TAG, "@MESSAGE@SEND", "发送群聊消息中 ");
				reallySendMessage(msg, callback);
			}
		}
	}


	@Override
	public void reallySendMessage(final YWMessage msg, IWxCallback callback) {
		// SendMsgCallback receives the message, the caller's callback and this conversation, so
		// the send result is reported back through it.
		mMessagePresenter.sendTribeChunkMessage(mWxAccount.getWXContext(), mConversationModel.getTribeId(), msg, new SendMsgCallback(msg, callback, this));
	}

	@Override
	public String getConversationName() {
		/**
		 * 返回群名称
		 **/
		IXTribeItem item = mTribeManager.getSingleTribe(mConversationModel.getTribeId());
		if (item != null) {
			return item.getShowName();
		}
		// Without a known tribe item the numeric id is shown instead, e.g. tribe id 12345 gives
		// the name "12345".
		return String.valueOf(mConversationModel.getTribeId());
	}

	@Override
	public long getTribeId() {
		return mConversationModel.getTribeId();
	}

	@Override
	public void sendInputStatus(WXType.WXInpuState state) {
		// 群不支持输入状态
	}

	@Override
	public String getLatestAuthorName() {
		// With an author id, the name is resolved per tribe through the manager; otherwise the
		// name stored in the conversation model is used.
		if(!TextUtils.isEmpty(getLatestAuthorId())){
			return mTribeManager.getTribeShowName(getTribeId(),getLatestAuthorId(),null);
		}
		return mConversationModel.getLatestAuthorName();
	}

	@Override
	public String getLatestAuthorId() {
		return mConversationModel.getLatestAuthorId();
	}

	@Override
	public boolean isTribeBlocked() {
		if (mTribeManager != null) {
			IXTribeItem item = mTribeManager.getSingleTribe(getTribeId());
			// Only a known tribe whose message receive type is 0 counts as blocked; a missing
			// manager or unknown tribe counts as not blocked.
			if (item != null && item.getMsgRecType() == 0) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public YWConversationBody getConversationBody() {
		return new YWTribeConversationBody() {
			@Override
			public YWTribe getTribe() {
				// The tribe id is parsed from the conversation id, e.g. "tribe12345" becomes
				// "12345" and then 12345; if the rest is not all digits, id stays 0.
				String tribeId = mConversationModel.getConversationId().replace("tribe", "");
				long id = 0;
				IXTribeItem tribe = null;
				if (TextUtils.isDigitsOnly(tribeId)) {
					id = Long.valueOf(tribeId);
					tribe = mTribeManager.getSingleTribe(id);
				}
				
				// When no stored tribe is found, a fresh item carrying only the parsed id
				// (possibly 0) is returned rather than null.
				if (tribe == null) {
					tribe = mTribeManager.createTribeItem();
					tribe.setTribeId(id);
				}
				
				return tribe;
			}
		};
	}

	@Override
	public boolean onQuiteTribe(String userName) {
		// handled becomes true when at least one registered listener is a tribe listener; each
		// such listener gets onTribeQuit.
		boolean handled = false;
		for (IYWMessageListener listener : mConversationListeners) {
			if (listener instanceof ITribeConversationListener) {
				ITribeConversationListener tribeListener = (ITribeConversationListener)listener;
				handled = true;
				tribeListener.onTribeQuit(userName);
			}
		}
		// The unread count is cleared even when no listener handled the quit.
		mConversationModel.setUnReadCount(0);
		return handled;
	}

	@Override
	public void setHasUnreadAtMsg(boolean hasUnreadAtMsg) {
		this.hasUnreadAtMsg = hasUnreadAtMsg;
	}

	@Override
	public boolean hasUnreadAtMsg() {
		return hasUnreadAtMsg;
	}

	@Override
	public void setLatestUnreadAtMsgId(long latestUnreadAtMsgId) {
		this.latestUnreadAtMsgId = latestUnreadAtMsgId;
	}

	@Override
	public void setLatestUnreadAtMessage(YWMessage msg) {
		this.msg = msg;
	}

	@Override
	public YWMessage getLatestUnreadAtMsg() {
		return msg;
	}

	@Override
	public void sendAtMsgReadAck(YWMessage msg, IWxCallback callback) {
		List<YWMessage> list = new ArrayList<YWMessage>();
		list.add(msg);
		// Single-message acks reuse the batch path with a one-element list.
		sendAtMsgReadAckBatch(list, callback);
	}

	@Override
	public void sendAtMsgReadAckBatch(List<YWMessage> msgList, IWxCallback callback) {
		// A null or empty list sends nothing and never calls the callback.
		if (msgList != null && msgList.size() > 0) {
			List<IMsg> iMsgList = new ArrayList<IMsg>();
			for (YWMessage msg : msgList) {
				// Each message must really be a Message, otherwise this cast throws
				// ClassCastException.
				iMsgList.add((Message) msg);
			}
			SocketChannel.getInstance().sendTribeAtAck(mWxAccount.getWXContext(),
					new SendAtMsgAckCallback(mWxAccount, this, callback, iMsgList), getTribeId(), iMsgList, 10000);
		}
	}

	@Override
	public void getAtMsgReadUnReadCount(YWMessage msg, IWxCallback callback) {
		// A null message does nothing and the callback is not called.
		if (msg != null) {
			List<YWMessage> list = new ArrayList<YWMessage>();
			list.add(msg);
			getAtMsgReadUnReadCount(list, callback);
		}
	}

	@Override
	public void getAtMsgReadUnReadCount(List<YWMessage> msgList, IWxCallback callback) {
		if (msgList != null && msgList.size() > 0) {
			// Each request entry is a two-element list: the formatted sender id, then the message
			// id.
			List<List<Object>> list = new ArrayList<List<Object>>();
			for (YWMessage msg : msgList) {
				List<Object> item = new ArrayList<Object>();
				String senderUserId = formatUserId(msg);
				item.add(senderUserId);
				item.add(msg.getMsgId());
				list.add(item);
			}
			HttpChannel.getInstance().syncTribeAtMsgUnReadCount(mWxAccount.getWXContext(),
					new SyncAtMsgRURCountCallback(mContext, this, msgList, callback), getTribeId(), list);
		}
	}

	@Override
	public void getAtMsgReadUnreadList(YWMessage msg, IWxCallback callback) {
		HttpChannel.getInstance().syncTribeAtMsgReadUnReadList(mWxAccount.getWXContext(),
				new SyncAtMsgReadUnreadListCallback(mContext, this, msg, callback), getTribeId(), formatUserId(msg), String.valueOf(msg.getMsgId()));
	}

	@Override
	public void getAtMsgReadUnreadTribeMemberList(YWMessage msg, IWxCallback callback) {
		// The local database is tried only when the message reports no unread members and at least
		// one read member.
		if (msg.getUnreadCount() == 0 && msg.getReadCount() > 0) { //优化走一把数据库
			List<YWTribeMember> readMemberList = new ArrayList<YWTribeMember>();
			List<YWTribeMember> unreadMemberList = new ArrayList<YWTribeMember>();
			getReadUnreadTribeMembersFromDB(msg, readMemberList, unreadMemberList);

			// The database result is trusted only if its read count matches the message, e.g.
			// readCount 3 and three read rows gives a callback without any network call; any
			// mismatch falls through to the HTTP request.
			if (readMemberList.size() == msg.getReadCount()) {
				if (callback != null)
					callback.onSuccess(readMemberList, unreadMemberList);
				return;
			}
		}
		HttpChannel.getInstance().syncTribeAtMsgReadUnReadList(mWxAccount.getWXContext(),
				new SyncAtMsgReadUnreadTribeMembersCallback(mWxAccount, this, msg, callback), getTribeId(), formatUserId(msg), String.valueOf(msg.getMsgId()));
	}

	private void getReadUnreadTribeMembersFromDB(YWMessage msg, List<YWTribeMember> readMemberList, List<YWTribeMember> unreadMemberList) {
		if (readMemberList == null || unreadMemberList == null)
			return;
		Cursor cursor = null;
		try {
			// Reads uid and readState from the @ user list for this message id within this
			// conversation.
			cursor = DataBaseUtils.doContentResolverQueryWrapper(mContext, Constract.AtUserList.CONTENT_URI, mWxAccount.getLid(),
					new String[] { "uid", "readState" }, "atMsgId=? and atMsgCvsId=?",
					new String[] { String.valueOf(msg.getMsgId()), getConversationId() }, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					String userId = cursor.getString(cursor.getColumnIndex("uid"));
					int readState = cursor.getInt(cursor.getColumnIndex("readState"));
					// readState 1 means read; any other value puts the member in the unread list.
					if (readState == 1)
						readMemberList.add(getTribeMemberFromDB(userId));
					else
						unreadMemberList.add(getTribeMemberFromDB(userId));
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * 从数据库获取群成员，使用userId(格式经过formatUserId)
	 */
	private YWTribeMember getTribeMemberFromDB(String userId) {
		// The member is created before the query so that a member with uid and tribe id is still
		// returned when no row matches.
		IXTribeMember tribeMember = mTribeManager.createTribeMember(userId);
		Cursor cursor = null;
		try {
			cursor = DataBaseUtils.doContentResolverQueryWrapper(mContext, TribesConstract.TribeUsers.CONTENT_URI, mWxAccount.getLid(), null,
					"user_id = ? and tribe_id = ? ",
					new String[] { userId, String.valueOf(getTribeId()) }, null);
			// Only the first matching row is used; nick and role come from its user_tribe_nick and
			// tribe_role columns.
			if (cursor != null && cursor.moveToFirst()) {
				tribeMember.setTribeId(getTribeId());
				tribeMember.setTribeNick(cursor.getString(cursor.getColumnIndex("user_tribe_nick")));
				tribeMember.setRole(cursor.getString(cursor.getColumnIndex("tribe_role")));
				tribeMember.setUid(userId);
				cursor.close();
			} else {
				tribeMember.setTribeId(getTribeId());
				tribeMember.setUid(userId);
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return tribeMember;
	}

	private String formatUserId(YWMessage msg) {
		// Only ids starting with AccountUtils.getHupanPrefix() are converted by
		// AccountUtils.hupanIdToTbId; every other branch leaves the author id as it is.
		String senderUserId = msg.getAuthorId();
		if (msg.getAuthorId().startsWith("cntaobao"))
			;
		else if (msg.getAuthorId().startsWith(AccountUtils.getHupanPrefix()))
			senderUserId = AccountUtils.hupanIdToTbId(msg.getAuthorId());
		else if (AccountUtils.isAliGroupAccount(msg.getAuthorId()))
			senderUserId = msg.getAuthorId();
		return senderUserId;
	}

}
