/*
 * Fetches the latest single message for each of a given set of contact ids over the cloud TCP
 * channel. internalRequest builds a batch request from the actor and the stored ids and sends it
 * with this object as the callback. The string reply then arrives in onSuccess, and parseResult
 * unwraps it. parseCloudMsgResult builds a map from conversation id to message, which is handed to
 * the caller's IWxCallback. Any missing reply leads to onError code 11, and a bad reply leads to
 * code 254.
 */
package com.alibaba.mobileim.channel.cloud.contact;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.cloud.common.CloudTcpChannelSocket;
import com.alibaba.mobileim.channel.cloud.itf.CloudGetBatchLatestOneMsgRequest;
import com.alibaba.mobileim.channel.cloud.message.CloudChatSyncUtil;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LatestContactMsgCallback extends CloudRequestCallback {
    private static final String TAG = "LatestContactMsgCallback";
	private boolean mAuto;
	/**
	 * The list reference is stored as passed and read only when internalRequest runs.
	 */
	private List<String> mUserIds;

    static {
        ReportUtil.addClassCallTime(-1261940086);
    }

    public LatestContactMsgCallback(EgoAccount account, List<String> userIds, int contextKey, IWxCallback callback) {
        super(account, contextKey, callback);
        mUserIds = userIds;
    }
    @Override
    protected void internalRequest()
	{
    	CloudGetBatchLatestOneMsgRequest request = new CloudGetBatchLatestOneMsgRequest();
    	request.addActor(getActor());
    	request.addCids(mUserIds);
    	// getCommonCmd supplies the command number sent with the request parameters.
    	CloudTcpChannelSocket.request(mEgoAccount, this,
    			getCommonCmd(), request.getRequestParamForTcpChannel());
    }
    @Override
    public void onSuccess(Object... result) {
        // A missing or null single result goes to onError before any parsing is tried.
        if (result == null || result.length != 1
        		|| result[0] == null) {
            onError(11, "");
            return;
        }
        parseResult((String)result[0]);
    }

    private void parseResult(String result) {
        try {
            JSONObject root = new JSONObject(result);
            // Only code 0 succeeds. Another code is logged and falls through to onError 254, as
            // does malformed JSON or a missing "result" object, since getJSONObject throws.
            if(root.getInt("code") ==0){
            	Map<String, IMsg> mapUserId2Msg  = parseCloudMsgResult(root.getJSONObject("result"));
            	if (null != mCallback) {
            		mCallback.onSuccess(mapUserId2Msg);
            	}
            	// This return keeps the success path from also reaching onError below.
            	return;
            } 
            else{
            	WxLog.d(TAG, result);
            }
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
        onError(254, "");
    }

    private Map<String, IMsg> parseCloudMsgResult(JSONObject jsonResult){
    	Map<String, IMsg> mapUserId2Msg  = new HashMap<String, IMsg>();
		// A reply without "cnts" still succeeds, with an empty map.
		JSONArray cnts = jsonResult.optJSONArray("cnts");
		if(cnts==null){
			return mapUserId2Msg;
		}
		String selfId = mEgoAccount.getID();
		for(int i=0; i<cnts.length(); i++){
			JSONObject cnt = cnts.optJSONObject(i);
			// Null entries and entries without a msgitem are skipped and never appear in the map.
			if(cnt==null){
				continue;
			}
			String userId = cnt.optString("contact");
			//是否是群
			boolean isTribe = false;
			// Tribe detection here uses the "chntribe" prefix and the contact id is kept as
			// received, unlike the recent-list parser.
			if (!TextUtils.isEmpty(userId) && userId.startsWith("chntribe")) {
				isTribe = true;
			}
			JSONObject msgItem = cnt.optJSONObject("msgitem");
			if(msgItem==null){
				continue;
			}
			// optString yields an empty string when "uid" is absent, so decoding runs only on a
			// present value.
			String fromId = msgItem.optString("uid");
			if(!TextUtils.isEmpty(fromId)){
				fromId = Base64Util.fetchDecodeLongUserId(fromId);
			}
			// A JSONException affects only this entry; it is logged and the loop moves on to the
			// rest.
			try {
				List<IMsg> msgList = CloudChatSyncUtil.parseOneCloudMsgContent(msgItem,
						AccountUtils.tbIdToHupanId(selfId), AccountUtils.tbIdToHupanId(fromId));
				if (msgList != null && !msgList.isEmpty()) {
					// Tribe messages are keyed by the contact id and one-to-one messages by the
					// converted sender id; a message sent by the account itself is keyed by the
					// converted contact id.
					if (isTribe) {
						mapUserId2Msg.put(userId, msgList.get(0));
					} else if (AccountUtils.tbIdToHupanId(fromId).equals(AccountUtils.tbIdToHupanId(selfId))) {
						mapUserId2Msg.put(AccountUtils.tbIdToHupanId(userId), msgList.get(0));
					} else {
						mapUserId2Msg.put(AccountUtils.tbIdToHupanId(fromId), msgList.get(0));
					}
				}
			} catch (JSONException e) {
				WxLog.e("WxException", e.getMessage(), e);
			}
		}
		return mapUserId2Msg;
    }
 
    @Override
    protected int getCommonCmd() {
        return 4114;
    }
}
