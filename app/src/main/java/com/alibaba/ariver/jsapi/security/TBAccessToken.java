/*
 * Holds an access token with its expiry in epoch milliseconds, parsed from JSON with accessToken
 * and expirationTime fields. isFailure reports it unusable when the token is empty or the expiry
 * is not in the future.
 */
package com.alibaba.ariver.jsapi.security;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class TBAccessToken implements Serializable {

    public String accessToken;
    public long expirationTime;

    static {
        Dog.watch(228, "com.alibaba.ariver:ariver-jsapi");
    }

    public TBAccessToken() {
    }

    public TBAccessToken(String json) {
        JSONObject jsonObject = JSONObject.parseObject(json);
        accessToken = jsonObject.getString("accessToken");
        expirationTime = jsonObject.getLong("expirationTime");
    }

    public boolean isFailure() {
        if (TextUtils.isEmpty(accessToken)) {
            return true;
        }
        // An expiry equal to the current time already counts as expired.
        if (expirationTime <= System.currentTimeMillis()) {
            return true;
        }
        return false;
    }
}
