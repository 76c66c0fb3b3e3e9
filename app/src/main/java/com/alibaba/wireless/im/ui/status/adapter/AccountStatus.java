/*
 * Lists the three statuses an IM account can be set to.
 */
package com.alibaba.wireless.im.ui.status.adapter;

public enum  AccountStatus {
    ONLINE, OFFLINE, SUSPEND;
}
