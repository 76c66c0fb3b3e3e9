/*
 * Response type whose data is a fastjson JSONObject; setData stores it directly unless the hook
 * takes the call, and the inherited getData and getResult both return it.
 */
package com.alibaba.wireless.net.support;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class BaseJsonResponse extends BaseResponse<JSONObject> {
    private static transient ISurgeon $surgeonFlag = null;

    public void setData(JSONObject data) {
        if (InstrumentAPI.support(($surgeonFlag), "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, data});
            return;
        }
        this.data = data;
    }
}
