/*
 * Supplies the search module with the logged-in member and user IDs, the last known location, two
 * device identifiers and fixed client labels. Login and location values are read again from
 * LoginStorage and LocateManager on every call, with nothing kept here. The two device identifiers
 * are fetched lazily and kept in fields once a lookup returns a non-null value.
 */
package com.alibaba.wireless.search.aksearch.init;

import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.ut.device.UTDevice;

public class MainSearchConstantAdapter implements ConstantAdapter {
    /**
     * Stays null until a lookup succeeds with a non-null result, so getDeviceID retries on every
     * call until then; mUtdid works the same way.
     */
    private String mDeviceId;
    private String mUtdid;

    @Override
    public String getLoginMemberId() {
        return LoginStorage.getInstance().getMemberId();
    }
    
    @Override
    public String getLoginUserId() {
        return LoginStorage.getInstance().getUserId();
    }

    @Override
    public String getCenterLongi() {
        return LocateManager.getLastLocation().getLongtitude();
    }

    @Override
    public String getCenterLati() {
        return LocateManager.getLastLocation().getLatitude();
    }

    @Override
    public String getCity() {
        return LocateManager.getLastLocation().getCity();
    }

    @Override
    public String getDeviceID() {
        if (mDeviceId == null) {
            // Any exception is swallowed, so this call returns null and the next call tries the
            // lookup again.
            try {
                mDeviceId = DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication());
            } catch (Exception e) {
            }
        }
        return mDeviceId;
    }

    @Override
    public String getUtdid() {
        if (mUtdid == null) {
            try {
                mUtdid = UTDevice.getUtdid(AppUtil.getApplication());
            } catch (Exception e) {
            }
        }
        return mUtdid;
    }

    @Override
    public boolean isUpgradeSearch() {
        return true;
    }

    @Override
    public String getUserAgent() {
        return "android";
    }

    @Override
    public String getAppName() {
        return "android";
    }

    @Override
    public String getAppVersion() {
        return AppUtil.getVersionName();
    }
}
