/*
 * Holds one answer record as a Wire protobuf message with three string fields: a uuid, the
 * questionnaire collection uuid and the answer value. Fields can be set directly, copied from
 * another instance or filled by tag number through fillTagValue, and equals and hashCode both
 * cover all three fields in tag order.
 */
package com.alipay.antuxsys.mobilerpc.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class QuestionInfoPB extends Message {

    public static final String DEFAULT_UUID = "";
    public static final String DEFAULT_COLLECTIONUUID = "";
    public static final String DEFAULT_VALUE = "";

    public static final int TAG_UUID = 1;
    public static final int TAG_COLLECTIONUUID = 2;
    public static final int TAG_VALUE = 3;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String uuid;

    /**
     * 问卷集合uuid
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String collectionUuid;

    /**
     * 答案值
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String value;

    public QuestionInfoPB(QuestionInfoPB other) {
        if (other == null) return;
        this.uuid = other.uuid;
        this.collectionUuid = other.collectionUuid;
        this.value = other.value;
    }

    public QuestionInfoPB() {
    }

    /**
     * Sets the field for a known tag and ignores any other tag, then returns this for chaining; a
     * non-String value fails the cast with ClassCastException, while null clears the field.
     */
    public QuestionInfoPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_UUID:
                this.uuid = (String)value;
                break;
            case TAG_COLLECTIONUUID:
                this.collectionUuid = (String)value;
                break;
            case TAG_VALUE:
                this.value = (String)value;
                break;
        }

        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof QuestionInfoPB)) return false;
        QuestionInfoPB other = (QuestionInfoPB) o;
        return equals(uuid, other.uuid)
                && equals(collectionUuid, other.collectionUuid)
                && equals(value, other.value);
    }

    @Override
    public int hashCode() {
        // Zero in the inherited hashCode field means not yet computed: with only value "a" set,
        // the steps give 0, 0, then 97; if all fields are null the result is 0 and is recomputed
        // on every call.
        int result = hashCode;
        if (result == 0) {
            result = (uuid != null ? uuid.hashCode() : 0);
            result = result * 37 + (collectionUuid != null ? collectionUuid.hashCode() : 0);
            result = result * 37 + (value != null ? value.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
