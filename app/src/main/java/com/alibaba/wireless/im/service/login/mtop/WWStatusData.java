/*
 * Holds seven integer status flags as an MTOP data object. Each private field has a matching
 * getter and setter that read or write it directly. There are no checks, conversions or links
 * between fields, so any int, negative included, passes through unchanged.
 */
package com.alibaba.wireless.im.service.login.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * MTOP payload of status flags, each an int as received.
 */
public class WWStatusData implements IMTOPDataObject {

    /**
     * A field that no setter or payload has filled keeps Java's default of 0, so reading 0 cannot
     * be told apart from an absent value.
     */
    private int clientOnlineStatus;
    private int clientSuspendStatus;
    private int mobileClientOnlineStatus;
    private int mobileImNotice;
    private int mobileSysMsgNotice;
    /**
     * pcLoginStatus and pcClientOnlineStatus are stored separately, and setting one never changes
     * the other.
     */
    private int pcLoginStatus;
    private int pcClientOnlineStatus;

    public int getClientOnlineStatus() {
        return clientOnlineStatus;
    }

    public int getClientSuspendStatus() {
        return clientSuspendStatus;
    }

    public int getMobileClientOnlineStatus() {
        return mobileClientOnlineStatus;
    }

    public int getMobileImNotice() {
        return mobileImNotice;
    }

    public int getMobileSysMsgNotice() {
        return mobileSysMsgNotice;
    }

    /**
     * Reads pcClientOnlineStatus, kept apart from pcLoginStatus.
     */
    public int getPcClientOnlineStatus() {
        return pcClientOnlineStatus;
    }

    public void setClientOnlineStatus(int clientOnlineStatus) {
        this.clientOnlineStatus = clientOnlineStatus;
    }

    public void setClientSuspendStatus(int clientSuspendStatus) {
        this.clientSuspendStatus = clientSuspendStatus;
    }

    public void setMobileClientOnlineStatus(int mobileClientOnlineStatus) {
        this.mobileClientOnlineStatus = mobileClientOnlineStatus;
    }

    public void setMobileImNotice(int mobileImNotice) {
        this.mobileImNotice = mobileImNotice;
    }

    public void setMobileSysMsgNotice(int mobileSysMsgNotice) {
        this.mobileSysMsgNotice = mobileSysMsgNotice;
    }

    /**
     * Writes pcClientOnlineStatus, kept apart from pcLoginStatus.
     */
    public void setPcClientOnlineStatus(int pcClientOnlineStatus) {
        this.pcClientOnlineStatus = pcClientOnlineStatus;
    }

    public int getPcLoginStatus() {
        return pcLoginStatus;
    }

    /**
     * Like every setter here, this accepts any int and overwrites the previous value without a
     * range check.
     */
    public void setPcLoginStatus(int pcLoginStatus) {
        this.pcLoginStatus = pcLoginStatus;
    }
}
