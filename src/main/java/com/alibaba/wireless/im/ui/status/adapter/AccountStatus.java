package com.alibaba.wireless.im.ui.status.adapter;

/**
 * The status an IM account can be set to: online, offline (no messages in or out), or suspended
 * (serves the current customers, takes no new ones).
 */
public enum AccountStatus {
    ONLINE,
    OFFLINE,
    SUSPEND
}
