/*
 * Mutable holder for a promotion's int type plus a button image and a link string, filled by the
 * three-argument constructor or by the setters.
 */
package com.alibaba.wireless.launch.home.widget;

public class PromotionEvent {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_ROC = 1;

    /**
     * Stays TYPE_NONE (0) after the no-argument constructor. setType accepts any int, not only the
     * two constants.
     */
    private int mType = TYPE_NONE;
    private String mBtnImg;
    private String mBtnLink;

    public PromotionEvent() {
    }

    public PromotionEvent(int type, String btnImg, String btnLink) {
        mType = type;
        mBtnImg = btnImg;
        mBtnLink = btnLink;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getBtnImg() {
        return mBtnImg;
    }

    public void setBtnImg(String btnImg) {
        mBtnImg = btnImg;
    }

    public String getBtnLink() {
        return mBtnLink;
    }

    public void setBtnLink(String btnLink) {
        mBtnLink = btnLink;
    }
}
