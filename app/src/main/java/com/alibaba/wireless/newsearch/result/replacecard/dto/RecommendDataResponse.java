/*
 * Models a response whose data part is a single JSON object kept unparsed: RecommendDataResponse
 * extends the mtop BaseOutDo and overrides getData to return a RecommendInnerMap, which only wraps
 * that JSONObject as innerMap. Both classes check InstrumentAPI.support against their own
 * $surgeonFlag before touching a field and hand the call to surgeon$dispatch when a handler is
 * registered.
 */
package com.alibaba.wireless.newsearch.result.replacecard.dto;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class RecommendDataResponse extends BaseOutDo {

    private static transient ISurgeon $surgeonFlag;

    private RecommendInnerMap data;

    public void setData(RecommendInnerMap data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }

    /**
     * Narrows BaseOutDo's Object-typed getData to RecommendInnerMap, so callers get the wrapper
     * without a cast.
     */
    @Override
    public RecommendInnerMap getData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (RecommendInnerMap) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }

    @Keep
    public static class RecommendInnerMap {

        private static transient ISurgeon $surgeonFlag;

        /**
         * Left as a generic JSONObject, so no field of the payload is checked when the response is
         * bound.
         */
        private JSONObject innerMap;

        public JSONObject getInnerMap() {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (JSONObject) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            }
            return innerMap;
        }

        public void setInnerMap(JSONObject innerMap) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, innerMap});
            } else {
                this.innerMap = innerMap;
            }
        }
    }
}
