/*
 * Carries a promotion type with a button image URL and a button link, read and written through
 * getters and setters. Each accessor first asks InstrumentAPI whether the static $surgeonFlag
 * proxy supports that accessor's own string key. If it does, the call goes to surgeon$dispatch
 * with the instance (and the new value, for setters) and the field is neither read nor written.
 * Otherwise the plain field is read or assigned.
 */
package com.alibaba.wireless.launcher.biz.promotion;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class PromotionEvent {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    /**
     * 没有活动
     */
    public static final int TYPE_NONE = 0;
    /**
     * TYPE_ROC is the only other type constant declared here, but setType accepts any int, not
     * just these two.
     */
    public static final int TYPE_ROC = 1;

    /**
     * An instance built with the no-arg constructor reports TYPE_NONE, with a null image and a
     * null link.
     */
    private int mType = TYPE_NONE;
    private String mBtnImg;
    private String mBtnLink;

    public PromotionEvent() {

    }

    public PromotionEvent(int type, String imgUrl, String link) {
        mType = type;
        mBtnImg = imgUrl;
        mBtnLink = link;
    }

    public String getBtnImg() {
        ISurgeon proxy = $surgeonFlag;
        if (InstrumentAPI.support(proxy, "3")) {
            return (String) proxy.surgeon$dispatch("3", new Object[]{this});
        }
        return mBtnImg;
    }

    public String getBtnLink() {
        ISurgeon proxy = $surgeonFlag;
        if (InstrumentAPI.support(proxy, "5")) {
            return (String) proxy.surgeon$dispatch("5", new Object[]{this});
        }
        return mBtnLink;
    }

    public int getType() {
        ISurgeon proxy = $surgeonFlag;
        if (InstrumentAPI.support(proxy, "1")) {
            return (Integer) proxy.surgeon$dispatch("1", new Object[]{this});
        }
        return mType;
    }

    public void setBtnImg(String imgUrl) {
        ISurgeon proxy = $surgeonFlag;
        if (InstrumentAPI.support(proxy, "4")) {
            proxy.surgeon$dispatch("4", new Object[]{this, imgUrl});
            return;
        }
        mBtnImg = imgUrl;
    }

    public void setBtnLink(String link) {
        ISurgeon proxy = $surgeonFlag;
        if (InstrumentAPI.support(proxy, "6")) {
            proxy.surgeon$dispatch("6", new Object[]{this, link});
            return;
        }
        mBtnLink = link;
    }

    public void setType(int type) {
        ISurgeon proxy = $surgeonFlag;
        if (InstrumentAPI.support(proxy, "2")) {
            // The int is boxed so that it fits into the Object[] argument array.
            proxy.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(type)});
            return;
        }
        mType = type;
    }
}
