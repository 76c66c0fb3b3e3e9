package com.alibaba.wireless.pick.action.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Payload with a single userIdentity string, which is null until set.
 */
public class GetUserIdentityResponseData implements IMTOPDataObject {
    public String getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    private String userIdentity;
}
