package com.alibaba.wireless.v5.wingnative.mellerel.mtop.model;

import com.alibaba.wireless.mellerel.helper.WNOfferHelper;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The shop (mellerel) header data of the mellerel info call: status, company, fans, year, logos.
 */
public class WNMellerelInfo implements IMTOPDataObject {

    private boolean hasMellerel;
    private String mellerelStatus;
    private String userId;
    private String companyId;
    private boolean cloudMarket;
    private String companyName;
    private int beFavedCount;
    private boolean beFaved;
    private boolean shili;
    private String tpYear;
    private String facAuthLogo;
    private String logo;
    private String rateLogoUrl;
    private String backgroundPic;

    /** Number part of a fan count, as the shop pages show it. */
    public static String getFansCount(int fans) {
        return WNOfferHelper.getFansCount(fans);
    }

    /** Unit (万/千) matching getFansCount. */
    public static String getFansUnit(int fans) {
        return WNOfferHelper.getFansUnit(fans);
    }

    public boolean isHasMellerel() {
        return hasMellerel;
    }

    public void setHasMellerel(boolean hasMellerel) {
        this.hasMellerel = hasMellerel;
    }

    public String getMellerelStatus() {
        return mellerelStatus;
    }

    public void setMellerelStatus(String mellerelStatus) {
        this.mellerelStatus = mellerelStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public boolean isCloudMarket() {
        return cloudMarket;
    }

    public void setCloudMarket(boolean cloudMarket) {
        this.cloudMarket = cloudMarket;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getBeFavedCount() {
        return beFavedCount;
    }

    public void setBeFavedCount(int beFavedCount) {
        this.beFavedCount = beFavedCount;
    }

    public boolean isBeFaved() {
        return beFaved;
    }

    public void setBeFaved(boolean beFaved) {
        this.beFaved = beFaved;
    }

    public boolean isShili() {
        return shili;
    }

    public void setShili(boolean shili) {
        this.shili = shili;
    }

    public String getTpYear() {
        return tpYear;
    }

    public void setTpYear(String tpYear) {
        this.tpYear = tpYear;
    }

    public String getFacAuthLogo() {
        return facAuthLogo;
    }

    public void setFacAuthLogo(String facAuthLogo) {
        this.facAuthLogo = facAuthLogo;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getRateLogoUrl() {
        return rateLogoUrl;
    }

    public void setRateLogoUrl(String rateLogoUrl) {
        this.rateLogoUrl = rateLogoUrl;
    }

    public String getBackgroundPic() {
        return backgroundPic;
    }

    public void setBackgroundPic(String backgroundPic) {
        this.backgroundPic = backgroundPic;
    }
}
