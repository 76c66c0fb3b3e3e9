/*
 * Holds the fields of an MTOP response: a list of app models, a "more referral" string, a message
 * code and text, and a success flag. Every getter and setter first asks InstrumentAPI whether the
 * static $surgeonFlag hook supports that method's key string. If it does, the call is passed to
 * surgeon$dispatch with this object and any argument, and its result is returned instead of the
 * field. Otherwise the method reads or writes the field directly. Keys come in pairs per property:
 * msgCode 1/2, msgInfo 3/4, moreReferral 5/6, appList 7/8, success 9/10, with the getter on the
 * odd key.
 */
package com.alibaba.wireless.workbench.myali.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V5MyAliAppreferralResponseData implements IMTOPDataObject {

    private static final long             serialVersionUID = -6945043975090960050L;

    private List<V5MyAliAppreferralResponseAppModel> appList;

    private String                        moreReferral;

    private String                        msgCode;

    private String                        msgInfo;

    private boolean                       success;

    public List<V5MyAliAppreferralResponseAppModel> getAppList() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            // The dispatch result is an Object, so it is cast to a raw List here; the element type
            // is not checked.
            return (List) $surgeonFlag.surgeon$dispatch("7", new Object[] { this });
        }
        return appList;
    }

    public String getMoreReferral() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[] { this });
        }
        return moreReferral;
    }

    public String getMsgCode() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[] { this });
        }
        return msgCode;
    }

    public String getMsgInfo() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[] { this });
        }
        return msgInfo;
    }

    public boolean isSuccess() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            // The hook returns a boxed Boolean that is unboxed here, so a null result from
            // dispatch would throw a NullPointerException.
            return ((Boolean) $surgeonFlag.surgeon$dispatch("9",
                    new Object[] { this })).booleanValue();
        }
        return success;
    }

    public void setAppList(List<V5MyAliAppreferralResponseAppModel> appList) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            // The argument array passes the receiver first and then the new value, matching the
            // order used by every setter in this class.
            $surgeonFlag.surgeon$dispatch("8",
                    new Object[] { this, appList });
            return;
        }
        this.appList = appList;
    }

    public void setMoreReferral(String moreReferral) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6",
                    new Object[] { this, moreReferral });
            return;
        }
        this.moreReferral = moreReferral;
    }

    public void setMsgCode(String msgCode) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[] { this, msgCode });
            return;
        }
        this.msgCode = msgCode;
    }

    public void setMsgInfo(String msgInfo) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[] { this, msgInfo });
            return;
        }
        this.msgInfo = msgInfo;
    }

    public void setSuccess(boolean success) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            // The primitive is boxed with Boolean.valueOf because the dispatch arguments are an
            // Object array.
            $surgeonFlag.surgeon$dispatch("10", new Object[] { this, Boolean.valueOf(success) });
            return;
        }
        this.success = success;
    }

    /**
     * Static, so one hook instance serves every response object, and each method's key string
     * tells the dispatcher which member was called.
     */
    private static transient ISurgeon $surgeonFlag;
}
