/*
 * Abstract parser for TCMResult envelopes. The base reads code and msg and hands the raw data
 * value to the subclass's convertData; packData relies on TCMResult.toString().
 */
package com.alibaba.tcms.parser;

import com.alibaba.tcms.TCMResult;
import com.alibaba.tcms.utils.PushLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public abstract class TCMResultParser<T extends Object> implements JsonParser<TCMResult<T>>{

    private static final String TAG = "TCMResultParser";

    static {
        ReportUtil.addClassCallTime(1881123011);
        ReportUtil.addClassCallTime(1775460958);
    }

    /**
     * Malformed JSON returns null. A missing or non-integer code returns the TCMResult already
     * created, with its default fields. If convertData throws, the result keeps code but has no
     * data or msg.
     */
    @Override
    public TCMResult<T> unPackData(String jData){
        TCMResult<T> rtn = null;
        try{
            JSONObject js=new JSONObject(jData);
            rtn=new TCMResult<>();
            rtn.setCode(js.getInt("code"));
            if(js.has("data")) {
                rtn.setData(convertData(js.get("data")));
            }
            if(js.has("msg")) {
                rtn.setMsg(js.getString("msg"));
            }
        }catch (Exception e){
            PushLog.e(TAG, e);
        }
        return rtn;
    }

    /**
     * Receives whatever org.json holds under "data", such as a JSONObject, JSONArray, String or
     * number.
     */
    protected abstract T convertData(Object obj);
    @Override
    public String packData(TCMResult<T> obj){
        return obj.toString();
    }
}
