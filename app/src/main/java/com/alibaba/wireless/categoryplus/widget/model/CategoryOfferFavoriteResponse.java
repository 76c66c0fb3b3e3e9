/*
 * Response model for an MTOP call that keeps its payload as an org.json JSONObject in the public
 * data field; getData returns that field unless the instrumentation hook takes the call first.
 */
package com.alibaba.wireless.categoryplus.widget.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

import org.json.JSONObject;

public class CategoryOfferFavoriteResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    public JSONObject data;

    @Override
    public Object getData() {
        ISurgeon surgeon = $surgeonFlag;
        // When InstrumentAPI reports support for hook id "1", the ISurgeon dispatcher's result is
        // returned and the data field is not read.
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }
}
