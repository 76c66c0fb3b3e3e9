/*
 * Holds a user profile or recommendation entry and derives its display fields. The transient OB
 * fields are skipped by Java serialization and are filled as side effects of setters: desc from
 * either the fan count or the recommend reason, and the follow button from isFollow. The class
 * keeps two unlinked follow flags: isFollow drives the button and is read through isIsFollow,
 * while follow is a plain flag read through isFollow().
 */
package com.alibaba.wireless.v5.pick.model;

import android.graphics.Color;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBField;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FeedUserModel implements IMTOPDataObject{

    private String loginId;
    private String targetLoginId;
    private String nickName;
    private String userIcon;

    private int fansCount;
    private int followCount;
    //推荐理由
    private String recommendReason;

    /**
     * Shared by setFansCount and setRecommendReason; whichever runs last decides the text.
     */
    private transient OBField<String> desc = new OBField<>();

    private String deviceId;
    private boolean isFollow;

    private transient OBField<String> text = new OBField<>();
    private transient OBField<Integer> textColor = new OBField<>();
    private transient OBField<Integer> background = new OBField<>();
    private transient OBField<Integer> drawableLeft= new OBField<>();

    //是否可以点击加号
    private boolean canPublish;
    //跳转地址
    private String profileUrl;
    //跳转地址-店铺
    private String userShopUrl;
    /**
     * Separate from isFollow; setFollow does not update the button fields.
     */
    private boolean follow;
    private boolean selfProfile;

    private String followLoginId;
    private String followNickName;

    private boolean hasPublishVideoAuthority;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getTargetLoginId() {
        return targetLoginId;
    }

    public void setTargetLoginId(String targetLoginId) {
        this.targetLoginId = targetLoginId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
        // For example fansCount 12 gives "12粉丝"; this replaces any recommend reason already shown.
        desc.set(fansCount + "粉丝");
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public String getUserShopUrl() {
        return userShopUrl;
    }

    public void setUserShopUrl(String userShopUrl) {
        this.userShopUrl = userShopUrl;
    }

    public boolean isCanPublish() {
        return canPublish;
    }

    public void setCanPublish(boolean canPublish) {
        this.canPublish = canPublish;
    }

    /**
     * Returns the follow field, not isFollow; use isIsFollow for the flag behind the button.
     */
    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isSelfProfile() {
        return selfProfile;
    }

    public void setSelfProfile(boolean selfProfile) {
        this.selfProfile = selfProfile;
    }

    public String getFollowLoginId() {
        return followLoginId;
    }

    public void setFollowLoginId(String followLoginId) {
        this.followLoginId = followLoginId;
    }

    public boolean isIsFollow() {
        return isFollow;
    }

    public String getFollowNickName() {
        return followNickName;
    }

    public void setFollowNickName(String followNickName) {
        this.followNickName = followNickName;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
        // Replaces any fan count text set earlier.
        desc.set(recommendReason);
    }

    /**
     * The only setter that refreshes the button fields, so the button matches the flag after each
     * call.
     */
    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
        updateButtonField();
    }


    /**
     * Same mapping as FeedModel.setIsFollow: followed gives "已关注" in #ff5900 on
     * bg_round_rect_orange with no left icon, otherwise "关注" in white on the solid background with
     * follow_heart.
     */
    private void updateButtonField() {
        text.set(isFollow ? "已关注" : "关注");
        textColor.set(isFollow ? Color.parseColor("#ff5900") : Color.parseColor("#ffffff"));
        background.set(isFollow ? R.drawable.bg_round_rect_orange : R.drawable.bg_round_rect_orange_solid);
        drawableLeft.set(isFollow ? 0 : R.drawable.follow_heart);
    }

    public boolean isHasPublishVideoAuthority() {
        return hasPublishVideoAuthority;
    }

    public void setHasPublishVideoAuthority(boolean hasPublishVideoAuthority) {
        this.hasPublishVideoAuthority = hasPublishVideoAuthority;
    }
}
