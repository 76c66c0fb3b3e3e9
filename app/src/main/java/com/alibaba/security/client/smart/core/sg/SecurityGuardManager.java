/*
 * Wraps the security SDK for two jobs: reading the app key from its static data store, and running
 * a byte payload through a LiteVM instance. parseLvData goes through fixed stages: check the
 * input, get the LiteVM component, create an instance from instanceData, call method 0 with data,
 * then destroy the instance. If any of the first four stages fails, a liteVm TrackLog tagged with
 * that stage's error code goes to WuKongEasyTrackManager. The singleton keeps no mutable state.
 */
package com.alibaba.security.client.smart.core.sg;

import android.content.Context;
import android.content.ContextWrapper;

import com.alibaba.security.client.smart.core.track.TrackConstants;
import com.alibaba.security.client.smart.core.track.WuKongEasyTrackManager;
import com.alibaba.security.client.smart.core.track.model.TrackLog;
import com.alibaba.security.common.util.ExceptionUtils;
import com.alibaba.wireless.security.open.litevm.ILiteVMComponent;
import com.alibaba.wireless.security.open.litevm.LiteVMInstance;
import com.alibaba.wireless.security.open.litevm.LiteVMParamType;
import com.alibaba.wireless.security.open.litevm.LiteVMParameterWrapper;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

/**
 * SG LiteVM 调用封装
 */
public class SecurityGuardManager {
    private static final String TAG = "LrSecurityGuardManager";

    /**
     * Passed as both the auth code and the business id when the LiteVM instance is created.
     */
    public static final String AUTH_CODE = "decrypt1_android";
    public static final String BIZ_ID = "decrypt1_android";

    /**
     * Stage codes that reportError writes into the error extension: 1 for bad input, 2 for the
     * component lookup, 3 for instance creation, 4 for the method call or an empty result.
     */
    private static final int LRCLiteVMErrorParameter = 1;
    private static final int LRCLiteVMErrorInterface = 2;
    private static final int LRCLiteVMErrorInstance = 3;
    private static final int LRCLiteVMErrorResult = 4;

    public static SecurityGuardManager getInstance() {
        return HOLDER.INSTANCE;
    }

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE once, on the first getInstance
     * call, with no explicit locking.
     */
    private static final class HOLDER {
        private static final SecurityGuardManager INSTANCE = new SecurityGuardManager();
    }

    private SecurityGuardManager() {
    }

    /**
     * Returns the first app key (index 0) from the static data store. It returns an empty string
     * when the SDK manager or its store is null. Exceptions thrown by the SDK are not caught here.
     */
    public String getAppKeyFromSecurityGuard(final Context context) {
        com.taobao.wireless.security.sdk.SecurityGuardManager securityGuardManager
                = com.taobao.wireless.security.sdk.SecurityGuardManager.getInstance(context);

        if (securityGuardManager != null) {
            IStaticDataStoreComponent staticDataStoreComponent
                    = securityGuardManager.getStaticDataStoreComp();

            if (staticDataStoreComponent != null) {
                return staticDataStoreComponent.getAppKeyByIndex(0);
            }
        }

        return "";
    }

    public byte[] parseLvData(final Context context, final byte[] instanceData, final byte[] data,
                              final long liveNumId, final String version, final String scene) {
        byte[] ret = null;

        // A null or empty buffer on either side ends the call with error 1 and a null result,
        // before the SDK is touched.
        if (instanceData == null || data == null
                || instanceData.length == 0 || data.length == 0) {
            reportError(context, liveNumId, version, LRCLiteVMErrorParameter,
                    "data is null", scene);
            return null;
        }

        ILiteVMComponent liteVMComponent = null;

        try {
            com.taobao.wireless.security.sdk.SecurityGuardManager securityGuardManager
                    = com.taobao.wireless.security.sdk.SecurityGuardManager.getInstance(new ContextWrapper(context));

            liteVMComponent = securityGuardManager.getInterface(ILiteVMComponent.class);

            if (liteVMComponent == null) {
                reportError(context, liveNumId, version, LRCLiteVMErrorInterface,
                        "liteVMComponent == null", scene);
                return null;
            }
        } catch (Exception e) {
            reportError(context, liveNumId, version, LRCLiteVMErrorInterface,
                    ExceptionUtils.getStackTrace(e), scene);
            return null;
        }

        LiteVMInstance liteVMInstance = null;

        try {
            liteVMInstance = liteVMComponent.createLiteVMInstance(AUTH_CODE,
                    BIZ_ID, instanceData, null);

            if (liteVMInstance == null) {
                reportError(context, liveNumId, version, LRCLiteVMErrorInstance,
                        "liteVMInstance == null", scene);
                return null;
            }
        } catch (Exception e) {
            reportError(context, liveNumId, version, LRCLiteVMErrorInstance,
                    ExceptionUtils.getStackTrace(e), scene);
            return null;
        }

        final LiteVMParameterWrapper param = new LiteVMParameterWrapper(
                LiteVMParamType.PARAM_TYPE.PARAM_TYPE_DATA, data);
        final LiteVMParameterWrapper[] params = new LiteVMParameterWrapper[]{param};

        try {
            // Calls method index 0 of the instance with the single data parameter built above.
            byte[] result = liteVMComponent.callLiteVMByteMethod(liteVMInstance, 0, params);

            // A null or empty result is reported as error 4 but is still returned as it is. A
            // thrown exception is reported and leaves ret null.
            if (result == null || result.length == 0) {
                reportError(context, liveNumId, version, LRCLiteVMErrorResult,
                        "result is null", scene);
            }
            ret = result;
        } catch (Exception e) {
            reportError(context, liveNumId, version, LRCLiteVMErrorResult,
                    ExceptionUtils.getStackTrace(e), scene);
        }

        // The instance is destroyed whether the call succeeded or failed. A failure here is
        // ignored, so a result already obtained is still returned.
        try {
            liteVMComponent.destroyLiteVMInstance(liteVMInstance);
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * Builds a liteVm TrackLog for liveNumId, with version, error code, message and scene in its
     * extension map. It then hands the log to the tracker, which serializes and uploads it on the
     * tracker's own thread.
     */
    private void reportError(final Context context, final long liveNumId, final String version,
                                        final int error, final String message, final String scene) {
        final TrackLog trackLog = TrackLog.createLiteVmLog(context, liveNumId);
        trackLog.setResult(TrackConstants.TRACK_OK);
        trackLog.addExtension("version", version);
        trackLog.addExtension("error", error);
        trackLog.addExtension("msg", message);
        trackLog.addExtension("scene", scene);

        WuKongEasyTrackManager.getInstance().submitLog(trackLog, version);
    }
}
