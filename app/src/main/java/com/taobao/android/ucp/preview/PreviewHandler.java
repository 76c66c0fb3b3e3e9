package com.taobao.android.ucp.preview;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.testutils.DebugUtil;
import com.taobao.android.ucp.bridge.NativeBroadcast;

public class PreviewHandler {
    /** The params of the last preview that was handled; the UPP request sends them along. */
    private static volatile String sPreviewParam;

    /**
     * Returns false and reports an error to the callback only when params is not valid JSON; any
     * other exception propagates. Real-time log upload is switched on before the payload is
     * broadcast.
     */
    public static boolean handlePreview(String params, WVCallBackContext callBackContext) {
        try {
            JSONObject object = JSON.parseObject(params);
            sPreviewParam = params;
            DebugUtil.RuntimeUploadDelegate.turnOnRealTimeLogUpload(params, false);
            NativeBroadcast.sendMessageFromJava("preview", object, null);
            callBackContext.success();
            return true;
        } catch (JSONException e) {
            callBackContext.error();
            return false;
        }
    }

    public static boolean isEnableRealTimeUtDebug() {
        return DebugUtil.RuntimeUploadDelegate.isEnableRealTimeUtDebug();
    }

    /** The params of the last handled preview, or null when none was handled. */
    public static String getPreviewParam() {
        return sPreviewParam;
    }
}
