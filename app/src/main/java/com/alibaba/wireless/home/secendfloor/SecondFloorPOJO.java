/*
 * Plain bean for the second-floor payload, filled from JSON by fastjson in SecondFloorComponent.
 * The fragment reads the image URLs, the target URL and the exposure data. The wrapper reads
 * isInValidBucket to decide whether the second floor can be reached, and needPromotionShow to
 * decide whether to play the one-time guide after the splash.
 */
package com.alibaba.wireless.home.secendfloor;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.roc.data.ComponentData;

public class SecondFloorPOJO implements ComponentData {

    private String backgroundImageUrl;
    private String backgroundTitleImageUrl;
    /**
     * Passed unchanged as the expoData value in both the enter-click and the guide-exposure
     * tracking calls.
     */
    private String expoData;
    /**
     * When true, the wrapper sets not-scroll to false, forbids the home page's drag refresh and
     * hands the data to the second floor. When false, it sets not-scroll to true and permits drag
     * refresh.
     */
    private boolean isInValidBucket;
    private boolean isTargetUser;
    private boolean needPromotionShow;
    private boolean success;
    private String targetUrl;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
        Dog.watch(45, "com.alibaba.wireless:divine_roc");
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public String getBackgroundTitleImageUrl() {
        return backgroundTitleImageUrl;
    }

    public void setBackgroundTitleImageUrl(String backgroundTitleImageUrl) {
        this.backgroundTitleImageUrl = backgroundTitleImageUrl;
    }

    public String getExpoData() {
        return expoData;
    }

    public void setExpoData(String expoData) {
        this.expoData = expoData;
    }

    public boolean isIsInValidBucket() {
        return isInValidBucket;
    }

    public void setIsInValidBucket(boolean isInValidBucket) {
        this.isInValidBucket = isInValidBucket;
    }

    public boolean isIsTargetUser() {
        return isTargetUser;
    }

    public void setIsTargetUser(boolean isTargetUser) {
        this.isTargetUser = isTargetUser;
    }

    public boolean isNeedPromotionShow() {
        return needPromotionShow;
    }

    public void setNeedPromotionShow(boolean needPromotionShow) {
        this.needPromotionShow = needPromotionShow;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
