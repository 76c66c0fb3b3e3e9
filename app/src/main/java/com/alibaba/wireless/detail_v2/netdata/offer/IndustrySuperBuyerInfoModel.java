/*
 * Carries the icons, texts, opening link, minimum price and promotion flag for the industry
 * super-buyer block. It is typed as the mtopsdk IMTOPDataObject so it can be passed wherever that
 * interface is expected. Every accessor stores or returns one field with no checks.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class IndustrySuperBuyerInfoModel implements IMTOPDataObject{
    /**
     * Icon fields hold whatever string is set and stay null when never assigned.
     */
    private String industryIcon;
    private String industrySuperBuyerIcon;
    private String industrySuperBuyerOpenText;
    private String industrySuperBuyerText;
    /**
     * Defaults to false until set; isHasIndustrySuperBuyPromotion reads it and matches the
     * hasIndustrySuperBuyPromotion property under the JavaBeans is-prefix rule for booleans.
     */
    private boolean hasIndustrySuperBuyPromotion;
    /**
     * The minimum price is kept as text, so any formatting or numeric comparison is left to the
     * caller.
     */
    private String industryBuyMinPrice;
    /**
     * Stored as given, without any URL validation.
     */
    private String industrySuperBuyerOpenUrl;

    public void setIndustryIcon(String industryIcon) {
        this.industryIcon = industryIcon;
    }

    public String getIndustryIcon() {
        return industryIcon;
    }

    public String getIndustrySuperBuyerIcon() {
        return industrySuperBuyerIcon;
    }

    public void setIndustrySuperBuyerIcon(String industrySuperBuyerIcon) {
        this.industrySuperBuyerIcon = industrySuperBuyerIcon;
    }

    public String getIndustrySuperBuyerOpenText() {
        return industrySuperBuyerOpenText;
    }

    public void setIndustrySuperBuyerOpenText(String industrySuperBuyerOpenText) {
        this.industrySuperBuyerOpenText = industrySuperBuyerOpenText;
    }

    public String getIndustrySuperBuyerText() {
        return industrySuperBuyerText;
    }

    public void setIndustrySuperBuyerText(String industrySuperBuyerText) {
        this.industrySuperBuyerText = industrySuperBuyerText;
    }

    public boolean isHasIndustrySuperBuyPromotion() {
        return hasIndustrySuperBuyPromotion;
    }

    public void setHasIndustrySuperBuyPromotion(boolean hasIndustrySuperBuyPromotion) {
        this.hasIndustrySuperBuyPromotion = hasIndustrySuperBuyPromotion;
    }

    public String getIndustryBuyMinPrice() {
        return industryBuyMinPrice;
    }

    public void setIndustryBuyMinPrice(String industryBuyMinPrice) {
        this.industryBuyMinPrice = industryBuyMinPrice;
    }

    public String getIndustrySuperBuyerOpenUrl() {
        return industrySuperBuyerOpenUrl;
    }

    public void setIndustrySuperBuyerOpenUrl(String industrySuperBuyerOpenUrl) {
        this.industrySuperBuyerOpenUrl = industrySuperBuyerOpenUrl;
    }
}
