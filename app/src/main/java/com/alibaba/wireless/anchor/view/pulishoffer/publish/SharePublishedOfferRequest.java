/*
 * Request object for the mtop API named in API_NAME, carrying the version, the NEED_ECODE and
 * NEED_SESSION flags, and the main user login id, offer id, offer URL and feed id. Each field is a
 * plain property with a getter and setter. The API name, version and flags are instance fields
 * with defaults, so a single instance can override them.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.publish;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SharePublishedOfferRequest  implements IMTOPDataObject {

    private String API_NAME="mtop.alibaba.wireless.assistlive.assistShareOffer";
    private String VERSION="1.0";
    private boolean NEED_ECODE=true;
    private boolean NEED_SESSION=false;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
    }

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    private String mainUserLoginId;
    /**
     * A primitive long, so an offer id never set reads as 0 rather than null.
     */
    private long offerId;
    private String offerUrl;
    private String feedId;

    public String getMainUserLoginId() {
        return mainUserLoginId;
    }

    public void setMainUserLoginId(String mainUserLoginId) {
        this.mainUserLoginId = mainUserLoginId;
    }

    public long getOfferId() {
        return offerId;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }

    public String getOfferUrl() {
        return offerUrl;
    }

    public void setOfferUrl(String offerUrl) {
        this.offerUrl = offerUrl;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
