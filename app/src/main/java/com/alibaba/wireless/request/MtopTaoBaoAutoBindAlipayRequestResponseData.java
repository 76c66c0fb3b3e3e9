/*
 * Carries the auto-bind result as four fields: an error code, an error message, a succeed flag and
 * a String valueObject. It implements IMTOPDataObject. Each accessor checks InstrumentAPI.support
 * for its own id string, and the eight methods use eight distinct ids. On a match,
 * surgeon$dispatch handles the call and the field is skipped.
 */
package com.alibaba.wireless.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaoBaoAutoBindAlipayRequestResponseData implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    private String errorCode;
    private String errorMsg;
    /**
     * A primitive, so before any setter runs it reads as false rather than null.
     */
    private boolean succeed;
    private String valueObject;

    public String getErrorCode() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (String) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        return errorCode;
    }

    public String getErrorMsg() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        return errorMsg;
    }

    /**
     * When dispatched, the Object result is cast to Boolean and unboxed to match the primitive
     * return type.
     */
    public boolean getSucceed() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this})).booleanValue();
        }
        return succeed;
    }

    public String getValueObject() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        return valueObject;
    }


    public void setErrorCode(String errorCode) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, errorCode});
            return;
        }
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, errorMsg});
            return;
        }
        this.errorMsg = errorMsg;
    }

    public void setSucceed(boolean succeed) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            // The argument array holds Objects, so the flag is boxed with Boolean.valueOf before
            // dispatch.
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(succeed)});
            return;
        }
        this.succeed = succeed;
    }

    public void setValueObject(String valueObject) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, valueObject});
            return;
        }
        this.valueObject = valueObject;
    }
}
