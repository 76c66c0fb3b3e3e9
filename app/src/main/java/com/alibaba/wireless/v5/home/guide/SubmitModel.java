/*
 * Holds the guide's trade choice and up to three identity levels as strings, all defaulting to
 * empty, and renders them into the parameter string that GuideView submits.
 */
package com.alibaba.wireless.v5.home.guide;

import android.text.TextUtils;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;

import java.util.List;

public class SubmitModel {
    public String deviceId = "";
    public String entity = "";
    public String firstId = "";
    public String firstName = "";
    public String secondId = "";
    public String secondName = "";
    public String thirdId = "";
    public String thirdName = "";
    public void setTradeInfo(String result) {
        entity = result;
    }

    public static class SubmitIdentityModel {
        public String id;
        public String name;

        public SubmitIdentityModel(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public void change(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * Copies the first three entries by position and blanks any level the list lacks, so a shorter
     * list clears values left by an earlier, deeper pick; entries past the third are ignored.
     * Example: a two-entry list fills first and second and sets both third fields to empty.
     */
    public void setIdentityInfo(List<SubmitIdentityModel> list) {
        if (list.size() >= 1) {
            firstId = list.get(0).id;
            firstName = list.get(0).name;
        } else {
            firstId = "";
            firstName = "";
        }
        if (list.size() >= 2) {
            secondId = list.get(1).id;
            secondName = list.get(1).name;
        } else {
            secondId = "";
            secondName = "";
        }
        if (list.size() >= 3) {
            thirdId = list.get(2).id;
            thirdName = list.get(2).name;
        } else {
            thirdId = "";
            thirdName = "";
        }
    }

    /**
     * Needs a trade value and a first identity level; the second and third levels are optional.
     */
    public boolean canSubmit() {
        return !TextUtils.isEmpty(entity)
                && !TextUtils.isEmpty(firstId)
                && !TextUtils.isEmpty(firstName);
    }

    /**
     * Reads the device id on every call and concatenates each field into a JSON object as it
     * stands, with no escaping; unset fields appear as empty strings.
     */
    public String getPramString() {
        deviceId = DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication());
        return "{\"deviceId\":\"" + deviceId + "\"," +
                "\"entity\":\"" + entity + "\"," +
                "\"firstId\":\"" + firstId + "\"," +
                "\"firstName\":\"" + firstName + "\"," +
                "\"secondId\":\"" + secondId + "\"," +
                "\"secondName\":\"" + secondName + "\"," +
                "\"thirdId\":\"" + thirdId + "\"," +
                "\"thirdName\":\"" + thirdName + "\"}";
    }
}
