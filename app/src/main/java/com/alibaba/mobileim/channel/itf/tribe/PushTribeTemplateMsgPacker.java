/*
 * Parses a pushed tribe template message JSON into a TemplateMsg whose subtype comes from the
 * constructor, copying the sender, send time, uuid and raw msgContent. It then lets
 * TemplateMsgPacker parse that content into the same object, which getMsgItem returns.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.template.TemplateMsg;
import com.alibaba.mobileim.channel.message.template.TemplateMsgPacker;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群模版消息
 */
public class PushTribeTemplateMsgPacker implements JsonPacker {

    private TemplateMsg msgItem = new TemplateMsg(0L);

    static {
        ReportUtil.addClassCallTime(-26297854);
        ReportUtil.addClassCallTime(1248776662);
    }

    public PushTribeTemplateMsgPacker(int contentType) {
        msgItem.setSubType(contentType);
    }

    @Override
    public int unpackData(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String fromId = Base64Util.fetchDecodeLongUserId(jsonObject.getString("fromId"));
            msgItem.setAuthorId(fromId);
            int time = jsonObject.getInt("msgSendTime");
            msgItem.setTime(time);
            // uuid is optional and no local id is generated, so a missing uuid leaves msgId 0.
            long uuid = jsonObject.optLong("uuid");
            msgItem.setMsgId(uuid);
            String msgContent = jsonObject.optString("msgContent");
            msgItem.setContent(msgContent);
            TemplateMsgPacker packer = new TemplateMsgPacker(msgItem);
            // The result is the template packer's own code; 1 comes back only when the outer JSON
            // fails, and an absent msgContent is passed on as an empty string.
            return packer.unpackData(msgContent);
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }

        return 1;
    }

    public MessageItem getMsgItem() {
        return msgItem;
    }

    @Override
    public String packData() {
        return null;
    }
}
