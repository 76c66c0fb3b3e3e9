package com.alibaba.wireless.user;

/** How a login attempt ended, as posted on the event bus. */
public enum LoginStatus {
    SUCCESS,
    FAIL,
    CANCEL,
    /** Logged out by a login elsewhere. */
    WEEDOUT
}
