/*
 * Builds a single MessageItem of subtype 217 from a pushed tribe message JSON, carrying the
 * sender, send time in seconds and milliseconds, id, tribe type and the msgContent string
 * unchanged. unpackData clears msgItems before each parse and getMsgItems returns that list;
 * packData returns null.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushTribeSecurityMsgPacker implements JsonPacker {

    private List<MessageItem> msgItems = new ArrayList<MessageItem>();

    static {
        ReportUtil.addClassCallTime(2128858620);
        ReportUtil.addClassCallTime(1248776662);
    }

    @Override
    public int unpackData(String jsonString) {
        // The item is added only after every required field (fromId, msgSendTime, msgSendTms,
        // uuid, msgContent) has been read, so a missing one leaves the list empty; the failure is
        // only logged and 0 is still returned.
        msgItems.clear();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String fromId = Base64Util.fetchDecodeLongUserId(jsonObject.getString("fromId"));
            int time = jsonObject.getInt("msgSendTime");
            long msgSendTms = jsonObject.getLong("msgSendTms");
            long uuid = jsonObject.getLong("uuid");
            long msgId = 0;
            // A zero uuid is replaced by a locally generated id.
            if (uuid == 0) {
                msgId = WXUtil.getUUID();
            } else {
                msgId = uuid;
            }
            int tribeType = jsonObject.optInt("tribeType");

            String msgContent = jsonObject.getString("msgContent");
            MessageItem msgItem = new MessageItem();
            msgItem.setAuthorId(fromId);
            msgItem.setTime(time);
            msgItem.setMsgSendTimeMillis(msgSendTms);
            msgItem.setMsgId(msgId);
            msgItem.setContent(msgContent);
            msgItem.setSubType(217);
            msgItem.setTribeType(tribeType);
            msgItems.add(msgItem);
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        return 0;
    }


    public List<MessageItem> getMsgItems() {
        return msgItems;
    }

    @Override
    public String packData() {
        return null;
    }
}
