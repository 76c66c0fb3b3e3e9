/*
 * Result payload for a virtual phone number lookup, holding a success flag, the original and
 * substitute numbers, and a protection notice text. All fields start unset, so a payload with no
 * values reads as unsuccessful with no numbers.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetVirtualNumberData implements IMTOPDataObject {
    /**
     * Defaults to false, so an absent value reads as failure.
     */
    private boolean success;

    private String originalNumber;

    private String phoneNumber;

    private String phoneProtectText;

    static {
        ReportUtil.addClassCallTime(1299957260);
        ReportUtil.addClassCallTime(-350052935);
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getOriginalNumber() {
        return originalNumber;
    }

    public void setOriginalNumber(String originalNumber) {
        this.originalNumber = originalNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneProtectText() {
        return phoneProtectText;
    }

    public void setPhoneProtectText(String phoneProtectText) {
        this.phoneProtectText = phoneProtectText;
    }
}
