/*
 * Carries the request for QuestionnaireMobileFacade.judgeShowQuestionnaire as a Wire protobuf
 * message with three string fields: uuid, tinnyAppId and tinnyAppName. It can be built empty,
 * copied from another instance or filled by tag via fillTagValue, and equals and hashCode cover
 * all three fields in tag order.
 */
package com.alipay.antuxsys.mobilerpc.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class JudgeShowQuestionnaireRequestPB extends Message {

    public static final String DEFAULT_UUID = "";
    public static final String DEFAULT_TINNYAPPID = "";
    public static final String DEFAULT_TINNYAPPNAME = "";

    public static final int TAG_UUID = 1;
    public static final int TAG_TINNYAPPID = 2;
    public static final int TAG_TINNYAPPNAME = 3;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String uuid;

    /**
     * tinnyappid
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String tinnyAppId;

    /**
     * tinnyappname
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String tinnyAppName;

    /**
     * A null source leaves every field null; otherwise the three String references are copied over
     * one by one.
     */
    public JudgeShowQuestionnaireRequestPB(JudgeShowQuestionnaireRequestPB other) {
        if (other == null) return;
        this.uuid = other.uuid;
        this.tinnyAppId = other.tinnyAppId;
        this.tinnyAppName = other.tinnyAppName;
    }

    public JudgeShowQuestionnaireRequestPB() {
    }

    /**
     * Tags 1 to 3 map to uuid, tinnyAppId and tinnyAppName; any other tag changes nothing, and the
     * instance is returned so calls can be chained.
     */
    public JudgeShowQuestionnaireRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_UUID:
                this.uuid = (String)value;
                break;
            case TAG_TINNYAPPID:
                this.tinnyAppId = (String)value;
                break;
            case TAG_TINNYAPPNAME:
                this.tinnyAppName = (String)value;
                break;
        }

        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof JudgeShowQuestionnaireRequestPB)) return false;
        JudgeShowQuestionnaireRequestPB other = (JudgeShowQuestionnaireRequestPB) o;
        return equals(uuid, other.uuid)
                && equals(tinnyAppId, other.tinnyAppId)
                && equals(tinnyAppName, other.tinnyAppName);
    }

    @Override
    public int hashCode() {
        // Once computed, a nonzero result stays in the inherited hashCode field and later field
        // changes don't update it; for example uuid "a" alone gives 97, then 3589, then 132793.
        int result = hashCode;
        if (result == 0) {
            result = (uuid != null ? uuid.hashCode() : 0);
            result = result * 37 + (tinnyAppId != null ? tinnyAppId.hashCode() : 0);
            result = result * 37 + (tinnyAppName != null ? tinnyAppName.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
