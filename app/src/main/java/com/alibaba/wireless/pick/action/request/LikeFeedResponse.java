/*
 * Response whose getData returns the public JSONObject field data, which is declared after the
 * method. Because the field is public, code can assign it directly, with no setter and no dispatch
 * check.
 */
package com.alibaba.wireless.pick.action.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

import org.json.JSONObject;

public class LikeFeedResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public Object getData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return $surgeonFlag.surgeon$dispatch("1"/*getData.()Ljava.lang.Object;*/, new Object[]{this});
        }
        return data;
    }

    public JSONObject data;

}
