/*
 * Plain data for the experience-card banner; isUnLock set hides the lock icon.
 */
package com.alibaba.wireless.detail_v2.component.experiencevip;

import com.alibaba.wireless.roc.data.ComponentData;

public class ExperienceVipVM implements ComponentData {

    public String experienceCardPic;
    public String experienceCardTitle;
    public String experienceCardContent;
    public boolean isUnLock;
}
