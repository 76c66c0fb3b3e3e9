/*
 * Holds flags, counts and logo URLs about one company as an MTOP data object, each field read and
 * written through its own getter and setter. Every accessor first asks InstrumentAPI.support
 * whether the static $surgeonFlag handles that method's key. If it does, the call goes to
 * surgeon$dispatch and the field is left untouched. Three derived readers sit on top of the
 * getters: isEmptyTpYear tests tpYear, while getFansCount and getFansUnit each parse beFavedCount
 * to an int and pass it to OfferListHelper for compact display text.
 */
package com.alibaba.wireless.mellerel.mtop.index.model.base.shop;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

import app.mellerel.OfferListHelper;

public class WNIcon implements IMTOPDataObject {

    /**
     * Static and transient, so one hook is shared by every instance and Java serialization skips
     * it. Every method here checks it first with its own key string, and the keys 1 to 27 are each
     * used exactly once. A new or changed key must stay unique within this class.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * 是否为通过认证的诚信通企业
     */
    private boolean tp;

    /**
     * 是否为展示商家
     */
    private boolean shili;

    /**
     * 诚信通年限，为0则表示不是诚信通
     */
    private String tpYear;

    /**
     * 是否被关注
     */
    private boolean beFaved;

    /**
     * 公司ID
     */
    private String companyId;

    /**
     * 公司等级图标
     */
    private String rateLogoUrl;

    /**
     * 公司认证Logo
     */
    private String facAuthLogo;

    /**
     * 公司名称
     */
    private String companyName;

    /**
     * 公司认证类型名称
     */
    private String facAuthType;

    /**
     * 被关注的数量
     */
    private String beFavedCount;

    /**
     * 可发布进口货源的信任供应商
     */
    private String importSellerLogo;

    /**
     * No copy is made: setPoplayers stores the caller's list, and getPoplayers returns that same
     * reference, or null if it was never set.
     */
    private List<String> poplayers;

    public List<String> getPoplayers() {
        // When support reports key 26, surgeon$dispatch is given only this, and its result is cast
        // to List and returned in place of the field. The other accessors follow the same shape
        // with their own keys.
        if (InstrumentAPI.support($surgeonFlag, "26")) {
            return (List) $surgeonFlag.surgeon$dispatch("26",new Object[]{this});
        }
        return poplayers;
    }

    public void setPoplayers(List<String> poplayers) {
        if (InstrumentAPI.support($surgeonFlag, "27")) {
            $surgeonFlag.surgeon$dispatch("27",new Object[]{this,poplayers});
            // This return stops the assignment below from also running once the dispatcher has
            // taken the call.
            return;
        }
        this.poplayers = poplayers;
    }

    public String getImportSellerLogo() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (String) $surgeonFlag.surgeon$dispatch("15",new Object[]{this});
        }
        return importSellerLogo;
    }

    public void setImportSellerLogo(String importSellerLogo) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13",new Object[]{this,importSellerLogo});
            return;
        }
        this.importSellerLogo = importSellerLogo;
    }

    public boolean isShili() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            // The dispatched Object is cast to Boolean and unboxed, so a null from
            // surgeon$dispatch would raise NullPointerException here. The other boolean getters
            // share this.
            return (Boolean) $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
        }
        return shili;
    }

    public void setShili(boolean shili) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12",new Object[]{this,shili});
            return;
        }
        this.shili = shili;
    }

    public boolean isTp() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
        }
        return tp;
    }

    public void setTp(boolean tp) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5",new Object[]{this,tp});
            return;
        }
        this.tp = tp;
    }

    public String getTpYear() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
        }
        return tpYear;
    }

    public void setTpYear(String tpYear) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14",new Object[]{this,tpYear});
            return;
        }
        this.tpYear = tpYear;
    }

    public boolean isBeFaved() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("4",new Object[]{this});
        }
        return beFaved;
    }

    public void setBeFaved(boolean beFaved) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16",new Object[]{this,beFaved});
            return;
        }
        this.beFaved = beFaved;
    }

    public String getCompanyId() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6",new Object[]{this});
        }
        return companyId;
    }

    public void setCompanyId(String companyId) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17",new Object[]{this,companyId});
            return;
        }
        this.companyId = companyId;
    }

    public String getRateLogoUrl() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7",new Object[]{this});
        }
        return rateLogoUrl;
    }

    public void setRateLogoUrl(String rateLogoUrl) {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            $surgeonFlag.surgeon$dispatch("19",new Object[]{this,rateLogoUrl});
            return;
        }
        this.rateLogoUrl = rateLogoUrl;
    }

    public String getFacAuthLogo() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (String) $surgeonFlag.surgeon$dispatch("10",new Object[]{this});
        }
        return facAuthLogo;
    }

    public void setFacAuthLogo(String facAuthLogo) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18",new Object[]{this,facAuthLogo});
            return;
        }
        this.facAuthLogo = facAuthLogo;
    }

    public String getCompanyName() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9",new Object[]{this});
        }
        return companyName;
    }

    public void setCompanyName(String companyName) {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            $surgeonFlag.surgeon$dispatch("21",new Object[]{this,companyName});
            return;
        }
        this.companyName = companyName;
    }

    public String getFacAuthType() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (String) $surgeonFlag.surgeon$dispatch("8",new Object[]{this});
        }
        return facAuthType;
    }

    public void setFacAuthType(String facAuthType) {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20",new Object[]{this,facAuthType});
            return;
        }
        this.facAuthType = facAuthType;
    }

    public String getBeFavedCount() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String) $surgeonFlag.surgeon$dispatch("11",new Object[]{this});
        }
        return beFavedCount;
    }

    public void setBeFavedCount(String beFavedCount) {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            $surgeonFlag.surgeon$dispatch("22",new Object[]{this,beFavedCount});
            return;
        }
        this.beFavedCount = beFavedCount;
    }

    /**
     * Treats tpYear as empty when it is null, an empty string or exactly "0", matching the field's
     * rule that 0 means none. For example, "0" gives true, while "00", " 0" and "3" give false.
     * Both checks go through getTpYear, so a dispatched getter decides the value rather than the
     * field.
     */
    public boolean isEmptyTpYear() {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("25",new Object[]{this});
        }
        return TextUtils.isEmpty(getTpYear()) || TextUtils.equals("0", getTpYear());
    }

    /**
     * Parses beFavedCount to an int and returns the text OfferListHelper.formatCompactNumber makes
     * from it.
     */
    public String getFansCount() {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            return (String) $surgeonFlag.surgeon$dispatch("23",new Object[]{this});
        }
        int counter = 0;
        try {
            // Integer.parseInt throws NumberFormatException on null, empty, non-digit or
            // out-of-int-range text, such as "abc", " 12" or "3000000000". The catch prints the
            // trace and counter stays 0, so a bad count yields the formatted form of 0 instead of
            // failing.
            counter = Integer.parseInt(getBeFavedCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return OfferListHelper.formatCompactNumber(counter);
    }

    /**
     * Repeats the same parse rather than sharing it with getFansCount and passes the count to
     * OfferListHelper.compactUnit. The two results match only while beFavedCount is unchanged
     * between the calls, and a bad value prints a trace from each method.
     */
    public String getFansUnit() {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            return (String) $surgeonFlag.surgeon$dispatch("24",new Object[]{this});
        }
        int counter = 0;
        try {
            counter = Integer.parseInt(getBeFavedCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return OfferListHelper.compactUnit(counter);
    }

}
