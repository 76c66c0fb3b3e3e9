package com.alibaba.wireless.launch.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Whether the device belongs to a new user, and the page such a user is sent to.
 */
public class SearchNewUserResponseModule implements IMTOPDataObject {
    private boolean newUser;
    private String landingUrl;

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }
}
