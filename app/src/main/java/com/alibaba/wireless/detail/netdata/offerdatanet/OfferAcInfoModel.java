/*
 * Holds one promotional activity for an offer: its name, type, link, colour list, a countdown
 * value and a before-promotion flag. The class is a plain holder marked with the mtopsdk
 * IMTOPDataObject interface. Every getter and setter first checks the static $surgeonFlag hook
 * with its own string id. If support is reported, the call goes through surgeon$dispatch and the
 * field is neither read nor written; otherwise the field is used directly. Methods don't call one
 * another, so no call order is required, and the static hook is the only state shared across
 * instances.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Fields hold Java defaults until set: null for the strings and the list, false for beforePro and
 * 0 for countdown. No constructor or validation changes them.
 */
public class OfferAcInfoModel implements IMTOPDataObject {
    // Hotfix hook, set by the surgeon runtime
    private static transient ISurgeon $surgeonFlag;

    /**
     * These three constants are public activity-type labels. Nothing in this class compares
     * activityType with them, so setActivityType stores any string.
     */
    public static final String BRAND_PROM = "brandProm";// 品牌促销活动

    public static final String OFF_PROM = "offProm";// 官方运营优惠活动

    public static final String SELLER_PROM = "sellerProm";// 商家专属优惠活动
    private String activityName;
    private String activityType;
    private boolean beforePro;
    private List<String> color;
    /**
     * countdown is stored as given, with no unit or range check, so zero or a negative value
     * passes through unchanged.
     */
    private long countdown;
    private String activityUrl;


    public String getActivityName() {
        // The static hook is copied to a local first, so the support check and the dispatch use
        // the same reference even if $surgeonFlag is reassigned in between. Ids here run from "1"
        // to "12": odd for getters, even for setters, in declaration order.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return activityName;
    }

    public void setActivityName(String activityName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, activityName});
            return;
        }
        this.activityName = activityName;
    }

    public String getActivityType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return activityType;
    }

    public void setActivityType(String activityType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, activityType});
            return;
        }
        this.activityType = activityType;
    }

    public boolean isBeforePro() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // The dispatched value is cast to Boolean and unboxed, so a redirected call that
            // returns null throws NullPointerException rather than yielding false.
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return beforePro;
    }

    public void setBeforePro(boolean beforePro) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, beforePro});
            return;
        }
        this.beforePro = beforePro;
    }

    @SuppressWarnings("unchecked")
    public List<String> getColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            // The unchecked cast is not verified at run time. A wrong element type only fails
            // later, when a caller reads an element.
            return (List<String>) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return color;
    }

    public void setColor(List<String> color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, color});
            return;
        }
        // The caller's list reference is stored as is, so later changes to that list show through
        // getColor.
        this.color = color;
    }

    public long getCountdown() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            // The value is cast to Long and unboxed, so the dispatch must return a non-null Long.
            // An Integer would fail the cast.
            return (Long) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return countdown;
    }

    public void setCountdown(long countdown) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, countdown});
            return;
        }
        this.countdown = countdown;
    }

    public String getActivityUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, activityUrl});
            return;
        }
        this.activityUrl = activityUrl;
    }


}
