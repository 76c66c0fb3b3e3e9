/*
 * Holds the SDK-side answer on whether a questionnaire should be shown. It has the same four
 * tagged fields as the non-SDK questionnaire result: success, result code, message and show flag.
 * Values arrive either through fillTagValue, one tag at a time, or through the copy constructor.
 * Equality and the cached hash cover all four fields, so fields should be assigned before the
 * first hashCode call.
 */
package com.alipay.antuxsys.mobilerpc.result.sdk;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class JudgeShowSdkQuestResultPB extends Message {

    /**
     * default value
     */
    public static final Boolean DEFAULT_SUCCESS = true;
    /**
     * Unlike the non-SDK questionnaire result, where it equals DEFAULT_SUCCESS, the show flag
     * defaults to false here.
     */
    public static final Boolean DEFAULT_SHOWFLAG = false;
    public static final String DEFAULT_RESULTCODE = "SUCCESS";
    public static final String DEFAULT_MESSAGE = "";

    /**
     * serialize tag
     */
    public static final int TAG_SUCCESS = 1;
    /**
     * These numbers identify each field in the encoded message, so they must agree with the
     * annotations and the fillTagValue cases.
     */
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_MESSAGE = 3;
    public static final int TAG_SHOWFLAG = 4;

    /**
     * true or false
     */
    @ProtoField(tag = TAG_SUCCESS, type = Datatype.BOOL)
    public Boolean success;

    /**
     * output result
     */
    @ProtoField(tag = TAG_RESULTCODE, type = Datatype.STRING)
    public String resultCode;

    /**
     * detail remark
     */
    @ProtoField(tag = TAG_MESSAGE, type = Datatype.STRING)
    public String message;

    /**
     * true or false
     */
    @ProtoField(tag = TAG_SHOWFLAG, type = Datatype.BOOL)
    public Boolean showFlag;

    /**
     * Passing null returns early, leaving all fields null; otherwise each field takes the
     * argument's reference directly.
     */
    public JudgeShowSdkQuestResultPB(JudgeShowSdkQuestResultPB builder) {
        if (builder == null) {
            return;
        }
        this.success = builder.success;
        this.resultCode = builder.resultCode;
        this.message = builder.message;
        this.showFlag = builder.showFlag;
    }

    /**
     * Empty constructor
     */
    public JudgeShowSdkQuestResultPB() {
        super();
    }

    /**
     * Assigns the field whose TAG_ constant matches and returns this for chaining; other tags are
     * ignored, and a mismatched value type throws ClassCastException.
     */
    public JudgeShowSdkQuestResultPB fillTagValue(int tag, Object tagObject) {

        switch (tag) {
            case TAG_SUCCESS:
                this.success = (Boolean) tagObject;
                break;
            case TAG_RESULTCODE:
                this.resultCode = (String) tagObject;
                break;
            case TAG_MESSAGE:
                this.message = (String) tagObject;
                break;
            case TAG_SHOWFLAG:
                this.showFlag = (Boolean) tagObject;
                break;
        }

        return this;
    }

    /**
     * Override equals method
     */
    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (!(object instanceof JudgeShowSdkQuestResultPB)) {
            return false;
        }

        JudgeShowSdkQuestResultPB other = (JudgeShowSdkQuestResultPB) object;

        // The first differing field, in tag order, makes the result false.
        return equals(this.success, other.success) && equals(this.resultCode, other.resultCode)
               && equals(this.message, other.message) && equals(this.showFlag, other.showFlag);
    }

    /**
     * Override hashCode method
     */
    @Override
    public int hashCode() {
        // A hash of 0 is treated as not cached and is recomputed. Example: only showFlag=false set
        // gives 1237, because the null fields before it add 0 and multiplying 0 by 37 keeps 0.
        int result = hashCode;
        if (result == 0) {
            int hash = (success != null ? success.hashCode() : 0);
            hash = hash * 37 + (resultCode != null ? resultCode.hashCode() : 0);
            hash = hash * 37 + (message != null ? message.hashCode() : 0);
            hash = hash * 37 + (showFlag != null ? showFlag.hashCode() : 0);
            result = hash;
            hashCode = hash;
        }

        return result;
    }
}
