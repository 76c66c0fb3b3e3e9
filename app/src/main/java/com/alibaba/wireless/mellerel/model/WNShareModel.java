/*
 * Pairs a member id with a ShareModel from the share library so both travel as one object; neither
 * field is checked or required.
 */
package com.alibaba.wireless.mellerel.model;

import com.alibaba.wireless.share.model.ShareModel;

public class WNShareModel {

    private String memberId;
    private ShareModel shareModel;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }


    public ShareModel getShareModel() {
        return shareModel;
    }

    public void setShareModel(ShareModel shareModel) {
        this.shareModel = shareModel;
    }
}
