/*
 * Holds a user profile and copies values from its nested member and identity objects into flat
 * @UIField fields for display. setMember fills name, imgUrl, tag2 and tag2Visiable, and
 * setIdentity fills changeText. The getters read identity and member directly and return an empty
 * string when either is missing. The nested classes are plain data holders.
 */
package com.alibaba.wireless.workbench.component2020.user;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class UserProfileV9Model implements ComponentData {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Starts with this default; none of the methods here change it.
     */
    @UIField
    public String bgColor = "#333333";
    public BuyerIdentity buyerIdentity;
    @UIField
    public String changeText;
    public IdentityCardInfo identityCardInfo;
    @UIField
    public String imgUrl;
    /**
     * Private so that it is assigned through setIdentity, which keeps changeText in step with it.
     */
    private Identity identity;
    @UIField
    public String name;
    @UIField
    public String profilePhotoEditUrl;
    /**
     * Private so that it is assigned through setMember, which derives name, imgUrl, tag2 and
     * tag2Visiable from it.
     */
    private Member member;
    /**
     * tag2 starts empty and tag2Visiable starts at 8, so the tag begins hidden; 8 and 0 are the
     * values of Android's View.GONE and View.VISIBLE.
     */
    @UIField
    public String tag2 = "";
    @UIField
    public int tag2Visiable = 8;

    public class BuyerIdentity implements ComponentData {
        public String buyerBgImageUrl;
        public int buyerCardProgress;
        public JSONObject buyerIdentityBiz;
        public String buyerLevel;
        public boolean hasIdentity;
        public boolean userCertificate;

        public BuyerIdentity() {
        }
    }

    public class Identity implements ComponentData {
        public String identity;
        public String target;
        public String text;

        public Identity() {
        }
    }

    public class Member implements ComponentData {
        public JSONObject buyInfoModel;
        public String editUrl;
        public String identityUrl;
        public String memberImg;
        public String memberName;
        public String memberUrl;

        public Member() {
        }
    }

    public class IdentityCardInfo implements ComponentData {
        public String buttonText;
        public String buttonUrl;
        public String cardText;
        public String cardUrl;
        public boolean hasCard;
        public boolean hasIdentity;
        public boolean proBuyer;

        public IdentityCardInfo() {
        }
    }

    public UserProfileV9Model() {
    }

    public Identity getIdentity() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Identity) surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            return this.identity;
        }
    }

    public Member getMember() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Member) surgeon.surgeon$dispatch("2", new Object[]{this});
        } else {
            return this.member;
        }
    }

    public void setIdentity(Identity identity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, identity});
            return;
        }
        this.identity = identity;
        if (identity != null) {
            // A null identity keeps whatever changeText was there before.
            this.changeText = identity.text;
        }
    }

    public void setMember(Member member) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, member});
            return;
        }
        this.member = member;
        if (member != null) {
            this.name = member.memberName;
            this.imgUrl = member.memberImg;
            JSONObject buyInfoModel = member.buyInfoModel;
            // Without buyInfoModel, tag2 keeps its earlier value and the check below uses that old
            // tag; with buyInfoModel but no "identity" key, getString returns null and the tag is
            // hidden.
            if (buyInfoModel != null) {
                this.tag2 = buyInfoModel.getString("identity");
            }
            // Example: an identity of "x" sets tag2Visiable to 0, and a null or empty one sets it
            // to 8.
            if (!TextUtils.isEmpty(this.tag2)) {
                this.tag2Visiable = 0;
            } else {
                this.tag2Visiable = 8;
            }
        }
    }

    public String getIdentityText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        Identity identity = this.identity;
        // Returns text as it is, which may itself be null; only a missing identity gives an empty
        // string. The same holds for getMemberName, getRole and getChangeTargetUrl.
        return identity == null ? "" : identity.text;
    }

    public String getMemberName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        Member member = this.member;
        return member == null ? "" : member.memberName;
    }

    public String getRole() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        Identity identity = this.identity;
        return identity == null ? "" : identity.identity;
    }

    public String getChangeTargetUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        Identity identity = this.identity;
        return identity == null ? "" : identity.target;
    }
}
