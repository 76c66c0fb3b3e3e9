/*
 * Carries the request for QuestionnaireSdkFacade.judgeShowSdkQuest as a Wire protobuf message of
 * seven string fields: SDK and app versions, device id, platform, user id, and the questionnaire
 * and collection keys. Its tags 1 to 5 match QuerySdkQuestDataRequestPB field for field, with uuid
 * and collectionUuid added as tags 6 and 7. Instances are built empty, copied, or filled tag by
 * tag via fillTagValue, and equals and hashCode cover all seven fields.
 */
package com.alipay.antuxsys.mobilerpc.request.sdk;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class JudgeShowSdkQuestRequestPB extends Message {

    public static final String DEFAULT_SDKVERSION = "";
    public static final String DEFAULT_APPVERSION = "";
    public static final String DEFAULT_DEVICEID = "";
    public static final String DEFAULT_PLATFORM = "";
    public static final String DEFAULT_USERID = "";
    public static final String DEFAULT_UUID = "";
    public static final String DEFAULT_COLLECTIONUUID = "";

    public static final int TAG_SDKVERSION = 1;
    public static final int TAG_APPVERSION = 2;
    public static final int TAG_DEVICEID = 3;
    public static final int TAG_PLATFORM = 4;
    public static final int TAG_USERID = 5;
    public static final int TAG_UUID = 6;
    public static final int TAG_COLLECTIONUUID = 7;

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
     * 用户id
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
     * Copies all seven references from other; passing null yields an instance with every field
     * null, the same as the no-argument constructor.
     */
    public JudgeShowSdkQuestRequestPB(JudgeShowSdkQuestRequestPB other) {
        if (other == null) return;
        this.sdkVersion = other.sdkVersion;
        this.appVersion = other.appVersion;
        this.deviceId = other.deviceId;
        this.platform = other.platform;
        this.userId = other.userId;
        this.uuid = other.uuid;
        this.collectionUuid = other.collectionUuid;
    }

    public JudgeShowSdkQuestRequestPB() {
    }

    /**
     * An unknown tag such as 8 falls through the switch untouched; a value that is not a String
     * throws ClassCastException at the cast, and null simply clears the field.
     */
    public JudgeShowSdkQuestRequestPB fillTagValue(int tag, Object value) {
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
        }

        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof JudgeShowSdkQuestRequestPB)) return false;
        JudgeShowSdkQuestRequestPB other = (JudgeShowSdkQuestRequestPB) o;
        // Fields are compared in tag order through the inherited two-argument equals helper, and
        // the first mismatch ends the check.
        return equals(sdkVersion, other.sdkVersion)
                && equals(appVersion, other.appVersion)
                && equals(deviceId, other.deviceId)
                && equals(platform, other.platform)
                && equals(userId, other.userId)
                && equals(uuid, other.uuid)
                && equals(collectionUuid, other.collectionUuid);
    }

    @Override
    public int hashCode() {
        // Folds the seven field hashes in tag order with multiplier 37 and lets int overflow wrap:
        // collectionUuid "a" alone gives 97, uuid "a" alone gives 3589, and sdkVersion "a" alone
        // wraps to -232641495. A zero result reads as uncomputed, so an instance with all fields
        // null is rehashed on each call.
        int result = hashCode;
        if (result == 0) {
            result = (sdkVersion != null ? sdkVersion.hashCode() : 0);
            result = result * 37 + (appVersion != null ? appVersion.hashCode() : 0);
            result = result * 37 + (deviceId != null ? deviceId.hashCode() : 0);
            result = result * 37 + (platform != null ? platform.hashCode() : 0);
            result = result * 37 + (userId != null ? userId.hashCode() : 0);
            result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
            result = result * 37 + (collectionUuid != null ? collectionUuid.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
