/*
 * Serializes a quit-tribe request as a JSON object holding only the tribe id, so tid 12345 gives
 * {"tid":12345}; unpackData does nothing and returns 0.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QuitTribePacker extends TribePackerBase {

    /**
     * Stays 0 when setTid is not called before packData.
     */
    private long tid;

    static {
        ReportUtil.addClassCallTime(-1695130788);
    }

    @Override
    public int unpackData(String jsonString) {
        return 0;
    }

    @Override
    public String packData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tid", tid);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject.toString();
    }

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

}
