/*
 * Sends runtime errors to a handler registered with the shared ConfigManager, marking each report
 * with a prefixed trace id and one fixed error code. It also groups the string labels for
 * component and extension lifecycle phases. Nothing is reported unless a handler is configured.
 */
package com.taobao.message.container.common.util;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.model.exception.MsgErrorCode;
import com.taobao.message.kit.model.exception.MsgRTExceptionInfo;
import com.taobao.message.kit.provider.IRTExceptionHandler;
import com.taobao.message.kit.util.MessageLog;

public class RTErrorUtil {
    /**
     * Plain lifecycle phases and their ext_-prefixed counterparts, plus a count-error label.
     */
    public static class RT_TYPE {
        public static final String TYPE_LIFECYCLE_WILL_MOUNT = "componentWillMount";
        public static final String TYPE_LIFECYCLE_DID_MOUNT = "componentDidMount";
        public static final String TYPE_LIFECYCLE_UN_MOUNT = "componentUnMount";
        public static final String TYPE_EXT_LIFECYCLE_WILL_MOUNT = "ext_componentWillMount";
        public static final String TYPE_EXT_LIFECYCLE_DID_MOUNT = "ext_componentDidMount";
        public static final String TYPE_EXT_LIFECYCLE_UN_MOUNT = "ext_componentUnMount";
        public static final String TYPE_COUNT_ERROR = "count_error";
    }


    public static void reportRTError(String traceId, Throwable e){
        final IRTExceptionHandler rtExceptionHandler = ConfigManager.getInstance().getRTExceptionHandler();
        // With no handler configured, the error is dropped without logging.
        if (rtExceptionHandler != null) {
            final MsgRTExceptionInfo msgRTExceptionInfo = new MsgRTExceptionInfo();
            // A null throwable still produces a report, just without a stack trace.
            if (e != null) {
                msgRTExceptionInfo.setmException(MessageLog.getStackTrace(e));
            }
            // A trace id "abc" is sent as "MDC_abc"; a null id becomes "MDC_null" through string
            // concatenation.
            msgRTExceptionInfo.setTraceId("MDC_" + traceId);
            // Every report gets this code, whatever the throwable type.
            msgRTExceptionInfo.setmErrCode(MsgErrorCode.MSG_ERROR_MDC);
            rtExceptionHandler.onRTException(msgRTExceptionInfo);
        }

    }

}
