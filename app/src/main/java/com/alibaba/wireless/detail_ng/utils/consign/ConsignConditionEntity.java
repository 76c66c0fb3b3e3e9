/*
 * Reply data object holding a success flag, a result code and a message, all as strings, plus a
 * nested ResultObjectDTO that carries a remark; ConsignConditionResponse names it as the payload
 * type of BaseResponse. Each getter and setter, in both the outer and the nested class, checks its
 * own class's static $surgeonFlag under a key. When InstrumentAPI.support accepts it, the call
 * goes to surgeon$dispatch and the field is left untouched.
 */
package com.alibaba.wireless.detail_ng.utils.consign;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ConsignConditionEntity implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Success is kept as a String rather than a boolean, so callers compare text, and a missing
     * value stays null.
     */
    private String isSuccess;
    private String resultCode;
    private String resultMsg;
    private ResultObjectDTO resultObject;

    /**
     * Has its own $surgeonFlag, so its keys 1 and 2 are tested against that flag and do not
     * collide with getIsSuccess and setIsSuccess in the outer class.
     */
    public static class ResultObjectDTO {
        private static transient ISurgeon $surgeonFlag;
        private String remark;

        public String getRemark() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return this.remark;
        }

        public void setRemark(String remark) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, remark});
                return;
            }
            this.remark = remark;
        }
    }

    public String getIsSuccess() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.isSuccess;
    }

    public String getResultCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.resultCode;
    }

    public String getResultMsg() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.resultMsg;
    }

    /**
     * Returns the stored reference, which stays null unless it has been set or a dispatch supplies
     * one.
     */
    public ResultObjectDTO getResultObject() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (ResultObjectDTO) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.resultObject;
    }

    public void setIsSuccess(String isSuccess) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, isSuccess});
            return;
        }
        this.isSuccess = isSuccess;
    }

    public void setResultCode(String resultCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, resultCode});
            return;
        }
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, resultMsg});
            return;
        }
        this.resultMsg = resultMsg;
    }

    public void setResultObject(ResultObjectDTO resultObject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, resultObject});
            return;
        }
        this.resultObject = resultObject;
    }
}
