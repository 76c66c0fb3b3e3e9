/*
 * Holds a loginWithToken request: domain, app key, device id and secret token. decode assigns the
 * String field tagged with fieldId; other ids are ignored and a non-String value throws
 * ClassCastException.
 */
package com.alibaba.wukong.idl.auth.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class TokenLoginModel implements Marshal {
    @FieldId(value=1)
    public String domain;
    @FieldId(value=2)
    public String appKey;
    @FieldId(value=3)
    public String deviceId;
    @FieldId(value=4)
    public String secretToken;


    @Override
    public void decode(int fieldId, Object value) {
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
                this.deviceId = (String)value;
                break;
            }
            case 4: {
                this.secretToken = (String)value;
                break;
            }
        }
    }
}
