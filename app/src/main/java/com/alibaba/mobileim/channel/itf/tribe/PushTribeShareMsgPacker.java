/*
 * Converts a pushed tribe share message JSON into one MessageItem, choosing between a profile card
 * item and a generic share item by a type inside a nested payload. msgContent is an object whose
 * content field is itself JSON text, and that text's own content string goes to
 * TribeProfileCardMessagePacker or ShareMsgPacker, which fill the typed item. msgItems is cleared
 * on each call and read through getMsgItems; packData returns null.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.profilecard.ProfileMessageItem;
import com.alibaba.mobileim.channel.message.profilecard.TribeProfileCardMessagePacker;
import com.alibaba.mobileim.channel.message.share.ShareMsg;
import com.alibaba.mobileim.channel.message.share.ShareMsgPacker;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushTribeShareMsgPacker implements JsonPacker {

    private List<MessageItem> msgItems = new ArrayList<MessageItem>();

    static {
        ReportUtil.addClassCallTime(2049933427);
        ReportUtil.addClassCallTime(1248776662);
    }

    @Override
    public int unpackData(String jsonString) {
        msgItems.clear();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String fromId = Base64Util.fetchDecodeLongUserId(jsonObject.getString("fromId"));
            int time = jsonObject.getInt("msgSendTime");
            // Unlike the other push packers, no millisecond send time is read here, and a zero
            // uuid gets a generated id.
            long uuid = jsonObject.getLong("uuid");
            long msgId = 0;
            MessageItem msgItem = null;
            if (uuid == 0) {
                msgId = WXUtil.getUUID();
            } else {
                msgId = uuid;
            }
            int tribeType = jsonObject.optInt("tribeType");
            // Two levels of parsing: msgContent.content must be JSON text, and its own content
            // string is the sub-packer's payload; a missing level throws, leaving the list empty.
            String msgContent = jsonObject.getJSONObject("msgContent").getString("content");
            JSONObject jsonContent = new JSONObject(msgContent);
            String content = jsonContent.getString("content");
            // Type 52 selects the profile card path with subtype 52; any other value, including a
            // missing type for which optInt gives 0, goes to ShareMsg with subtype 55.
            if (jsonContent.optInt("type") == 52) {
                msgItem = new ProfileMessageItem(msgId);
                msgItem.setTime(time);
                msgItem.setAuthorId(fromId);
                msgItem.setSubType(52);
                TribeProfileCardMessagePacker packer = new TribeProfileCardMessagePacker((ProfileMessageItem) msgItem);
                // A sub-packer result of 0 keeps no blob; any other result stores the raw payload
                // bytes, in the platform default charset, on the item.
                if (packer.unpackData(content) == 0) {
                    msgItem.setBlob(null);
                } else {
                    msgItem.setBlob(content.getBytes());
                }
                msgItem.setTribeType(tribeType);
                msgItems.add(msgItem);
            } else {
                msgItem = new ShareMsg(msgId);
                msgItem.setTime(time);
                msgItem.setAuthorId(fromId);
                msgItem.setSubType(55);
                ShareMsgPacker packer = new ShareMsgPacker((ShareMsg) msgItem);
                if (packer.unpackData(content) == 0) {
                    msgItem.setBlob(null);
                } else {
                    msgItem.setBlob(content.getBytes());
                }
                msgItem.setTribeType(tribeType);
                msgItems.add(msgItem);
            }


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
