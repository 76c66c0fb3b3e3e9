/*
 * Carries one gift notice-bar message: the gift with its code and count, the sender's login id and
 * company, guide and button text, image links and a page link. GiftBarNoticeUtils receives a list
 * of these from the notice-bar request, refills its own list with them and hands that list to
 * NoticeBarMsgInterface.callBarData. The class only stores values through its setters and returns
 * them unchanged, with no checks or conversions.
 */
package com.alibaba.wireless.live.view.gift.data;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GiftNoticeBarData implements IMTOPDataObject {

    /**
     * Every field starts as null or 0 until its setter runs, so readers should expect null strings
     * and zero numbers for anything the reply leaves out.
     */
    private String guideText;        //引导文案
    private String audienceLoginId;  //1688账号id
    private String companyName;      //公司名
    private String giftName;         //礼物名字
    private int giftCode;
    /**
     * Kept as a long here, whereas GiftSendData keeps feedId as a String, so copying a value
     * between the two needs a conversion.
     */
    private long feedId;             //feedId
    private int giftNum;             //礼物数
    private long streamUserId;       //streamUserId
    private String giftResourceUrl;  //礼物url
    private String iconUrl;         //礼物的icon
    private String liveUrl;         //打开页面
    /**
     * Long value with no inline note, unlike its neighbours; nothing in this class sets or checks
     * its unit.
     */
    private long timestamp;
    private String buttonText;      //按钮文字

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getGuideText() {
        return guideText;
    }

    public void setGuideText(String guideText) {
        this.guideText = guideText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getGiftResourceUrl() {
        return giftResourceUrl;
    }

    public void setGiftResourceUrl(String giftResourceUrl) {
        this.giftResourceUrl = giftResourceUrl;
    }

    public String getAudienceLoginId() {
        return audienceLoginId;
    }

    public void setAudienceLoginId(String audienceLoginId) {
        this.audienceLoginId = audienceLoginId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    /**
     * Returns 0 when no gift code was set, so a real code of 0 cannot be told apart from a missing
     * one.
     */
    public int getGiftCode() {
        return giftCode;
    }

    public void setGiftCode(int giftCode) {
        this.giftCode = giftCode;
    }

    public long getFeedId() {
        return feedId;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public long getStreamUserId() {
        return streamUserId;
    }

    public void setStreamUserId(long streamUserId) {
        this.streamUserId = streamUserId;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }
}
