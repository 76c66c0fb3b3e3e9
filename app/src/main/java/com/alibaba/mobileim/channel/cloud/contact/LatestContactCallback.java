/*
 * Turns a recent-contact list response into conversation objects for the caller's IWxCallback.
 * onSuccess accepts only a single ImRspGetrctlist and passes it to pareseResult. pareseResult
 * rejects a nonzero retcode, then normalizes each entry's user id, builds a
 * CloudRecentConversation, and attaches the first message that parseMsg gets from the entry's JSON
 * text. The caller receives the conversation list, the response version and a map from normalized
 * user id to latest message, in that order. Errors go through onError, inherited from
 * CloudRequestCallback.
 */
package com.alibaba.mobileim.channel.cloud.contact;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.cloud.message.CloudChatSyncUtil;
import com.alibaba.mobileim.channel.contact.IRecentConversation;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetrctlist;
import com.alibaba.mobileim.channel.itf.mimsc.RctMsg;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.util.BizUtils;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LatestContactCallback extends CloudRequestCallback {
    private static final String TAG = "LatestContactCallback";

    static {
        ReportUtil.addClassCallTime(1393601313);
    }

    public LatestContactCallback(EgoAccount egoAccount, int contextKey, IWxCallback callback) {
        super(egoAccount, contextKey, callback);
    }

    @Override
    public void onSuccess(Object... result)
    {
        // Anything other than exactly one ImRspGetrctlist goes to onError with code 11, and the
        // success callback is not reached.
        if (result == null || result.length != 1 || !(result[0] instanceof ImRspGetrctlist)) {
            onError(11,  " rsp data error");
            return;
        }
        pareseResult((ImRspGetrctlist) result[0]);

    }

    private void pareseResult(ImRspGetrctlist result)
    {
        // A nonzero retcode fails the whole response; no partial list is delivered.
        if (result.getRetcode() != 0) {
            WxLog.e(TAG, "rsp retcode=" + result.getRetcode());
            onError(255,  " rsp ret code=" + result.getRetcode());
            return;
        }
        List<RctMsg> rctlist = result.getRctlist();
        List<IRecentConversation> conversationList = new ArrayList<IRecentConversation>();
        // Keyed by the final normalized id, so if two entries share an id the later message wins
        // in the map while both conversations stay in the list.
        Map<String, IMsg> latestMsgMap = new HashMap<String, IMsg>();
        for (RctMsg rctMsg : rctlist) {
            String userId = rctMsg.getUserId();
            // Decoding comes first because every prefix and account check below compares the
            // decoded id.
            userId = Base64Util.fetchDecodeLongUserId(userId);
            // Entries with this prefix are dropped completely, from both the list and the map.
            if (userId.startsWith("cnsubmsg")) {
                continue;
            }
            if (BizUtils.isXWRobot(userId) && !BizUtils.isShowXWRobot()) {
                continue;
            }
            // The Taobao-to-Hupan conversion runs before the tribe check, so the tribe prefix test
            // sees the converted id.
            if (AccountUtils.isCnTaobaoUserId(userId)) {
                userId = AccountUtils.tbIdToHupanId(userId);
            }
            boolean isTribe = false;
            // For example, "chntribe12345" becomes "tribe12345" with isTribe true; the length
            // check keeps a bare "chntribe" unchanged and not a tribe.
            if (!TextUtils.isEmpty(userId) && userId.startsWith("chntribe") && userId.length() > "chntribe".length()) {
            	userId = "tribe" +  userId.substring("chntribe".length());
            	isTribe = true;
            } 
            CloudRecentConversation conversation = new CloudRecentConversation();
            // Example: opflag 3 gives top and deleted, 2 gives top only, 1 gives deleted only.
            conversation.setTop((rctMsg.getOpflag()&2) == 2);
            conversation.setTopTime(rctMsg.getOptime());
            conversation.setUserId(userId);
            conversation.setUnreadCount(rctMsg.getMsgcount());
            conversation.setTribe(isTribe);
            conversation.setUnreadTimeStamp(rctMsg.getTime());
            conversation.setLatestMsgTime(rctMsg.getMsgtime());
            conversation.setDeleted((rctMsg.getOpflag()&1) == 1);
            // If parsing throws, this entry is left out of both the list and the map. A null
            // result from parseMsg is still stored, as a null message and a null map value.
            try {
                IMsg msg = parseMsg(rctMsg);
                conversation.setMsg(msg);
                latestMsgMap.put(userId, msg);
                conversationList.add(conversation);
            } catch (Exception e) {
                WxLog.e(TAG, "LatestContactCallback pareseResult e=" + e.getMessage());
            }
        }
        // With no callback the parsed results are simply discarded.
        if (mCallback != null) {
            mCallback.onSuccess(conversationList, result.getVersion(), latestMsgMap);
        }
    }

    /**
     * Returns null when the message text is empty, no sender id is found, the JSON is malformed,
     * or parsing yields no message. Otherwise only the first parsed message is used.
     */
    private IMsg parseMsg(RctMsg rctMsg) {
        String msg = rctMsg.getMsg();
        if (TextUtils.isEmpty(msg)) {
            WxLog.e(TAG, "parseMsg rctMsg is null");
            return null;
        }
        try {
            JSONObject obj = new JSONObject(msg);
            String fromId = "";
            if (obj.has("fromid")) {
                fromId = obj.getString("fromid");
                fromId = Base64Util.fetchDecodeLongUserId(fromId);
            }
            if (obj.has("uid")) {// "uid" carries the sender and takes precedence
                fromId = obj.getString("uid");
                fromId = Base64Util.fetchDecodeLongUserId(fromId);
            }
            if (TextUtils.isEmpty(fromId)) {
                WxLog.e(TAG,"from id is empty");
                return null;
            }
            // The actor and sender are both passed through tbIdToHupanId so they match the id form
            // used for conversations.
            List<IMsg> msgList = CloudChatSyncUtil.parseOneCloudMsgContent(obj,
                    AccountUtils.tbIdToHupanId(getActor()), AccountUtils.tbIdToHupanId(fromId));
            if (msgList != null && !msgList.isEmpty()) {
                // Only a MessageItem gets the entry's extra field as its ex info; other IMsg types
                // are returned without it.
                if (msgList.get(0) instanceof MessageItem) {
                    MessageItem messageItem = (MessageItem) msgList.get(0);
                    messageItem.setMsgExInfo(rctMsg.getExtra());
                    return messageItem;
                }
                return msgList.get(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected int getCommonCmd() {
        return 4100;
    }

	@Override
	protected void internalRequest() {
	}

}
