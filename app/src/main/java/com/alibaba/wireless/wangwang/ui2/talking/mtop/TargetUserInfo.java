/*
 * Carries one user's identity data as an MTOP data object: a phone number, a login id, a user id,
 * a member id and an icon URL, all as strings. Each accessor checks whether the static hook
 * supports its own key and forwards the call there if it does; otherwise it reads or writes the
 * field directly.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TargetUserInfo implements IMTOPDataObject {

    // Hot-patch hook, set by the Surgeon framework at runtime
    private static transient ISurgeon $surgeonFlag;

    private String phoneNumber;

    private String loginId;

    private String userId;

    private String memberId;

    private String userIconUrl;

    /**
     * Keys "1" to "10" follow declaration order, so after the phone-number pair each setter takes
     * the odd key and its getter the next even one; for example, setLoginId is "3" and getLoginId
     * is "4".
     */
    public String getPhoneNumber() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, phoneNumber});
            return;
        }
        // The setters store strings without any check, so null or empty values are kept as given,
        // and each getter returns null until its field is set.
        this.phoneNumber = phoneNumber;
    }

    public void setLoginId(String loginId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, loginId});
            return;
        }
        this.loginId = loginId;
    }

    public String getLoginId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            // The dispatch result is cast to String, so a patch that returns any other type would
            // throw ClassCastException here.
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return this.loginId;
    }

    public void setUserId(String userId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, userId});
            return;
        }
        this.userId = userId;
    }

    public String getUserId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return this.userId;
    }

    public void setMemberId(String memberId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, memberId});
            return;
        }
        this.memberId = memberId;
    }

    public String getMemberId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return this.memberId;
    }

    public void setUserIconUrl(String userIconUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            // A handled setter returns without touching userIconUrl, so a later unpatched
            // getUserIconUrl still sees the old value unless the patch stores the new one.
            surgeon.surgeon$dispatch("9", new Object[]{this, userIconUrl});
            return;
        }
        this.userIconUrl = userIconUrl;
    }

    public String getUserIconUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (String) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return this.userIconUrl;
    }
}
