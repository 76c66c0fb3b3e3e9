/*
 * Holds a group of strings and two lists received as an MTOP data object: a business type, display
 * and target link URLs, a button image, icon and description, an activity description, a channel
 * list and an activity-detail list. Each field has only a getter and setter, so the class carries
 * values without checking or deriving any of them.
 */
package com.alibaba.wireless.detail_v2.netdata.offer.fxconsign;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FxConsignModel implements IMTOPDataObject {

    /**
     * btnImgUrl, bizType, displayUrl and targetLinkUrl match, by name and type, the fields of the
     * same names in OrderParamModel. Nothing in this class copies values between the two, and each
     * starts as null.
     */
    private String btnImgUrl;

    private String bizType;

    private String displayUrl;

    private String targetLinkUrl;

    /**
     * The lists are stored and handed back by reference, so edits through a getter's result change
     * this model. A null list and an empty list stay distinct, and callers iterating them must
     * handle null.
     */
    private List<FxChannelItem> channelList;

    private List<ActivityDetailItem> activityDetails;

    private String btnIcon;

    private String btnDesc;

    private String activityDesc;

    public List<FxChannelItem> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<FxChannelItem> channelList) {
        this.channelList = channelList;
    }

    public List<ActivityDetailItem> getActivityDetails() {
        return activityDetails;
    }

    public void setActivityDetails(List<ActivityDetailItem> activityDetails) {
        this.activityDetails = activityDetails;
    }

    public String getBtnIcon() {
        return btnIcon;
    }

    public void setBtnIcon(String btnIcon) {
        this.btnIcon = btnIcon;
    }

    public String getBtnDesc() {
        return btnDesc;
    }

    public void setBtnDesc(String btnDesc) {
        this.btnDesc = btnDesc;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }

    public String getBtnImgUrl() {
        return btnImgUrl;
    }

    public void setBtnImgUrl(String btnImgUrl) {
        this.btnImgUrl = btnImgUrl;
    }

    public String getTargetLinkUrl() {
        return targetLinkUrl;
    }

    public void setTargetLinkUrl(String targetLinkUrl) {
        this.targetLinkUrl = targetLinkUrl;
    }

}
