/*
 * Builds the JSON for acknowledging tribe messages: the tribe id plus, for each message in the ack
 * list, its encoded sender id and message id. Callers set tribeId and ackList and then call
 * packData; unpackData does nothing and returns 0.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendTribeAtAckPacker implements JsonPacker {

    private long tribeId;
    private List<IMsg> ackList;
    public static final String SEND_ID = "sendId";
    public static final String UUID = "uuid";
    public static final String TAG = "SendTribeAtAckPacker";

    static {
        ReportUtil.addClassCallTime(-160143969);
        ReportUtil.addClassCallTime(1248776662);
    }

    public long getTribeId() {
        return tribeId;
    }

    public void setTribeId(long tribeId) {
        this.tribeId = tribeId;
    }

    public List<IMsg> getAckList() {
        return ackList;
    }

    public void setAckList(List<IMsg> ackList) {
        this.ackList = ackList;
    }

    @Override
    public String packData() {
        JSONObject jsonPack = new JSONObject();
        try {
            jsonPack.put("tid", tribeId);
            // Null entries are skipped, so a list of only nulls yields an empty array; for a null
            // or empty list, org.json's put with a null value removes the key, giving just
            // {"tid":7}.
            if (ackList != null && ackList.size() > 0) {
                JSONArray ackArray = new JSONArray();
                for (IMsg msg : ackList) {
                    if (msg == null) {
                        continue;
                    }
                    JSONObject jsonMsg = new JSONObject();
                    // The sender id is mapped by formatUserId, lowercased, then encoded.
                    jsonMsg.put(SEND_ID, Base64Util.fetchEcodeLongUserId(formatUserId(msg).toLowerCase()));
                    jsonMsg.put(UUID, msg.getMsgId());
                    ackArray.put(jsonMsg);
                }
                jsonPack.put("acklist", ackArray);
            } else {
                jsonPack.put("acklist", null);
            }

            return jsonPack.toString();
        } catch (JSONException e) {
            WxLog.d(TAG, "send tribe at ack:" + e.getMessage());
        }
        // Reached only when building the JSON throws.
        return null;
    }

    private String formatUserId(IMsg msg) {
        String fromId = msg.getAuthorId();
        // Only when the app id is 2 and the author id lacks the "cntaobao" prefix is an id
        // rewritten: one with the hupan prefix goes through hupanIdToTbId, and every other id is
        // returned unchanged.
        if (IMChannel.getAppId() == 2
                && !msg.getAuthorId().startsWith("cntaobao")) {
            if (msg.getAuthorId().startsWith(AccountUtils.getHupanPrefix())) {
                fromId = AccountUtils.hupanIdToTbId(msg.getAuthorId());
            } else if (AccountUtils.isAliGroupAccount(msg.getAuthorId())) {
                fromId = msg.getAuthorId();
            }

        }
        return fromId;
    }

    @Override
    public int unpackData(String jsonString) {
        return 0;
    }

}
