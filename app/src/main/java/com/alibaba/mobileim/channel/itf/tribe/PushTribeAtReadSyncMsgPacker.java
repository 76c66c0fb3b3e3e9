/*
 * Parses a JSON push of at-message read acknowledgements into MessageItem objects. unpackData
 * clears the previous result, decodes the sender id and maps it to its main id, then builds one
 * item for each acklist entry that has both sendId and uuid. Every item shares the sender, the
 * send time and a message id counted up from the push's uuid. Callers read the result with
 * getMsgItems after unpackData returns.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushTribeAtReadSyncMsgPacker implements JsonPacker {
    /**
     * Reused across calls and cleared by unpackData, so getMsgItems always returns the same list
     * instance, holding only the items from the latest parse.
     */
    private List<MessageItem> msgItems;

    static {
        ReportUtil.addClassCallTime(-38899240);
        ReportUtil.addClassCallTime(1248776662);
    }

    public PushTribeAtReadSyncMsgPacker() {
        super();
        msgItems = new ArrayList<MessageItem>();
    }

    @Override
    public int unpackData(String jdata) {
        // Cleared before parsing, so if a JSON error occurs partway through the loop, the items
        // added before the error stay in the list.
        msgItems.clear();
        try {
            JSONObject oJSONObject = new JSONObject(jdata);
            // getString throws JSONException when fromId is missing, which ends the parse with an
            // empty list.
            String fromId =  Base64Util.fetchDecodeLongUserId(oJSONObject.getString("fromId"));
            //还原为主Id
            String mainId = AccountUtils.tbIdToHupanId(fromId);
            // Read as an int and used as the time of every item built from this push.
            int msgSendTime = oJSONObject.getInt("msgSendTime");
            long uuid = oJSONObject.getLong("uuid");
            // A uuid of 0 is replaced with a locally generated one, so the items still get a
            // usable message id.
            if(uuid == 0){
                uuid = WXUtil.getUUID();
            }

            // A missing or JSON-null msgContent, or one without acklist, yields no items but is
            // not treated as an error.
            if(oJSONObject.has("msgContent")&&!oJSONObject.isNull("msgContent")){
                JSONObject msgContent = oJSONObject.getJSONObject("msgContent");
                if(msgContent.has("acklist")){
                    JSONArray acklist = msgContent.getJSONArray("acklist");
                    for(int i=0;i<acklist.length();i++){
                        JSONObject aJSONObject = acklist.getJSONObject(i);
                        // Entries lacking sendId or uuid are skipped silently and use up no
                        // message id.
                        if(aJSONObject.has("sendId")&&aJSONObject.has("uuid")){
                            MessageItem msgItem = new MessageItem();
                            msgItem.setAuthorId(mainId);
                            msgItem.setTime(msgSendTime);
                            // Each kept item takes the current uuid, which rises by one after each
                            // add: starting at 100 with three kept entries, the ids are 100, 101
                            // and 102.
                            msgItem.setMsgId(uuid);

                            String sendId =  Base64Util.fetchDecodeLongUserId(aJSONObject.getString("sendId"));
                            //还原为主Id
                            String mainSendId = AccountUtils.tbIdToHupanId(sendId);
                            msgItem.setAckMsgSendId(mainSendId);
                            msgItem.setAckMsgUUid(aJSONObject.getString("uuid"));
                            msgItem.setIsAtMsgAck(true);
                            // uuid advances only when an item is actually added, so an item
                            // rejected here does not leave a gap in the ids.
                            if (!mainId.equals(msgItem.getAtMsgAckUid())) {//自己给自己发的at消息ack不重复发送
                                uuid++;
                                msgItems.add(msgItem);
                            }
                        }
                    }
                }
            }
            MessageItem msgItem = new MessageItem();
            msgItem.setAckMsgUUid(mainId);
            msgItem.setAckMsgUUid(String.valueOf(uuid));

        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        return 0;
    }

    @Override
    public String packData() {
        return null;
    }

    public List<MessageItem> getMsgItems(){
        return msgItems;
    }
}
