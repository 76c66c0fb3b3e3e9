/*
 * Holds the fields returned after a gift is sent, exposed through GifSendResponse.getData: the
 * gift's name, count, code and priority, the sender's login id and company, the feed id and links
 * to the live page and gift resource. The class only stores what its setters are given and returns
 * it unchanged.
 */
package com.alibaba.wireless.live.view.gift.data;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 发送礼物返回的字段
 */
public class GiftSendData implements IMTOPDataObject {
    private String giftName;        //礼物名
    private int giftNum;            //礼物数量
    private String audienceLoginId;           //观众id
    private String companyName;     //公司名
    /**
     * Unlike GiftNoticeBarData, feedId is a String here, so code matching the two types must
     * convert.
     */
    private String feedId;          //feedID字符串
    private int giftCode;           //giftId
    /**
     * No rule for giftPriority lives in this class; like giftNum and giftCode it is 0 when unset.
     */
    private int giftPriority;
    /**
     * liveUrl and giftResourceUrl have no inline notes and stay null when the reply lacks them.
     */
    private String liveUrl;
    private String giftResourceUrl;

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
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

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public int getGiftCode() {
        return giftCode;
    }

    public void setGiftCode(int giftCode) {
        this.giftCode = giftCode;
    }

    public int getGiftPriority() {
        return giftPriority;
    }

    public void setGiftPriority(int giftPriority) {
        this.giftPriority = giftPriority;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getGiftResourceUrl() {
        return giftResourceUrl;
    }

    public void setGiftResourceUrl(String giftResourceUrl) {
        this.giftResourceUrl = giftResourceUrl;
    }
}
