/*
 * Builds the request body for submitting a chosen identity. setIdentity copies the category and
 * trade fields from a SubmitModel. pramString then stamps the device id and serializes the whole
 * object with fastjson. The nested classes give the JSON its shape, with identity.mainBiz holding
 * the three id and name pairs.
 */
package com.alibaba.wireless.v5.home.guide.info;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.v5.home.guide.SubmitModel;

import java.util.List;

public class SubmitSubModel {

    public static class MainModel {

        public String firstId = "";
        public String firstName = "";
        public String secondId = "";
        public String secondName = "";
        public String thirdId = "";
        public String thirdName = "";
    }

    public static class IdentityDetail {

        public String id = "";
        public String label = "";
        public String text = "";
        public String content = "";
    }

    public static class IdentityModel {

        public List<IdentityDetail> detail;
        public MainModel mainBiz = new MainModel();
        public String followTrades = "";

    }

    public IdentityModel identity = new IdentityModel();

    public String deviceId;

    /**
     * Replaces mainBiz with a fresh object rather than editing the initial one. The detail list is
     * not touched here and stays null unless it is set elsewhere.
     */
    void setIdentity(SubmitModel model) {
        identity.mainBiz = new MainModel();
        identity.mainBiz.firstId = model.firstId;
        identity.mainBiz.firstName = model.firstName;
        identity.mainBiz.secondId = model.secondId;
        identity.mainBiz.secondName = model.secondName;
        identity.mainBiz.thirdId = model.thirdId;
        identity.mainBiz.thirdName = model.thirdName;
        identity.followTrades = model.entity;
    }

    /**
     * The device id is read at call time so it goes into the JSON. Call this after setIdentity,
     * because the output reflects the fields as they are at that moment.
     */
    String pramString() {
        deviceId = DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication());
        return JSON.toJSONString(this);
    }
}
