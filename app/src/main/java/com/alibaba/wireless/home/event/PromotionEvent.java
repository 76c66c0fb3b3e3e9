/*
 * Message for a promotion slot, made of a type code, a button image and a button link. It is built
 * either empty with TYPE_NONE or with all three values at once, and any field can be changed later
 * through the setters. Each getter and setter first checks the static ISurgeon hook under its own
 * key.
 */
package com.alibaba.wireless.home.event;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 活动坑位的消息体
 */
public class PromotionEvent implements Event {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Default type. The no-arg constructor sets it, so an empty event reports 0.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_ROC = 1;   //心巢

    /**
     * Holds the type code. Neither the setter nor the constructor checks it, so values other than
     * the two constants are kept as given.
     */
    private int mType;

    private String mBtnImg;
    private String mBtnLink;

    public int getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return mType;
    }

    public String getBtnImg() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return mBtnImg;
    }

    public String getBtnLink() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return mBtnLink;
    }

    public void setBtnImg(String mBtnImg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, mBtnImg});
            return;
        }
        this.mBtnImg = mBtnImg;
    }

    public void setBtnLink(String mBtnLink) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, mBtnLink});
            return;
        }
        this.mBtnLink = mBtnLink;
    }

    public void setType(int mType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, mType});
            return;
        }
        this.mType = mType;
    }

    /**
     * Sets only the type, so the button image and link stay null until their setters run.
     */
    public PromotionEvent() {
        mType = TYPE_NONE;
    }

    /**
     * Takes all three values unchecked; null strings and any int type are stored as passed.
     */
    public PromotionEvent(int type, String btnImg, String btnLink) {
        this.mType = type;
        this.mBtnImg = btnImg;
        this.mBtnLink = btnLink;
    }


}
