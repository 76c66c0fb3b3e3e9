/*
 * Holds one power-off period as an off time and an on time, and converts it to and from a JSON
 * object with the keys PowerOffTime and PowerOnTime. The duration list parses each element through
 * the String constructor, serializes it through toString and sorts entries with compareTo.
 */
package com.alibaba.tcms.xpushmodel;

import androidx.annotation.NonNull;

import com.alibaba.tcms.utils.PushLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PowerOnOff implements Comparable<PowerOnOff> {
    private static final String TAG = "PowerOnOff";
    private long powerOffTime;

    private long powerOnTime;

    static {
        ReportUtil.addClassCallTime(-1866391798);
        ReportUtil.addClassCallTime(415966670);
    }

    /**
     * Takes the off time first and the on time second.
     */
    public PowerOnOff(long powerOffTime, long powerOnTime) {
        this.powerOffTime = powerOffTime;
        this.powerOnTime = powerOnTime;
    }

    /**
     * A missing key leaves that time at 0. A JSONException is logged, and any field read before it
     * keeps its value.
     */
    public PowerOnOff(String info) {
        try {
            JSONObject powerOnOffObject = new JSONObject(info);
            if (powerOnOffObject.has("PowerOnTime")) {
                powerOnTime = powerOnOffObject.getLong("PowerOnTime");
            }
            if (powerOnOffObject.has("PowerOffTime")) {
                powerOffTime = powerOnOffObject.getLong("PowerOffTime");
            }
        } catch (JSONException e) {
            PushLog.e(TAG, e);
        }
    }

    public long getPowerOffTime() {
        return powerOffTime;
    }

    public void setPowerOffTime(long powerOffTime) {
        this.powerOffTime = powerOffTime;
    }

    public long getPowerOnTime() {
        return powerOnTime;
    }

    public void setPowerOnTime(long powerOnTime) {
        this.powerOnTime = powerOnTime;
    }

    /**
     * Sorts by off time in descending order: off times 300, 100 and 200 sort as 300, 200, 100.
     * Equal off times compare as 0 whatever the on times.
     */
    @Override
    public int compareTo(@NonNull PowerOnOff o) {
        if (this.powerOffTime > o.powerOffTime) {
            return -1;
        } else if (this.powerOffTime == o.powerOffTime) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public String toString() {
        JSONObject powerOnOffObject = new JSONObject();
        try {
            powerOnOffObject.put("PowerOnTime", powerOnTime);
            powerOnOffObject.put("PowerOffTime", powerOffTime);

        } catch (Exception e) {
            PushLog.e(TAG, e);
            return powerOnOffObject.toString();
        }
        return powerOnOffObject.toString();
    }
}
