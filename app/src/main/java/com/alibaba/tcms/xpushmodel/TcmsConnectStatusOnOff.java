/*
 * Holds one connection-status period as an on time and an off time, mapped to the JSON keys
 * TcmsConnectStatusOnTime and TcmsConnectStatusOffTime. The connection list parses each element
 * through the String constructor, writes it back with toString, and sorts entries with compareTo
 * to find the latest off time.
 */
package com.alibaba.tcms.xpushmodel;

import androidx.annotation.NonNull;

import com.alibaba.tcms.utils.PushLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TcmsConnectStatusOnOff implements Comparable<TcmsConnectStatusOnOff> {
    private static final String TAG = "TcmsConnectStatusOnOff";
    private long tcmsStatusOnTime;

    private long tcmsStatusOffTime;

    static {
        ReportUtil.addClassCallTime(949412776);
        ReportUtil.addClassCallTime(415966670);
    }

    /**
     * Takes the on time first and the off time second, the reverse of NetworkOnOff and PowerOnOff.
     */
    public TcmsConnectStatusOnOff(long tcmsStatusOnTime, long tcmsStatusOffTime) {
        this.tcmsStatusOnTime = tcmsStatusOnTime;
        this.tcmsStatusOffTime = tcmsStatusOffTime;
    }

    /**
     * A missing key leaves that time at 0, which the connection list reads as not yet set. A
     * JSONException is logged, and a field parsed before it stays set.
     */
    public TcmsConnectStatusOnOff(String info) {
        try {
            JSONObject tcmsStatusOnOffObject = new JSONObject(info);
            if (tcmsStatusOnOffObject.has("TcmsConnectStatusOnTime")) {
                tcmsStatusOnTime = tcmsStatusOnOffObject.getLong("TcmsConnectStatusOnTime");
            }
            if (tcmsStatusOnOffObject.has("TcmsConnectStatusOffTime")) {
                tcmsStatusOffTime = tcmsStatusOnOffObject.getLong("TcmsConnectStatusOffTime");
            }
        } catch (JSONException e) {
            PushLog.e(TAG, e);
        }
    }

    public long getTcmsStatusOnTime() {
        return tcmsStatusOnTime;
    }

    public void setTcmsStatusOnTime(long tcmsStatusOnTime) {
        this.tcmsStatusOnTime = tcmsStatusOnTime;
    }

    public long getTcmsStatusOffTime() {
        return tcmsStatusOffTime;
    }

    public void setTcmsStatusOffTime(long tcmsStatusOffTime) {
        this.tcmsStatusOffTime = tcmsStatusOffTime;
    }

    /**
     * Orders by off time ascending, so after Collections.sort the latest off time is last. For off
     * times 120 and 50, the 50 entry comes first. The on time is ignored.
     */
    @Override
    public int compareTo(@NonNull TcmsConnectStatusOnOff o) {
        if (this.tcmsStatusOffTime > o.tcmsStatusOffTime) {
            return 1;
        } else {
            return this.tcmsStatusOffTime == o.tcmsStatusOffTime ? 0 : -1;
        }
    }

    @Override
    public String toString() {
        JSONObject tcmsStatusOnOffObject = new JSONObject();
        try {
            tcmsStatusOnOffObject.put("TcmsConnectStatusOnTime", tcmsStatusOnTime);
            tcmsStatusOnOffObject.put("TcmsConnectStatusOffTime", tcmsStatusOffTime);

        } catch (Exception e) {
            PushLog.e(TAG, e);
            return tcmsStatusOnOffObject.toString();
        }
        return tcmsStatusOnOffObject.toString();
    }
}
