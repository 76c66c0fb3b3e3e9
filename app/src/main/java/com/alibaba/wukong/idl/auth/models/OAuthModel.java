/*
 * Holds the token reply returned by the login and refresh calls of OAuthIService; decode assigns
 * the field tagged with the given id, ignores ids other than 1–5 and throws ClassCastException on
 * a value of the wrong type.
 */
package com.alibaba.wukong.idl.auth.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class OAuthModel implements Marshal {
    @FieldId(value=1)
    public String accessToken;
    @FieldId(value=2)
    public String refreshToken;
    /**
     * Stays null until id 3 is decoded.
     */
    @FieldId(value=3)
    public Long expertIn;
    @FieldId(value=4)
    public String cmd;
    @FieldId(value=5)
    public Long openId;

    @Override
    public void decode(int fieldId, Object value) {
        switch (fieldId) {
            case 1: {
                this.accessToken = (String)value;
                break;
            }
            case 2: {
                this.refreshToken = (String)value;
                break;
            }
            case 3: {
                this.expertIn = (Long)value;
                break;
            }
            case 4: {
                this.cmd = (String) value;
                break;
            }
            case 5: {
                this.openId = (Long) value;
            }
        }
    }
}
