/*
 * Holds the request shared by sendLoginSms and loginBySms: org, domain, app key and secret, mobile
 * number, code and device id. decode assigns the field whose @FieldId equals fieldId; ids outside
 * 1–7 leave the object unchanged.
 */
package com.alibaba.wukong.idl.auth.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class SmsRequestModel implements Marshal {
    @FieldId(value=1)
    public String org;
    @FieldId(value=2)
    public String domain;
    @FieldId(value=3)
    public String appKey;
    @FieldId(value=4)
    public String appSecret;
    @FieldId(value=5)
    public String mobile;
    @FieldId(value=6)
    public String code;
    @FieldId(value=7)
    public String deviceId;

    @Override
    public void decode(int fieldId, Object value) {
        // Every field is a String, so a non-String value for a known id throws ClassCastException.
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
                this.mobile = (String)value;
                break;
            }
            case 6: {
                this.code = (String)value;
                break;
            }
            case 7: {
                this.deviceId = (String)value;
                break;
            }
        }
    }
}
