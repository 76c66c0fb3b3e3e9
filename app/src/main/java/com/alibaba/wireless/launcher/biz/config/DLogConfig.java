/*
 * Supplies the dlog library's configuration: a BasicInfo map of device, utdid and environment
 * fields, the app context, and an event bridge to DataTrack. The constructor also registers the
 * object as a login listener. Login success then adds the user id, name and member id to the same
 * map, and weedout removes them, so getBasicInfo always returns the current login state.
 */
package com.alibaba.wireless.launcher.biz.config;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.dlog.init.InitConfig;
import com.alibaba.wireless.dlog.sls.BasicInfo;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.ut.device.UTDevice;

import java.util.Map;

public class DLogConfig implements InitConfig, LoginListener {
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_MEMBER_ID = "memberId";
    private static final String KEY_DEVICE_ID = "deviceId";

    private BasicInfo mBasicInfo;
    private Application mApplication;

    public DLogConfig(Application application) {
        mApplication = application;
        // A null application falls back to the one from AppUtil.
        if (mApplication == null) {
            mApplication = AppUtil.getApplication();
        }
        mBasicInfo = new BasicInfo();
        mBasicInfo.put(KEY_DEVICE_ID, DeviceIDManager.getInstance().getDeviceID(mApplication));
        mBasicInfo.put("utdid", UTDevice.getUtdid(mApplication));
        // ENV values 0, 1 and 2 map to online, pre and test. Any other value leaves "env" unset.
        int env = AliConfig.getENV_KEY();
        if (env == 0) {
            mBasicInfo.put("env", "online");
        } else if (env == 1) {
            mBasicInfo.put("env", "pre");
        } else if (env == 2) {
            mBasicInfo.put("env", "test");
        }
        // Registration makes the listener callbacks below keep mBasicInfo's user fields in step
        // with login.
        AliMemberHelper.getService().addLoginListener(this);
    }

    @Override
    public Context getContext() {
        // Returns null when no application was available at construction.
        return mApplication != null ? mApplication.getBaseContext() : null;
    }

    @Override
    public boolean isOnlyCallback() {
        return false;
    }

    @Override
    public BasicInfo getBasicInfo() {
        // Fetches utdid again if it was absent or empty, so a value missing at construction can be
        // filled in later.
        if (!mBasicInfo.containsKey("utdid") || TextUtils.isEmpty(mBasicInfo.get("utdid"))) {
            mBasicInfo.put("utdid", UTDevice.getUtdid(mApplication));
        }
        return mBasicInfo;
    }

    @Override
    public void trackEvent(String eventId, int type, String variableType, String currentPage,
                           String arg1,
                           Map<String, String> dimensionValues) {
        // Forwards every argument to DataTrack unchanged.
        DataTrack.getInstance().customEvent(eventId, type, variableType, currentPage, arg1, dimensionValues);

    }

    @Override
    public void success() {
        mBasicInfo.put(KEY_USER_ID, LoginStorage.getInstance().getUserId());
        mBasicInfo.put(KEY_USER_NAME, LoginStorage.getInstance().getUserName());
        mBasicInfo.put(KEY_MEMBER_ID, LoginStorage.getInstance().getMemberId());
    }

    /**
     * Failure and cancel leave the map unchanged.
     */
    @Override
    public void failured() {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void weedout() {
        // Only the three user keys go; the device, utdid and env fields stay.
        mBasicInfo.remove(KEY_USER_ID);
        mBasicInfo.remove(KEY_USER_NAME);
        mBasicInfo.remove(KEY_MEMBER_ID);
    }
}
