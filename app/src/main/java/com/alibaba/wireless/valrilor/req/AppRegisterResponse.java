package com.alibaba.wireless.valrilor.req;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response object whose payload is kept untyped in content.
 */
public class AppRegisterResponse extends BaseOutDo {
    // Hotfix hook: when a patch is installed, method calls are dispatched to it
    private static transient ISurgeon $surgeonFlag;
    public Object content;

    @Override
    public Object getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Null when the response carried no content.
        return content;
    }
}
