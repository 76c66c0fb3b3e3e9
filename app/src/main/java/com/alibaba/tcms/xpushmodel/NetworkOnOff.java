/*
 * Holds one network outage as an off time and an on time, and converts it to and from a JSON
 * object with the keys NetworkOffTime and NetworkOnTime. The duration list builds each element
 * through the String constructor, writes it back through toString, and orders entries with
 * compareTo.
 */
package com.alibaba.tcms.xpushmodel;

import androidx.annotation.NonNull;

import com.alibaba.tcms.utils.PushLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkOnOff implements Comparable<NetworkOnOff> {
    private static final String TAG = "NetworkOnOff";

    private long networkOffTime;

    private long networkOnTime;

    static {
        ReportUtil.addClassCallTime(324148161);
        ReportUtil.addClassCallTime(415966670);
    }

    /**
     * Takes the off time first and the on time second.
     */
    public NetworkOnOff(long networkOffTime, long networkOnTime) {
        this.networkOffTime = networkOffTime;
        this.networkOnTime = networkOnTime;
    }

    /**
     * Each key is read only if present, so a missing key leaves that time at 0. If parsing fails,
     * the error is logged and any field already read keeps its value.
     */
    public NetworkOnOff(String info) {
        try {
            JSONObject networkOnOffObject = new JSONObject(info);
            if (networkOnOffObject.has("NetworkOnTime")) {
                networkOnTime = networkOnOffObject.getLong("NetworkOnTime");
            }
            if (networkOnOffObject.has("NetworkOffTime")) {
                networkOffTime = networkOnOffObject.getLong("NetworkOffTime");
            }
        } catch (JSONException e) {
            PushLog.e(TAG, e);
        }

    }

    public long getNetworkOffTime() {
        return networkOffTime;
    }

    public void setNetworkOffTime(long networkOffTime) {
        this.networkOffTime = networkOffTime;
    }

    public long getNetworkOnTime() {
        return networkOnTime;
    }

    public void setNetworkOnTime(long networkOnTime) {
        this.networkOnTime = networkOnTime;
    }

    /**
     * Orders by off time, latest first: an entry off at 200 sorts before one off at 100, so after
     * Collections.sort the most recent outage sits at index 0. The on time plays no part, so
     * entries with equal off times compare as 0.
     */
    @Override
    public int compareTo(@NonNull NetworkOnOff o) {
        if (this.networkOffTime > o.networkOffTime) {
            return -1;
        } else {
            return this.networkOffTime == o.networkOffTime ? 0 : 1;
        }
    }

    @Override
    public String toString() {
        JSONObject networkOnOffObject = new JSONObject();
        try {
            networkOnOffObject.put("NetworkOnTime", networkOnTime);
            networkOnOffObject.put("NetworkOffTime", networkOffTime);

        } catch (Exception e) {
            PushLog.e(TAG, e);
            return networkOnOffObject.toString();
        }
        return networkOnOffObject.toString();
    }
}
