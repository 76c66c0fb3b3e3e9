/*
 * MTOP data object for a sub-account lookup, exposing the target account and user ID as public
 * fields and a success flag through accessors.
 */
package com.alibaba.wireless.im.init.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubAccountInfo implements IMTOPDataObject {

    public String targetAccount;
    public String targetUserId;
    private boolean success;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
