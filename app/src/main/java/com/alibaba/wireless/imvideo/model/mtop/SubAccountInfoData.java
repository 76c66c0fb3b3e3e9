/*
 * Sub-account lookup payload with target user id and account as strings, and a private success
 * flag reached through getSuccess and setSuccess.
 */
package com.alibaba.wireless.imvideo.model.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubAccountInfoData implements IMTOPDataObject {

    public String targetUserId;
    public String targetAccount;

    // 是否成功
    private boolean success;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
