package com.alibaba.wireless.home.v10.morsearchfilter.data;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * Wraps the insert payload as untyped JSON, so its keys are read by name.
 */
public class MroRecommendInsertResponse {
    private static transient ISurgeon $surgeonFlag;
    public JSONObject data;

    public JSONObject getData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {return
                (JSONObject) $surgeonFlag.surgeon$dispatch("1",
                        new Object[]
                                {this}
                );}
        return data;
    }

    public void setData(JSONObject data) {
        if(InstrumentAPI.support($surgeonFlag,"2")) {$surgeonFlag.surgeon$dispatch("2",
                new Object[]{this,
                        data
                });
            return;}
        // Null is accepted as a value.
        this.data = data;
    }        }
