/*
 * Wraps SecurityGuardManager for two jobs: reading the app key from its static data store, and
 * running a LiteVM script over a byte payload to get result bytes. parseLvData works in four
 * steps: check the input, fetch the LiteVM component, create an instance from the script, then
 * call its method 0 with the payload. A failing step sends a TrackLog through reportError with a
 * code from 1 to 4 and returns null instead of passing on an exception. Once an instance exists,
 * it is destroyed before returning. The single instance comes from a holder class on first use.
 */
package com.alibaba.security.client.smart.core.sg;

import android.content.Context;
import android.content.ContextWrapper;

import com.alibaba.security.client.smart.core.track.LrcEasyTrackManager;
import com.alibaba.security.client.smart.core.track.model.TrackLog;
import com.alibaba.security.common.util.ExceptionUtils;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.security.open.litevm.ILiteVMComponent;
import com.alibaba.wireless.security.open.litevm.LiteVMInstance;
import com.alibaba.wireless.security.open.litevm.LiteVMParamType;
import com.alibaba.wireless.security.open.litevm.LiteVMParameterWrapper;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

public class LrSecurityGuardManager {
    private static final String TAG = "LrSecurityGuardManager";
    static {
        com.alibaba.wireless.belrevia.Dog.watch(425, "com.alibaba.security.lrc:LibAllInOne");
    }

    /**
     * Passed as the auth code to createLiteVMInstance; BIZ_ID below goes in as the business id.
     */
    public static final String AUTH_CODE = "decrypt1_android";
    /**
     * 业务id
     */
    public static final String BIZ_ID = "decrypt1_android";
    /**
     * 找不到Interface
     */
    private static final int LRCLiteVMErrorInterface = 2;
    /**
     * 创建实例失败
     */
    private static final int LRCLiteVMErrorInstance = 3;
    /**
     * LiteVM返回为null
     */
    private static final int LRCLiteVMErrorResult = 4;
    /**
     * 入参错误
     */
    private static final int LRCLiteVMErrorParameter = 1;

    private static final class HOLDER {
        private static final LrSecurityGuardManager INSTANCE;

        static {
            Dog.watch(425, "com.alibaba.security.lrc:LibAllInOne");
            INSTANCE = new LrSecurityGuardManager();
        }
    }

    public static LrSecurityGuardManager getInstance() {
        return HOLDER.INSTANCE;
    }

    private LrSecurityGuardManager() {
    }

    /**
     * Returns the key at index 0 of the static data store, or an empty string when the manager or
     * the store is null.
     */
    public String getAppKeyFromSecurityGuard(Context context) {
        String appKey = "";
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
        if (securityGuardManager != null) {
            IStaticDataStoreComponent staticDataStoreComponent = securityGuardManager.getStaticDataStoreComp();
            if (staticDataStoreComponent != null) {
                appKey = staticDataStoreComponent.getAppKeyByIndex(0);
            }
        }
        return appKey;
    }

    /**
     * 解析sg返回的二进制数据
     *
     * @param lvByte            lv脚本二级制数据
     * @param dataByte          数据二级制流
     */
    public byte[] parseLvData(Context context, byte[] lvByte, byte[] dataByte, long mLiveNumberId,
                              String mAndroidVersion, String keyVersionAndType) {
        // A null or empty script or payload is reported with code 1 and yields null before any SDK
        // call.
        if (lvByte == null || dataByte == null || lvByte.length == 0 || dataByte.length == 0) {
            reportError(context, mLiveNumberId, mAndroidVersion,
                    LRCLiteVMErrorParameter, "data is null", keyVersionAndType);
            return null;
        }
        ILiteVMComponent liteVMComponent;
        try {
            // Any exception while fetching the component is reported as code 2, just like a null
            // component.
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(new ContextWrapper(context));
            liteVMComponent = securityGuardManager.getInterface(ILiteVMComponent.class);
            if (liteVMComponent == null) {
                reportError(context, mLiveNumberId, mAndroidVersion,
                        LRCLiteVMErrorInterface, "liteVMComponent == null", keyVersionAndType);
                return null;
            }
        } catch (Exception e) {
            reportError(context, mLiveNumberId, mAndroidVersion,
                    LRCLiteVMErrorInterface, ExceptionUtils.getStackTrace(e), keyVersionAndType);
            return null;
        }

        //创建实例
        LiteVMInstance liteVMInstance;
        try {
            // The script bytes become the VM instance. A null instance or an exception reports
            // code 3 and returns null, so nothing needs destroying yet.
            liteVMInstance = liteVMComponent.createLiteVMInstance(AUTH_CODE, BIZ_ID, lvByte, null);
            if (liteVMInstance == null) {
                reportError(context, mLiveNumberId, mAndroidVersion,
                        LRCLiteVMErrorInstance, "liteVMInstance == null", keyVersionAndType);
                return null;
            }

        } catch (Exception e) {
            reportError(context, mLiveNumberId, mAndroidVersion,
                    LRCLiteVMErrorInstance, ExceptionUtils.getStackTrace(e), keyVersionAndType);
            return null;
        }
        // The payload is wrapped as one data-typed parameter for method index 0 of the script.
        LiteVMParameterWrapper[] parameter = new LiteVMParameterWrapper[]{
                new LiteVMParameterWrapper(LiteVMParamType.PARAM_TYPE.PARAM_TYPE_DATA, dataByte)
        };

        byte[] result = null;
        try {
            result = liteVMComponent.callLiteVMByteMethod(liteVMInstance, 0, parameter);
            // A null or empty result is reported as code 4 but still returned as it is, so callers
            // must check for both null and length zero. An exception leaves the result null.
            if (result == null || result.length == 0) {
                reportError(context, mLiveNumberId, mAndroidVersion,
                        LRCLiteVMErrorResult, "result is null", keyVersionAndType);
            }
        } catch (Exception e) {
            reportError(context, mLiveNumberId, mAndroidVersion,
                    LRCLiteVMErrorResult, ExceptionUtils.getStackTrace(e), keyVersionAndType);
        }

        // The instance is destroyed after the call whether the call succeeded or not. Its own
        // exceptions are swallowed, so they cannot replace the result.
        try {
            liteVMComponent.destroyLiteVMInstance(liteVMInstance);
        } catch (Exception ignored) {

        }
        return result;
    }

    private void reportError(Context context, long liveNumId, String version, int errorCode, String message, String opName) {
        // Each report is a LiteVM track log for this live number, marked with result 1 and tagged
        // with the version, error code, message and scene. It is then sent along with the version.
        TrackLog trackLog = TrackLog.createLiteVmLog(context, liveNumId);
        trackLog.setResult(1);
        trackLog.addExtension("version", version);
        trackLog.addExtension("error", errorCode);
        trackLog.addExtension("msg", message);
        trackLog.addExtension("scene", opName);
        LrcEasyTrackManager.getInstance().t(trackLog, version);
    }
}
