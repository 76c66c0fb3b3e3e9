/*
 * Carries the common result shape of these RPC replies: a success flag, a result code and a detail
 * message, bound to protobuf tags 1 to 3. An instance is filled either tag by tag through
 * fillTagValue or by copying another instance. Equals and hashCode read the same three fields, so
 * two instances that compare equal also hash alike.
 */
package com.alipay.antuxsys.mobilerpc.result.base;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CommonPbResultPB extends Message {

    /**
     * default value
     */
    public static final Boolean DEFAULT_SUCCESS = true;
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
     * detail result
     */
    @ProtoField(tag = TAG_MESSAGE, type = Datatype.STRING)
    public String message;

    /**
     * Null input returns early and leaves all three fields null; otherwise it shares the
     * argument's Boolean and String references.
     */
    public CommonPbResultPB(CommonPbResultPB builder) {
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
    public CommonPbResultPB() {
        super();
    }

    /**
     * Tags outside 1 to 3 fall through the switch and are ignored. The cast throws
     * ClassCastException if tagObject has the wrong type, and returning this lets a decoder chain
     * calls.
     */
    public CommonPbResultPB fillTagValue(int tag, Object tagObject) {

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

        if (!(object instanceof CommonPbResultPB)) {
            return false;
        }

        CommonPbResultPB other = (CommonPbResultPB) object;

        // Fields are compared in tag order, and the first difference ends the check.
        return equals(this.success, other.success) && equals(this.resultCode, other.resultCode)
               && equals(this.message, other.message);
    }

    /**
     * Override hashCode method
     */
    @Override
    public int hashCode() {
        // Once nonzero, the hash is kept in the inherited field, so later field changes are not
        // reflected. Example: success=true with the others null gives 1231*37*37 = 1685239.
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
