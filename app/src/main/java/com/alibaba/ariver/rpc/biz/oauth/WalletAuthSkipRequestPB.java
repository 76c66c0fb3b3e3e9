/*
 * Holds a protocol-buffer request message of nine tagged fields, built on the Wire Message base
 * class. Values arrive either from another instance through the copying constructor or one at a
 * time through fillTagValue, keyed by the same tag numbers that the TAG_ constants and ProtoField
 * annotations declare. equals compares all nine fields in tag order, and hashCode folds them into
 * one number that it caches in the inherited hashCode field.
 */
package com.alibaba.ariver.rpc.biz.oauth;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.mobile.framework.service.ext.commpb.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class WalletAuthSkipRequestPB extends Message {
    public static final String DEFAULT_APPID = "";
    public static final String DEFAULT_CURRENTPAGEURL = "";
    public static final String DEFAULT_FROMSYSTEM = "";
    public static final String DEFAULT_ISVAPPID = "";
    public static final String DEFAULT_STATE = "";
    /**
     * Each TAG_ value matches the tag in the ProtoField annotation of the field with the same
     * name, and the case number fillTagValue uses for that field.
     */
    public static final int TAG_APPEXTINFO = 9;
    public static final int TAG_APPID = 3;
    public static final int TAG_AUTHREQUESTCONTEXT = 2;
    public static final int TAG_CURRENTPAGEURL = 6;
    public static final int TAG_EXTINFO = 8;
    public static final int TAG_FROMSYSTEM = 1;
    public static final int TAG_ISVAPPID = 7;
    public static final int TAG_SCOPENICKS = 4;
    public static final int TAG_STATE = 5;

    /**
     * The static block sets this to an empty list; a field left null stays null and is not
     * replaced by this default anywhere in the shown code.
     */
    public static final List<String> DEFAULT_SCOPENICKS;
    @ProtoField(tag = 9)
    public MapStringString appExtInfo;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String appId;
    @ProtoField(tag = 2)
    public AuthRequestContextPB authRequestContext;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String currentPageUrl;
    @ProtoField(tag = 8)
    public MapStringString extInfo;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String fromSystem;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String isvAppId;
    /**
     * The REPEATED label makes this the only list field, and both the constructor and fillTagValue
     * pass it through a base-class helper instead of storing the given list reference.
     */
    @ProtoField(label = Label.REPEATED, tag = 4, type = Datatype.STRING)
    public List<String> scopeNicks;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String state;

    static {
        Dog.watch(419, "com.alibaba.ariver:ariver-rpc-biz");
        DEFAULT_SCOPENICKS = Collections.emptyList();
    }

    /**
     * A null argument leaves every field null, the same state the no-argument constructor
     * produces.
     */
    public WalletAuthSkipRequestPB(WalletAuthSkipRequestPB builder) {
        if (builder != null) {
            this.fromSystem = builder.fromSystem;
            this.authRequestContext = builder.authRequestContext;
            this.appId = builder.appId;
            this.scopeNicks = copyOf(builder.scopeNicks);
            this.state = builder.state;
            this.currentPageUrl = builder.currentPageUrl;
            this.isvAppId = builder.isvAppId;
            this.extInfo = builder.extInfo;
            this.appExtInfo = builder.appExtInfo;
        }
    }

    public WalletAuthSkipRequestPB() {
    }

    /**
     * Tags outside 1 to 9 match no case and leave the message unchanged. A value of the wrong type
     * for a known tag throws ClassCastException at the cast. It returns this, so calls can be
     * chained.
     */
    public final WalletAuthSkipRequestPB fillTagValue(int i, Object obj) {
        switch (i) {
            case 1:
                this.fromSystem = (String) obj;
                break;
            case 2:
                this.authRequestContext = (AuthRequestContextPB) obj;
                break;
            case 3:
                this.appId = (String) obj;
                break;
            case 4:
                this.scopeNicks = immutableCopyOf((List) obj);
                break;
            case 5:
                this.state = (String) obj;
                break;
            case 6:
                this.currentPageUrl = (String) obj;
                break;
            case 7:
                this.isvAppId = (String) obj;
                break;
            case 8:
                this.extInfo = (MapStringString) obj;
                break;
            case 9:
                this.appExtInfo = (MapStringString) obj;
                break;
        }
        return this;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof WalletAuthSkipRequestPB)) {
            return false;
        }
        WalletAuthSkipRequestPB walletAuthSkipRequestPB = (WalletAuthSkipRequestPB) obj;
        // The fields are checked in tag order, and the && chain stops at the first mismatch.
        return equals(this.fromSystem, walletAuthSkipRequestPB.fromSystem) && equals(this.authRequestContext, walletAuthSkipRequestPB.authRequestContext) && equals(this.appId, walletAuthSkipRequestPB.appId) && equals(this.scopeNicks, walletAuthSkipRequestPB.scopeNicks) && equals(this.state, walletAuthSkipRequestPB.state) && equals(this.currentPageUrl, walletAuthSkipRequestPB.currentPageUrl) && equals(this.isvAppId, walletAuthSkipRequestPB.isvAppId) && equals(this.extInfo, walletAuthSkipRequestPB.extInfo) && equals(this.appExtInfo, walletAuthSkipRequestPB.appExtInfo);
    }

    public final int hashCode() {
        // Zero means no hash has been stored yet, so a message whose computed hash is zero
        // recomputes it on every call.
        int i = this.hashCode;
        if (i == 0) {
            String str = this.fromSystem;
            i = (str != null ? str.hashCode() : 0) * 37;
            AuthRequestContextPB authRequestContextPB = this.authRequestContext;
            i = (i + (authRequestContextPB != null ? authRequestContextPB.hashCode() : 0)) * 37;
            str = this.appId;
            i = (i + (str != null ? str.hashCode() : 0)) * 37;
            // A null list adds 1 instead of 0. With every field null, i is 37 after this step and
            // 69343957 after the extInfo step. A null appExtInfo adds nothing, and the last term
            // is not multiplied by 37.
            i = (i + (scopeNicks != null ? scopeNicks.hashCode() : 1)) * 37;
            str = this.state;
            i = (i + (str != null ? str.hashCode() : 0)) * 37;
            str = this.currentPageUrl;
            i = (i + (str != null ? str.hashCode() : 0)) * 37;
            str = this.isvAppId;
            i = (i + (str != null ? str.hashCode() : 0)) * 37;
            i = (i + (extInfo != null ? extInfo.hashCode() : 0)) * 37;
            if (appExtInfo != null) {
                i += appExtInfo.hashCode();
            }
            // The stored value is returned on later calls without rereading the fields, so setting
            // fields through fillTagValue after the first call leaves the old hash in place.
            this.hashCode = i;
        }
        return i;
    }
}
