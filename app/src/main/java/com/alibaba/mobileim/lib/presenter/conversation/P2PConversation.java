/*
 * One-to-one conversation that decides how each outgoing message is handled and where it goes.
 * sendMessage handles special subtypes and refuses messages already sent. It checks the contact's
 * blocked flag and the black list, and stores local messages without sending them. Other messages
 * go to the parent class and then to reallySendMessage, which picks the final target id. Incoming
 * typing status is shown on the message list and cleared after 30 seconds unless refreshed.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.YWAppContactImpl;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.IYWMessageLifeCycleListener;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.IYWSendMessageToContactInBlackListListener;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWConversationConfig;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.lib.model.conversation.ConversationModel;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.IContactListListener;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class P2PConversation extends Conversation implements IP2PConversation{

	private static final String TAG = "P2PConversation";

	static {
		ReportUtil.addClassCallTime(-315385026);
		ReportUtil.addClassCallTime(-711335013);
	}

	/**
	 * Read once when the class loads; when false, sendInputStatus never sends anything.
	 */
	private static boolean mEnableInputStatus = YWAPI.getYWSDKGlobalConfig().enableInputStatus();
	/**
	 * Id that messages and typing status are sent to; it starts as the conversation id and is
	 * lowercased when set through setTargetId.
	 */
	protected String mTargetId;

	public P2PConversation(Account account,
						   IConversationListListener listener,
						   ConversationModel model,
						   Context context) {
		super(account, listener, model, context);
		mTargetId = model.getConversationId();

		// Registration is posted to the handler, so it runs later on the handler's thread. On any
		// contact change the name is cleared, so getConversationName falls back to the contact's
		// show name or the short id.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				mContactManager.registerContactsListener(new IContactListListener() {
					
					@Override
					public void onSyncContactsComplete() {

					}
					
					@Override
					public void onDeleteContact(String[] id) {

					}

					@Override
					public void onChange(int changeType) {
						setConversationName("");
					}
				});
			}
		});
	}
	@Override
	public void sendMessage(YWMessage message, long timeout, IWxCallback callback) {

		if (message != null && message.getMessageBody() != null)
		{
			WxLog.d(TAG, "@MESSAGE@SEND", "sendP2PMessage msgId="+message.getMsgId() + ", msgType = "+message.getSubType());
		}

		// Subtype 67 goes to the auto-reply path and skips every check below.
		if (message.getSubType() == 67) {
			mMessagePresenter.sendAutoReplyRsp(mWxAccount.getWXContext(), message, timeout, callback);
			return;
		} else if (message.getSubType() == -4) {
			// the extra data carries the command value (1 or 2)
    		Object o = message.getMessageBody().getExtraData();
    	    if (o == null) {
    	    	return;
    	    }
    	    // The extra data must be an Integer, or the cast throws. Command 1 puts this message
    	    // in place of the first earlier -4 message, saves it and makes it the latest content,
    	    // then falls through to the send checks. Command 2 only adds it to the list and
    	    // returns, and other values fall through unchanged.
    	    int command = (Integer)o;
			if (command == 1) {
				YWMessage gone = null;
				for (YWMessage ywMessage : mMessageList.getList()) {
					if (ywMessage.getSubType() == -4) {
						gone = ywMessage;
						break;
					}
				}
				if (gone != null) {
					mMessageList.delMessage((Message) gone, false);
				}
				updateMessageTODB(message);
				mMessageList.addMessage(message, false);
				mConversationModel.setLatestAuthorId(message.getAuthorUserId());
				mConversationModel.setLatestAuthorName(message.getAuthorUserName());
				String content = IMUtil.getContent(message, mWxAccount.getLid(), getConversationType());
				mConversationModel.setContent(content);
				mConversationModel.setMessageTime(message.getTime());
			}else if (command == 2) {
				mMessageList.addMessage(message, true);
				return;
			}
		}

		// Messages already marked as sent are rejected with code 100, so one message is not sent
		// twice.
		if (message.getHasSend() == YWMessageType.SendState.sended) {
			WxLog.i(TAG, "@MESSAGE@SEND","消息已经发送过!");
			if (callback != null) {
				callback.onError(100,"此消息状态为已发送状态 msg.getHasSend()="+message.getHasSend());
			}
			return;
		}

		Message msg = (Message)message;
		String tmp = msg.getFrom();
		boolean fromlocal = false;
		if (!TextUtils.isEmpty(tmp) && tmp.equals("local")) {
			fromlocal = true;
		}else {
			fromlocal = false;
		}

		IWxContact contact = mContactManager.getContact(mConversationModel.getConversationId());
		boolean allowSend = true;
		// Local messages pass even with no contact or a blocked one; others need a known contact
		// that is not blocked, or fail with code 101.
		if((contact != null && contact.isBlocked() == false) || fromlocal) {

			IYWContactService contactService = mWxAccount.getYwAccount().getContactManager();
			YWP2PConversationBody body = (YWP2PConversationBody) getConversationBody();
			IYWContact ywContact = body.getContact();
			if(contactService != null && ywContact != null) {
				// A black-listed contact blocks sending unless a registered listener returns true;
				// without a contact service or a body contact, allowSend stays true.
				boolean isBlackList = contactService.isBlackContact(ywContact.getUserId(), ywContact.getAppKey());
				if(isBlackList){
					IYWSendMessageToContactInBlackListListener listener = mWxAccount.getConversationManager().getSendMessageToContactInBlackListListener();
					if(listener == null || !listener.sendMessageToContactInBlackList(this, message)){
						allowSend = false;
					}
				}else{
					allowSend = true;
				}
			}

			// local messages are stored without being sent
			if (fromlocal) {
				WxLog.d(TAG, "@MESSAGE@SEND", "local msg, won't send, msgId = "+message.getMsgId());
				initMessage(message);
				msg.setHasSend(YWMessageType.SendState.sended);

				// The second argument is false only for subtype 9. Conversation fields are updated
				// only when the add succeeds, but the life-cycle listener and callback run either
				// way.
				boolean suc = mMessageList.addMessage(message, (message.getSubType() != 9));
				if (suc) {
					IMsg imsg = (IMsg) message;
					mConversationModel.setLatestAuthorId(imsg.getAuthorId());
					mConversationModel.setLatestAuthorName(imsg.getAuthorName());
					String content = IMUtil.getContent((YWMessage) imsg, mWxAccount.getSid(), getConversationType());
					mConversationModel.setContent(content);
					mConversationModel.setLastestMessage((YWMessage) imsg);
					mConversationModel.setMessageTime(message.getTime());

					updateConversation();
				}
				IYWMessageLifeCycleListener messageLifeCycleListener =  getMessageLifeCycleListener();
				if(messageLifeCycleListener != null){
					messageLifeCycleListener.onMessageLifeFinishSend(this, message, YWMessageType.SendState.sended);
				}
				if (callback != null) {
					callback.onSuccess(message);
				}

				return;
			}

			// This comes after the local branch, so the black list stops real sends but not local
			// stores.
			if (!allowSend) {
				return;
			}

			// The parent runs first, so it is called even when the target id then turns out to be
			// empty.
			super.sendMessage(message, timeout, callback);
			if(TextUtils.isEmpty(mTargetId)) {

				WxLog.d(TAG, "@MESSAGE@SEND", "send msg targetId is null, msgId = "+message.getMsgId());

				// The message is reset to the init state and saved only when a callback is given;
				// in debug builds an empty target also throws.
				if(callback != null) {
					msg.setHasSend(YWMessageType.SendState.init);
					callback.onError(103, "");
					updateToDB(msg);
				}
				if(IMChannel.DEBUG) {
					throw new WXRuntimeException("mTarget id is empty");
				}
				return;
			}

			String localMessageFromType = msg.getLocalMessageFromType();
			if(!TextUtils.isEmpty(localMessageFromType) && localMessageFromType.equals("STVideo")){
				return;
			}
			reallySendMessage(message, callback);
			
		}else {
			WxLog.d(TAG, "@MESSAGE@SEND", "send msg targetId in blacklist or contact is equal null ");
			if(callback != null)
				callback.onError(101, "");
		}
		
	}


	@Override
	public void reallySendMessage(YWMessage message, IWxCallback callback) {
		String targetId = checkTargetId(mTargetId);
		// The target is redirected only when the app key prefix is not "cnalichn", the message has
		// ex-info and merging is on. The account must also not be flagged by isALiEmployee, and
		// the app id must be neither 3 nor 8. An empty or "1" es_flag then sends to the main
		// account, and any other value keeps the sub account.
		if(!"cnalichn".equals(AccountInfoTools.getPrefix(IMChannel.getAppKey())) && message != null) {
			// 发送融合消息
			Message wxmsg = (Message) message;
			if (wxmsg.getMsgExInfo() != null && YWConversationConfig.isConversationMerged() && !currentLoginUserIsAliEmployee() && YWChannel.getAppId() != 3 && YWChannel.getAppId() != 8) {
				String esFlag = wxmsg.getMsgExInfo().get("es_flag");
				if (TextUtils.isEmpty(esFlag) || "1".equals(esFlag)) {
					//如果flag为1或者为空 则发送主账号，反之则发送子账号
					targetId = AccountUtils.getMainAccouintId(targetId);
				}
			}
		}
		WxLog.i(TAG, "@MESSAGE@SEND", "消息发送中, check targetId ="+targetId+", msgId = "+message.getMsgId());
		if(message.getMessageBody().isMergedForwardMsg()){
			((Message) message).getMsgExInfo().put("cstmMsgTrans", "1");
		}
		// A fixed 120 is passed as the timeout, whatever timeout sendMessage received; the wrapper
		// callback reports back to this conversation.
		mMessagePresenter.sendP2PChunkMessage(mWxAccount.getWXContext(), targetId, message, 120L ,new P2PSendMsgCallback(message, callback,this));
	}

	private class P2PSendMsgCallback extends SendMsgCallback {
		private boolean isStopSend = false;
		protected P2PSendMsgCallback(YWMessage msg, IWxCallback callback, Conversation conversation) {
			super(msg, callback, conversation);
		}

		@Override
		public void onProgress(int progress) {
			if (!isStopSend){
				isStopSend = true;
			}
			super.onProgress(progress);
		}
	}
	
	@Override
	public void sendInputStatus(final WXType.WXInpuState inputState) {
		if(mEnableInputStatus) {
			// Typing status is not sent when the target is null or starts with cnbotbot or
			// cnnotify.
			if(mTargetId != null && !mTargetId.startsWith("cnbotbot") && !mTargetId.startsWith("cnnotify")) {
				SocketChannel.getInstance().sendP2PInputStatus(mWxAccount.getWXContext(), null, inputState, checkTargetId(mTargetId), 120);
			}
		}
	}
	
	private String checkTargetId(String targetId) {
		// Non-empty ids that match none of the accepted account kinds get a prefix through
		// addCnhHupanPrefix in release builds, while debug builds throw; empty ids pass unchanged.
		if(!TextUtils.isEmpty(targetId) && !AccountUtils.isSupportP2PImAccount(targetId) && !AccountUtils.isCnPublicUserId(targetId) && !AccountUtils.isCnBotbotUserId(targetId)) {
			if(IMChannel.DEBUG) {
				throw new WXRuntimeException("incorrect conversationId="+targetId);
			} else {
				targetId = AccountUtils.addCnhHupanPrefix(targetId);
			}
		}
		return targetId;
	}

	@Override
	public String getLatestAuthorName() {
		return mConversationModel.getLatestAuthorName();
	}

	@Override
	public String getLatestAuthorId() {
		return mConversationModel.getLatestAuthorId();
	}

  private boolean currentLoginUserIsAliEmployee(){
        if(mWxAccount != null){
            return mWxAccount.isALiEmployee();
        }
        return false;
    }

	@Override
	public String getConversationName() {
		// A stored name wins; otherwise the contact's show name is used, else the short user id
		// taken from the conversation id.
		String name = super.getConversationName();
		if (TextUtils.isEmpty(name)) {
			IWxContact contact = mContactManager
					.getContact(mConversationModel.getConversationId());
			if (contact != null) {
				name = contact.getShowName();
			} else {
				name = AccountUtils.getShortUserID(mConversationModel
						.getConversationId());
			}
		}
		return name;
	}

	/**
	 * Thirty seconds in milliseconds, the time a typing status stays shown without a fresh event.
	 */
	private static final int clearInputStatusInterval = 1000 * 30;

	private Runnable clearInputStatus = new Runnable() {
		@Override
		public void run() {
			mMessageList.stopInputStatus();
			for(IYWMessageListener listener : mConversationListeners) {
				listener.onInputStatus((byte) 0);
			}
		}
	};

	protected void onInputStatus(byte status, String senderId) {
		// Any pending clear is cancelled first, so each new event restarts the 30-second timer.
		// Status 0 stops the display at once, while any other status shows the sender and
		// schedules the clear.
		handler.removeCallbacks(clearInputStatus);
		if(status == 0) {
			mMessageList.stopInputStatus();
		} else {
			IWxContact contact = mContactManager.getContact(senderId);
			mMessageList.showInputStatus(contact);
			handler.postDelayed(clearInputStatus, clearInputStatusInterval);
		}
		if(mConversationListeners != null) {
			for(IYWMessageListener listener : mConversationListeners) {
				listener.onInputStatus(status);
			}
		}
	}

	@Override
	public boolean isP2PConversation() {
		if(mConversationModel.getConversationType() == YWConversationType.P2P) 
			return true;
		else 
			return false;
	}

	@Override
	public String getTargetId() {
		return mTargetId;
	}

	public void setTargetId(String id) {
		// Empty ids are ignored, or throw in debug builds.
		if(TextUtils.isEmpty(id)) {
			if(IMChannel.DEBUG) {
				throw new WXRuntimeException("target id is empty");
			}
			return;
		}
		id = id.toLowerCase();
		// A new id with a different main account deletes this conversation from the database. In
		// debug builds it then throws with the user ids, login id and conversation id; in release
		// builds the new id is still stored.
		if (!TextUtils.isEmpty(mTargetId) && !AccountUtils.getMainAccouintId(mTargetId).equalsIgnoreCase(
				AccountUtils.getMainAccouintId(id))) {
			deleteFromDB();
			StringBuilder sb = new StringBuilder();
			sb.append("ids = ");
			String[] ids = mConversationModel.getUserIds();
			for (int i = 0; i < ids.length; i++) {
				sb.append(ids[i]).append(", ");
			}
			sb.append("loginId = ").append(mWxAccount.getLid()).append(", cvsId = ").append(mConversationModel.getConversationId());
			
			if(IMChannel.DEBUG) {
				throw new IllegalArgumentException("target id and current id should start with the same main account,target id is:" + id + " current id is:" + mTargetId +", " +sb.toString());
			}
		}

		mTargetId = id;
	}

	@Override
	public String getConversationId() {
		return mConversationModel.getConversationId();
	}

	public void updateMessageTODB(YWMessage message) {
		super.updateToDB((Message)message);
	}

	/*
	* 每个返回的body只创建一次IYWContact并缓存
	* */
	@Override
	public YWConversationBody getConversationBody() {
		return new YWP2PConversationBody(){
			private YWAppContactImpl contact = null;

			@Override
			public IYWContact getContact() {
				if (contact == null){
					String cvsId = mConversationModel.getConversationId();
					String suffix = "";
					String prefix = "";
					// Ids longer than 8 characters split into the first 8 as prefix and the rest
					// as user id, and the prefix selects the app key. Shorter or empty ids give an
					// empty prefix and an empty user id.
					if(!TextUtils.isEmpty(cvsId) &&cvsId.length()>8){
						prefix = cvsId.substring(0,8); // 例如cnhhupan
						suffix = cvsId.substring(8); // 例如1011111
					}
					contact = (YWAppContactImpl) YWContactFactory.createAPPContact(suffix, AccountInfoTools.getAppKey(prefix));
					contact.setPrefix(prefix);
				}
				return contact;
			}
		};
	}
}
