/*
 * Supplies the log pipeline with a context, an event tracker and a BasicInfo map of device, user
 * and environment fields. The constructor fills the map once and registers this instance as a
 * login listener. After that, success() overwrites the user fields and weedout() removes them, so
 * the map follows login state. getBasicInfo() refills utdid and deviceId if they were missing or
 * empty, and returns the same mutable map on every call.
 */
package com.alibaba.wireless.launcher.biz.config;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.dlog.init.InitConfig;
import com.alibaba.wireless.dlog.sls.BasicInfo;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AliConfigHolder;
import com.alibaba.wireless.util.AppUtil;
import com.ut.device.UTDevice;

import device.DeviceIdProvider;

import java.util.Map;

/**
 * 阿里云系统日志分析服务 日志记录初始化接口
 */

public class DLogInitConfig implements InitConfig, LoginListener {

    /**
     * These keys are shared by the constructor, getBasicInfo, success and weedout, so all of them
     * edit the same entries.
     */
    private static final String KEY_DEVICE_ID = "deviceId";

    private static final String KEY_USER_ID = "userId";

    private static final String KEY_USER_NAME = "userName";

    private static final String KEY_MEMBER_ID = "memberId";

    private Application mApplication;

    /**
     * A single map is kept for the life of the object and changed in place by login callbacks and
     * getBasicInfo.
     */
    private BasicInfo mBasicInfo;

    /**
     * If the given application is null, mApplication falls back to AppUtil, and the device id and
     * utdid lookups below use that fallback.
     */
    public DLogInitConfig(Application application) {
        mApplication = application;
        if (mApplication == null) {
            mApplication = AppUtil.getApplication();
        }
        mBasicInfo = new BasicInfo();
        String deviceId = DeviceIdProvider.getInstance().getDeviceId(
                mApplication);
        // An empty device id is left out here, so getBasicInfo asks for it again later.
        if (!TextUtils.isEmpty(deviceId)) {
            mBasicInfo.put(KEY_DEVICE_ID, deviceId);
        }
        // utdid is stored even when empty; getBasicInfo re-queries it while it stays empty.
        mBasicInfo.put("utdid", UTDevice.getUtdid(mApplication));
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserId())) {
            mBasicInfo.put(KEY_USER_ID, UserInfoManager.getInstance()
                    .getUserId());
        }
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserName())) {
            mBasicInfo.put(KEY_USER_NAME, UserInfoManager.getInstance()
                    .getUserName());
        }
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getMemberId())) {
            mBasicInfo.put(KEY_MEMBER_ID, UserInfoManager.getInstance()
                    .getMemberId());
        }
        // An env key of 0 maps to "online", 1 to "pre" and 2 to "test"; any other value leaves
        // "env" absent.
        int envKey = AliConfigHolder.getEnvKey();
        if (envKey == 0) {
            mBasicInfo.put("env", "online");
        } else if (envKey == 1) {
            mBasicInfo.put("env", "pre");
        } else if (envKey == 2) {
            mBasicInfo.put("env", "test");
        }
        // Registration comes after the map is built, because the login callbacks write into
        // mBasicInfo.
        MemberServiceHolder.getInstance().addLoginListener(this);
    }

    @Override
    public BasicInfo getBasicInfo() {
        // utdid 或 deviceId 缺失时重新获取
        try {
            // For example, if the constructor stored "" for utdid, each call retries until a
            // non-empty value arrives; after that the stored value is reused.
            if (!mBasicInfo.containsKey("utdid") || TextUtils.isEmpty(mBasicInfo.get("utdid"))) {
                mBasicInfo.put("utdid", UTDevice.getUtdid(mApplication));
            }

            if (!mBasicInfo.containsKey(KEY_DEVICE_ID) || TextUtils.isEmpty(mBasicInfo.get(KEY_DEVICE_ID))) {
                mBasicInfo.put(KEY_DEVICE_ID, DeviceIdProvider.getInstance().getDeviceId(mApplication));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return mBasicInfo;
    }

    @Override
    public Context getContext() {
        if (mApplication != null) {
            // This returns null only when both the given application and the AppUtil fallback were
            // null.
            return mApplication.getBaseContext();
        }
        return null;
    }

    @Override
    public boolean isOnlyCallback() {
        return false;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void trackEvent(String pageName, int eventId, String param1, String param2, String param3, Map<String, String> properties) {
        DataTrack.getInstance().customEvent(pageName, eventId, param1, param2, param3, properties);
    }

    @Override
    public void failured() {

    }

    @Override
    public void success() {
        // Unlike the constructor, these puts are not guarded by emptiness checks, so empty values
        // can be stored after login.
        mBasicInfo.put(KEY_USER_ID, UserInfoManager.getInstance().getUserId());
        mBasicInfo.put(KEY_USER_NAME, UserInfoManager.getInstance().getUserName());
        mBasicInfo.put(KEY_MEMBER_ID, UserInfoManager.getInstance().getMemberId());
    }

    @Override
    public void weedout() {
        // On logout only the user keys are dropped; device id, utdid and env stay.
        mBasicInfo.remove(KEY_USER_ID);
        mBasicInfo.remove(KEY_USER_NAME);
        mBasicInfo.remove(KEY_MEMBER_ID);
    }

}
