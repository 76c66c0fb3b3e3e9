/*
 * Holds an access token and its expiry, can be built from a JSON string, and reports itself as
 * failed once the token is empty or expired.
 */
package com.alibaba.triver.permission;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class TBAccessToken implements Serializable {
    public String accessToken;
    public long expirationTime;

    public TBAccessToken() {
    }

    public TBAccessToken(String json) {
        JSONObject jsonObject = JSONObject.parseObject(json);
        accessToken = jsonObject.getString("accessToken");
        expirationTime = jsonObject.getLong("expirationTime");
    }

    public boolean isFailure() {
        // expirationTime is compared with System.currentTimeMillis as epoch milliseconds, and a
        // token that expires exactly now counts as failed.
        return TextUtils.isEmpty(accessToken) || expirationTime <= System.currentTimeMillis();
    }
}
