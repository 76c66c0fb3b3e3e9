package com.alibaba.wireless.pick.action.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Payload with the userIdentity string and the fixed navigation item, both null until set.
 */
public class GetUserIdentityResponseData implements IMTOPDataObject {
    public String getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    private String userIdentity;

    public GetFeedTypeResponseData.NavigationItem getFixedItem() {
        return fixedItem;
    }

    public void setFixedItem(GetFeedTypeResponseData.NavigationItem fixedItem) {
        this.fixedItem = fixedItem;
    }

    // the fixed entry shown beside the tabs; null when the response has none
    private GetFeedTypeResponseData.NavigationItem fixedItem;
}
