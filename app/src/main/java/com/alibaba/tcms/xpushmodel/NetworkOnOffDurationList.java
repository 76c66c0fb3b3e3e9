/*
 * Keeps a list of network outages, read from and written to a JSON array whose elements are the
 * JSON text of each NetworkOnOff. isValid tells whether a time falls outside every recorded
 * outage. getAppropriateDuration hands back the entry a caller should fill in, adding a new one
 * when needed.
 */
package com.alibaba.tcms.xpushmodel;

import android.text.TextUtils;

import com.alibaba.tcms.utils.PushLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class NetworkOnOffDurationList {
    private static final String TAG = "NetworkOnOffDurationLis";
    private List<NetworkOnOff> networkOnOffList;

    static {
        ReportUtil.addClassCallTime(-516661581);
    }

    /**
     * Null or empty input yields an empty list. On a parse error, entries read before it are kept
     * and the rest are dropped.
     */
    public NetworkOnOffDurationList(String info) {
        networkOnOffList = new ArrayList<>();
        if(!TextUtils.isEmpty(info)){
            try {
                JSONArray networkOnOffArray = new JSONArray(info);
                for (int i = 0; i < networkOnOffArray.length(); i++) {
                    NetworkOnOff networkOnOff = new NetworkOnOff(networkOnOffArray.getString(i));
                    networkOnOffList.add(networkOnOff);
                }
            } catch (Exception e) {
                PushLog.e(TAG, e);
            }
        }

    }

    /**
     * Keeps the given list itself, so outside changes to it are seen here.
     */
    public NetworkOnOffDurationList(List<NetworkOnOff> networkOnList) {
        this.networkOnOffList = networkOnList;
    }

    public List<NetworkOnOff> getNetworkOnOffList() {
        return networkOnOffList;
    }

    public void setNetworkOnOffList(List<NetworkOnOff> networkOnOffList) {
        this.networkOnOffList = networkOnOffList;
    }

    /**
     * Returns false once time lies inside an outage, bounds included. With off 100 and on 200,
     * times 100 to 200 give false and 250 gives true; an empty list gives true.
     */
    public boolean isValid(long time) {
        boolean isValid = true;
        for (NetworkOnOff networkOnOff : networkOnOffList) {
            if (time >= networkOnOff.getNetworkOffTime() && time <= networkOnOff.getNetworkOnTime()) {
                isValid = false;
                break;
            }
        }
        return isValid;
    }

    /**
     * Each element is put as a string, which is the form the String constructor reads back with
     * getString.
     */
    @Override
    public String toString() {
        JSONArray durationListArray = new JSONArray();
        try {
            for (NetworkOnOff pair : networkOnOffList) {
                durationListArray.put(pair.toString());
            }
        } catch (Exception e) {
            PushLog.e(TAG, e);
            return durationListArray.toString();
        }
        return durationListArray.toString();
    }

    /**
     * Returns an element of the list itself, so setters on the result change the stored entry.
     * When sending, it returns the entry with the latest off time, creating a (0, 0) entry if
     * there is none. Otherwise it appends and returns a fresh (0, 0) entry every time.
     */
    public NetworkOnOff getAppropriateDuration(long sendTime, boolean isSend) {
        if (null == networkOnOffList) {
            networkOnOffList = new ArrayList<>();
        }
        if (isSend) {
            if (networkOnOffList.size() == 0) {
                NetworkOnOff networkOnOff = new NetworkOnOff(0, 0);
                networkOnOffList.add(networkOnOff);
                return  networkOnOff;
            } else {
                Collections.sort(networkOnOffList);
                return networkOnOffList.get(0);
            }
        } else {
            NetworkOnOff networkOnOff = new NetworkOnOff(0, 0);
            networkOnOffList.add(networkOnOff);
            return  networkOnOff;
        }
    }
}
