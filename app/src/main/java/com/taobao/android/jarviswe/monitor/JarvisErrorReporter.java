/*
 * Builds a readable error summary from a code, a tag and any number of message parts, logs it at
 * debug level, and reports it to the monitoring alarm, as a success when the code is 0 and as a
 * failure otherwise; the summary is returned to the caller. ErrorEnum holds fixed message texts
 * for the error cases.
 */
package com.taobao.android.jarviswe.monitor;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.jarviswe.util.JarvisLog;

/**
 * Jarvis错误追踪中心
 */
public class JarvisErrorReporter implements IErrorReporter {

    public static final String JARVIS_ERROR_TYPE = "jarvis error";
    public static final String WALLE_ERROR_TYPE  = "walle error";

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    @Override
    public String report(int errorCode, String errorTag, String... errorMsg) {
        StringBuilder sb = new StringBuilder();
        sb.append("errorCode: ");
        sb.append(errorCode);
        sb.append(" errorMsg: ");
        sb.append(errorTag);

        StringBuilder errorMsgBuilder = new StringBuilder();
        // A null varargs array leaves the message part empty instead of failing.
        if (errorMsg != null) {
            for (String msg : errorMsg) {
                errorMsgBuilder.append(msg);
            }
        }
        sb.append(errorMsgBuilder.toString());

        String errorTips = sb.toString();
        JarvisLog.d("JarvisErrorReporter", errorTips);

        // Only code 0 counts as success; any other value, including a negative one, is sent as a
        // failure with the code as text and the tag as the error message.
        if (errorCode == 0) {
            AppMonitor.Alarm.commitSuccess("jarvis", "trigger Action", errorMsgBuilder.toString());
        } else {
            AppMonitor.Alarm.commitFail("jarvis", "trigger Action", errorMsgBuilder.toString(), errorCode + "", errorTag);
        }
        return errorTips;
    }

    public enum ErrorEnum {
        NO_ERROR("No error"),
        ENGINE_DISABLE("The engine disabled"),
        ENGINE_NOT_INITED("The engine not inited"),
        NO_SUCH_TRIGGER("No such trigger task"),
        TYPE_ERROR("Callback type error,need String or JSON"),
        RUN_EXCETIPN("Run exception:"),
        WALLE_INTERNAL_ERROR("Walle error:");

        private String errorMessage;

        ErrorEnum(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
