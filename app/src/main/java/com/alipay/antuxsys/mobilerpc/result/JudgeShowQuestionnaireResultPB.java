/*
 * Holds the server's answer on whether a questionnaire should be shown: a success flag, a result
 * code, a detail message and the show flag, each bound to a protobuf tag through ProtoField. A
 * decoder can fill an instance one tag at a time through fillTagValue, and the copy constructor
 * clones another instance field by field. Equality and the cached hash both cover all four fields,
 * so every field should be set before hashCode is first called.
 */
package com.alipay.antuxsys.mobilerpc.result;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class JudgeShowQuestionnaireResultPB extends Message {

    /**
     * default value
     */
    public static final Boolean DEFAULT_SUCCESS = true;
    /**
     * Aliases DEFAULT_SUCCESS, so it is true today and follows that constant if it changes.
     */
    public static final Boolean DEFAULT_SHOWFLAG = DEFAULT_SUCCESS;
    public static final String DEFAULT_RESULTCODE = "SUCCESS";
    public static final String DEFAULT_MESSAGE = "";

    /**
     * serialize tag
     */
    public static final int TAG_SUCCESS = 1;
    /**
     * Tag numbers identify fields on the wire and must match both the ProtoField annotations and
     * the cases in fillTagValue.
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
     * detail result
     */
    @ProtoField(tag = TAG_MESSAGE, type = Datatype.STRING)
    public String message;

    /**
     * true or false
     */
    @ProtoField(tag = TAG_SHOWFLAG, type = Datatype.BOOL)
    public Boolean showFlag;

    /**
     * A null argument returns early and leaves every field null, as the empty constructor does;
     * otherwise the Boolean and String references are shared with the argument.
     */
    public JudgeShowQuestionnaireResultPB(JudgeShowQuestionnaireResultPB builder) {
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
    public JudgeShowQuestionnaireResultPB() {
        super();
    }

    /**
     * Maps a tag from the TAG_ constants to its field and returns this so calls can chain; an
     * unknown tag changes nothing, and a value of the wrong type throws ClassCastException.
     */
    public JudgeShowQuestionnaireResultPB fillTagValue(int tag, Object tagObject) {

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

        if (!(object instanceof JudgeShowQuestionnaireResultPB)) {
            return false;
        }

        JudgeShowQuestionnaireResultPB other = (JudgeShowQuestionnaireResultPB) object;

        return equals(this.success, other.success) && equals(this.resultCode, other.resultCode)
               && equals(this.message, other.message) && equals(this.showFlag, other.showFlag);
    }

    /**
     * Override hashCode method
     */
    @Override
    public int hashCode() {
        // Zero means not yet cached, so an all-null instance, whose hash is 0, is recomputed on
        // every call. Example: success=true with the rest null gives 1231*37*37*37 = 62353843.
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
