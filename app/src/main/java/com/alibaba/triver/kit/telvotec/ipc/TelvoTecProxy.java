package com.alibaba.triver.kit.telvotec.ipc;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.wireless.belrevia.Dog;

/**
 * Thin forwarder: each call creates its extension point anew. The ...Remote methods go through
 * TelvoTecPointRemote and the others through TelvoTecPoint. Only the switch and the black list are
 * held here.
 */
public class TelvoTecProxy implements IZCacheProxy {

    /**
     * Until setConfig runs, the switch is open and there is no black list, so every app key uses
     * TelvoTec.
     */
    private boolean mainSwitchOpen = true;

    private String blackList;

    static {
        Dog.watch(361, "com.taobao.android:triver_kit_telvotec");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    @Override
    public String getMiniAppFilePathRemote(String gid, String version) {
        return ExtensionPoint.as(TelvoTecPointRemote.class).create().getMiniAppFilePathRemote(gid, version);
    }

    @Override
    public Bundle updatePackRemote(String gid, String version, int backOff) {
        return ExtensionPoint.as(TelvoTecPointRemote.class).create().updatePackRemote(gid, version, backOff);
    }

    @Override
    public void removeAZCacheRemote(String appId) {
        ExtensionPoint.as(TelvoTecPointRemote.class).create().removeAZCacheRemote(appId);
    }

    @Override
    public String getMiniAppFilePath(String gid, String version) {
        return ExtensionPoint.as(TelvoTecProxy.TelvoTecPoint.class).create().getMiniAppFilePath(gid, version);
    }

    @Override
    public void syncSubProcessConfig() {
        ExtensionPoint.as(TelvoTecProxy.TelvoTecPoint.class).create().syncSubProcessConfig();
    }

    @Override
    public void setConfig(boolean mainSwitchOpen, String blackList) {
        this.mainSwitchOpen = mainSwitchOpen;
        this.blackList = blackList;
    }

    @Override
    public boolean isTelvoTecOpenByAppKey(String appKey) {

        // zcache的总开关关闭则不走zcache
        if (!mainSwitchOpen) {
            return false;
        }

        // app不在黑名单中则走zcache
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(blackList) || !blackList.contains(appKey)) {
            return true;
        }

        return false;
    }

}
