/*
 * Keeps a list of power-off periods, parsed from a JSON array and written back as one. isValid
 * reports whether a time lies outside every period. getAppropriateDuration returns the stored
 * entry a caller should update, adding a (0, 0) entry when needed.
 */
package com.alibaba.tcms.xpushmodel;

import android.text.TextUtils;

import com.alibaba.tcms.utils.PushLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PowerOnOffDurationList {
    private static final String TAG = "PowerOnOffDurationList";
    private List<PowerOnOff> powerOnOffList;

    static {
        ReportUtil.addClassCallTime(1016315004);
    }

    public PowerOnOffDurationList(List<PowerOnOff> powerOnList) {
        this.powerOnOffList = powerOnList;
    }

    /**
     * Empty or null input leaves the list empty. A parse failure is logged and keeps only the
     * elements read before it.
     */
    public PowerOnOffDurationList(String info) {
        powerOnOffList = new ArrayList<>();
        if (!TextUtils.isEmpty(info)) {
            try {
                JSONArray powerOnOffArray = new JSONArray(info);
                for (int i = 0; i < powerOnOffArray.length(); i++) {
                    PowerOnOff networkOnOff = new PowerOnOff(powerOnOffArray.getString(i));
                    powerOnOffList.add(networkOnOff);
                }
            } catch (Exception e) {
                PushLog.e(TAG, e);
            }
        }
    }

    public List<PowerOnOff> getPowerOnOffList() {
        return powerOnOffList;
    }

    public void setPowerOnOffList(List<PowerOnOff> networkOnOffList) {
        this.powerOnOffList = networkOnOffList;
    }

    /**
     * The returned object is the stored element, so changing it updates the list. With isSend true
     * and entries present, sorting puts the latest off time first and that entry is returned. With
     * isSend false, a new (0, 0) entry is appended on every call.
     */
    public PowerOnOff getAppropriateDuration(long sendTime, boolean isSend) {
        if (null == powerOnOffList) {
            powerOnOffList = new ArrayList<>();
        }
        if (isSend) {
            if (powerOnOffList.size() == 0) {
                PowerOnOff powerOnOff = new PowerOnOff(0, 0);
                powerOnOffList.add(powerOnOff);
                return powerOnOff;
            } else {
                Collections.sort(powerOnOffList);
                return powerOnOffList.get(0);
            }
        } else {
            PowerOnOff networkOnOff = new PowerOnOff(0, 0);
            powerOnOffList.add(networkOnOff);
            return networkOnOff;
        }
    }

    /**
     * An inclusive range check against each period. For off 100 and on 200, time 100 gives false
     * and 201 gives true. Any (0, 0) entry makes time 0 invalid.
     */
    public boolean isValid(long time) {
        boolean isValid = true;
        for (PowerOnOff powerOnOff : powerOnOffList) {
            if (time >= powerOnOff.getPowerOffTime() && time <= powerOnOff.getPowerOnTime()) {
                isValid = false;
                break;
            }
        }
        return isValid;
    }

    /**
     * Unlike the network list, elements are written as nested JSON objects rather than strings.
     */
    @Override
    public String toString() {
        JSONArray durationListArray = new JSONArray();
        try {
            for (PowerOnOff pair : powerOnOffList) {
                durationListArray.put(new JSONObject(pair.toString()));
            }
        } catch (Exception e) {
            PushLog.e(TAG, e);
            return durationListArray.toString();
        }
        return durationListArray.toString();
    }


}
