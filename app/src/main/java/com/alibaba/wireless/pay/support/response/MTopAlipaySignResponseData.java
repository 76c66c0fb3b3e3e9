/*
 * Holds the sign response payload, a status code and an MTopAlipaySignResponseModel, behind
 * getters and setters rather than public fields. isFail combines the status with the model's own
 * isSuccess result into one failure flag. Each method first offers its call to the $surgeonFlag
 * hook, using keys 1 to 5.
 */
package com.alibaba.wireless.pay.support.response;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MTopAlipaySignResponseData implements IMTOPDataObject{
    private static transient ISurgeon $surgeonFlag;

    private int httpStatusCode;
    private MTopAlipaySignResponseModel model;

    public int getHttpStatusCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return httpStatusCode;
    }

    public MTopAlipaySignResponseModel getModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (MTopAlipaySignResponseModel) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return model;
    }

    public boolean isFail(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // Fails unless all three hold: status 200, a model present, and model.isSuccess() true.
        // For instance, 200 with a null model is a failure. The null test comes before the
        // isSuccess call, so a missing model never reaches it.
        return httpStatusCode != 200 || (model == null || !model.isSuccess());
    }

    public void setHttpStatusCode(int httpStatusCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, httpStatusCode});
            return;
        }
        this.httpStatusCode = httpStatusCode;
    }

    public void setModel(MTopAlipaySignResponseModel model) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, model});
            return;
        }
        this.model = model;
    }
}
