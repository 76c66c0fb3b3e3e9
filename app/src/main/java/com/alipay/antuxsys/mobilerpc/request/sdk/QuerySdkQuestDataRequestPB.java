/*
 * Carries the request for QuestionnaireConfigFacade.querySdkQuestData as a Wire protobuf message
 * of five string fields describing the client: SDK version, app version, device id, platform and
 * user id. Its tags 1 to 5 match the same fields in JudgeShowSdkQuestRequestPB. Instances are
 * built empty, copied, or filled tag by tag, and equals and hashCode cover all five fields.
 */
package com.alipay.antuxsys.mobilerpc.request.sdk;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class QuerySdkQuestDataRequestPB extends Message {

    public static final String DEFAULT_SDKVERSION = "";
    public static final String DEFAULT_APPVERSION = "";
    public static final String DEFAULT_DEVICEID = "";
    public static final String DEFAULT_PLATFORM = "";
    public static final String DEFAULT_USERID = "";

    public static final int TAG_SDKVERSION = 1;
    public static final int TAG_APPVERSION = 2;
    public static final int TAG_DEVICEID = 3;
    public static final int TAG_PLATFORM = 4;
    public static final int TAG_USERID = 5;

    /**
     * sdk版本
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String sdkVersion;

    /**
     * app版本
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String appVersion;

    /**
     * 设备id
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String deviceId;

    /**
     * 平台
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String platform;

    /**
     * 用户ID
     */
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String userId;

    /**
     * A null source leaves all five fields null; otherwise each String reference is copied as is.
     */
    public QuerySdkQuestDataRequestPB(QuerySdkQuestDataRequestPB other) {
        if (other == null) return;
        this.sdkVersion = other.sdkVersion;
        this.appVersion = other.appVersion;
        this.deviceId = other.deviceId;
        this.platform = other.platform;
        this.userId = other.userId;
    }

    public QuerySdkQuestDataRequestPB() {
    }

    /**
     * Tags outside 1 to 5 are ignored; a non-String value throws ClassCastException, null clears
     * the field, and this is returned for chaining.
     */
    public QuerySdkQuestDataRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SDKVERSION:
                this.sdkVersion = (String)value;
                break;
            case TAG_APPVERSION:
                this.appVersion = (String)value;
                break;
            case TAG_DEVICEID:
                this.deviceId = (String)value;
                break;
            case TAG_PLATFORM:
                this.platform = (String)value;
                break;
            case TAG_USERID:
                this.userId = (String)value;
                break;
        }

        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof QuerySdkQuestDataRequestPB)) return false;
        QuerySdkQuestDataRequestPB other = (QuerySdkQuestDataRequestPB) o;
        // Checks fields in tag order and stops at the first mismatch.
        return equals(sdkVersion, other.sdkVersion)
                && equals(appVersion, other.appVersion)
                && equals(deviceId, other.deviceId)
                && equals(platform, other.platform)
                && equals(userId, other.userId);
    }

    @Override
    public int hashCode() {
        // Folds field hashes in tag order with multiplier 37: userId "a" alone gives 97, platform
        // "a" alone 3589, and sdkVersion "a" alone 97 times 37 to the fourth, 181793617; a nonzero
        // result stays cached even if fields change later.
        int result = hashCode;
        if (result == 0) {
            result = (sdkVersion != null ? sdkVersion.hashCode() : 0);
            result = result * 37 + (appVersion != null ? appVersion.hashCode() : 0);
            result = result * 37 + (deviceId != null ? deviceId.hashCode() : 0);
            result = result * 37 + (platform != null ? platform.hashCode() : 0);
            result = result * 37 + (userId != null ? userId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
