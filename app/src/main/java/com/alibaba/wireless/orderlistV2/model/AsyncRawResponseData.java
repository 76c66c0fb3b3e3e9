/*
 * Holds an mtop response's payload as a raw JSONObject, which getData returns unchanged unless the
 * surgeon hook answers key "1" instead.
 */
package com.alibaba.wireless.orderlistV2.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

@Keep
public class AsyncRawResponseData extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    public JSONObject data;

    public JSONObject getData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (JSONObject) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }
}
