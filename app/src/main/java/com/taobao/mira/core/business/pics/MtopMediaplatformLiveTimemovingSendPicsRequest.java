/*
 * Parameter bean for one call to the mtop API in API_NAME, version "1.0", filled by
 * TimemovingSendPicsBusiness.sendPics and passed to the network adapter's request method. Each
 * field is a plain get/set pair with no validation; the payload fields start null and stay null
 * unless a setter is called.
 */
package com.taobao.mira.core.business.pics;

import com.taobao.mira.core.adapter.network.INetDataObject;

public class MtopMediaplatformLiveTimemovingSendPicsRequest implements INetDataObject {

    /**
     * API name and version are ordinary mutable fields with defaults, so a caller could change
     * them per instance through their setters.
     */
    private String API_NAME = "mtop.mediaplatform.live.timemoving.send.pics";
    private String VERSION = "1.0";
    /**
     * Flag defaults for this call: NEED_ECODE off and NEED_SESSION on, whereas the batch event
     * report request sets both on.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;
    /**
     * Filled from the business class's int type as a decimal string, e.g. type 3 becomes "3".
     */
    private String genFrom = null;
    private String itemId = null;
    private String accountId = null;
    /**
     * pic1 and pic2 carry the uploaded URLs of the first and second combined images, and the
     * origin fields carry the URLs uploaded from each image's mOrangeImgPath; a slot stays null
     * when its upload failed, was canceled, returned no URL or had no local path.
     */
    private String pic1 = null;
    private String originPic1 = null;
    private String contentId = null;
    private String pic2 = null;
    private String originPic2 = null;
    private String liveId = null;
    /**
     * sendPics sets this to the literal "item".
     */
    private String contentType = null;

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

    public String getGenFrom() {
        return genFrom;
    }

    public void setGenFrom(String genFrom) {
        this.genFrom = genFrom;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getOriginPic2() {
        return originPic2;
    }

    public void setOriginPic2(String originPic2) {
        this.originPic2 = originPic2;
    }

    public String getOriginPic1() {
        return originPic1;
    }

    public void setOriginPic1(String originPic1) {
        this.originPic1 = originPic1;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getPic2() {
        return pic2;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
