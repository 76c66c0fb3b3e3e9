/*
 * Carries a single TemplateNetModel result. getResult uses key 1 and setResult uses key 2, and
 * each defers to the static ISurgeon's dispatch when InstrumentAPI.support reports that it handles
 * that key.
 */
package com.alibaba.wireless.share.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.share.micro.share.marketing.model.TemplateNetModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferTemplateResponseData implements IMTOPDataObject {
    private transient static ISurgeon $surgeonFlag;
    private TemplateNetModel result;

    public TemplateNetModel getResult() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            // The cast requires the dispatcher to return a TemplateNetModel or null.
            return (TemplateNetModel) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return result;
    }

    public void setResult(TemplateNetModel templateNetModel) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, templateNetModel});
            return;
        }
        result = templateNetModel;
    }
}
