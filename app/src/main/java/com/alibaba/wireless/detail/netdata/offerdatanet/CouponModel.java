/*
 * Describes one coupon entry as a serializable MTOP data object. It holds a name, description,
 * icon, display title and subtitle, a display type, an action type with its name and link, and a
 * list of CouponDisplayInfo details. Accessors follow the shared dispatch check with ids "1" to
 * "20", odd for getters and even for setters. Only getActionType changes what it returns, turning
 * a null field into an empty string; every other getter hands back the field as stored.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CouponModel implements IMTOPDataObject, Serializable {
    /**
     * Static dispatcher shared by all instances; being static, it is not part of the serialized
     * form.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Possible actionType values. An unset type reads as "" through getActionType, so it matches
     * none of them.
     */
    public static final String ACTION_TYPE_DISPLAY = "display";
    public static final String ACTION_TYPE_LINK = "link";
    public static final String ACTION_TYPE_TEXT = "text";
    /**
     * Possible disType values. getDisType does no null substitution, so an unset disType comes
     * back as null.
     */
    public static final String DISPLAY_TYPE_ACTION = "proApply";
    public static final String DISPLAY_TYPE_TEXT = "proText";
    private String actionName;
    private String actionType;
    private String couponDesc;
    private String couponIcon;
    private String couponName;
    private String disType;
    /**
     * Nested details for this coupon. It may be null when not set, and the list reference is
     * stored and returned as is.
     */
    private List<CouponDisplayInfo> displayInfo;
    private String displaySubTitle;
    private String displayTitle;
    private String linkUrl;

    /**
     * Returns null if unset, so compare with a constant first, as in
     * DISPLAY_TYPE_ACTION.equals(getDisType()), to avoid a NullPointerException.
     */
    public String getDisType() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.disType;
    }

    public void setDisType(String disType) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, disType});
            return;
        }
        this.disType = disType;
    }

    public String getDisplayTitle() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.displayTitle;
    }

    public void setDisplayTitle(String displayTitle) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, displayTitle});
            return;
        }
        this.displayTitle = displayTitle;
    }

    public String getCouponIcon() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.couponIcon;
    }

    public void setCouponIcon(String couponIcon) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, couponIcon});
            return;
        }
        this.couponIcon = couponIcon;
    }

    public String getCouponName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (String) iSurgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.couponName;
    }

    public void setCouponName(String couponName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, couponName});
            return;
        }
        this.couponName = couponName;
    }

    public String getCouponDesc() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return (String) iSurgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, couponDesc});
            return;
        }
        this.couponDesc = couponDesc;
    }

    public String getActionName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return (String) iSurgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.actionName;
    }

    public void setActionName(String actionName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, actionName});
            return;
        }
        this.actionName = actionName;
    }

    /**
     * Worked cases: a null field returns "", and a field holding "link" returns "link". The
     * substitution applies only on the direct path. When id "13" is dispatched, the dispatcher's
     * result is returned unchanged, null included.
     */
    public String getActionType() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            return (String) iSurgeon.surgeon$dispatch("13", new Object[]{this});
        } else if (this.actionType == null) {
            return "";
        } else {
            return this.actionType;
        }
    }

    /**
     * Stores null as given. The empty-string default is applied only when reading, so the field
     * itself can still hold null.
     */
    public void setActionType(String actionType) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this, actionType});
            return;
        }
        this.actionType = actionType;
    }

    /**
     * Returned as stored, with no check against the action type. A link may be present while
     * actionType is "text", or missing while it is "link".
     */
    public String getLinkUrl() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            return (String) iSurgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return this.linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            iSurgeon.surgeon$dispatch("16", new Object[]{this, linkUrl});
            return;
        }
        this.linkUrl = linkUrl;
    }

    /**
     * Returns the same list that was passed to setDisplayInfo, so edits made through either
     * reference affect this model.
     */
    public List<CouponDisplayInfo> getDisplayInfo() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            return (List) iSurgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return this.displayInfo;
    }

    public void setDisplayInfo(List<CouponDisplayInfo> displayInfo) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            iSurgeon.surgeon$dispatch("18", new Object[]{this, displayInfo});
            return;
        }
        this.displayInfo = displayInfo;
    }

    public String getDisplaySubTitle() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            return (String) iSurgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return this.displaySubTitle;
    }

    public void setDisplaySubTitle(String displaySubTitle) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            iSurgeon.surgeon$dispatch("20", new Object[]{this, displaySubTitle});
            return;
        }
        this.displaySubTitle = displaySubTitle;
    }
}
