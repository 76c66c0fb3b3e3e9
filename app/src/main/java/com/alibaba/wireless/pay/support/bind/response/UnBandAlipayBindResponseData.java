package com.alibaba.wireless.pay.support.bind.response;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Reuses BandModel for its message lists, so getErrorMessage falls back to the bind failure text.
 */
public class UnBandAlipayBindResponseData implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    public int httpStatusCode;
    public BandAlipayBindResponseData.BandModel model;

    /**
     * model may be null or not null
     * if model is null and httpStatusCode is 200
     * unbind is success
     */
    public boolean isSuccess(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Only status 200 with no model counts as success.
        return httpStatusCode == 200 && model == null;
    }

}
