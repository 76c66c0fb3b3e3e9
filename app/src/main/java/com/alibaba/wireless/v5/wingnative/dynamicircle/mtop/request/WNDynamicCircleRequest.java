/*
 * Request object for the feed tab-index API at version 1.0 with both flags false. It carries an
 * optional uid that WNDynamicCircleMtop sets only when a login is reported.
 */
package com.alibaba.wireless.v5.wingnative.dynamicircle.mtop.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNDynamicCircleRequest implements IMTOPDataObject{

    private String API_NAME = "mtop.1688.feedservice.tabIndex";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * Stays null when no uid is set, and toString then shows it as the text null.
     */
    private String uid;
    public String getUid() {
        return this.uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "WNDynamicCircleRequest{" +
                "API_NAME='" + API_NAME + '\'' +
                ", VERSION='" + VERSION + '\'' +
                ", NEED_ECODE=" + NEED_ECODE +
                ", NEED_SESSION=" + NEED_SESSION +
                ", uid='" + uid + '\'' +
                '}';
    }
}
