package com.alibaba.wireless.wangwang.service.tribe;

import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.alibaba.wireless.core.util.Log;

/**
 * 群列表服务类: listens to the IM login, one instance per login session; LoginService adds it to
 * the channel's login listeners and drops it with destory() on logout.
 */
public final class TribeListService implements ILoginCallback {

    protected final static String TAG = "TribeListService";

    private static TribeListService instance;

    private TribeListService() {
    }

    public static TribeListService getInstance() {
        synchronized (TribeListService.class) {
            if (instance == null) {
                instance = new TribeListService();
            }
            return instance;
        }
    }

    /**
     * Clears the singleton; the next getInstance() makes a new one.
     */
    public static void destory() {
        synchronized (TribeListService.class) {
            instance = null;
        }
    }

    @Override
    public void onVersionNotify(String version, String info) {
    }

    @Override
    public void onLoginSuccess(String verifyServer, String gwServer) {
        Log.d(TAG, "onLoginSuccess");
    }

    @Override
    public void onOtherPlatformLoginStateChange(int type, int state, int devType) {
    }

    @Override
    public void onServerAddressNotify(String address) {
    }

    @Override
    public void onFail(int code) {
        Log.d(TAG, "onFail " + code);
    }

    @Override
    public void onForceDisconnect(byte type, String ip, String remark) {
    }

    @Override
    public void onReLoginSuccess() {
    }

    @Override
    public void onLogining() {
    }

    @Override
    public void onLogout() {
        Log.d(TAG, "onLogout");
    }

    @Override
    public void onEServiceStatusUpdate(byte status) {
    }
}
