/*
 * Requests chat history for one conversation through the model and reconciles it with locally
 * stored messages. A request is routed by conversation type to a P2P or a tribe call on the model.
 * The inner callback then unpacks the returned raw messages, writes them to the matching table and
 * passes the unpacked list to the callback registered beforehand. isRequestingData is set before
 * each request and cleared once a callback finishes. dealWithMessage merges a page of cloud
 * messages with local data, keyed on message id, author id and time. It drops entries that match
 * deleted records and appends local ones not yet present.
 */
package com.alibaba.mobileim.lib.presenter.cloudmessage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.UpdateDynamicMessage;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.message.MsgPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CloudMessagePresenter {
	private MsgPacker mPacker;
	private CloudMessageModel cloudMessageModel;

	private YWConversationType mConversationType;
	private String mConversationId;
	/**
	 * Set when a request is dispatched and reset by whichever callback completes it. Unsupported
	 * conversation types leave it false.
	 */
	private boolean isRequestingData = false;

	private IWxCallback mCallBack;

	/**
	 * Start of the latest server request. Both outcomes of CloudMessageModelCallBack subtract it
	 * to get the reported elapsed time, so overlapping requests measure from the newer one.
	 */
	private long requestTime;

	static {
		ReportUtil.addClassCallTime(-828122062);
	}

	/**
	 * Both constructors obtain the packer for the account's lid and attach the account to it
	 * before building the model, because the model receives that same packer.
	 */
	public CloudMessagePresenter(Context ctx, Account account, YWConversationType conversationType,
								 String userId, String conversationId, long minTime) {
		mConversationType = conversationType;
		mConversationId = conversationId;
		mPacker = MsgPacker.getMsgPacker(account.getLid());
		mPacker.setAccount(account);
		cloudMessageModel = new CloudMessageModel(ctx, account, mPacker, userId, conversationId, minTime, mConversationType);
	}

	/**
	 * 只支持群
	 * @param ctx
	 * @param account
	 * @param userId
	 * @param conversationId
	 */
	public CloudMessagePresenter(Context ctx, Account account,
			String userId, String conversationId) {
		// This form is fixed to tribe conversations and passes 0 as the model's minimum time.
		mConversationType = YWConversationType.Tribe;
		mConversationId = conversationId;
		mPacker = MsgPacker.getMsgPacker(account.getLid());
		mPacker.setAccount(account);
		cloudMessageModel = new CloudMessageModel(ctx, account, mPacker, userId, conversationId, 0, YWConversationType.Tribe);
	}

	/**
	 * The callback is captured when a request starts, not when it finishes. It must therefore be
	 * set before requestServerMessage for that request to report back.
	 */
	public void setCallBack(IWxCallback mCallBack){
		this.mCallBack = mCallBack;
	}

	/**
	 * 从服务器请求聊天数据
	 *
	 * @param minTime
	 * @param maxTime
	 */
	public void requestServerMessage(long minTime, long maxTime,
			int countPerPage) {
		requestTime = System.currentTimeMillis();
		// P2P and SHOP both take the single-chat path and insert into the single table, while
		// Tribe and HJTribe take the tribe path. Any other type sends nothing, and no callback
		// fires.
		if (mConversationType == YWConversationType.P2P || mConversationType == YWConversationType.SHOP) {
			isRequestingData = true;
			CollectCloudDataHelper.onRequestP2PMessageData();
			cloudMessageModel.requestP2PServerMessage(minTime, maxTime, countPerPage, new CloudMessageModelCallBack(true, mCallBack));

		} else if (mConversationType == YWConversationType.Tribe || mConversationType == YWConversationType.HJTribe) {
			isRequestingData = true;
			CollectCloudDataHelper.onRequestTribeMessageData();
			cloudMessageModel.requestTribeServerMessage(minTime, maxTime, countPerPage, new CloudMessageModelCallBack(false, mCallBack));
		} else {
			isRequestingData = false;
			WxLog.d("CloudMessageLoadManager",
					"--request conversationType  none --");
		}
	}

	/**
	 * Parameters go to the model unchanged. Results are always inserted as tribe messages, and the
	 * caller's callback, which may be null, receives the unpacked list before the flag is cleared.
	 */
	public void requestTribeContextMessage(final IWxCallback callback, boolean includeAnchor,final int count,long time,String msgId,long time1,int time2) {
		isRequestingData = true;
		cloudMessageModel.requestTribeContextMessage(new IWxCallback(){

			@Override
			public void onError(int errCode, String errMsg) {
				if(callback != null)
					callback.onError(errCode, errMsg);
				isRequestingData = false;
			}

			@Override
			public void onProgress(int progresss) {

			}

			@Override
			public void onSuccess(Object... result) {
				List<Message> messages = insertMessage((List<IMsg>)result[0], false);

				if(callback != null)
					callback.onSuccess(messages);
				isRequestingData = false;
			}},includeAnchor,count,time,msgId,time1,time2);
	}

	/**
	 * 从本地中取出来的消息，不包括扩展消息
	 *
	 * @param minTime
	 * @param maxTime
	 * @return
	 */
	public List<Message> getLocalMessage(long minTime, long maxTime, List<Message> excludeMsgList, int countPerPage) {
		return cloudMessageModel.queryMessage(minTime, maxTime, excludeMsgList, countPerPage);
	}

	/**
	 * 将已经删除的消息取出来
	 * @param minTime
	 * @param maxTime
	 * @return
	 */
	public List<Message> getAllDeletedMessage(long minTime, long maxTime, int countPerPage) {
		return cloudMessageModel.queryAllDeletedMessage(minTime, maxTime, countPerPage);
	}

	/**
	 * A null or empty list is left untouched. Otherwise the first and last entries give the page
	 * bounds, swapped so the first variable holds the larger time: times 100 to 300 give 300 and
	 * 100. The larger time goes into the lower-bound slot of the deleted-message query. Local
	 * messages are then fetched from minTime up to the smaller page time, 100 here. Both steps
	 * modify cloudMsgList in place.
	 */
	public void dealWithMessage(List<Message> cloudMsgList,long minTime, int countPerPage){
		if(cloudMsgList != null && !cloudMsgList.isEmpty()){
				long cloudMinTime = cloudMsgList.get(0).getTime();
				long cloudMaxTime = cloudMsgList.get(cloudMsgList.size()-1).getTime();
				//交换后 cloudMinTime 为较大的时间，cloudMaxTime 为较小的时间
				if(cloudMinTime < cloudMaxTime ){
					long temp = cloudMinTime;
					cloudMinTime = cloudMaxTime;
					cloudMaxTime = temp;
				}
				removeDeletedMessage(cloudMsgList,cloudMinTime,cloudMaxTime, countPerPage);
				addLocalMessages(cloudMsgList,minTime,cloudMaxTime, countPerPage);
			}
	}

	/**
	 * Appends local messages whose id+author+time key is not already in the cloud list. Additions
	 * go to the end without re-sorting, and two local messages sharing a key are added only once.
	 */
	private void addLocalMessages(List<Message> cloudMsgList, long minTime, long maxTime, int countPerPage) {
		List<Message> localMessages = getLocalMessage(minTime,maxTime,null, countPerPage);
		Set<String> set = new HashSet<String>();
		for (Message message : cloudMsgList) {
			set.add(message.getMsgId()+message.getAuthorId()+message.getTime());
		}
		for (Message message : localMessages) {
			if(set.add(message.getMsgId()+message.getAuthorId()+message.getTime())){
				cloudMsgList.add(message);
			}
		}
	}
	/**
	 * Removes from cloudMsgList every entry whose key matches a deleted record in the queried
	 * range. A null query result leaves the list unchanged.
	 */
	private void removeDeletedMessage(List<Message> cloudMsgList,long cloudMinTime,long cloudMaxTime, int countPerPage){
		WxLog.i("CloudMessageLoadManager", "start deletedMessageList  ");
		List<Message> deletedMessageList = getAllDeletedMessage(cloudMinTime, cloudMaxTime, countPerPage);
		if (deletedMessageList != null) {
			WxLog.i("CloudMessageLoadManager", "deletedMessageList size is " + deletedMessageList.size());
			List<Message> deleteMessageList = getDeleteMessageList(
					cloudMsgList, deletedMessageList);
			if (deleteMessageList.size() > 0) {
				for (Message message : deleteMessageList) {
					cloudMsgList.remove(message);
				}
			}
			if(deleteMessageList.size()>0){
				for (Message message : deleteMessageList) {
					cloudMsgList.remove(message);
				}
			}
		}
	}

	/**
	 * Unlike the private helpers, this removes matches from the caller's cloudMsgList itself and
	 * returns a new list holding what remains.
	 */
	public List<Message> getLocalMessage(List<Message> cloudMsgList,List<Message> deletedMessageList){
		List<Message> localMsgList = new ArrayList<Message>();
		List<Message> deleteMessageList = getDeleteMessageList(
				cloudMsgList, deletedMessageList);
		Log.e("hj","localMsgList "+cloudMsgList.size()+" "+deletedMessageList.size());
		cloudMsgList.removeAll(deleteMessageList);
		localMsgList.addAll(cloudMsgList);
		WxLog.i("CloudMessageLoadManager", "LOCAL类型消息size "
				+ localMsgList.size());
		return localMsgList;
	}

	/**
	 * 从本地中取出来的消息，包括扩展消息
	 *
	 * @param minTime
	 * @param maxTime
	 * @return
	 */
	public List<Message> getLocalAllMessage(long minTime, long maxTime) {
		return cloudMessageModel.queryAllMessage(minTime,
				maxTime);
	}

	/**
	 * 插入到数据库中
	 *
	 * @param msgList
	 * @param isP2PType
	 * @return
	 */
	private List<Message> insertMessage(List<IMsg> msgList, boolean isP2PType) {
		// Null entries are skipped, and entries the packer returns as null are dropped.
		// Update-dynamic messages go to the model's handler and are neither stored nor returned.
		// Every other message is marked read and placed in both lists as the same object, so a
		// conversation id filled in afterwards for a blank id shows in both.
		List<IMsg> sqlMsgList = new ArrayList<IMsg>();
		List<Message> memoryMsgList = new ArrayList<Message>();
		if (msgList != null && msgList.size() > 0) {
			for (IMsg msg : msgList) {
				if(msg == null){
					continue;
				}
				Message message = mPacker.unpackMessage(msg,
						msg.getAuthorName());
				if(message != null && message instanceof UpdateDynamicMessage){
					cloudMessageModel.handleUpdateDynamicMsg(message);
					continue;
				}
				if(message != null){
					message.setHasRead(YWMessageType.ReadState.read);
					sqlMsgList.add(message);
					memoryMsgList.add(message);
					if (TextUtils.isEmpty(message.getConversationId())) {
						message.setConversationId(mConversationId);
					}
				}
			}
		}

		// The insert runs even when nothing was unpacked, with an empty list.
		if (isP2PType) {
			cloudMessageModel.insertCloudSingleMessage(sqlMsgList);
		} else {
			cloudMessageModel.insertCloudTribeMessage(sqlMsgList);
		}
		return memoryMsgList;
	}

	public void insertCloudTribeMessage(List<IMsg> msgList) {
		cloudMessageModel.insertCloudTribeMessage(msgList);
	}

	public boolean isRequestingData() {
		return isRequestingData;
	}

	/**
	 * Returns the cloud messages whose id+author+time key matches a deleted record, or an empty
	 * list if either input is null or empty. Cloud keys are added to the same set, so a later
	 * cloud message repeating an earlier one's key is collected too. The leading empty string
	 * makes the chain string concatenation from its first operand.
	 */
	private List<Message> getDeleteMessageList(List<Message> cloudMsgList,
			List<Message> deletedMessageList) {
		List<Message> deletedMessage = new ArrayList<Message>();
		if ((cloudMsgList != null && cloudMsgList.size() > 0
				&& deletedMessageList != null && deletedMessageList.size() > 0)) {
			Set<String> set = new HashSet<String>();
			for (Message message : deletedMessageList) {
				set.add(""+message.getMsgId()+message.getAuthorId()+message.getTime());
			}
			for (Message message : cloudMsgList) {
				if(!set.add(""+message.getMsgId()+message.getAuthorId()+message.getTime())){
					deletedMessage.add(message);
				}
			}
		}
		return deletedMessage;
	}

	/**
	 * Carries whether the request was P2P. That flag picks both the metrics reported and the table
	 * the results are written to.
	 */
	private class CloudMessageModelCallBack implements IWxCallback {
		private boolean isP2P;
		private IWxCallback mCallback;

		static {
			ReportUtil.addClassCallTime(-850754134);
			ReportUtil.addClassCallTime(851513030);
		}

		public CloudMessageModelCallBack(boolean isP2P, IWxCallback callback){
			this.isP2P = isP2P;
			mCallback = callback;
		}

		@Override
		public void onError(int errCode, String errMsg) {
			long costTime = System.currentTimeMillis() - requestTime;
			CollectCloudDataHelper.onCloudMessageErrorData(isP2P,costTime,errMsg,errCode);
			if (null != mCallback) {
				mCallback.onError(errCode, errMsg);
			}
			isRequestingData = false;
		}

		@Override
		public void onProgress(int progresss) {

		}

		@Override
		public void onSuccess(Object... result) {
			long costTime = System.currentTimeMillis() - requestTime;
			CollectCloudDataHelper.onCloudMessageSuccessData(isP2P,costTime);
			List<Message> messages = insertMessage((List<IMsg>) result[0], isP2P);

			if (null != mCallback) {
				WxLog.i("CloudMessageLoadManager", "CloudMessagePresenter onSuccess");
				// Only the first element is replaced with the unpacked Message list, and any
				// further result elements reach the caller unchanged.
				result[0] = messages;
				mCallback.onSuccess(result);
			}
			// Cleared after the caller's callback runs, so isRequestingData still reports true
			// during that callback.
			isRequestingData = false;
		}
	}

}
