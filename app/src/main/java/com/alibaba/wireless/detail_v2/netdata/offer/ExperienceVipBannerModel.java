/*
 * Holds an experience membership card banner: picture, title, body text and an unlock flag.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

public class ExperienceVipBannerModel {
    private String experienceCardPic;
    private String experienceCardTitle;
    private String experienceCardContent;
    /**
     * The field is named isUnLock, but its accessors are isUnLock and setUnLock, so bean-style
     * tools see the property as unLock. It defaults to false until set.
     */
    private boolean isUnLock;

    public String getExperienceCardPic() {
        return experienceCardPic;
    }

    public void setExperienceCardPic(String experienceCardPic) {
        this.experienceCardPic = experienceCardPic;
    }

    public String getExperienceCardTitle() {
        return experienceCardTitle;
    }

    public void setExperienceCardTitle(String experienceCardTitle) {
        this.experienceCardTitle = experienceCardTitle;
    }

    public String getExperienceCardContent() {
        return experienceCardContent;
    }

    public void setExperienceCardContent(String experienceCardContent) {
        this.experienceCardContent = experienceCardContent;
    }

    public boolean isUnLock() {
        return isUnLock;
    }

    public void setUnLock(boolean unLock) {
        isUnLock = unLock;
    }
}
