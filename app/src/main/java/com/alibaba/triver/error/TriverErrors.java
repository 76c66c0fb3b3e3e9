/*
 * Turns raw failure codes from the update, offline package, plugin package and start steps into
 * error objects that carry a code string and a message. Each enum constant pairs a fixed code with
 * a string resource. mapError picks a constant or builds a prefixed code from the scene name and
 * the raw code, and returns an ErrorWrapper. When it builds a prefixed code, the server message is
 * kept as it is and marked for display. isUpdateErrorCode and isMtopErrorCodeMatch accept a code
 * both bare and with the AI_CODE_ prefix that mapError adds.
 */
package com.alibaba.triver.error;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.prepare.StepType;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

public enum TriverErrors {
    
    AI_EMPTY_REQUEST_APP("AI_EMPTY_REQUEST_APP", R.string.triver_appinfo_empty_request_app),
    
    AI_SYSTEM_ERROR("AI_SYSTEM_ERROR", R.string.triver_system_error),
    
    AI_NO_APP_INFO("AI_NO_APP_INFO", R.string.triver_ai_no_app_info),
    
    AI_RPC_EXCEPTION("AI_RPC_EXCEPTION", R.string.triver_ai_rpc_error),
    
    AI_TIMEOUT("AI_TIMEOUT", R.string.triver_ai_timeout),
    
    PKG_REQ_TIMEOUT("PKG_REQ_TIMEOUT", R.string.triver_pkg_req_timeout),
    
    PKG_REQ_UNZIP_EXCEPTION("PKG_REQ_UNZIP_EXCEPTION", R.string.triver_pkg_unzip_error),
    
    PKG_REQ_DOWNLOAD_ERROR("PKG_REQ_DOWNLOAD_ERROR", R.string.triver_pkg_req_error),
    
    PKG_REQ_PLUGIN_UNZIP_EXCEPTION("PKG_REQ_PLUGIN_UNZIP_EXCEPTION", R.string.triver_pkg_plugin_unzip_error),
    
    PKG_REQ_PLUGIN_DOWNLOAD_ERROR("PKG_REQ_PLUGIN_DOWNLOAD_ERROR", R.string.triver_pkg_plugin_req_error),
    
    APPX_CHECK_FAILED("APPX_CHECK_FAILED", R.string.triver_appx_check_fail),
    
    CTN_LAUNCH_NO_URL("CTN_LAUNCH_NO_URL", R.string.triver_ctn_launch_no_url),
    
    CTN_ENGINE_INIT_FAIL("CTN_ENGINE_INIT_FAIL", R.string.triver_ctn_launch_no_url);

    private static final String TAG = "TriverErrors";
    /**
     * Added in front of unrecognised UPDATE codes, so code "2111" becomes "AI_CODE_2111", which
     * isUpdateErrorCode then matches.
     */
    private static final String APP_INFO_PREFIX = "AI_CODE_";
    private static final String PKG_REQ_PREFIX = "PKG_REQ_ERROR_";
    private static final String PKG_REQ_PLUGIN_PREFIX = "PKG_REQ_PLUGIN_ERROR_";

    public String errorCode;

    public int errorMsgResId;

    TriverErrors(String errorCode, int errorMsgResId) {
        this.errorCode = errorCode;
        this.errorMsgResId = errorMsgResId;
    }

    /**
     * The message is looked up through InternationalUtil each time this is called, so it is never
     * cached in the constant.
     */
    public JSONObject toJson() {
        JSONObject errObj = new JSONObject();
        errObj.put("errorCode", errorCode);
        errObj.put("errorMsg", InternationalUtil.getString(errorMsgResId));
        return errObj;
    }

    /**
     * The scene is compared with StepType names, and a null scene reaches the final else branch.
     * Any scene and code pair not matched inside a branch reaches the last return, which keeps the
     * raw code and mainMsg.
     */
    public static ErrorWrapper mapError(@Nullable String scene, String code, String mainMsg) {
        // Every code returns inside this branch, so UPDATE never reaches the shared fallback at
        // the end.
        if (TextUtils.equals(scene, StepType.UPDATE.name())) {
            if (TextUtils.equals(code, AI_SYSTEM_ERROR.errorCode)) {
                    return ErrorWrapper.convertFrom(AI_SYSTEM_ERROR);
                } else if (TextUtils.equals(code, AI_EMPTY_REQUEST_APP.errorCode)) {
                    return ErrorWrapper.convertFrom(AI_EMPTY_REQUEST_APP);
                } else if ("1".equals(code)) {
                    //通过代码查询不到有效的AppInfo
                    return ErrorWrapper.convertFrom(AI_NO_APP_INFO);
                } else if ("2".equals(code)) {
                    //AppInfo的rpc调用出错
                    return ErrorWrapper.convertFrom(AI_RPC_EXCEPTION);
                } else if ("3".equals(code)) {
                    //AppInfo rpc调用超时
                    return ErrorWrapper.convertFrom(AI_TIMEOUT);
                } else {
                    //已知错误，服务端有代码识别，可直接展示给用户
                    return ErrorWrapper.convertFrom(APP_INFO_PREFIX + code, mainMsg).setNeedShowErrorMsg(true);
                }
        } else if (TextUtils.equals(scene, StepType.OFFLINE.name())) {
            if ("3".equals(code)) {
                return ErrorWrapper.convertFrom(PKG_REQ_TIMEOUT);
            } else if ("5".equals(code)) {
                return ErrorWrapper.convertFrom(PKG_REQ_UNZIP_EXCEPTION);
            } else if ("4".equals(code)) {
                try {
                    // mainMsg is expected to start with the request code before a "|", so "404|not
                    // found" gives PKG_REQ_ERROR_404. With no "|", indexOf returns -1 and
                    // substring throws, and a null mainMsg also throws; both are caught and fall
                    // through to the generic download error.
                    String requestCode = mainMsg.substring(0, mainMsg.indexOf("|"));
                    return ErrorWrapper.convertFrom(PKG_REQ_PREFIX + requestCode, mainMsg).setNeedShowErrorMsg(true);
                } catch (Exception exception) {
                    RVLogger.e(TAG, exception);
                }
                // Keeps the PKG_REQ_DOWNLOAD_ERROR code but uses mainMsg, not the string resource,
                // as its message, and leaves needShowErrorMsg false.
                return ErrorWrapper.convertFrom(PKG_REQ_DOWNLOAD_ERROR.errorCode, mainMsg);
            }
        } else if (TextUtils.equals(scene, StepType.OFFLINE.name() + "Plugin")) {
            if ("5".equals(code)) {
                return ErrorWrapper.convertFrom(PKG_REQ_PLUGIN_UNZIP_EXCEPTION);
            } else if ("4".equals(code)) {
                try {
                    // Parsed the same way as the offline case, but with the plugin prefix.
                    String requestCode = mainMsg.substring(0, mainMsg.indexOf("|"));
                    return ErrorWrapper.convertFrom(PKG_REQ_PLUGIN_PREFIX + requestCode, mainMsg).setNeedShowErrorMsg(true);
                } catch (Exception exception) {
                    RVLogger.e(TAG, "plugin: " + exception);
                }
                return ErrorWrapper.convertFrom(PKG_REQ_PLUGIN_DOWNLOAD_ERROR.errorCode, mainMsg);
            }
        } else if (TextUtils.equals(scene, StepType.START.name())) {
            if ("6".equals(code)) {
                return ErrorWrapper.convertFrom(CTN_LAUNCH_NO_URL.errorCode, mainMsg);
            }
        } else {
            if ("7".equals(code)) {
                return ErrorWrapper.convertFrom(APPX_CHECK_FAILED.errorCode, mainMsg);
            }
            // CTN_ENGINE_INIT_FAIL
            else if ("0".equals(code)) {
                return ErrorWrapper.convertFrom(CTN_ENGINE_INIT_FAIL);
            }
        }
        // For example, scene OFFLINE with code "1" ends here and returns code "1" with mainMsg
        // unchanged.
        return ErrorWrapper.convertFrom(code, mainMsg);
    }

    public static boolean isUpdateErrorCode(String errorCode) {
        return TextUtils.equals("AI_CODE_2111", errorCode) || TextUtils.equals("2111", errorCode);
    }

    /**
     * This is a prefix match, so code "21" matches both "2111" and "AI_CODE_2111".
     */
    public static boolean isMtopErrorCodeMatch(String errorCode, String code) {
        if (errorCode == null) {
            return false;
        }
        return errorCode.startsWith(code) || errorCode.startsWith("AI_CODE_" + code);
    }

    public static class ErrorWrapper {
        public String errorCode;

        public String errorMsg;

        /**
         * Set to true only on the paths that carry a server-supplied message built from a prefixed
         * code.
         */
        public boolean needShowErrorMsg = false;

        static {
            Dog.watch(4, "com.taobao.android:triver");
        }

        /**
         * Instances are created only through the convertFrom factories.
         */
        private ErrorWrapper() {
        }

        ErrorWrapper setNeedShowErrorMsg(boolean need) {
            this.needShowErrorMsg = need;
            return this;
        }

        /**
         * Returns null for a null constant; otherwise the message comes from the constant's string
         * resource in the current locale.
         */
        static ErrorWrapper convertFrom(TriverErrors wrapper) {
            if (wrapper == null) {
                return null;
            }
            ErrorWrapper error = new ErrorWrapper();
            error.errorCode = wrapper.errorCode;
            error.errorMsg = InternationalUtil.getString(wrapper.errorMsgResId);
            return error;
        }

        /**
         * Stores both values as given, with no null checks, and leaves needShowErrorMsg false
         * unless the caller chains setNeedShowErrorMsg.
         */
        static ErrorWrapper convertFrom(String errorCode, String errorMsg) {
            ErrorWrapper error = new ErrorWrapper();
            error.errorCode = errorCode;
            error.errorMsg = errorMsg;
            return error;
        }
    }

}
