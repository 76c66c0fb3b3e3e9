/*
 * Response object for the mtop call, extending BaseOutDo and keeping the payload as a fastjson
 * JSONObject. getData returns whatever setData stored last, or null before any set, and both
 * methods yield to the instrumentation hook when it accepts their id.
 */
package com.alibaba.wireless.search.observable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Token响应体
 */
public class TokenResponseBody extends BaseOutDo {

    private static transient ISurgeon $surgeonFlag;

    private JSONObject data;

    /**
     * Overrides BaseOutDo's getData so that callers of the base type receive this JSONObject.
     */
    @Override
    public JSONObject getData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
        }
        return data;
    }

    public void setData(JSONObject data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,data});
            return ;
        }
        this.data = data;
    }
}
