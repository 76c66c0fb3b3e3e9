/*
 * Implements a tribe conversation on top of the shared Conversation base. The message list is
 * built from the conversation model. Outgoing messages either go straight into that list or
 * through the message presenter's tribe send path, and tribe names and block state are looked up
 * through the account's tribe manager. The class also holds @-message state that callers set, and
 * it issues @-message read acknowledgements over the socket channel and read/unread queries over
 * the HTTP channel. Each network call is answered by a dedicated callback object that receives
 * this conversation, and author ids are passed through formatUserId before they enter HTTP
 * requests.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.callback.SendAtMsgAckCallback;
import com.alibaba.mobileim.callback.SyncAtMsgRURCountCallback;
import com.alibaba.mobileim.callback.SyncAtMsgReadUnreadListCallback;
import com.alibaba.mobileim.callback.SyncAtMsgReadUnreadTribeMembersCallback;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.ITribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.lib.model.conversation.ConversationModel;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.message.MessageList;
import com.alibaba.mobileim.tribe.WxTribe;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeManager;
import com.alibaba.wxlib.log.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class TribeConversation extends Conversation implements
		ITribeConversation {
	private static final String TAG = TribeConversation.class.getSimpleName();
	private IXTribeManager mTribeManager;
	/**
	 * These three fields are only written through the public setters below; nothing in this class
	 * derives them from incoming messages.
	 */
	private boolean hasUnreadAtMsg;
	private YWMessage message;
	private long latestUnreadAtMsgId;

	protected TribeConversation(Account wxAccount,
			IConversationListListener listener,
			ConversationModel conversationModel, Context context) {
		super(wxAccount, listener, conversationModel, context);

		// This must run before the MessageList is built, because its last argument calls
		// isTribeBlocked, which reports false while mTribeManager is still null.
		mTribeManager = wxAccount.getTribeManager();
		mMessageList = new MessageList(mContext, wxAccount,
				mConversationModel.getConversationId(),
				mConversationModel.getConversationType(),
				mConversationModel.getTribeId(), !isTribeBlocked());
		mMessageList.addListener(mListener);
        Handler mHandler = new Handler(Looper.getMainLooper());


	}

	@Override
	public void sendMessage(YWMessage ywMessage, long timeout,
			IWxCallback iWxCallback) {
		// A message already marked sended is rejected with error code 100 and never reaches the
		// base class or the network; without a callback it is dropped silently.
		if (ywMessage.getHasSend() == YWMessageType.SendState.sended) {
			if (iWxCallback != null) {
				LogHelper.i("im@msgsend", "[MsgSend-sendMessage]\u7fa4\u804a\u6d88\u606f\u5df2\u7ecf\u53d1\u9001\u8fc7");
				iWxCallback.onError(100,
						"");
			}
			return;
		}
		if (ywMessage != null && ywMessage.getMessageBody() != null) {
			LogHelper.d("im@msgsend", "[MsgSend-sendMessage]sendTribeMessage content="
					+ ywMessage.getMessageBody().getContent() + " tribeId=" + mConversationModel.getTribeId());
		}
		// The base send runs before the local/remote branch, so both paths get its handling first.
		super.sendMessage(ywMessage, timeout, iWxCallback);
		String from = ((Message)ywMessage).getFrom();
		boolean fromLocal = false;
		// A sender of exactly "local" marks a message that is stored only on this device.
		if(!TextUtils.isEmpty(from) && from.equals("local"))
			fromLocal = true;
		if(fromLocal)
		{
			((Message)ywMessage).setHasSend(YWMessageType.SendState.sended);
			mMessageList.addMessage(ywMessage, true);
			if(iWxCallback != null)
				iWxCallback.onSuccess(ywMessage);
		}else {
			LogHelper.i("im@msgsend", "[MsgSend-sendMessage]\u53d1\u9001\u7fa4\u804a\u6d88\u606f\u4e2d ");
			// SendMsgCallback wraps the caller's callback together with this conversation, so the
			// send result comes back through it.
			mMessagePresenter.sendTribeChunkMessage(
					mWxAccount.getWXContext(), mConversationModel.getTribeId(),
					ywMessage, new SendMsgCallback(ywMessage, iWxCallback, this));
		}
	}

	@Override
	public String getConversationName() {
		// The tribe's show name is used when the manager knows the tribe; otherwise the id is
		// returned in decimal, e.g. 12345 gives "12345".
		ITribe tribe = mTribeManager.getSingleTribe(mConversationModel
				.getTribeId());
		if (tribe != null) {
			return tribe.getShowName();
		} else {
			return String.valueOf(mConversationModel.getTribeId());
		}

	}

	@Override
	public long getTribeId() {
		return mConversationModel.getTribeId();
	}

	@Override
	public String getLatestAuthorName() {
		// With an author id, the name is resolved through the tribe manager for this tribe;
		// without one, the name stored in the model is used.
		if (!TextUtils.isEmpty(getLatestAuthorId()))
			return mTribeManager.getTribeShowName(getTribeId(),
					getLatestAuthorId(), null);
		else
			return mConversationModel.getLatestAuthorName();
	}

	@Override
	public String getLatestAuthorId() {
		return mConversationModel.getLatestAuthorId();
	}

	@Override
	public void sendInputStatus(WXType.WXInpuState wxInpuState) {
		// do nothing
	}

	@Override
	public boolean isTribeBlocked() {
		boolean block = false;
		if (null != mTribeManager) {
			ITribe tribe = mTribeManager.getSingleTribe(getTribeId());
			if (tribe != null) {
				// A message receive type of 0 counts as blocked; an unknown tribe or a missing
				// manager counts as not blocked.
				if (tribe.getMsgRecType() == 0) {
					block = true;
				} else
					block = false;
			}
		}
		return block;
	}


	@Override
	public YWConversationBody getConversationBody() {
		return new YWTribeConversationBody(){
			public YWTribe getTribe() {
				YWTribe tribe = null;
				// Every "tribe" substring is removed from the conversation id, e.g. "tribe98765"
				// becomes "98765" and parses to 98765; an id with other characters left keeps
				// tribeId at 0 and skips the lookup.
				String tribeIdStr = mConversationModel.getConversationId().replace("tribe","");
				long tribeId = 0;
				if (TextUtils.isDigitsOnly(tribeIdStr)) {
					tribeId = Long.valueOf(tribeIdStr);
					tribe = mTribeManager
							.getSingleTribe(tribeId);
				}
				// When no tribe is found, a bare WxTribe carrying only the id (0 if the id was not
				// numeric) is returned instead of null.
				if(tribe == null) {
					tribe = new WxTribe();
					((WxTribe)tribe).setTribeId(tribeId);
				}
				return tribe;
			}
		};
	}


	public boolean onQuiteTribe(String quitTribeMember) {
		boolean processed = false;
		// Only listeners implementing ITribeConversationListener are told; the result is true if
		// at least one of them was.
		for (IYWMessageListener l : mConversationListeners) {
			if (l instanceof ITribeConversation.ITribeConversationListener) {
				processed = true;
				((ITribeConversation.ITribeConversationListener) l).onTribeQuit(quitTribeMember);
			}
		}
		return processed;
	}

	public void setHasUnreadAtMsg(boolean hasUnreadAtMsg) {
		this.hasUnreadAtMsg = hasUnreadAtMsg;
	}

	@Override
	public boolean hasUnreadAtMsg() {
		return hasUnreadAtMsg;
	}

	public void setLatestUnreadAtMsgId(long latestUnreadAtMsgId) {
		this.latestUnreadAtMsgId = latestUnreadAtMsgId;
	}

	public void setLatestUnreadAtMessage(YWMessage message) {
		this.message = message;
	}

	@Override
	public YWMessage getLatestUnreadAtMsg() {
		return message;
	}

	@Override
	public void sendAtMsgReadAck(YWMessage message, IWxCallback callback) {
		// A single acknowledgement reuses the batch path with a one-element list.
		List<YWMessage> list = new ArrayList<YWMessage>();
		list.add(message);
		sendAtMsgReadAckBatch(list, callback);
	}

	@Override
	public void sendAtMsgReadAckBatch(List<YWMessage> messageList,
			IWxCallback callback) {
		// For a null or empty list no request is sent and the callback is never invoked.
		if(messageList != null && messageList.size() > 0){
			List<IMsg> impMessageList = new ArrayList<IMsg>();
			for(YWMessage message : messageList){
				// Every element must actually be a Message, since the cast fails otherwise.
				impMessageList.add((Message)message);
			}
			// 10000 is passed as the timeout argument, and SendAtMsgAckCallback keeps the
			// converted list to match it with the reply.
			SocketChannel.getInstance().sendTribeAtAck(mWxAccount.getWXContext(),
					new SendAtMsgAckCallback(mWxAccount, this, callback,
							impMessageList), getTribeId(), impMessageList,
					10000);
		}
	}

	@Override
	public void getAtMsgReadUnReadCount(YWMessage message, IWxCallback callback) {
		// A null message is ignored and the callback is not invoked.
		if(message != null){
			List<YWMessage> messageList = new ArrayList<YWMessage>();
			messageList.add(message);
			getAtMsgReadUnReadCount(messageList, callback);
		}
	}
	
	@Override
	public void getAtMsgReadUnReadCount(List<YWMessage> messageList,
			IWxCallback callback) {
		if(messageList != null && messageList.size() > 0){
			// Each request entry is a two-element list: the formatted author id, then the message
			// id.
			List<List<Object>> reqList = new ArrayList<List<Object>>();
			for(YWMessage message : messageList){
				List<Object> objList = new ArrayList<Object>();
				objList.add(formatUserId(message));
				objList.add(message.getMsgId());
				reqList.add(objList );
			}
			HttpChannel.getInstance().syncTribeAtMsgUnReadCount(mWxAccount.getWXContext(), new SyncAtMsgRURCountCallback(mContext, this, messageList, callback),
				 getTribeId(), reqList);
		}
	}

	@Override
	public void getAtMsgReadUnreadList(YWMessage message, IWxCallback callback) {
		// The message must be non-null, since formatUserId and getMsgId dereference it.
		HttpChannel.getInstance().syncTribeAtMsgReadUnReadList(mWxAccount.getWXContext(), new SyncAtMsgReadUnreadListCallback(mContext,
				this, message, callback), getTribeId(), formatUserId(message),String.valueOf(message.getMsgId()));

	}
	
	@Override
	public void getAtMsgReadUnreadTribeMemberList(YWMessage message,
			IWxCallback callback) {
		// This is the same HTTP request as getAtMsgReadUnreadList; only the callback differs, and
		// it turns the reply into tribe members.
		HttpChannel.getInstance().syncTribeAtMsgReadUnReadList(mWxAccount.getWXContext(), new SyncAtMsgReadUnreadTribeMembersCallback(mContext,
				this, message, callback), getTribeId(), formatUserId(message), String.valueOf(message.getMsgId()));
	}

	// Converts the author id to the prefixed form used by the server for app id 2
	private String formatUserId(YWMessage message){
		// The id is rewritten only when it starts with none of "iwangxin", "u" or "cntaobao"; ids
		// with the hupan prefix are converted, and any other id gets the cntaobao prefix added.
		String userId = message.getAuthorId();
		if(!userId.startsWith("iwangxin")&&!userId.startsWith("u")&&
				IMChannel.getAppId() == 2 && !message.getAuthorId().startsWith("cntaobao")){
			if(message.getAuthorId().startsWith(AccountUtils.getHupanPrefix()))
			{
				userId = AccountUtils.hupanIdToTbId(message.getAuthorId());
			}else {
				userId = AccountUtils.addCnTaobaoPrefix(message.getAuthorId());
			}
			
		}
		return userId;
		
	}

}
