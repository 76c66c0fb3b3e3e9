/*
 * Request body that serializes a single text value as a JSON object with one "text" key and
 * returns its bytes. Callers set the text with setText before calling packData.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ASRTextAnalysisReq  implements ItfPacker {
    private String mText;

    static {
        ReportUtil.addClassCallTime(2117653195);
        ReportUtil.addClassCallTime(717442489);
    }

    @Override
    public byte[] packData() {
        JSONObject object = new JSONObject();
        try {
            // JSONObject.put drops the key when the value is null, so an unset text packs as {}.
            object.put("text",mText);
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        return object.toString().getBytes();
    }
    @Override
    public int unpackData(byte[] pBuf) {
        return 0;
    }

    public void setText(String text) {
        this.mText = text;
    }


}
