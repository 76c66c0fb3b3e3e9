/*
 * Holds the values that BuyerTopView and BuyerTopViewV2 apply in onEvent: switch label, role,
 * optional navigation target, the two SPM parts, member name and avatar URI (the avatar is read
 * only by BuyerTopViewV2). It is a plain mutable holder with package-private fields, and nothing
 * is validated here. The views treat an empty label or role as missing and show a placeholder for
 * an empty member name.
 */
package com.alibaba.wireless.workbench.topview;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TopViewDataBindingEvent {
    String identityText;
    String role;
    String target;
    String spmc;
    String spmd;
    String memberName;
    String avatarImgUri;

    static {
        ReportUtil.addClassCallTime(84885828);
    }

    public String getIdentityText() {
        return identityText;
    }

    public void setIdentityText(String identityText) {
        this.identityText = identityText;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getSpmc() {
        return spmc;
    }

    public void setSpmc(String spmc) {
        this.spmc = spmc;
    }

    public String getSpmd() {
        return spmd;
    }

    public void setSpmd(String spmd) {
        this.spmd = spmd;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setAvatarImgUri(String avatarImgUri) {
        this.avatarImgUri = avatarImgUri;
    }

    public String getAvatarImgUri() {
        return avatarImgUri;
    }
}
