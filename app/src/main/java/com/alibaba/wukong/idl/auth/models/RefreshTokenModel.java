/*
 * Holds a refreshToken request: the refresh token, app key and device id. decode assigns the field
 * tagged with fieldId; ids other than 1–3 are ignored.
 */
package com.alibaba.wukong.idl.auth.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class RefreshTokenModel
implements Marshal {
    @FieldId(value=1)
    public String refreshToken;
    @FieldId(value=2)
    public String appKey;
    @FieldId(value=3)
    public String deviceId;

    @Override
    public void decode(int fieldId, Object value) {
        // A value that is not a String fails at the cast with ClassCastException.
        switch (fieldId) {
            case 1: {
                this.refreshToken = (String)value;
                break;
            }
            case 2: {
                this.appKey = (String)value;
                break;
            }
            case 3: {
                this.deviceId = (String)value;
            }
        }
    }
}
