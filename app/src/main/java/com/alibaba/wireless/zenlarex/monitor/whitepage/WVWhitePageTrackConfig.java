/*
 * Process-wide singleton holding the blank-page detection settings. It starts from built-in
 * defaults and is updated in place from a JSON string. Only keys present in the JSON change their
 * field, so one update can adjust a single value and keep the rest. The tracker and algorithm read
 * values through getters when they need them, so an update affects later reads. The per-page maps
 * fall back to global values for pages with no entry; callers here look them up by host-and-path
 * strings.
 */
package com.alibaba.wireless.zenlarex.monitor.whitepage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 白屏检测
 */
public class WVWhitePageTrackConfig {

    /**
     * Built eagerly, and the private constructor makes INSTANCE() the only way to obtain it.
     */
    private static final WVWhitePageTrackConfig sInstance = new WVWhitePageTrackConfig();

    /**
     * 是否开启白屏检测
     */
    private boolean mEnable = false;
    /**
     * 全局抽样比例
     */
    private float mGlobalSampleRate = 0.0f;
    /**
     * 页面抽样比例
     */
    private final Map<String, Float> mPageSampleRateMap = new HashMap<>();
    /**
     * 上传白屏图片比例
     */
    private float mUploadWhitePageSnapshotSampleRate = 0.3f;
    /**
     * 相似度阈值
     */
    private float mSamePixelRatioThreshold = 0.90f;
    /**
     * 白屏检测任务延迟时间
     */
    private long mWhitePageTaskDelayTime = 6000;

    /**
     * 是否需要图像二值化预处理
     */
    private final Map<String, Short> mPagesNeedBinarization = new HashMap<>();

    /**
     * bitmap缩放比例
     */
    private float mScaleRatio = 0.2f;

    /**
     * JST侧白屏检测采样率
     */
    private float mJSTSolneTecDetectSampleRate = 1.0f;

    /**
     * U4空白屏检测开关
     */
    private boolean mEnableU4EmptyScreenDetect = true;

    /**
     * 目标U4内核版本
     */
    private String mTargetU4CoreVersion = "5.18.9.0";

    private WVWhitePageTrackConfig() {
    }

    public static WVWhitePageTrackConfig INSTANCE() {
        return sInstance;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public float getGlobalSampleRate() {
        return mGlobalSampleRate;
    }

    public float getSamePixelRatioThreshold() {
        return mSamePixelRatioThreshold;
    }

    public float getPageSampleRate(String url) {
        // A null url or an empty map returns the global rate without a lookup.
        if (null == url || mPageSampleRateMap.isEmpty()) {
            return mGlobalSampleRate;
        }

        Float pageSampleRate = mPageSampleRateMap.get(url);
        // A missing or negative entry falls back to the global rate. A 0 entry is kept, so a page
        // can be sampled less than the global rate, for example 0 against a global 0.5.
        if (pageSampleRate == null || pageSampleRate < 0) {
            pageSampleRate = mGlobalSampleRate;
        }
        return pageSampleRate;
    }

    public float getUploadWhitePageSnapshotSampleRate() {
        return mUploadWhitePageSnapshotSampleRate;
    }

    public long getWhitePageTaskDelayTime() {
        return mWhitePageTaskDelayTime;
    }

    public boolean isNeedBinarization(String realUrl) {
        if (null == realUrl || mPagesNeedBinarization.isEmpty()) {
            return false;
        }

        Short isNeedBinarization = mPagesNeedBinarization.get(realUrl);
        // Only an entry equal to 1 enables binarization. Any other number, or a page with no
        // entry, means no binarization.
        return isNeedBinarization != null && isNeedBinarization == 1;
    }

    public float getScaleRatio() {
        return mScaleRatio;
    }

    /**
     * Empty input returns at once, and each recognised key overwrites only its own field.
     */
    public void update(String config) {
        if (TextUtils.isEmpty(config)) return;

        // Nothing here catches a parse failure of malformed text, so it reaches the caller, and
        // keys before it are not applied.
        JSONObject jsonObject = JSONObject.parseObject(config);
        if (jsonObject == null || jsonObject.isEmpty()) return;

        if (jsonObject.containsKey("enable_v2")) {
            mEnable = jsonObject.getBooleanValue("enable_v2");
        }

        if (jsonObject.containsKey("globalSampleRate")) {
            mGlobalSampleRate = jsonObject.getFloatValue("globalSampleRate");
        }

        if (jsonObject.containsKey("pageSampleRateMap")) {
            JSONObject obj = jsonObject.getJSONObject("pageSampleRateMap");
            if (obj != null) {
                // A present, non-null object replaces every page rate. A null value leaves the old
                // entries untouched.
                mPageSampleRateMap.clear();
                Set<String> keys = obj.keySet();
                for (String key : keys) {
                    // getFloatValue yields 0 for a null entry, so {"a.com/x":null} stores 0
                    // instead of falling back to the global rate.
                    Float value = obj.getFloatValue(key);
                    mPageSampleRateMap.put(key, value);
                }
            }
        }

        if (jsonObject.containsKey("uploadWhitePageSnapshotSampleRate")) {
            mUploadWhitePageSnapshotSampleRate = jsonObject.getFloatValue("uploadWhitePageSnapshotSampleRate");
        }

        if (jsonObject.containsKey("samePixelRatioThreshold")) {
            mSamePixelRatioThreshold = jsonObject.getFloatValue("samePixelRatioThreshold");
        }

        if (jsonObject.containsKey("whitePageTaskDelayTime")) {
            mWhitePageTaskDelayTime = jsonObject.getLongValue("whitePageTaskDelayTime");
        }

        if (jsonObject.containsKey("pagesNeedBinarization")) {
            JSONObject obj = jsonObject.getJSONObject("pagesNeedBinarization");
            if (obj != null) {
                mPagesNeedBinarization.clear();
                Set<String> keys = obj.keySet();
                for (String key : keys) {
                    // A null entry becomes 0, which isNeedBinarization treats as off.
                    Short value = obj.getShortValue(key);
                    mPagesNeedBinarization.put(key, value);
                }
            }
        }

        if (jsonObject.containsKey("scaleRatio")) {
            mScaleRatio = jsonObject.getFloatValue("scaleRatio");
        }

        if (jsonObject.containsKey("jstSolneTecDetectSampleRate")) {
            mJSTSolneTecDetectSampleRate = jsonObject.getFloatValue("jstSolneTecDetectSampleRate");
        }

        if (jsonObject.containsKey("enableU4EmptyScreenDetect")) {
            mEnableU4EmptyScreenDetect = jsonObject.getBooleanValue("enableU4EmptyScreenDetect");
        }
        if (jsonObject.containsKey("targetU4CoreVersion")) {
            // A null value is stored as is. The tracker's TextUtils.equals then matches only a
            // null core version.
            mTargetU4CoreVersion = jsonObject.getString("targetU4CoreVersion");
        }
    }

    public float getJSTSolneTecDetectSampleRate() {
        return mJSTSolneTecDetectSampleRate;
    }

    public boolean isEnableU4EmptyScreenDetect() {
        return mEnableU4EmptyScreenDetect;
    }

    public String getTargetU4CoreVersion() {
        return mTargetU4CoreVersion;
    }
}
