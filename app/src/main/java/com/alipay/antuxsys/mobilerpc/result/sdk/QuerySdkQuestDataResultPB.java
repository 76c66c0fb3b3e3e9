/*
 * Carries the result of a questionnaire data query for the SDK. It has the usual success, result
 * code and message, plus a totalSwitch string and a repeated list of QuestionInfoPB entries.
 * Instances are built by fillTagValue, tag by tag, or by the copy constructor. The list is the one
 * field that is not plainly assigned: both paths pass it through an inherited helper. Equality and
 * the cached hash cover all five fields.
 */
package com.alipay.antuxsys.mobilerpc.result.sdk;

import com.alipay.antuxsys.mobilerpc.model.QuestionInfoPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class QuerySdkQuestDataResultPB extends Message {

    /**
     * default value
     */
    public static final Boolean DEFAULT_SUCCESS = true;
    public static final String DEFAULT_RESULTCODE = "SUCCESS";
    public static final String DEFAULT_MESSAGE = "";
    public static final String DEFAULT_TOTALSWITCH = "";
    /**
     * Collections.emptyList is shared and rejects modification.
     */
    public static final List<QuestionInfoPB> DEFAULT_QUESTIONINFOLIST = Collections.emptyList();

    /**
     * serialize tag
     */
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_MESSAGE = 3;
    public static final int TAG_TOTALSWITCH = 4;
    public static final int TAG_QUESTIONINFOLIST = 5;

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
     * Carried as a string under tag 4; nothing in this class reads or interprets its value.
     */
    @ProtoField(tag = TAG_TOTALSWITCH, type = Datatype.STRING)
    public String totalSwitch;

    /**
     * A repeated field of QuestionInfoPB messages; it stays null until the copy constructor or
     * fillTagValue sets it.
     */
    @ProtoField(tag = TAG_QUESTIONINFOLIST, label = Label.REPEATED)
    public List<QuestionInfoPB> questionInfoList;

    /**
     * A null argument returns early and leaves all five fields null.
     */
    public QuerySdkQuestDataResultPB(QuerySdkQuestDataResultPB builder) {
        if (builder == null) {
            return;
        }
        this.success = builder.success;
        this.resultCode = builder.resultCode;
        this.message = builder.message;
        this.totalSwitch = builder.totalSwitch;
        // Unlike the scalar fields, the list goes through the inherited copyOf helper rather than
        // being assigned directly.
        this.questionInfoList = copyOf(builder.questionInfoList);
    }

    /**
     * Empty constructor
     */
    public QuerySdkQuestDataResultPB() {
        super();
    }

    /**
     * Returns this for chaining; unmatched tags are ignored, and a wrong scalar type throws
     * ClassCastException.
     */
    public QuerySdkQuestDataResultPB fillTagValue(int tag, Object tagObject) {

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
            case TAG_TOTALSWITCH:
                this.totalSwitch = (String) tagObject;
                break;
            case TAG_QUESTIONINFOLIST:
                // Because of erasure, the cast checks only that tagObject is a List. Elements of
                // another type fail only when they are later read as QuestionInfoPB. The list is
                // passed through immutableCopyOf.
                this.questionInfoList = immutableCopyOf((List<QuestionInfoPB>) tagObject);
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

        if (!(object instanceof QuerySdkQuestDataResultPB)) {
            return false;
        }

        QuerySdkQuestDataResultPB other = (QuerySdkQuestDataResultPB) object;

        return equals(this.success, other.success) && equals(this.resultCode, other.resultCode)
               && equals(this.message, other.message) && equals(this.totalSwitch, other.totalSwitch)
               && equals(this.questionInfoList, other.questionInfoList);
    }

    /**
     * Override hashCode method
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            int hash = (success != null ? success.hashCode() : 0);
            hash = hash * 37 + (resultCode != null ? resultCode.hashCode() : 0);
            hash = hash * 37 + (message != null ? message.hashCode() : 0);
            hash = hash * 37 + (totalSwitch != null ? totalSwitch.hashCode() : 0);
            // A null list contributes 1, the same value as an empty List's hashCode, so null and
            // empty lists hash alike. Example: success=true with every other field null gives
            // 1231*37^4 + 1, which overflows int and wraps to -1987875104.
            hash = hash * 37 + (questionInfoList != null ? questionInfoList.hashCode() : 1);
            result = hash;
            hashCode = hash;
        }

        return result;
    }
}
