/*
 * Keeps a list of connection-status periods, read from and written to a JSON array of strings.
 * isValid checks whether a time lies outside every period. getAppropriateDuration returns the
 * stored entry a caller should update: on send, the latest period; otherwise an open period with
 * an off time but no on time, else a new one.
 */
package com.alibaba.tcms.xpushmodel;

import android.text.TextUtils;

import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.util.TimeUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class TcmsConnectDurationList {
    private static final String TAG = "TcmsConnectDurationList";
    private List<TcmsConnectStatusOnOff> tcmsConnectOnOffList;

    static {
        ReportUtil.addClassCallTime(-246931416);
    }

    /**
     * Null or empty input gives an empty list. A parse error is logged, and elements read before
     * it are kept.
     */
    public TcmsConnectDurationList(String info) {
        tcmsConnectOnOffList = new ArrayList<>();
        if(!TextUtils.isEmpty(info)){
            try {
                JSONArray networkOnOffArray = new JSONArray(info);
                for (int i = 0; i < networkOnOffArray.length(); i++) {
                    TcmsConnectStatusOnOff networkOnOff = new TcmsConnectStatusOnOff(networkOnOffArray.getString(i));
                    tcmsConnectOnOffList.add(networkOnOff);
                }
            } catch (Exception e) {
                PushLog.e(TAG, e);
            }
        }
    }

    /**
     * Keeps the given list itself, so outside changes are visible here.
     */
    public TcmsConnectDurationList(List<TcmsConnectStatusOnOff> tcmsConnectOnList) {
        this.tcmsConnectOnOffList = tcmsConnectOnList;
    }

    public List<TcmsConnectStatusOnOff> getNetworkOnOffList() {
        return tcmsConnectOnOffList;
    }

    public void setNetworkOnOffList(List<TcmsConnectStatusOnOff> networkOnOffList) {
        this.tcmsConnectOnOffList = networkOnOffList;
    }

    /**
     * Inclusive check per period. With off 100 and on 200, time 200 gives false and 201 gives
     * true; an empty list gives true.
     */
    public boolean isValid(long time) {
        boolean isValid = true;
        for (TcmsConnectStatusOnOff networkOnOff : tcmsConnectOnOffList) {
            if (time >= networkOnOff.getTcmsStatusOffTime() && time <= networkOnOff.getTcmsStatusOnTime()) {
                isValid = false;
                break;
            }
        }
        return isValid;
    }

    /**
     * Elements are put as strings, matching the getString read in the String constructor.
     */
    @Override
    public String toString() {
        JSONArray durationListArray = new JSONArray();
        try {
            for (TcmsConnectStatusOnOff pair : tcmsConnectOnOffList) {
                durationListArray.put(pair.toString());
            }
        } catch (Exception e) {
            PushLog.e(TAG, e);
            return durationListArray.toString();
        }
        return durationListArray.toString();
    }

    /**
     * Returns an element of the list itself, so setters on the result update the stored record.
     */
    public TcmsConnectStatusOnOff getAppropriateDuration(long sendTime, boolean isSend) {
        if (null == tcmsConnectOnOffList) {
            tcmsConnectOnOffList = new ArrayList<>();
        }
        if (isSend) {
            if (tcmsConnectOnOffList.size() == 0) {
                // The constructor takes the on time first, so this entry has on time 0 and off
                // time equal to TimeUtils.getCurDay0ClockInSec().
                TcmsConnectStatusOnOff networkOnOff = new TcmsConnectStatusOnOff(
                        0, TimeUtils.getCurDay0ClockInSec());
                tcmsConnectOnOffList.add(networkOnOff);
                return networkOnOff;
            } else {
                // The ascending sort by off time puts the latest off time last, so the last index
                // is taken here rather than index 0.
                Collections.sort(tcmsConnectOnOffList);
                return tcmsConnectOnOffList.get(tcmsConnectOnOffList.size()-1);
            }
        } else {

            // With no records, a (0, 0) entry is added and returned for the caller to fill in.
            if (tcmsConnectOnOffList.size() == 0) {
                TcmsConnectStatusOnOff networkOnOff = new TcmsConnectStatusOnOff(0, 0);
                tcmsConnectOnOffList.add(networkOnOff);
                return  networkOnOff;
            } else {
                // Sorting first makes the last element the one with the largest off time. With
                // records (off 50, on 80) and (off 120, on 0), the second is returned; if it had
                // on 150, a new (0, 0) entry would be appended instead.
                Collections.sort(tcmsConnectOnOffList);
                // reuse the latest record while it has an off time but no on time yet
                if (tcmsConnectOnOffList.get(tcmsConnectOnOffList.size()-1).getTcmsStatusOffTime() > 0 &&
                        tcmsConnectOnOffList.get(tcmsConnectOnOffList.size()-1).getTcmsStatusOnTime() ==0) {
                    return tcmsConnectOnOffList.get(tcmsConnectOnOffList.size()-1);
                }else {
                    TcmsConnectStatusOnOff networkOnOff = new TcmsConnectStatusOnOff(0, 0);
                    tcmsConnectOnOffList.add(networkOnOff);
                    return  networkOnOff;
                }
            }
        }
    }

    public void addItem(TcmsConnectStatusOnOff item) {
        tcmsConnectOnOffList.add(item);
    }
}
