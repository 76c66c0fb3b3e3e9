/*
 * Holds one alive-status period as an on time and an off time, mapped to the JSON keys
 * TcmsAliveStatusOnTime and TcmsAliveStatusOffTime. The alive-status list builds each entry
 * through the String constructor and serializes it with toString.
 */
package com.alibaba.tcms.xpushmodel;

import androidx.annotation.NonNull;

import com.alibaba.tcms.utils.PushLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TcmsAliveStatusOnOff implements Comparable<TcmsAliveStatusOnOff> {
    private static final String TAG = "TcmsAliveStatusOnOff";
    private long tcmsAliveStatusOnTime;

    private long tcmsAliveStatusOffTime;

    static {
        ReportUtil.addClassCallTime(1281205477);
        ReportUtil.addClassCallTime(415966670);
    }

    /**
     * Takes the on time first and the off time second, the reverse of the network and power
     * classes.
     */
    public TcmsAliveStatusOnOff(long tcmsStatusOnTime, long tcmsStatusOffTime) {
        this.tcmsAliveStatusOnTime = tcmsStatusOnTime;
        this.tcmsAliveStatusOffTime = tcmsStatusOffTime;
    }

    /**
     * A key that is absent leaves its field at 0. A JSONException is logged, and a field parsed
     * before it stays set.
     */
    public TcmsAliveStatusOnOff(String info) {
        try {
            JSONObject tcmsStatusOnOffObject = new JSONObject(info);
            if (tcmsStatusOnOffObject.has("TcmsAliveStatusOnTime")) {
                tcmsAliveStatusOnTime = tcmsStatusOnOffObject.getLong("TcmsAliveStatusOnTime");
            }
            if (tcmsStatusOnOffObject.has("TcmsAliveStatusOffTime")) {
                tcmsAliveStatusOffTime = tcmsStatusOnOffObject.getLong("TcmsAliveStatusOffTime");
            }
        } catch (JSONException e) {
            PushLog.e(TAG, e);
        }

    }

    public long getTcmsAliveStatusOnTime() {
        return tcmsAliveStatusOnTime;
    }

    public void setTcmsAliveStatusOnTime(long tcmsStatusOnTime) {
        this.tcmsAliveStatusOnTime = tcmsStatusOnTime;
    }

    public long getTcmsAliveStatusOffTime() {
        return tcmsAliveStatusOffTime;
    }

    public void setTcmsAliveStatusOffTime(long tcmsStatusOffTime) {
        this.tcmsAliveStatusOffTime = tcmsStatusOffTime;
    }

    /**
     * Orders by off time ascending, unlike the network and power classes: off times 300, 100 and
     * 200 sort as 100, 200, 300. Equal off times compare as 0.
     */
    @Override
    public int compareTo(@NonNull TcmsAliveStatusOnOff o) {
        if (this.tcmsAliveStatusOffTime > o.tcmsAliveStatusOffTime) {
            return 1;
        } else {
            return this.tcmsAliveStatusOffTime == o.tcmsAliveStatusOffTime ? 0 : -1;
        }
    }

    @Override
    public String toString() {
        JSONObject tcmsStatusOnOffObject = new JSONObject();
        try {
            tcmsStatusOnOffObject.put("TcmsAliveStatusOnTime", tcmsAliveStatusOnTime);
            tcmsStatusOnOffObject.put("TcmsAliveStatusOffTime", tcmsAliveStatusOffTime);

        } catch (Exception e) {
            PushLog.e(TAG, e);
            return tcmsStatusOnOffObject.toString();
        }
        return tcmsStatusOnOffObject.toString();
    }
}
