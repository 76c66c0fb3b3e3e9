/*
 * Data object received through mtop; it describes one chat promotion: its button text, URL and
 * event, an on/off switch, the user's ID and type, content lines, images with size profiles, and
 * coupon data. The handlers in this package each read the parts they need, such as the content
 * lines, the images, or the button URL.
 */
package com.alibaba.wireless.wangwang.ui2.YunYing;

import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688KaleServiceCouponResponseData;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class YunYingInfo implements IMTOPDataObject {
    /**
     * String keys for the kinds of action; this class holds them only as constants and does not
     * map them to handlers.
     */
    public static final String openurl = "openurl";
    public static final String sendcoupon = "sendcoupon";
    public static final String sendaudio = "sendaudio";


    public static final String sendtext = "sendtext";
    public static final String sendimage = "sendimage";
    public static final String sendimageandtext = "sendimageandtext";

    public static final String openredenvelops = "openredenvelops";
    public static final String sendredenvelops = "sendredenvelops";
    public static final String sendnewoffer = "sendnewoffer";
    public static final String sendlbs = "sendlbs";

    private String tbContent;
    /**
     * OpenUrlHandler opens this address when the action runs.
     */
    private String tbButtonUrl;
    private String tbButtonContent;
    /**
     * Stored as a plain string, for comparison with action keys such as openurl or sendtext.
     */
    private String tbButtonEvent;
    /**
     * Only stored here; this class never checks it before handing out other fields.
     */
    private boolean switchOn;
    private String curUserId;
    /**
     * Candidate text lines; the text handlers send one of them, picked at random.
     */
    private List<String> contentList;
    private String userType;
    /**
     * Image URLs; the image handlers pick one at random and send it.
     */
    private List<String> imagesList;
    /**
     * Holds one "width=W&height=H" entry per image, in the same order as imagesList, because both
     * are read with one index.
     */
    private List<String> imagesProfileList;
    /**
     * Coupon data kept as the coupon service's response type, not as CouponDetail.
     */
    private Mtop1688KaleServiceCouponResponseData couponDetail;


    public Mtop1688KaleServiceCouponResponseData getCouponDetail() {
        return couponDetail;
    }

    public void setCouponDetail(Mtop1688KaleServiceCouponResponseData couponDetail) {
        this.couponDetail = couponDetail;
    }

    public List<String> getImagesProfileList() {
        return imagesProfileList;
    }

    public void setImagesProfileList(List<String> imagesProfileList) {
        this.imagesProfileList = imagesProfileList;
    }

    public List<String> getContentList() {
        return contentList;
    }

    public void setContentList(List<String> contentList) {
        this.contentList = contentList;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }

    public String getCurUserId() {
        return curUserId;
    }

    public void setCurUserId(String curUserId) {
        this.curUserId = curUserId;
    }

    public List<String> getImagesList() {
        return imagesList;
    }

    public void setImagesList(List<String> imagesList) {
        this.imagesList = imagesList;
    }

    public String getTbButtonContent() {
        return tbButtonContent;
    }

    public void setTbButtonContent(String tbButtonContent) {
        this.tbButtonContent = tbButtonContent;
    }

    public String getTbButtonEvent() {
        return tbButtonEvent;
    }

    public void setTbButtonEvent(String tbButtonEvent) {
        this.tbButtonEvent = tbButtonEvent;
    }

    public String getTbContent() {
        return tbContent;
    }

    public void setTbContent(String tbContent) {
        this.tbContent = tbContent;
    }

    public String getTbButtonUrl() {
        return tbButtonUrl;
    }

    public void setTbButtonUrl(String tbButtonUrl) {
        this.tbButtonUrl = tbButtonUrl;
    }
}
