/*
 * Holds the text and image pieces of a promotion benefit banner. These are a prefix picture, a
 * benefit type, prefix, content and suffix strings, a full description and a time period. All
 * values are strings passed through unchanged. The code that renders the banner decides how they
 * are ordered and how the type is read.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

public class PromotionBenefitBannerModel {
    private String prefixPic;
    /**
     * The benefit type is a free-form string, and nothing here limits it to a set of known values.
     */
    private String benefitType;
    private String benefitPrefix;
    private String benefitContent;
    private String benefitSuffix;
    private String benefitFullDescription;
    private String timePeriod;

    public String getPrefixPic() {
        return prefixPic;
    }

    public void setPrefixPic(String prefixPic) {
        this.prefixPic = prefixPic;
    }

    public String getBenefitType() {
        return benefitType;
    }

    public void setBenefitType(String benefitType) {
        this.benefitType = benefitType;
    }

    public String getBenefitPrefix() {
        return benefitPrefix;
    }

    public void setBenefitPrefix(String benefitPrefix) {
        this.benefitPrefix = benefitPrefix;
    }

    public String getBenefitContent() {
        return benefitContent;
    }

    public void setBenefitContent(String benefitContent) {
        this.benefitContent = benefitContent;
    }

    public String getBenefitSuffix() {
        return benefitSuffix;
    }

    public void setBenefitSuffix(String benefitSuffix) {
        this.benefitSuffix = benefitSuffix;
    }

    public String getBenefitFullDescription() {
        return benefitFullDescription;
    }

    public void setBenefitFullDescription(String benefitFullDescription) {
        this.benefitFullDescription = benefitFullDescription;
    }

    public String getTimePeriod() {
        return timePeriod;
    }

    public void setTimePeriod(String timePeriod) {
        this.timePeriod = timePeriod;
    }
}
