/*
 * Fills one MessageItem, made with the packer and given the caller's content type as its subtype,
 * from a pushed tribe member system message JSON. unpackData copies the sender, times, id and
 * tribe type, takes optional changer, manager, master, tribe name and user name from msgContent,
 * and stores the whole raw JSON as content. getMsgItem returns that same item, and packData
 * returns null.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群成员系统消息
 */
public class PushTribeSysMsgPacker implements JsonPacker {

    /**
     * Created once per packer and never reset, so a second unpackData on the same instance keeps
     * optional fields from the first message wherever the new JSON lacks them.
     */
    private MessageItem msgItem = new MessageItem();

    static {
        ReportUtil.addClassCallTime(-1861710843);
        ReportUtil.addClassCallTime(1248776662);
    }

    public PushTribeSysMsgPacker(int contentType) {
        msgItem.setSubType(contentType);
    }

    @Override
    public int unpackData(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String fromId = Base64Util.fetchDecodeLongUserId(jsonObject.getString("fromId"));
            int time = jsonObject.getInt("msgSendTime");
            // msgSendTms is optional here and stays 0 when absent.
            long msgSendTms = 0;
            if (jsonObject.has("msgSendTms")) {
                msgSendTms = jsonObject.getLong("msgSendTms");
            }
            long uuid = jsonObject.getLong("uuid");
            long msgId = uuid;
            if (uuid == 0) {
                msgId = WXUtil.getUUID();
            }
            int tribeType = jsonObject.optInt("tribeType");
            if (jsonObject.has("msgContent")) {
                JSONObject jsonGroup = jsonObject.getJSONObject("msgContent");
                if (jsonGroup.has("userId")) {
                    // Only userId is decoded like the sender id; managerId and masterId are stored
                    // as they arrive.
                    String sysMsgRelUserId = Base64Util.fetchDecodeLongUserId(jsonGroup.getString("userId"));
                    msgItem.setChangerId(sysMsgRelUserId);
                }
                if (jsonGroup.has("managerId")) {
                    String managerId = jsonGroup.getString("managerId");
                    msgItem.setManagerId(managerId);
                }
                if (jsonGroup.has("masterId")) {
                    String masterId = jsonGroup.getString("masterId");
                    msgItem.setMasterId(masterId);
                }
                if (jsonGroup.has("tribeName")) {
                    String tribeName = jsonGroup.getString("tribeName");
                    msgItem.setTribeName(tribeName);
                }
                if (jsonGroup.has("userName")) {
                    String userName = jsonGroup.getString("userName");
                    msgItem.setAuthorName(userName);
                }
            }

            // Without a userName the author name falls back to the short form of the sender id; it
            // stays empty when fromId is empty too.
            if (TextUtils.isEmpty(msgItem.getAuthorName()) && !TextUtils.isEmpty(fromId)) {
                msgItem.setAuthorName(AccountUtils.getShortUserID(fromId));
            }

            // These setters run only when the whole JSON parsed; on a JSONException the item keeps
            // just the fields set before the failure, and 0 is still returned.
            msgItem.setAuthorId(fromId);
            msgItem.setTime(time);
            msgItem.setMsgSendTimeMillis(msgSendTms);
            msgItem.setMsgId(msgId);
            msgItem.setContent(jsonString);
            msgItem.setTribeType(tribeType);
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }

        return 0;
    }

    public MessageItem getMsgItem() {
        return msgItem;
    }

    @Override
    public String packData() {
        return null;
    }

}
