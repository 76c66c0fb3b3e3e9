/*
 * MTOP data object describing one app entry: names and texts, download and icon URLs, package
 * name, platform, status, version, order number, an id, and creation and modification dates. It is
 * a flat bag of thirteen instance fields with one getter and one setter each, and no method
 * touches another field. Every accessor first asks InstrumentAPI whether the static ISurgeon
 * supports its key. Getters use the odd keys from 1 to 25 and each paired setter uses the next
 * even key, so id is 1 and 2 and packageName is 25 and 26.
 */
package com.alibaba.wireless.workbench.myali.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Date;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V5MyAliAppreferralResponseAppModel implements IMTOPDataObject {
    /**
     * If the class is Serializable through IMTOPDataObject, Java serialization compares this
     * value, and changing it would stop copies written with the old value from loading.
     */
    private static final long serialVersionUID = -8402270548669153119L;
    private String appName;
    private String description;
    private String downloadUrl;
    /**
     * Dates are held as mutable java.util.Date objects. The getter returns the same object, so
     * changing it alters this model.
     */
    private Date gmtCreate;
    private Date gmtModified;
    private String iconUrl;
    /**
     * A primitive long, so an unset id reads as 0.
     */
    private long id;
    private String introduction;
    /**
     * Held as a String, so any ordering by it is textual: "10" sorts before "9".
     */
    private String orderNum;
    private String packageName;
    private String platform;
    private String status;
    /**
     * Also a String; nothing in this class parses or compares it.
     */
    private String version;

    /**
     * Returns the stored name unchanged, which is null until setAppName stores a value.
     */
    public String getAppName() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return this.appName;
    }

    public String getDescription() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return this.description;
    }

    /**
     * The URL is returned as stored, and nothing here checks its form.
     */
    public String getDownloadUrl() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (String) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
        return this.downloadUrl;
    }

    /**
     * When dispatched, the result is cast to Date, so a handler returning another type makes this
     * throw ClassCastException.
     */
    public Date getGmtCreate() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Date) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return this.gmtCreate;
    }

    public Date getGmtModified() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (Date) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return this.gmtModified;
    }

    public String getIconUrl() {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            return (String) $surgeonFlag.surgeon$dispatch("19", new Object[]{this});
        }
        return this.iconUrl;
    }

    public long getId() {
        // The handler has to return a non-null Long here, because the result is unboxed to long.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Long) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).longValue();
        }
        return this.id;
    }

    public String getIntroduction() {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            return (String) $surgeonFlag.surgeon$dispatch("21", new Object[]{this});
        }
        return this.introduction;
    }

    public String getOrderNum() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return (String) $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
        }
        return this.orderNum;
    }

    /**
     * Key 25 is the highest getter key and pairs with setter key 26.
     */
    public String getPackageName() {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            return (String) $surgeonFlag.surgeon$dispatch("25", new Object[]{this});
        }
        return this.packageName;
    }

    public String getPlatform() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (String) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        return this.platform;
    }

    public String getStatus() {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            return (String) $surgeonFlag.surgeon$dispatch("23", new Object[]{this});
        }
        return this.status;
    }

    public String getVersion() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return this.version;
    }

    /**
     * Each setter's key is one above its getter's: here 8, for getAppName's 7.
     */
    public void setAppName(String appName) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, appName});
            return;
        }
        this.appName = appName;
    }

    public void setDescription(String description) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, description});
            return;
        }
        this.description = description;
    }

    public void setDownloadUrl(String downloadUrl) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, downloadUrl});
            return;
        }
        this.downloadUrl = downloadUrl;
    }

    /**
     * Stores the caller's Date without copying, so later changes to it show through getGmtCreate.
     */
    public void setGmtCreate(Date gmtCreate) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, gmtCreate});
            return;
        }
        this.gmtCreate = gmtCreate;
    }

    /**
     * The same reference rule as in setGmtCreate applies to the modified date.
     */
    public void setGmtModified(Date gmtModified) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, gmtModified});
            return;
        }
        this.gmtModified = gmtModified;
    }

    public void setIconUrl(String iconUrl) {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20", new Object[]{this, iconUrl});
            return;
        }
        this.iconUrl = iconUrl;
    }

    /**
     * The long is boxed with Long.valueOf before dispatch, because the handler takes an Object
     * array.
     */
    public void setId(long id) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, Long.valueOf(id)});
            return;
        }
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            $surgeonFlag.surgeon$dispatch("22", new Object[]{this, introduction});
            return;
        }
        this.introduction = introduction;
    }

    public void setOrderNum(String orderNum) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, orderNum});
            return;
        }
        this.orderNum = orderNum;
    }

    public void setPackageName(String packageName) {
        if (InstrumentAPI.support($surgeonFlag, "26")) {
            $surgeonFlag.surgeon$dispatch("26", new Object[]{this, packageName});
            return;
        }
        this.packageName = packageName;
    }

    public void setPlatform(String platform) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, platform});
            return;
        }
        this.platform = platform;
    }

    /**
     * Status is free text here; no allowed values are checked.
     */
    public void setStatus(String status) {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            $surgeonFlag.surgeon$dispatch("24", new Object[]{this, status});
            return;
        }
        this.status = status;
    }

    public void setVersion(String version) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, version});
            return;
        }
        this.version = version;
    }

    /**
     * One static handler slot shared by all instances and all twenty-six accessor keys.
     */
    private static transient ISurgeon $surgeonFlag;
}
