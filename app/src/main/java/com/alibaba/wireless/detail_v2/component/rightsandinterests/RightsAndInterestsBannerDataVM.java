/*
 * Plain holder filled by RightsAndInterestsBannerConverter and read by the banner component;
 * benefitType selects the row layout, and haveVipComponent selects the background and where the
 * description appears.
 */
package com.alibaba.wireless.detail_v2.component.rightsandinterests;

import com.alibaba.wireless.roc.data.ComponentData;

public class RightsAndInterestsBannerDataVM implements ComponentData {
    public String benefitType;

    public String benefitPrefix;

    public String benefitContent;

    public String benefitSuffix;

    public String benefitFullDescription;

    public String prefixPic;

    public String benefitTime;

    public boolean haveVipComponent;
}
