/*
 * Holds the fields of an advanced login request; decode fills one field per call, picked by the
 * numeric id matching its @FieldId annotation. Ids outside 1–7 are ignored, and a value of the
 * wrong type throws ClassCastException at the cast.
 */
package com.alibaba.wukong.idl.auth.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class AdvancedLoginModel implements Marshal {
    @FieldId(value=1)
    public String domain;
    @FieldId(value=2)
    public String appKey;
    /**
     * Boxed types throughout, so a field that was never decoded stays null rather than zero.
     */
    @FieldId(value=3)
    public Long openId;
    @FieldId(value=4)
    public String nonce;
    @FieldId(value=5)
    public Long timestamp;
    @FieldId(value=6)
    public String signature;
    @FieldId(value=7)
    public String deviceId;

    @Override
    public void decode(int fieldId, Object value) {
        // The case numbers must stay in step with the @FieldId values above, or a value lands in
        // the wrong field.
        switch (fieldId) {
            case 1: {
                this.domain = (String)value;
                break;
            }
            case 2: {
                this.appKey = (String)value;
                break;
            }
            case 3: {
                this.openId = (Long)value;
                break;
            }
            case 4: {
                this.nonce = (String)value;
                break;
            }
            case 5: {
                this.timestamp = (Long)value;
                break;
            }
            case 6: {
                this.signature = (String)value;
                break;
            }
            case 7: {
                this.deviceId = (String)value;
            }
        }
    }
}
