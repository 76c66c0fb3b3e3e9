/*
 * Converts a dynamic message's business fields to and from a JSON object string. packData reads
 * the fields through the IDynamicPackerMsg getters and returns the JSON text. It returns an empty
 * string when there is no message or building fails. unpackData parses JSON, requires three keys
 * and fills defaults for two optional ones. Only then does it write all five fields back through
 * the setters, returning 0 on success and 1 otherwise.
 */
package com.alibaba.mobileim.channel.message.dynamic;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicMsgPacker implements JsonPacker {

    public static final String BIZTYPE = "bizType";
    public static final String BIZUUID = "bizUuid";
    public static final String OPTYPE = "opType";
    public static final String ORIGIN_MSG_ID = "originMsgId";
    public static final String NO_ORIGIN_MSG_ID = "NOID";
    public static final String TITLE = "title";
    public static final String SUMMARY = "summary";
    private IDynamicPackerMsg mDynamicPackerMsg;

    static {
        ReportUtil.addClassCallTime(-1849989612);
        ReportUtil.addClassCallTime(1248776662);
    }

    public DynamicMsgPacker(IDynamicPackerMsg msg) {
        this.mDynamicPackerMsg = msg;
    }

    public String packData() {
        if (null == mDynamicPackerMsg) {
            return "";
        }
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject();
            // On Android, JSONObject.put with a null value removes the key, so null fields are
            // left out of the output.
            jsonObject.put(BIZTYPE, mDynamicPackerMsg.getBizType());
            jsonObject.put(BIZUUID, mDynamicPackerMsg.getBizUuid());
            jsonObject.put(OPTYPE, mDynamicPackerMsg.getOpType());
            // The origin id is written only when it differs from the no-origin marker, so a
            // message left at its default carries no originMsgId key.
            if (mDynamicPackerMsg.getOriginMsgId() != NO_ORIGIN_MSG_ID) {
                jsonObject.put(ORIGIN_MSG_ID, mDynamicPackerMsg.getOriginMsgId());
            }
            jsonObject.put(TITLE, mDynamicPackerMsg.getTitle());
            value = jsonObject.toString();
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        return value;

    }

    @Override
    public int unpackData(String msg) {
        // 0 表示解析成功，1 表示失败
        int result = 1;
        WxLog.v("DynamicMsgPacker", msg);
        if (!TextUtils.isEmpty(msg)) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                // Optional fields start at their defaults: a payload without originMsgId or title
                // yields "NOID" and "".
                String bizType, bizUUid, opType, originMsgId = NO_ORIGIN_MSG_ID, title = "";
                if (jsonObject.has(BIZTYPE)) {
                    bizType = jsonObject.getString(BIZTYPE);
                } else {
                    // Returning before any setter runs keeps the message unchanged when a required
                    // key is absent.
                    return 1;
                }

                if (jsonObject.has(BIZUUID)) {
                    bizUUid = jsonObject.getString(BIZUUID);
                } else {
                    return 1;
                }

                if (jsonObject.has(OPTYPE)) {
                    opType = jsonObject.getString(OPTYPE);
                } else {
                    return 1;
                }

                if (jsonObject.has(ORIGIN_MSG_ID)) {
                    originMsgId = jsonObject.optString(ORIGIN_MSG_ID);
                }

                if (jsonObject.has(TITLE)) {
                    title = jsonObject.getString(TITLE);
                }

                // Example: {"bizType":"a","bizUuid":"u","opType":"add"} reaches here and sets
                // origin id "NOID" and title "" before returning 0.
                mDynamicPackerMsg.setBizType(bizType);
                mDynamicPackerMsg.setBizUuid(bizUUid);
                mDynamicPackerMsg.setOpType(opType);
                mDynamicPackerMsg.setOriginMsgId(originMsgId);
                mDynamicPackerMsg.setTitle(title);
                result = 0;

            } catch (JSONException e) {
                WxLog.e("WxException", e.getMessage(), e);
            }
        }
        return result;
    }

}
