/*
 * Reports a message that fell back to degraded rendering. It logs the message as JSON and wraps
 * it, with any extra key/value pairs, in a runtime exception record that carries the
 * render-degrade error code. It then hands that record to the handler registered on the shared
 * ConfigManager instance.
 */
package com.taobao.message.chat.component.messageflow;

import com.alibaba.fastjson.JSON;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.model.exception.MsgErrorCode;
import com.taobao.message.kit.model.exception.MsgRTExceptionInfo;
import com.taobao.message.kit.util.MessageLog;

import java.util.HashMap;
import java.util.Map;

public class TraceHelper {
    private static final String TAG = ">>>>>>>>TraceHelper";

    /**
     * 渲染降级日志及异常上报
     */
    public static void renderDegradeLog(MessageVO messageVO, Map<String, String> ext) {
        // Any Exception from serialising or from reaching the handler is caught and only logged,
        // so reporting does not throw into the rendering caller.
        try {
            MessageLog.e(TAG, ">>>>>>>>mp_get_degrade_text \n" + JSON.toJSONString(messageVO));
            MsgRTExceptionInfo rtExceptionInfo = new MsgRTExceptionInfo();
            rtExceptionInfo.setmErrCode(MsgErrorCode.MSG_ERROR_MSG_RENDER_DEGRADE);
            // The trace id is the error code's own code value, so it is the same for every degrade
            // report.
            rtExceptionInfo.setTraceId(MsgErrorCode.MSG_ERROR_MSG_RENDER_DEGRADE.getErrorCode());
            HashMap<String, String> map = new HashMap<>();
            map.put("messageVO", JSON.toJSONString(messageVO));
            // ext entries are added after "messageVO", so an ext key of that name replaces the
            // serialised message.
            if (ext != null && !ext.isEmpty()) {
                map.putAll(ext);
            }
            rtExceptionInfo.setmExtParams(map);
            MessageLog.e(TAG, "rtExceptionInfo \n" + JSON.toJSONString(rtExceptionInfo));
            ConfigManager.getInstance().getRTExceptionHandler().onRTException(rtExceptionInfo);
        } catch (Exception ex) {
            MessageLog.e(TAG, MessageLog.getStackTrace(ex));
        }
    }
}
