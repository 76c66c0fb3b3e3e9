/*
 * Packs a tribe profile card as the parent's JSON plus msgSubType 52, and stores the raw payload
 * as content before unpacking.
 */
package com.alibaba.mobileim.channel.message.profilecard;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TribeProfileCardMessagePacker extends ProfileCardMessagePacker {

    static {
        ReportUtil.addClassCallTime(-689982288);
    }

    public TribeProfileCardMessagePacker(IProfileCardPackerMessage message) {
        super(message);
    }

    @Override
    public String packData() {
        if (null == mMessage) {
            return "";
        }
        try {
            String msgObjStr = super.packData();
            JSONObject msgJsonObj = new JSONObject(msgObjStr);
            msgJsonObj.put("msgSubType", 52);
            return msgJsonObj.toString();
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        // Reached when the parent's output cannot be parsed, for instance its "" after an error,
        // so this returns null where the parent returns "".
        return null;
    }

    @Override
    public int unpackData(String msg) {
        if (TextUtils.isEmpty(msg) || null == mMessage) {
            return 1;
        }
        // The content is set before parsing, so it holds the payload even when the parent then
        // returns -1.
        mMessage.setContent(msg);
        return super.unpackData(msg);
    }

}
