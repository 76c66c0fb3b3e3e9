/*
 * Keeps a list of alive-status periods, parsed from a JSON array and serialized back as an array
 * of nested objects. Callers append periods with addItem and ask isValid whether a time lies
 * outside all of them.
 */
package com.alibaba.tcms.xpushmodel;

import android.text.TextUtils;

import com.alibaba.tcms.utils.PushLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TcmsAliveDurationList {
    private static final String TAG = "TcmsAliveDurationList";
    private List<TcmsAliveStatusOnOff> tcmsAliveList;

    static {
        ReportUtil.addClassCallTime(1448707723);
    }

    /**
     * Keeps the given list itself rather than a copy.
     */
    public TcmsAliveDurationList(List<TcmsAliveStatusOnOff> powerOnList) {
        this.tcmsAliveList = powerOnList;
    }

    /**
     * Empty or null input gives an empty list. On a parse error, earlier elements stay and the
     * rest are skipped.
     */
    public TcmsAliveDurationList(String info) {
        tcmsAliveList = new ArrayList<>();
        if (!TextUtils.isEmpty(info)) {
            try {
                JSONArray powerOnOffArray = new JSONArray(info);
                for (int i = 0; i < powerOnOffArray.length(); i++) {
                    tcmsAliveList.add(new TcmsAliveStatusOnOff(powerOnOffArray.getString(i)));
                }
            } catch (Exception e) {
                PushLog.e(TAG, e);
            }
        }
    }

    public List<TcmsAliveStatusOnOff> getPowerOnOffList() {
        return tcmsAliveList;
    }


    /**
     * Appends without sorting or checking for duplicates, so entries stay in insertion order.
     */
    public void addItem(TcmsAliveStatusOnOff item) {
        tcmsAliveList.add(item);
    }

    /**
     * Returns false if time is inside any period, both ends included. With off 50 and on 90, time
     * 70 gives false and 95 gives true; an empty list gives true.
     */
    public boolean isValid(long time) {
        boolean isValid = true;
        for (TcmsAliveStatusOnOff powerOnOff : tcmsAliveList) {
            if (time >= powerOnOff.getTcmsAliveStatusOffTime() && time <= powerOnOff.getTcmsAliveStatusOnTime()) {
                isValid = false;
                break;
            }
        }
        return isValid;
    }

    @Override
    public String toString() {
        JSONArray durationListArray = new JSONArray();
        try {
            for (TcmsAliveStatusOnOff item : tcmsAliveList) {
                durationListArray.put(new JSONObject(item.toString()));
            }
        } catch (Exception e) {
            PushLog.e(TAG, e);
            return durationListArray.toString();
        }
        return durationListArray.toString();
    }
}
