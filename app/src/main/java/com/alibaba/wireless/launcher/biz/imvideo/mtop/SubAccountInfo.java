/*
 * MTOP data object for a target account and user id, kept in public fields. It also carries a
 * success flag that is read and written only through accessors, which first yield to the
 * $surgeonFlag hook.
 */
package com.alibaba.wireless.launcher.biz.imvideo.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubAccountInfo implements IMTOPDataObject {

    private static transient ISurgeon $surgeonFlag;

    public String targetAccount;
    public String targetUserId;
    private boolean success;

    public boolean getSuccess() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return success;
    }

    public void setSuccess(boolean success) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, success});
            // When the hook handles id 2, the method returns before assignment and the stored flag
            // stays unchanged.
            return;
        }
        this.success = success;
    }

}
