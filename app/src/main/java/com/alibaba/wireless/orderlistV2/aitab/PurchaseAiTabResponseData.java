/*
 * Shape of the AI-tab response body, read as data.model.ext, with ext kept as a raw fastjson
 * JSONObject. @Keep on all three classes keeps them and their members from being removed or
 * renamed by code shrinking.
 */
package com.alibaba.wireless.orderlistV2.aitab;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

@Keep
public final class PurchaseAiTabResponseData extends BaseOutDo {

    private static transient ISurgeon $surgeonFlag;
    public Payload data;

    @Keep
    public static final class Payload {
        public Model model;
    }

    @Keep
    public static final class Model {
        public JSONObject ext;
    }

    /**
     * Returns the data field as it is, which is null until something fills it.
     */
    @Override
    public Payload getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Payload) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }
}
