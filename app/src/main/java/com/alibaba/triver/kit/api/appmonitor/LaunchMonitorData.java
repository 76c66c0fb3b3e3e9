/*
 * Records a launch timeline as stage name to epoch-millisecond string in mData, memory and A/B
 * entries in memInfo, and an error code and message. Callers add points with addPoint, combine
 * records from two places with merge, and report the JSON that toString produces. The class is
 * Parcelable so it can travel in a Bundle, but only mData and the two error fields are written, so
 * memInfo does not survive parcelling.
 */
package com.alibaba.triver.kit.api.appmonitor;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LaunchMonitorData implements Parcelable {

    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    private static final String TAG = "LaunchMonitorData";
    private static final String KEY_START_MEM = "startMemory";
    private static final String KEY_AB_WORKER_TEST = "abTestTag";
    private static final String KEY_HIGH_MEM = "highMemory";

    /**
     * Values are decimal millisecond strings such as "1700000000123". ConcurrentHashMap rejects
     * null keys and values, so a null stage name throws.
     */
    private volatile Map<String, String> mData = new ConcurrentHashMap<>();
    private volatile Map<String, String> memInfo = new ConcurrentHashMap<>();
    private String errorCode;
    private String errorMessage;

    public LaunchMonitorData() {

    }

    /**
     * Fields are read in the same order writeToParcel writes them: map, error code, error message.
     */
    protected LaunchMonitorData(Parcel in) {
        in.readMap(mData, getClass().getClassLoader());
        this.errorCode = in.readString();
        this.errorMessage = in.readString();

        if(mData == null){
            mData = new ConcurrentHashMap<String, String>();
        }
    }

    public static final Creator<LaunchMonitorData> CREATOR = new Creator<LaunchMonitorData>() {
        @Override
        public LaunchMonitorData createFromParcel(Parcel in) {
            return new LaunchMonitorData(in);
        }

        @Override
        public LaunchMonitorData[] newArray(int size) {
            return new LaunchMonitorData[size];
        }
    };

    public void setStartMemory(String startMemory) {
        memInfo.put(KEY_START_MEM, startMemory);
    }

    public void setABTestTag(int tag) {
        memInfo.put(KEY_AB_WORKER_TEST, Integer.toString(tag));
    }

    public void updateHighMemory(String highMemory) {
        memInfo.put(KEY_HIGH_MEM, highMemory);
    }

    public Map<String, String> getMemDetail() {
        return memInfo;
    }

    /**
     * A repeated key overwrites the earlier time, so only the latest occurrence of a stage is
     * kept.
     */
    public void addPoint(String key) {
        long current = System.currentTimeMillis();
        mData.put(key, current + "");
    }

    /**
     * Returns the stage with the largest timestamp, skipping stageExclude when it is non-empty.
     * For example, {appStart:100, pageLoaded:250, userCancel:300} with "userCancel" excluded gives
     * "pageLoaded". An empty map gives null.
     */
    public String findLastStage(String stageExclude) {
        String stage = null;
        try {
            Long ts = 0L;
            for (String key : mData.keySet()) {
                if (!TextUtils.isEmpty(stageExclude) && TextUtils.equals(key, stageExclude)) {
                    continue;
                }
                String timeStr = mData.get(key);
                if (timeStr != null) {
                    Long time = Long.valueOf(timeStr);
                    if (time > ts) {
                        ts = time;
                        stage = key;
                    }
                }
            }
        } catch (Exception e) {
            // A non-numeric value stops the scan, and the latest stage found before it is
            // returned.
            RVLogger.e(TAG, e);
        }
        return stage;
    }

    /**
     * Zero or negative times are dropped, so an unset time never becomes a point.
     */
    public void addPoint(String key, Long current) {
        if (current > 0) {
            mData.put(key, current + "");
        }
    }

    @Override
    public String toString() {
        return JSONObject.toJSONString(mData);
    }

    /**
     * Incoming entries overwrite same-named stages and memory keys in this record.
     */
    public void merge(LaunchMonitorData launchMonitorData) {
        if (launchMonitorData == null) {
            return;
        }

        Map<String, String> tmp = launchMonitorData.getData();
        mData.putAll(tmp);
        memInfo.putAll(launchMonitorData.getMemDetail());
        // The other record's error code and message replace these even when they are null.
        setErrorCode(launchMonitorData.getErrorCode());
        setErrorMessage(launchMonitorData.getErrorMessage());
    }

    public Map<String, String> getData() {
        return mData;
    }

    public boolean containsKey(String key) {
        return mData.containsKey(key);
    }

    public String get(String key) {
        return mData.get(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a copy of the map, so the parcel holds one snapshot even while other threads keep
        // adding points.
        dest.writeMap(new ConcurrentHashMap<>(mData));
        dest.writeString(errorCode);
        dest.writeString(errorMessage);
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
