/*
 * Profile card model: the setters store the member, identity and invitation objects and copy their
 * values into the public @UIField fields. The getters return the raw objects, and the string
 * accessors return an empty string when the backing object is null. Fields that no setter fills
 * keep their defaults.
 */
package com.alibaba.wireless.workbench.component2019.user;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UserProfileModel implements ComponentData {

    private Invitation invitation;
    private Identity identity;
    private Member member;

    @UIField
    public String name;
    @UIField
    public String imgUrl;
    @UIField
    public String changeText;
    @UIField
    public String tag1;
    /**
     * Default label, replaced by the buy info's identity string when setMember receives buy info.
     */
    @UIField
    public String tag2 = "领取采购名片";
    @UIField
    public String imgClickUrl;
    /**
     * Both tags start hidden; only setInvitation can make tag1 visible, and nothing here changes
     * tag2's visibility.
     */
    @UIField
    public int tag1Visiable = View.GONE;
    @UIField
    public int tag2Visiable = View.GONE;
    @UIField
    public String bgImgUrl = "https://gw.alicdn.com/tfs/TB1jcp1prY1gK0jSZTEXXXDQVXa-1500-600.png";

    static {
        ReportUtil.addClassCallTime(-157112317);
        ReportUtil.addClassCallTime(1944300475);
    }

    public Identity getIdentity() {
        return identity;
    }

    public Invitation getInvitation() {
        return invitation;
    }

    public Member getMember() {
        return member;
    }


    public String getChangeTargetUrl() {
        return identity == null ? "" : identity.target;
    }

    public String getMemberName() {
        return member == null ? "" : member.memberName;
    }

    public String getIdentityText() {
        return identity == null ? "" : identity.text;
    }

    public String getRole() {
        return identity == null ? "" : identity.identity;
    }


    public void setIdentity(Identity identity) {
        this.identity = identity;
        // A null identity replaces the stored object but leaves changeText as the previous call
        // set it.
        if (this.identity != null) {
            this.changeText = identity.text;
        }
    }

    public void setInvitation(Invitation invitation) {
        this.invitation = invitation;
        if (this.invitation != null) {
            this.tag1 = invitation.name;
            // tag1 is shown only for a non-empty name; a later empty name does not hide it again.
            if (!TextUtils.isEmpty(tag1)) {
                tag1Visiable = View.VISIBLE;
            }
        }
    }

    public void setMember(Member member) {
        this.member = member;
        if (this.member != null) {
            this.name = member.memberName;
            this.imgUrl = member.memberImg;
            // Without buy info, tag2 keeps its current text.
            if (this.member.buyInfoModel != null) {
                this.tag2 = member.buyInfoModel.getString("identity");
            }
        }
    }

    /**
     * These are inner classes, not static ones, so each instance needs an enclosing
     * UserProfileModel.
     */
    public class Member implements ComponentData {
        public String memberImg;
        public String memberName;
        public JSONObject buyInfoModel;
    }

    public class Identity implements ComponentData {
        public String identity;
        public String text;
        public String target;
    }

    public class Invitation implements ComponentData {
        public String url;
        public String name;

    }
}
