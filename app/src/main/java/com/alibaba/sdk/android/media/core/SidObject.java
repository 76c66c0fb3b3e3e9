/*
 * Builds a session id for an app key and expiry. The id is the JSON of both values joined with its
 * signature, then Base64-encoded. Validity is checked against server time through
 * ServerTimeFactory.
 */
package com.alibaba.sdk.android.media.core;

import com.alibaba.sdk.android.media.utils.EncodeUtil;

import org.json.JSONObject;

/**
 * Session对象
 */
class SidObject {

    private String appKey;
    private String sid;

    private long   expiration;

    SidObject(String appKey, long expiration) {
        this.appKey         = appKey;
        this.expiration    = expiration;
    }

    /**
     * Computes the id lazily under a class-wide lock. If signing returns null, the field stays
     * null, so the next call tries again.
     */
    String getSid() {
        if (sid == null) {
            synchronized (SidObject.class) {
                if (sid == null) {
                    sid = getSidFromSGuard();
                }
            }
        }
        return sid;
    }

    boolean isValid() {
        return !ServerTimeFactory.checkExpire(expiration);
    }

    /**
     * For example, the content {"appkey":"k","expiration":5} is Base64-encoded, and that encoded
     * text is signed with HMAC-SHA1 under the app key. The raw JSON, a colon and the signature are
     * then Base64-encoded together.
     */
    private String getSidFromSGuard() {
        String content = sidJsonContent();
        String encodedData = EncodeUtil.encodeBase64(content);
        String signData    = SecurityGuardHelper.signBaseHMAC_SHA1(encodedData, appKey, MediaContext.context);
        if (signData == null) {
            return null;
        }
        return EncodeUtil.encodeBase64(content + ":" + signData);
    }

    private String sidJsonContent() {
        String s = null;
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("appkey", appKey);
            jsonObj.put("expiration", expiration);
            s = jsonObj.toString();
        } catch (Exception e) {}
        return s;
    }
}
