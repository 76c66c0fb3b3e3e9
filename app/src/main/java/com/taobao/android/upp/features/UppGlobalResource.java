/*
 * Holds one scheme's rule state: the JSON rule data, the last model result, a used flag and an
 * unavailable flag tied to an expiry moment. setData fills most of it from one JSON object and
 * works out the expiry moment from the current time. The unavailable flag counts only once that
 * moment has passed.
 */
package com.taobao.android.upp.features;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

public class UppGlobalResource {
    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    private String mSchemeId;
    /**
     * 规则数据
     */
    private JSONObject mResourceData;

    private JSONObject mLastModelResult;
    /**
     * 是否不可用
     */
    private boolean mIsUnavailable;

    /**
     * 是否已使用
     */
    private boolean mIsUsed = false;
    /**
     * 到期时间
     */
    private long mExpireMs;


    /**
     * 过期时间
     */
    private long mExpireTime = 0;

    public UppGlobalResource(@NonNull String schemeId) {
        mSchemeId = schemeId;
    }

    public String getSchemeId() {
        return mSchemeId;
    }

    public void setSchemeId(String mSchemeId) {
        this.mSchemeId = mSchemeId;
    }

    public JSONObject getResourceData() {
        return mResourceData;
    }

    public void setResourceData(JSONObject mResourceData) {
        this.mResourceData = mResourceData;
    }

    public JSONObject getLastModelResult() {
        return mLastModelResult;
    }

    public void setLastModelResult(JSONObject mLastModelResult) {
        this.mLastModelResult = mLastModelResult;
    }

    public boolean isUnavailable() {
        // True only when the flag is set and mExpireTime is already past. For example, setData at
        // time 1000 with expireMs 500 gives 1500, so this stays false until after 1500. If setData
        // was never called, mExpireTime stays 0, so setUnavailable(true) alone takes effect at
        // once.
        return mIsUnavailable && mExpireTime < System.currentTimeMillis();
    }

    public void setUnavailable(boolean mIsUnavailable) {
        this.mIsUnavailable = mIsUnavailable;
    }

    public boolean isUsed() {
        return mIsUsed;
    }

    public void setUsed(boolean mIsUsed) {
        this.mIsUsed = mIsUsed;
    }

    public void setData(@NonNull JSONObject data) {
        setUnavailable(data.getBooleanValue("unavailable"));
        setResourceData(data);
        setExpireMs(data.getLongValue("expireMs"));
        // Missing keys read as false and 0, so with no "expireMs" the expiry moment is simply now.
        mExpireTime = System.currentTimeMillis() + mExpireMs;
    }

    public long getExpireMs() {
        return mExpireMs;
    }

    /**
     * Changes only the stored span; mExpireTime is recomputed in setData alone.
     */
    public void setExpireMs(long mExpireMs) {
        this.mExpireMs = mExpireMs;
    }
}
