/*
 * Builds the cloud requests that page through one tribe's message history for the sync flow of
 * SyncMessageCallback, which supplies the account, time window, count, paging key and timeout
 * flag. syncMessages sends a log request that can carry a paging key, and syncFastMessages sends
 * an unread-mode request after a time-zone check. Both stamp the request with the server time
 * divided by 1000 and send it through requestTcpChannel. The JSON replies are turned into messages
 * by convertMessages.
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

public class SyncTribeMessageCallback extends SyncMessageCallback {

    /**
     * Tribe whose messages are requested; it is set once in the constructor and added to both
     * request types.
     */
    private long mTribeId;

    static {
        ReportUtil.addClassCallTime(-1376969329);
    }

    /**
     * Command code that the shared sync logic uses for this request type.
     */
    @Override
    protected int getCommonCmd() {
        return 4104;
    }

    public SyncTribeMessageCallback(EgoAccount account, int appId, IWxCallback callback, long tribeId, long endTime, long startTime, int count, String nextKey, boolean autoFlag) {
        super(account, appId, callback, endTime, startTime, count, nextKey, autoFlag);
        mTribeId = tribeId;
    }

    @Override
    protected void syncMessages() {
        // Once the parent has marked the sync as timed out, no further request is built or sent.
        if (isTimeOut) {
            return;
        }
        CloudTribeLogRequest logRequest = new CloudTribeLogRequest();

        String actor = getActor();
        long now = mEgoAccount.getServerTime() / 1000;
        logRequest.addActor(actor);
        logRequest.addCount(mCount);
        // A failure while adding the key or token is only logged, and the request is still built
        // and sent without them.
        try {
            logRequest.addKey(this.mSyncEnv.getCloudUniqKey());
            logRequest.addToken(this.mSyncEnv.getCloudToken(), now, actor);
        } catch (Exception e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        logRequest.addBtime(mEndTime);
        logRequest.addEtime(mStartTime);
        logRequest.addNow(now);
        logRequest.addTribeid(mTribeId);
        logRequest.addOrder("1");
        // The paging key is added only when one is set.
        if (mNextKey != null) {
            logRequest.addNextkey(mNextKey);
        }
        WxLog.v("CloudRequestCallback", "sync.trace " + logRequest.getParams().toString());
        requestTcpChannel(logRequest.getRequestParamForTcpChannel());
    }

    @Override
    protected void syncFastMessages() {
        if (isTimeOut) {
            return;
        }
        CloudTribeFastRequest request = new CloudTribeFastRequest();
        String actor = getActor();
        long now = mEgoAccount.getServerTime() / 1000;
        request.addActor(actor);
        request.addNow(now);
        request.addCount(mCount);
        // When the requested count is zero or negative, 20 is sent instead; for example, an mCount
        // of 0 gives a count of 20.
        if (mCount > 0) {
            request.addCount(mCount);
        } else {
            request.addCount(20);
        }
        request.addAutoflag("1");
        request.addMode("unread");
        request.addOrder("1");
        try {
            request.addKey(this.mSyncEnv.getCloudUniqKey());
            request.addToken(this.mSyncEnv.getCloudToken(), now, actor);
        } catch (Exception e) {
            WxLog.e("WxException", e.getMessage(), e);
        }

        // 时区判断
        if (!validTimeZone()) {
            // A failed time-zone check reports error 6 with an empty message and returns before
            // any request is sent.
            onError(6, "");
            return;
        }

        request.addBtime(mEndTime);
        request.addEtime(mStartTime);
        request.addOptype("auto");
        request.addOptype(1);
        request.addTribeid(mTribeId);
        WxLog.d("CloudRequestCallback", "sync.trace syncFastMessages " + request.getParams().toString());
        requestTcpChannel(request.getRequestParamForTcpChannel());
    }

    @Override
    protected List<IMsg> convertMessages(JSONObject data) {
        // Parses the reply against the current account's ID, passing null as the third argument.
        return CloudChatSyncUtil.parseCloudMsgContent(data, this.mEgoAccount.getID(), null);
    }

}
