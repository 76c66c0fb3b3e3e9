/*
 * Holds a user profile for a UI component. setMember, setIdentity and setMemberCenter store nested
 * objects and copy selected values into the @UIField fields the view binds to. The getters read
 * back through the stored objects and return an empty string when the object is absent. The copied
 * fields are filled only when a setter runs with a non-null object, so editing a nested object
 * afterwards does not update them. Every method first asks the ISurgeon hook and returns the
 * dispatched result when its key is supported.
 */
package com.alibaba.wireless.workbench.component2021.user;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class UserProfileV11Model implements ComponentData {
    /**
     * Each method below passes its own key to the hook, from "1" to "11", so a dispatch reaches
     * just one method.
     */
    private static transient ISurgeon $surgeonFlag;

    private Member member;
    private Identity identity;
    @UIField
    public String name;
    @UIField
    public String imgUrl;
    @UIField
    public String imgVipUrl;
    @UIField
    public String changeText;
    @UIField
    public String tag2 = "";
    /**
     * Holds a View visibility constant. It starts as GONE and becomes VISIBLE only when setMember
     * finds a non-empty tag2.
     */
    @UIField
    public int tag2Visiable = View.GONE;
    @UIField
    public String memberContent;
    @UIField
    public String profilePhotoEditUrl;
    @UIField
    public String bgColor = "#333333";


    /**
     * Nothing in this class writes these fields or copies them into the UI fields.
     */
    public boolean isVipMember;
    public IdentityCardInfo identityCardInfo;
    public String vipMemberIcon;
    public String serviceCenterIcon;
    public String serviceCenterUrl;

    /**
     * No getter substitutes a default here: getMemberCenter returns null as it is, unlike the
     * string getters.
     */
    @Nullable
    private MemberCenter memberCenter;

    public Member getMember() {
        ISurgeon iSurgeon = $surgeonFlag;

        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (UserProfileV11Model.Member) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }

        return member;
    }

    public Identity getIdentity() {
        ISurgeon iSurgeon = $surgeonFlag;

        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (UserProfileV11Model.Identity) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }

        return identity;
    }


    @Nullable
    public MemberCenter getMemberCenter() {
        ISurgeon iSurgeon = $surgeonFlag;

        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (UserProfileV11Model.MemberCenter) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }

        return memberCenter;
    }

    /**
     * These inner classes are non-static, so each instance holds a reference to an enclosing
     * model.
     */
    public class Member implements ComponentData {
        public String buyerMedalRateLevelImgUrl;
        public String memberName;
        public String memberImg;
        /**
         * setMember reads only the "identity" key of this object.
         */
        public JSONObject buyInfoModel;
        public String editUrl;
        public String memberUrl;
        public String identityUrl;

    }

    /**
     * text feeds changeText and getIdentityText, identity feeds getRole, and target feeds
     * getChangeTargetUrl.
     */
    public class Identity implements ComponentData {
        public String identity;
        public String text;
        public boolean hasIdentity;
        public String target;
    }

    public class MemberCenter implements ComponentData {
        public String icon;
        public String content;
        public String url;
    }

    /**
     * Nothing in this class reads these fields.
     */
    public class IdentityCardInfo implements ComponentData {
        public boolean hasCard;
        public String cardText;
        public String cardUrl;
        public boolean proBuyer;
        public String buttonText;
        public String buttonUrl;
    }

    public void setMemberCenter(MemberCenter memberCenter) {
        ISurgeon iSurgeon = $surgeonFlag;

        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this, memberCenter});
            return;
        }

        this.memberCenter = memberCenter;
        // A null memberCenter clears the stored object but leaves imgVipUrl and memberContent at
        // their earlier values.
        if (this.memberCenter != null) {
            // Both copies are taken even when icon or content is null, so a present center with a
            // null icon sets imgVipUrl to null.
            imgVipUrl = memberCenter.icon;
            memberContent = memberCenter.content;
        }
    }

    public String getImgUrl() {
        ISurgeon iSurgeon = $surgeonFlag;

        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (String) iSurgeon.surgeon$dispatch("6", new Object[]{this});
        }

        // The null checks are on imgUrl and member, but the value returned is member.memberImg.
        // These only agree while imgUrl was last written by setMember.
        return imgUrl == null || this.member == null ? "" : this.member.memberImg;
    }

    public String getIdentityText() {
        ISurgeon iSurgeon = $surgeonFlag;

        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (String) iSurgeon.surgeon$dispatch("7", new Object[]{this});
        }

        // These getters return "" rather than null when identity or member is absent. They do
        // return null if the field inside is null.
        return identity == null ? "" : identity.text;
    }

    public String getRole() {
        ISurgeon iSurgeon = $surgeonFlag;

        if (InstrumentAPI.support(iSurgeon, "8")) {
            return (String) iSurgeon.surgeon$dispatch("8", new Object[]{this});
        }

        return identity == null ? "" : identity.identity;
    }

    public String getChangeTargetUrl() {
        ISurgeon iSurgeon = $surgeonFlag;

        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (String) iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }

        return identity == null ? "" : identity.target;
    }

    public String getMemberName() {
        ISurgeon iSurgeon = $surgeonFlag;

        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }

        return member == null ? "" : member.memberName;
    }



    public void setIdentity(Identity identity) {
        ISurgeon iSurgeon = $surgeonFlag;

        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, identity});
            return;
        }

        // getIdentityText and getRole read the stored object directly, so they follow later edits
        // to it, while changeText keeps the text seen here.
        this.identity = identity;
        // A null identity leaves changeText at its earlier value.
        if (this.identity != null) {
            changeText = this.identity.text;
        }
    }


    public void setMember(Member member) {
        ISurgeon iSurgeon = $surgeonFlag;

        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, member});
            return;
        }

        this.member = member;
        if (this.member != null) {
            // These overwrite the earlier values even with null. For example, a member whose
            // memberImg is null sets imgUrl to null, and getImgUrl then returns "".
            name = this.member.memberName;
            imgUrl = this.member.memberImg;

            // Without buyInfoModel, tag2 keeps its previous value, and visibility is recomputed
            // from that value.
            if (this.member.buyInfoModel != null) {
                // fastjson getString returns null for a missing key. That makes the tag GONE on
                // the next line.
                this.tag2 = this.member.buyInfoModel.getString("identity");
            }
            // TextUtils.isEmpty treats null and "" alike. An identity of "" or a missing key gives
            // GONE, and any non-empty string gives VISIBLE.
            if (!TextUtils.isEmpty(this.tag2)) {
                tag2Visiable = View.VISIBLE;
            } else {
                tag2Visiable = View.GONE;
            }
        }

    }
}
