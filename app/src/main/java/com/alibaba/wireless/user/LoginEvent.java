/*
 * Holds a LoginStatus and an optional type string, both set only by the constructors.
 */
package com.alibaba.wireless.user;

public class LoginEvent {
    private LoginStatus state;
    private String type;


    public LoginEvent(LoginStatus state) {
        this.state = state;
    }

    public LoginEvent(LoginStatus state, String type) {
        this.state = state;
        this.type = type;
    }

    public LoginStatus getLoginStatus() {
        return state;
    }

    /**
     * Returns null when the one-argument constructor was used.
     */
    public String getType() {
        return type;
    }
}
