/*
 * Holds a login request: org, domain, app key and secret, openId and openSecret, device id and the
 * withRegister flag. decode sets the field whose @FieldId equals fieldId, casting value to that
 * field's type; unknown ids leave the object unchanged and a mismatched type throws
 * ClassCastException.
 */
package com.alibaba.wukong.idl.auth.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class LoginModel
implements Marshal {
    @FieldId(value=1)
    public String org;
    @FieldId(value=2)
    public String domain;
    @FieldId(value=3)
    public String appKey;
    @FieldId(value=4)
    public String appSecret;
    @FieldId(value=5)
    public Long openId;
    @FieldId(value=6)
    public String openSecret;
    @FieldId(value=7)
    public String deviceId;
    /**
     * Boxed Boolean, so an undecoded flag is null, not false.
     */
    @FieldId(value=8)
    public Boolean withRegister;

    @Override
    public void decode(int fieldId, Object value) {
        // Adding a field needs both a new @FieldId and a matching case here, or decoding skips it.
        switch (fieldId) {
            case 1: {
                this.org = (String)value;
                break;
            }
            case 2: {
                this.domain = (String)value;
                break;
            }
            case 3: {
                this.appKey = (String)value;
                break;
            }
            case 4: {
                this.appSecret = (String)value;
                break;
            }
            case 5: {
                this.openId = (Long)value;
                break;
            }
            case 6: {
                this.openSecret = (String)value;
                break;
            }
            case 7: {
                this.deviceId = (String)value;
                break;
            }
            case 8: {
                this.withRegister = (Boolean)value;
            }
        }
    }
}
