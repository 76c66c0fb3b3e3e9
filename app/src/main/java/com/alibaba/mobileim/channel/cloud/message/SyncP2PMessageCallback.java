/*
 * Requests one page of roamed one-to-one chat history with a single peer from the cloud over the
 * TCP channel, reusing the paging, timeout and response handling of SyncMessageCallback. The
 * parent calls syncMessages or syncFastMessages, and both build the same CloudBinaryLogRequest
 * through syncMessagesImpl; the fast form only adds opType 1. convertMessages turns replies into
 * IMsg lists, and getCommonCmd picks the command number the request travels under.
 */
package com.alibaba.mobileim.channel.cloud.message;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.cloud.itf.CloudBinaryLogRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 点到点消息漫游服务请求接口
 */
public class SyncP2PMessageCallback extends SyncMessageCallback {

	/**
	 * Peer's account ID as the app holds it; hupanIdToTbId converts it before sending, and the
	 * unconverted value goes to the parser as the conversation peer.
	 */
	private String mUserId;
	private boolean enableShopCloudMessage = false;

	static {
		ReportUtil.addClassCallTime(1165977135);
	}

	public SyncP2PMessageCallback(EgoAccount account, int appId, IWxCallback callback, String userId, long startTime,
								  long endTime, int count, String nextKey, boolean needVerify, boolean enableShopCloudMessage){
		super(account, appId, callback, startTime, endTime, count, nextKey, needVerify);
		mUserId = userId;
		this.enableShopCloudMessage = enableShopCloudMessage;
	}

	@Override
	protected List<IMsg> convertMessages(JSONObject response) {
		return CloudChatSyncUtil.parseCloudMsgContent(response, mEgoAccount.getID(), mUserId);
	}

	@Override
	protected void syncMessages() {
		syncMessagesImpl(false);
	}
	
	@Override
	protected void syncFastMessages() {
		syncMessagesImpl(true);
	}

	private void syncMessagesImpl(boolean isFast) {
		if (isTimeOut){
			return;
		}
		
		CloudBinaryLogRequest request = new CloudBinaryLogRequest();
		String actor = getActor();
		// Server time in seconds, shared by the token and the now field so both carry the same
		// timestamp.
		long now = mEgoAccount.getServerTime() / 1000;
		String preuid = Base64Util.fetchEcodeLongUserId(AccountUtils.hupanIdToTbId(mUserId));
		request.addActor(actor);
		request.addUid(preuid);

		// A failure while reading the key or token is only logged; the request is still sent
		// without them.
		try {
			request.addKey(mSyncEnv.getCloudUniqKey());
			request.addToken(mSyncEnv.getCloudToken(), now, actor);
		} catch (Exception e) {
			WxLog.e("WxSdk", e.getMessage(),e);
		}

		request.addCount(mCount);
		request.addOrder("1");
		request.addNow(now);
		// The begin time is filled from mEndTime and the end time from mStartTime.
		request.addBtime(mEndTime);
		request.addEtime(mStartTime);
		// A null mNextKey strips any next key so the first page is asked for; otherwise paging
		// continues from the key of the previous page.
		if(mNextKey == null){
			request.removeNextKey();
		}else{
			request.addNextkey(mNextKey);
		}
		if (isFast)
			request.addopType(1);
		requestTcpChannel(request.getRequestParamForTcpChannel());
	}

	@Override
	protected int getCommonCmd() {
		WxLog.e("SyncP2PMessageCallback", "enableShopCloudMessage " + enableShopCloudMessage);
		// Command 4099 is used when the channel's app ID is 1 or shop cloud messages are enabled,
		// 4098 otherwise.
		if(IMChannel.getAppId() == 1 || enableShopCloudMessage) {
			return 4099;
		}else {
			return 4098;
		}
	}

}
