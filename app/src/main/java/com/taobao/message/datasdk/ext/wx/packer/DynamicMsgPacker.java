/*
 * Converts an IDynamicPackerMsg to and from JSON text. packData reads the message's getters into a
 * JSON object. unpackData parses a string and writes the values back through the setters, but only
 * after every required key is found. The NOID marker stands for an absent originMsgId in both
 * directions.
 */
package com.taobao.message.datasdk.ext.wx.packer;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.ext.wx.model.base.IDynamicPackerMsg;
import com.taobao.message.kit.util.MessageLog;

public class DynamicMsgPacker implements JsonPacker{

    public static final String BIZTYPE = "bizType";
    public static final String BIZUUID = "bizUuid";
    public static final String OPTYPE = "opType";
    public static final String ORIGIN_MSG_ID = "originMsgId";
    public static final String NO_ORIGIN_MSG_ID = "NOID";
    public static final String TITLE = "title";
    public static final String SUMMARY = "summary";

    private IDynamicPackerMsg mDynamicPackerMsg = null;

    public DynamicMsgPacker(IDynamicPackerMsg dynamicPackerMsg){
        mDynamicPackerMsg = dynamicPackerMsg;
    }

    @Override
    public String packData() {
        // With no message to read, packing yields an empty string rather than JSON.
        if (mDynamicPackerMsg == null) {
            return "";
        }
        String content = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(BIZTYPE,mDynamicPackerMsg.getBizType());
            jsonObject.put(BIZUUID,mDynamicPackerMsg.getBizUuid());
            jsonObject.put(OPTYPE,mDynamicPackerMsg.getOpType());
            // NOID is never written; unpackData restores it when the key is absent, so a message
            // without an origin id survives a round trip.
            if (!NO_ORIGIN_MSG_ID.equals(mDynamicPackerMsg.getOriginMsgId())) {
                jsonObject.put(ORIGIN_MSG_ID,mDynamicPackerMsg.getOriginMsgId());
            }
            jsonObject.put(TITLE,mDynamicPackerMsg.getTitle());
            content = jsonObject.toString();
        } catch (JSONException exception) {
            MessageLog.e("WxException",exception.getMessage(),exception);
        }
        return content;
    }

    @Override
    public int unpackData(String content) {
        MessageLog.v("DynamicMsgPacker",content);
        if (TextUtils.isEmpty(content)) {
            return 1;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(content);
            String bizType = null;
            String uuid = null;
            String optype = null;
            String originMsgId = NO_ORIGIN_MSG_ID;
            String title = "";

            // bizType, bizUuid and opType are required, and missing any one rejects the content.
            // originMsgId falls back to NOID and title to an empty string.
            if (jsonObject.containsKey(BIZTYPE)) {
                bizType = jsonObject.getString(BIZTYPE);
            } else {
                return 1;
            }
            if (jsonObject.containsKey(BIZUUID)) {
                uuid = jsonObject.getString(BIZUUID);
            } else {
                return 1;
            }
            if (jsonObject.containsKey(OPTYPE)) {
                optype = jsonObject.getString(OPTYPE);
            } else {
                return 1;
            }
            if (jsonObject.containsKey(ORIGIN_MSG_ID)) {
                originMsgId = jsonObject.getString(ORIGIN_MSG_ID);
            }
            if (jsonObject.containsKey(TITLE)) {
                title = jsonObject.getString(TITLE);
            }

            mDynamicPackerMsg.setBizType(bizType);
            mDynamicPackerMsg.setBizUuid(uuid);
            mDynamicPackerMsg.setOpType(optype);
            mDynamicPackerMsg.setOriginMsgId(originMsgId);
            mDynamicPackerMsg.setTitle(title);

            return 0;
        } catch (JSONException exception) {
            MessageLog.e("WxException",exception.getMessage(),exception);
            return 1;
        }
    }
}
