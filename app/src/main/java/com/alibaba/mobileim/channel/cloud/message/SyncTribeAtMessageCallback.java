/*
 * Requests a tribe's @ messages from the cloud, reusing the paging, timeout and response handling
 * of SyncMessageCallback. syncMessages sends a paged log request with an optional next key, while
 * syncFastMessages sends a fast request in unread mode with the auto flag, after checking the time
 * window through validTimeZone. Both go out on command 4110, and convertMessages turns replies
 * into IMsg lists without a peer ID.
 */
package com.alibaba.mobileim.channel.cloud.message;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.cloud.itf.CloudTribeFastRequest;
import com.alibaba.mobileim.channel.cloud.itf.CloudTribeLogRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 群@消息服务请求接口
 */
public class SyncTribeAtMessageCallback extends SyncMessageCallback {

	private long mTribeId;

	static {
		ReportUtil.addClassCallTime(1209139228);
	}

	public SyncTribeAtMessageCallback(EgoAccount account, int appId, IWxCallback callback, long startTime,
									  long endTime, int count, String nextKey, boolean needVerify, long tribeId){
		super(account, appId, callback, startTime, endTime, count, nextKey, needVerify);
		mTribeId = tribeId;
	}

	@Override
	protected List<IMsg> convertMessages(JSONObject response) {
		return CloudChatSyncUtil.parseCloudMsgContent(response, mEgoAccount.getID(), null);
	}

	@Override
	protected void syncMessages() {
		if (isTimeOut)
			return;
		CloudTribeLogRequest request = new CloudTribeLogRequest();
		String actor = getActor();
		// Server time in seconds, used both as the now field and for the token.
		long now = mEgoAccount.getServerTime() / 1000;
		request.addActor(actor);
		request.addCount(mCount);
		// Key or token failures are only logged and the request goes out anyway.
		try {
			request.addKey(mSyncEnv.getCloudUniqKey());
			request.addToken(mSyncEnv.getCloudToken(), now, actor);
		} catch (Exception e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		// The begin time comes from mEndTime and the end time from mStartTime, as in the
		// one-to-one request.
		request.addBtime(mEndTime);
		request.addEtime(mStartTime);
		request.addNow(now);
		request.addTribeid(mTribeId);
		request.addOrder("1");
		// Without a next key the request asks for the first page.
		if (mNextKey != null)
			request.addNextkey(mNextKey);
		WxLog.d("CloudRequestCallback","mingshu.ms " + request.getParams().toString());
		requestTcpChannel(request.getRequestParamForTcpChannel());
	}

	@Override
	protected void syncFastMessages() {
		if (isTimeOut)
			return;
		CloudTribeFastRequest request = new CloudTribeFastRequest();
		String actor = getActor();
		long now = mEgoAccount.getServerTime() / 1000;
		request.addActor(actor);
		request.addNow(now);
		request.addCount(mCount);
		// A count of zero or less is sent as 20 through a second addCount call after the
		// unconditional one above.
		if (mCount <= 0) {
			request.addCount(20);
		} else
			request.addCount(mCount);
		request.addAutoflag("1");
		request.addMode("unread");
		request.addOrder("1");
		try {
			request.addKey(mSyncEnv.getCloudUniqKey());
			request.addToken(mSyncEnv.getCloudToken(), now, actor);
		} catch (Exception e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		// A time window rejected by validTimeZone ends with error 6 and nothing is sent, though
		// the request is already partly built.
		if(!validTimeZone()) {
			onError(6, "");
			return;
		}
		request.addBtime(mEndTime);
		request.addEtime(mStartTime);
		request.addOptype("auto");
		request.addOptype(1);
		request.addTribeid(mTribeId);//群id
		WxLog.d("CloudRequestCallback", "mingshu.ms syncFastAtMessages " + request.getParams().toString());
		requestTcpChannel(request.getRequestParamForTcpChannel());
	}
	
	@Override
	protected int getCommonCmd() {
		return 4110;
	}
}
