/*
 * Data model for a user profile header, in which the public fields marked @UIField hold flat
 * values that the setters fill from nested objects. setIdentity reads isNewModel at the moment it
 * runs to pick between the new and old identity text, so isNewModel must be set before it.
 * getIdentityText, by contrast, reads the flag each time it is called. Getters that read a nested
 * object, such as getRole or getMemberName, return an empty string instead of dereferencing null.
 * The inner classes are plain field holders.
 */
package com.alibaba.wireless.workbench.component2024;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class UserProfileV12Model implements ComponentData {
    @UIField
    public String name;
    @UIField
    public String tag2 = "";
    /**
     * Holds a View visibility constant; it starts as GONE and only setMember changes it.
     */
    @UIField
    public int tag2Visiable = View.GONE;
    @UIField
    public String imgUrl;
    @UIField
    public String imgVipUrl;
    @UIField
    public String memberContent;
    @UIField
    public String changeText;
    @UIField
    public String bgColor = "#333333";
    @UIField
    public String profilePhotoEditUrl;

    public boolean isChaoMaiMember = false;         //是否是超卖
    /**
     * Selects between Identity.newText and Identity.text, both in setIdentity and in
     * getIdentityText.
     */
    public boolean isNewModel = false;
    public boolean isVipMember = false;             //是否超级会员

    private Identity identity;                     //标识
    private Member member;                         //会员信息
    /**
     * May stay null; getMemberCenter returns it unchecked, so callers must handle null.
     */
    @Nullable
    private MemberCenter memberCenter;            //会员信息

    public String chaomaiUrl;
    public String addressUrl;
    public String serviceCenterUrl;
    public String supplierUrl;
    public String serviceCenterIcon;
    public String chaomaiMemberIcon;
    public String vipMemberIcon;

    @Nullable
    public AppMode appMode;

    public IdentityCardInfo identityCardInfo;

    public String profilePhotoIcon;

    public String topBgImage;
    public String bgImage;
    public String profileBgImage;

    public String followShopText;

    public String profilePhotoIconUrl;

    /**
     * Returns an empty string when appMode is null, and the same guard applies in getAppModeName.
     */
    public String getAppModeCode() {
        if (appMode == null) {
            return "";
        }
        return appMode.code;
    }

    public String getAppModeName() {
        if (appMode == null) {
            return "";
        }
        return appMode.name;
    }

    public String getFollowShopText() {
        return followShopText;
    }

    public Identity getIdentity() {
        return identity;
    }

    public String getIdentityText() {
        if (identity == null) {
            return "";
        }
        // With isNewModel true this returns newText, otherwise text, as of the moment of the call.
        return isNewModel ? identity.newText : identity.text;
    }

    /**
     * Tests imgUrl and member, then returns member.memberImg; setMember fills imgUrl only when
     * member is non-null.
     */
    public String getImgUrl() {
        if (imgUrl == null || member == null) {
            return "";
        }
        return member.memberImg;
    }

    public Member getMember() {
        return member;
    }

    @Nullable
    public MemberCenter getMemberCenter() {
        return memberCenter;
    }

    public String getMemberName() {
        if (member == null) {
            return "";
        }
        return member.memberName;
    }

    public String getRole() {
        if (identity == null) {
            return "";
        }
        return identity.identity;
    }

    public String getChangeTargetUrl() {
        if (identity == null) {
            return "";
        }
        return identity.target;
    }

    public void setFollowShopText(String followShopText) {
        this.followShopText = followShopText;
    }

    /**
     * A null identity clears the field but leaves changeText at its previous value.
     */
    public void setIdentity(Identity identity) {
        this.identity = identity;
        if(null != identity) {
            this.changeText = isNewModel ? identity.newText: identity.text;
        }
    }

    /**
     * A null member is stored but leaves name, imgUrl, tag2 and tag2Visiable as they were.
     */
    public void setMember(Member member) {
        this.member = member;
        if (null != member) {
            this.name = member.memberName;
            this.imgUrl = member.memberImg;
            JSONObject buyInfoModel = member.buyInfoModel;
            // With no buyInfoModel, tag2 keeps its previous value (initially ""); getString may
            // also return null for a missing key.
            if (null != buyInfoModel) {
                this.tag2 = buyInfoModel.getString("identity");
            }
            // An empty or null tag2 gives GONE and any other text gives VISIBLE, so the tag shows
            // only when identity text exists.
            if (!TextUtils.isEmpty(this.tag2)) {
                this.tag2Visiable = View.VISIBLE;
            } else {
                this.tag2Visiable = View.GONE;
            }
        }
    }

    /**
     * A null memberCenter is stored but leaves imgVipUrl and memberContent unchanged.
     */
    public void setMemberCenter(MemberCenter memberCenter) {
        this.memberCenter = memberCenter;
        if (null != memberCenter) {
            this.imgVipUrl = memberCenter.icon;
            this.memberContent = memberCenter.content;
        }
    }



    /**
     * The holders are non-static inner classes, so each instance is tied to an enclosing model
     * instance.
     */
    public class AppMode implements ComponentData{
        public String code;
        public String name;


    }

    public class IdentityCardInfo implements  ComponentData{
        public String cardText;         //卡的文案
        public String cardUrl;          //卡地址
        public String buttonText;       //按钮文案
        public String buttonUrl;        //按钮跳转地址
        public boolean hasCard;
        public boolean proBuyer;
    }

    public class Identity implements  ComponentData{
        public String target;           //跳转连接
        public String identity;         //当前角色
        public String text;             //老文案
        public String newText;          //新文案
        public boolean hasIdentity;
    }

    public class Member implements  ComponentData{
        public String memberName;           //会员名称
        public String memberImg;            //会员头图
        public String memberUrl;            //会员跳转连接
        public String identityUrl;          //标识跳转链接
        public JSONObject buyInfoModel;     //买家信息
        public String editUrl;              //编辑按钮链接
        public String buyerMedalRateLevelImgUrl;    //荣誉等级图片
    }

    public class MemberCenter implements  ComponentData{
        public String content;
        public String url;
        public String icon;
    }

}
