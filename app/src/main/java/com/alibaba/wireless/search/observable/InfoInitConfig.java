/*
 * Supplies the logging setup with a BasicInfo map of device ids, user ids and environment name,
 * and forwards tracking events to DataTrack. The constructor fills the map and then registers this
 * object as a login listener. After that, a login success writes the three user fields and weedout
 * removes them. Each getBasicInfo call re-fetches device ids that are missing or empty. The same
 * BasicInfo instance is always returned, so anyone holding it sees later changes made by the login
 * callbacks.
 */
package com.alibaba.wireless.search.observable;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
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

public class InfoInitConfig implements InitConfig, LoginListener {
    private static transient ISurgeon $surgeonFlag;


    /**
     * Falls back to AppUtil.getApplication() when the caller passes null, and can still be null if
     * that also returns null.
     */
    private Application mApplication;
    private final BasicInfo mBasicInfo;

    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_MEMBER_ID = "memberId";

    public InfoInitConfig(Application application) {
        mApplication = application;
        if (mApplication == null) {
            mApplication = AppUtil.getApplication();
        }

        mBasicInfo = new BasicInfo();
        String deviceId = DeviceIDManager.getInstance().getDeviceID(mApplication);
        if (!TextUtils.isEmpty(deviceId)) {
            // An empty device id is left out here and retried on each getBasicInfo call.
            mBasicInfo.put(KEY_DEVICE_ID, deviceId);
        }
        // Stored even when empty, and getBasicInfo fetches it again in that case.
        mBasicInfo.put("utdid", UTDevice.getUtdid(mApplication));

        // User fields are written only when non-empty, so a logged-out start leaves these keys
        // absent instead of holding blanks.
        if (!TextUtils.isEmpty(LoginStorage.getInstance().getUserId())) {
            mBasicInfo.put(KEY_USER_ID, LoginStorage.getInstance().getUserId());
        }
        if (!TextUtils.isEmpty(LoginStorage.getInstance().getUserName())) {
            mBasicInfo.put(KEY_USER_NAME, LoginStorage.getInstance().getUserName());
        }
        if (!TextUtils.isEmpty(LoginStorage.getInstance().getMemberId())) {
            mBasicInfo.put(KEY_MEMBER_ID, LoginStorage.getInstance().getMemberId());
        }
        int env = AliConfig.getENV_KEY();
        // Any env value other than 0, 1 or 2 leaves the "env" key unset.
        if (env == 0) {
            mBasicInfo.put("env", "online");
        } else if (env == 1) {
            mBasicInfo.put("env", "pre");
        } else if (env == 2) {
            mBasicInfo.put("env", "test");
        }
        // Registered only after the map is complete, since the login callbacks write into it.
        // Nothing in this class removes the listener.
        AliMemberHelper.getService().addLoginListener(this);
    }

    @Override
    public Context getContext() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Context) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Returns null when no application could be obtained in the constructor.
        return mApplication != null ? mApplication.getBaseContext() : null;
    }

    @Override
    public BasicInfo getBasicInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (BasicInfo) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // A NullPointerException from these lookups is printed and swallowed, and the map is
        // returned with whatever entries it already has.
        try {
            if (!mBasicInfo.containsKey("utdid")
                    || TextUtils.isEmpty(mBasicInfo.get("utdid"))) {
                mBasicInfo.put("utdid", UTDevice.getUtdid(mApplication));
            }
            if (!mBasicInfo.containsKey(KEY_DEVICE_ID)
                    || TextUtils.isEmpty(mBasicInfo.get(KEY_DEVICE_ID))) {
                mBasicInfo.put(KEY_DEVICE_ID, DeviceIDManager.getInstance().getDeviceID(mApplication));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return mBasicInfo;
    }

    @Override
    public boolean isOnlyCallback() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return false;
    }

    @Override
    public void trackEvent(String pageName, int eventId, String arg1, String arg2, String arg3,
                           Map<String, String> args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, pageName, eventId,
            arg1, arg2, arg3, args});
            return;
        }
        // Forwards all arguments to DataTrack unchanged.
        DataTrack.getInstance().customEvent(pageName, eventId, arg1, arg2, arg3, args);
    }

    @Override
    public void failured() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
    }

    @Override
    public void success() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Unlike the constructor, these puts are unconditional, so empty or null values from
        // LoginStorage can be stored.
        mBasicInfo.put(KEY_USER_ID, LoginStorage.getInstance().getUserId());
        mBasicInfo.put(KEY_USER_NAME, LoginStorage.getInstance().getUserName());
        mBasicInfo.put(KEY_MEMBER_ID, LoginStorage.getInstance().getMemberId());
    }

    @Override
    public void cancel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
    }

    @Override
    public void weedout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // Only the user keys go, while device ids, utdid and env stay in the map.
        mBasicInfo.remove(KEY_USER_ID);
        mBasicInfo.remove(KEY_USER_NAME);
        mBasicInfo.remove(KEY_MEMBER_ID);
    }
}
