/*
 * Holds one SDK behavior report as a Wire message with nine optional string fields, each tied to a
 * protobuf tag. Callers fill the public fields directly, through the copy constructor, or tag by
 * tag through fillTagValue. equals compares every field null-safely through the inherited equals
 * helper. hashCode stores its result in the inherited hashCode field, so every field should be set
 * before the message is first hashed or used as a map key.
 */
package com.alipay.antuxsys.mobilerpc.request.sdk;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Request for reportSdkBehavior. It has the same identity fields (tags 1-5) and questionnaire keys
 * (6-7) as JudgeShowSdkQuestRequestPB, plus pageId (8) and behavior (9).
 */
public final class ReportSdkBehaviorRequestPB extends Message {

    /**
     * Nothing in this class assigns these defaults, so a field that is never set stays null rather
     * than becoming an empty string.
     */
    public static final String DEFAULT_SDKVERSION = "";
    public static final String DEFAULT_APPVERSION = "";
    public static final String DEFAULT_DEVICEID = "";
    public static final String DEFAULT_PLATFORM = "";
    public static final String DEFAULT_USERID = "";
    public static final String DEFAULT_UUID = "";
    public static final String DEFAULT_COLLECTIONUUID = "";
    public static final String DEFAULT_PAGEID = "";
    public static final String DEFAULT_BEHAVIOR = "";

    public static final int TAG_SDKVERSION = 1;
    public static final int TAG_APPVERSION = 2;
    public static final int TAG_DEVICEID = 3;
    public static final int TAG_PLATFORM = 4;
    public static final int TAG_USERID = 5;
    public static final int TAG_UUID = 6;
    public static final int TAG_COLLECTIONUUID = 7;
    public static final int TAG_PAGEID = 8;
    public static final int TAG_BEHAVIOR = 9;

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
     * 用户Id
     */
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String userId;

    /**
     * 问卷主键
     */
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String uuid;

    /**
     * 问卷集合主键
     */
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String collectionUuid;

    /**
     * page页id
     */
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String pageId;

    /**
     * 用户点击/滑动/鼠标等操作行为
     */
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String behavior;

    /**
     * Copies all nine fields by reference. A null source leaves them null.
     */
    public ReportSdkBehaviorRequestPB(ReportSdkBehaviorRequestPB other) {
        // Only the nine fields are copied, not the inherited hash cache, so the copy computes its
        // own hash the first time it is used.
        if (other == null) return;
        this.sdkVersion = other.sdkVersion;
        this.appVersion = other.appVersion;
        this.deviceId = other.deviceId;
        this.platform = other.platform;
        this.userId = other.userId;
        this.uuid = other.uuid;
        this.collectionUuid = other.collectionUuid;
        this.pageId = other.pageId;
        this.behavior = other.behavior;
    }

    /**
     * Leaves all nine fields null until they are assigned directly or through fillTagValue.
     */
    public ReportSdkBehaviorRequestPB() {
    }

    /**
     * Maps a wire tag to its field. Tags outside 1-9 change nothing, a null value clears the
     * field, and a non-String value throws ClassCastException. The cached hash is not reset, so
     * calling this after hashCode leaves the old hash in place.
     */
    public ReportSdkBehaviorRequestPB fillTagValue(int tag, Object value) {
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
            case TAG_UUID:
                this.uuid = (String)value;
                break;
            case TAG_COLLECTIONUUID:
                this.collectionUuid = (String)value;
                break;
            case TAG_PAGEID:
                this.pageId = (String)value;
                break;
            case TAG_BEHAVIOR:
                this.behavior = (String)value;
                break;
        }

        // Returning the same instance allows chaining, for example new
        // ReportSdkBehaviorRequestPB().fillTagValue(1, sdk).fillTagValue(9, click).
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // The instanceof test rejects null and any other message type, even a
        // JudgeShowSdkQuestRequestPB whose seven shared fields hold the same strings.
        if (!(o instanceof ReportSdkBehaviorRequestPB)) return false;
        ReportSdkBehaviorRequestPB other = (ReportSdkBehaviorRequestPB) o;
        // All nine fields take part, so two reports that differ only in behavior or pageId are not
        // equal.
        return equals(sdkVersion, other.sdkVersion)
                && equals(appVersion, other.appVersion)
                && equals(deviceId, other.deviceId)
                && equals(platform, other.platform)
                && equals(userId, other.userId)
                && equals(uuid, other.uuid)
                && equals(collectionUuid, other.collectionUuid)
                && equals(pageId, other.pageId)
                && equals(behavior, other.behavior);
    }

    @Override
    public int hashCode() {
        // The hash is cached after the first call, and 0 means not yet computed, so an all-null
        // report is rehashed each time. Fields fold in declaration order with factor 37. For
        // example, only behavior = "a" gives 97, and only pageId = "a" gives 3589.
        int result = hashCode;
        if (result == 0) {
            // A null field contributes 0 at its position, so each of the nine fields is optional
            // here.
            result = (sdkVersion != null ? sdkVersion.hashCode() : 0);
            result = result * 37 + (appVersion != null ? appVersion.hashCode() : 0);
            result = result * 37 + (deviceId != null ? deviceId.hashCode() : 0);
            result = result * 37 + (platform != null ? platform.hashCode() : 0);
            result = result * 37 + (userId != null ? userId.hashCode() : 0);
            result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
            result = result * 37 + (collectionUuid != null ? collectionUuid.hashCode() : 0);
            result = result * 37 + (pageId != null ? pageId.hashCode() : 0);
            result = result * 37 + (behavior != null ? behavior.hashCode() : 0);
            // The result is stored only when the computed value is nonzero in effect, because a
            // stored 0 is treated as unset on the next call.
            hashCode = result;
        }
        return result;
    }
}
