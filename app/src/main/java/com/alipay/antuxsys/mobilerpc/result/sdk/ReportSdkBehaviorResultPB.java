/*
 * Holds the server's reply to a reported SDK behavior: a success flag, a result code and a detail
 * message under tags 1 to 3. It is filled through fillTagValue or copied from another instance,
 * and equals and hashCode compare the same three fields.
 */
package com.alipay.antuxsys.mobilerpc.result.sdk;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ReportSdkBehaviorResultPB extends Message {

    /**
     * default value
     */
    public static final Boolean DEFAULT_SUCCESS = true;
    /**
     * A fresh instance does not take these defaults; the empty constructor leaves every field
     * null.
     */
    public static final String DEFAULT_RESULTCODE = "SUCCESS";
    public static final String DEFAULT_MESSAGE = "";

    /**
     * serialize tag
     */
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_MESSAGE = 3;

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
     * output detail remark
     */
    @ProtoField(tag = TAG_MESSAGE, type = Datatype.STRING)
    public String message;

    /**
     * Null input returns early, leaving every field null; otherwise the references are shared.
     */
    public ReportSdkBehaviorResultPB(ReportSdkBehaviorResultPB builder) {
        if (builder == null) {
            return;
        }
        this.success = builder.success;
        this.resultCode = builder.resultCode;
        this.message = builder.message;
    }

    /**
     * Empty constructor
     */
    public ReportSdkBehaviorResultPB() {
        super();
    }

    /**
     * Tags other than 1 to 3 are ignored. A value of the wrong type throws ClassCastException, and
     * returning this lets calls chain.
     */
    public ReportSdkBehaviorResultPB fillTagValue(int tag, Object tagObject) {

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

        if (!(object instanceof ReportSdkBehaviorResultPB)) {
            return false;
        }

        ReportSdkBehaviorResultPB other = (ReportSdkBehaviorResultPB) object;

        // Compares the fields in tag order and stops at the first one that differs.
        return equals(this.success, other.success) && equals(this.resultCode, other.resultCode)
               && equals(this.message, other.message);
    }

    /**
     * Override hashCode method
     */
    @Override
    public int hashCode() {
        // An all-null instance hashes to 0, which is never cached, so it is recomputed each call.
        // Example: success=false alone gives 1237*37*37 = 1693453.
        int result = hashCode;
        if (result == 0) {
            int hash = (success != null ? success.hashCode() : 0);
            hash = hash * 37 + (resultCode != null ? resultCode.hashCode() : 0);
            hash = hash * 37 + (message != null ? message.hashCode() : 0);
            result = hash;
            hashCode = hash;
        }

        return result;
    }
}
