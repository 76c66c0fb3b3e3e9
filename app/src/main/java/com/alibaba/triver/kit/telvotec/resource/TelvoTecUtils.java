/*
 * Resolves the unpacked directory of a mini app pack through the IZCacheProxy obtained from
 * RVProxy. TROrangeController.forbidTelvoTecIPC() and the current process decide whether the local
 * or the remote lookup is used. TelvoTecResourceManager calls it from isAvailable, installApp and
 * getInstallPath, and treats an empty result as a miss.
 */
package com.alibaba.triver.kit.telvotec.resource;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.wireless.belrevia.Dog;

public class TelvoTecUtils {
    private static final String TAG = "TelvoTecUtils";

    static {
        Dog.watch(361, "com.taobao.android:triver_kit_telvotec");
    }

    /**
     * 从zCache取zip包解压后的目录地址
     */
    public static String getTelvotecFilePath(String appId, String packName, String packeData) {
        String filePath;
        // With telvoTec IPC forbidden, the local lookup is tried first. A subprocess escalates to a
        // config sync and then to the remote call only while the path is still empty.
        if (TROrangeController.forbidTelvoTecIPC()) {
            // In the main process only the local lookup runs, with no retry and no remote call.
            if (TRiverUtils.isMainProcess()) {
                filePath = RVProxy.get(IZCacheProxy.class).getMiniAppFilePath(packName, packeData);
                RVLogger.d(TAG, "id: " + appId + " getMiniAppFilePath in mainProcess");
            } else {
                filePath = RVProxy.get(IZCacheProxy.class).getMiniAppFilePath(packName, packeData);
                RVLogger.d(TAG, "id: " + appId + " getMiniAppFilePath in subProcess: " +filePath);
                if (TextUtils.isEmpty(filePath)) {
                    // After syncSubProcessConfig, the same local lookup is tried once more.
                    RVProxy.get(IZCacheProxy.class).syncSubProcessConfig();
                    filePath = RVProxy.get(IZCacheProxy.class).getMiniAppFilePath(packName, packeData);
                    RVLogger.d(TAG, "id: " + appId + " syncSubProcessConfig in subProcess: " +filePath);
                }
                if (TextUtils.isEmpty(filePath)) {
                    filePath = RVProxy.get(IZCacheProxy.class).getMiniAppFilePathRemote(packName, packeData);
                    RVLogger.d(TAG, "id: " + appId + " getMiniAppFilePath remote: " +filePath);
                }
            }
        } else {
            // With IPC allowed, every lookup goes through the remote entry point, whichever
            // process makes the call.
            filePath = RVProxy.get(IZCacheProxy.class).getMiniAppFilePathRemote(packName, packeData);
            RVLogger.d(TAG, "id: " + appId + " getMiniAppFilePath remote: " +filePath);
        }

        // May be null or empty. The callers test it with TextUtils.isEmpty, which treats both as a
        // miss.
        return filePath;
    }
}
