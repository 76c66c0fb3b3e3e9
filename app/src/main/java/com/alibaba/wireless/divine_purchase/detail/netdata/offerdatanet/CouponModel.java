/*
 * Describes one coupon block for display: a title, icon, name and description, an action (name,
 * type, link URL) and a list of CouponDisplayInfo entries. It is a Serializable MTOP data object.
 * Every accessor checks InstrumentAPI.support on the shared $surgeonFlag with its own string key
 * and, if the key is supported, returns or forwards through surgeon$dispatch instead of using the
 * field. Only getActionType alters what it returns: a null action type comes back as an empty
 * string. All other getters return the stored value, null included.
 */
package com.alibaba.wireless.divine_purchase.detail.netdata.offerdatanet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CouponModel implements IMTOPDataObject, Serializable {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Nothing in this class compares actionType or disType with these values, and the setters
     * accept any string.
     */
    public static final String ACTION_TYPE_DISPLAY = "display";
    public static final String ACTION_TYPE_LINK = "link";
    public static final String ACTION_TYPE_TEXT = "text";
    public static final String DISPLAY_TYPE_ACTION = "proApply";
    public static final String DISPLAY_TYPE_TEXT = "proText";
    private String actionName;
    private String actionType;
    private String couponDesc;
    private String couponIcon;
    private String couponName;
    private String disType;
    /**
     * Holds the list reference passed to setDisplayInfo. Neither accessor copies it, so changes
     * made through the returned list are seen by this object, and the list may be null.
     */
    private List<CouponDisplayInfo> displayInfo;
    private String displayTitle;
    private String linkUrl;

    public String getActionName() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return this.actionName;
    }

    public String getActionType() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            // When dispatched, the handler's result is returned as it is and can still be null;
            // only the direct path applies the empty-string default.
            return (String) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        } else if (this.actionType == null) {
            return "";
        } else {
            return this.actionType;
        }
    }

    public String getCouponDesc() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return this.couponDesc;
    }

    public String getCouponIcon() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return this.couponIcon;
    }

    public String getCouponName() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return this.couponName;
    }

    public String getDisType() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.disType;
    }

    public List<CouponDisplayInfo> getDisplayInfo() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            // The raw List cast is unchecked, so the element types coming from the handler are not
            // verified until an element is read as CouponDisplayInfo.
            return (List) $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
        }
        return this.displayInfo;
    }

    public String getDisplayTitle() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return this.displayTitle;
    }

    public String getLinkUrl() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (String) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
        return this.linkUrl;
    }

    public void setActionName(String actionName) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, actionName});
        } else {
            this.actionName = actionName;
        }
    }

    public void setActionType(String actionType) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, actionType});
        } else {
            // Stores null as given; the mapping of null to an empty string happens on read in
            // getActionType, not here.
            this.actionType = actionType;
        }
    }

    public void setCouponDesc(String couponDesc) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, couponDesc});
        } else {
            this.couponDesc = couponDesc;
        }
    }

    public void setCouponIcon(String couponIcon) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, couponIcon});
        } else {
            this.couponIcon = couponIcon;
        }
    }

    public void setCouponName(String couponName) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, couponName});
        } else {
            this.couponName = couponName;
        }
    }

    public void setDisType(String disType) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, disType});
        } else {
            this.disType = disType;
        }
    }

    public void setDisplayInfo(List<CouponDisplayInfo> displayInfo) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, displayInfo});
        } else {
            this.displayInfo = displayInfo;
        }
    }

    public void setDisplayTitle(String displayTitle) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, displayTitle});
        } else {
            this.displayTitle = displayTitle;
        }
    }

    public void setLinkUrl(String linkUrl) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, linkUrl});
        } else {
            // The link URL is stored without any check of its form or scheme.
            this.linkUrl = linkUrl;
        }
    }
}
