/*
 * Serializable pair of verification flags; fastjson maps the JSON key "preCheck_verify" to
 * preCheckVerify and "verify" to verify.
 */
package com.ali.user.mobile.login.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class PreCheckResult implements Serializable {
    @JSONField(name = "preCheck_verify")
    public boolean preCheckVerify;
    public boolean verify;

    static {
        Dog.watch(74, "com.ali.user.sdk:aliusersdkbiz");
    }
}
