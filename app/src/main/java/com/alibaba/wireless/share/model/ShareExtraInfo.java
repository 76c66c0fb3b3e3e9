/*
 * Holds extra display data for a share as a serializable bean: shop and content type, background
 * links, price text, tags, activity state, remaining count and time, and user details. Every
 * getter and setter first asks InstrumentAPI.support whether $surgeonFlag takes over its id. If it
 * does, the call goes to surgeon$dispatch with this, plus the new value for setters, and the field
 * is left alone. Otherwise the plain field is read or written. No method reads a field other than
 * its own, so fields can be set in any order.
 */
package com.alibaba.wireless.share.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so the whole object can be written out, including the tags list. The static
 * $surgeonFlag is never part of the serialized form, because static fields are not serialized.
 */
public class ShareExtraInfo implements Serializable {
    /**
     * Shared by every instance. When InstrumentAPI.support returns true for a method's id, that
     * method's own body is skipped and surgeon$dispatch runs instead.
     */
    private static transient ISurgeon $surgeonFlag;

    private String shopName;
    private String shareContentType;
    private String activityBGUrl;
    private String bgActivityImageUrl;
    private String bgActivityActionUrl;
    /**
     * Prices, counts and times are kept as String, so no number parsing or formatting happens
     * here. Whatever text is set comes back from the matching getter unless the call is
     * dispatched.
     */
    private String price;
    private String fakePrice;
    /**
     * The list serializes with this object only if its entries and the list class itself are
     * Serializable; TagInfo is.
     */
    private List<TagInfo> tags;
    private String priceName;
    /**
     * Under JavaBeans naming, the pair isActivity/setActivity describes a property called
     * activity, while the backing field is named isActivity.
     */
    private boolean isActivity;
    private String remainCount;
    private String remainTime;

    private String avatar;
    private String loginId;

    /**
     * Ids run from 1 to 28 in this class, one per accessor with none repeated. A new accessor
     * therefore needs an id not used here for its dispatch check.
     */
    public String getActivityBGUrl() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        return activityBGUrl;
    }

    public String getAvatar() {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            return (String) $surgeonFlag.surgeon$dispatch("25", new Object[]{this});
        }
        return avatar;
    }

    public String getBgActivityActionUrl() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return bgActivityActionUrl;
    }

    public String getBgActivityImageUrl() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return bgActivityImageUrl;
    }

    public String getFakePrice() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return (String) $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
        }
        return fakePrice;
    }

    public String getLoginId() {
        if (InstrumentAPI.support($surgeonFlag, "27")) {
            return (String) $surgeonFlag.surgeon$dispatch("27", new Object[]{this});
        }
        return loginId;
    }

    public String getPrice() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (String) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
        return price;
    }

    public String getPriceName() {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            return (String) $surgeonFlag.surgeon$dispatch("19", new Object[]{this});
        }
        return priceName;
    }

    public String getRemainCount() {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            return (String) $surgeonFlag.surgeon$dispatch("21", new Object[]{this});
        }
        return remainCount;
    }

    public String getRemainTime() {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            return (String) $surgeonFlag.surgeon$dispatch("23", new Object[]{this});
        }
        return remainTime;
    }

    public String getShareContentType() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return shareContentType;
    }

    public String getShopName() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        return shopName;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * object. Returns null when setTags was never called.
     */
    public List<TagInfo> getTags() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (List<TagInfo>) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        return tags;
    }

    /**
     * A dispatched result is cast to Boolean and unboxed, so the handler must return a non-null
     * Boolean or this throws NullPointerException.
     */
    public boolean isActivity() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return isActivity;
    }

    /**
     * The boolean is autoboxed into the argument array for surgeon$dispatch. When the call is
     * dispatched, the isActivity field is not changed here.
     */
    public void setActivity(boolean activity) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, activity});
            return;
        }
        isActivity = activity;
    }

    public void setActivityBGUrl(String activityBGUrl) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, activityBGUrl});
            return;
        }
        this.activityBGUrl = activityBGUrl;
    }

    public void setAvatar(String avatar) {
        if (InstrumentAPI.support($surgeonFlag, "26")) {
            $surgeonFlag.surgeon$dispatch("26", new Object[]{this, avatar});
            return;
        }
        this.avatar = avatar;
    }

    public void setBgActivityActionUrl(String bgActivityActionUrl) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, bgActivityActionUrl});
            return;
        }
        this.bgActivityActionUrl = bgActivityActionUrl;
    }

    public void setBgActivityImageUrl(String bgActivityImageUrl) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, bgActivityImageUrl});
            return;
        }
        this.bgActivityImageUrl = bgActivityImageUrl;
    }

    public void setFakePrice(String fakePrice) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, fakePrice});
            return;
        }
        this.fakePrice = fakePrice;
    }

    public void setLoginId(String loginId) {
        if (InstrumentAPI.support($surgeonFlag, "28")) {
            $surgeonFlag.surgeon$dispatch("28", new Object[]{this, loginId});
            return;
        }
        this.loginId = loginId;
    }

    public void setPrice(String price) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, price});
            return;
        }
        this.price = price;
    }

    public void setPriceName(String priceName) {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20", new Object[]{this, priceName});
            return;
        }
        this.priceName = priceName;
    }

    public void setRemainCount(String remainCount) {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            $surgeonFlag.surgeon$dispatch("22", new Object[]{this, remainCount});
            return;
        }
        this.remainCount = remainCount;
    }

    public void setRemainTime(String remainTime) {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            $surgeonFlag.surgeon$dispatch("24", new Object[]{this, remainTime});
            return;
        }
        this.remainTime = remainTime;
    }

    public void setShareContentType(String shareContentType) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, shareContentType});
            return;
        }
        this.shareContentType = shareContentType;
    }

    public void setShopName(String shopName) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, shopName});
            return;
        }
        this.shopName = shopName;
    }

    /**
     * Stores the caller's list reference as given. Null is accepted and is later returned by
     * getTags.
     */
    public void setTags(List<TagInfo> tags) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, tags});
            return;
        }
        this.tags = tags;
    }

    /**
     * Plain serializable holder for one tag, with public text and bgColor strings that are stored
     * without any check.
     */
    public static class TagInfo implements Serializable {
        public String text;
        public String bgColor;
    }
}
