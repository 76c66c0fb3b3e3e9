/*
 * Response type whose data is a String; setData stores it for the inherited getData and getResult
 * to return, unless the hook handles the call.
 */
package com.alibaba.wireless.net.support;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class BaseStringResponse extends BaseResponse<String> {
    private static transient ISurgeon $surgeonFlag = null;

    public void setData(String data) {
        if (InstrumentAPI.support(($surgeonFlag), "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, data});
            return;
        }
        this.data = data;
    }
}
