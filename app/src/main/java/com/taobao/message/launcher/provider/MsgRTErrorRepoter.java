/*
 * Turns a MsgRTExceptionInfo into a BizErrorModule and sends it through BizErrorReporter. A null
 * info sends nothing. Any Exception thrown while building or sending the report is logged under
 * TAG and not thrown again. The error code, exception text, function point and extra parameters
 * are each added to the report's arguments only when present.
 */
package com.taobao.message.launcher.provider;

import android.content.Context;
import android.util.Log;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.taobao.message.kit.model.exception.MsgErrorCode;
import com.taobao.message.kit.model.exception.MsgRTExceptionInfo;

import java.util.HashMap;
import java.util.Map;

public class MsgRTErrorRepoter {
    private static String TAG = "MsgRTErrorRepoter";

    public static void sendMsgRtError(Context context, MsgRTExceptionInfo info) {
        try {
            if (info != null) {
                BizErrorModule bizErrorModule = new BizErrorModule();
                bizErrorModule.aggregationType = AggregationType.CONTENT;
                bizErrorModule.businessType = "MSG_ERROR";

                // A null trace id makes this constructor throw; the catch below then logs it and
                // nothing is sent.
                StringBuilder sb = new StringBuilder(info.getTraceId());
                MsgErrorCode code = info.getmErrCode();
                if (code != null) {
                    // The exception code is the trace id followed by the error code; for example,
                    // trace "t1" and code "500" give "t1500". With no code, exceptionCode stays
                    // unset.
                    bizErrorModule.exceptionCode = sb.append(code.getErrorCode()).toString();
                    bizErrorModule.exceptionDetail = code.toString();
                }

                bizErrorModule.exceptionId = code != null ? code.getErrorCode() : null;

                // This replaces the detail set above, so the code text remains only in the
                // "MsgErrorCode" argument.
                bizErrorModule.exceptionDetail = info.getmException();
                bizErrorModule.exceptionVersion = "1.0.0.0";
                bizErrorModule.thread = Thread.currentThread();
                // No throwable is attached; the report carries its information only in the fields
                // and arguments.
                bizErrorModule.throwable = null;
                HashMap<String, Object> params = new HashMap<>();
                if (code != null) {
                    params.put("MsgErrorCode", code.toString());
                }
                String exeString = info.getmException();
                if (exeString != null) {
                    params.put("MsgException", exeString);
                }
                String funcString = info.getmFunction();
                if (funcString != null) {
                    params.put("functionPoint", funcString);
                }
                Map<String, String> extParams = info.getmExtParams();
                if (extParams != null && !extParams.isEmpty()) {
                    // Extra parameters are added last, so a key such as "functionPoint" in them
                    // overwrites the value set above.
                    params.putAll(extParams);
                }
                bizErrorModule.exceptionArgs = params;
                BizErrorReporter.getInstance().send(context, bizErrorModule);
            }
        } catch (Exception e) {
            // String.valueOf keeps a null exception message from breaking the log call.
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
    }
}
