/*
 * String keys shared by the diagnose feature: message type names, the opcode strings that key
 * registered operations and that AssistActionActivity switches on, and the "diagnose" value
 * written under "cmd" in the command and response bodies built by DeveloperOperation and
 * UserOperation.
 */
package com.alibaba.mobileim.assisttool.constants;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AssistToolConstants {
    /**
     * Holds the same string as MessageType.DIAGNOSE_RESPONSE.
     */
    public static final String FAKE_AUTHOR_ID = "DiagnoseResponse";

    static {
        ReportUtil.addClassCallTime(1949732712);
    }

    public interface MessageType {
        public static final String DIAGNOSE_RESPONSE = "DiagnoseResponse";
        public static final String DIAGNOSE_COMMAND = "DiagnoseCommand";
    }

    public interface OperationCode {

        public static final String APP_CONFIG = "app.config";
        public static final String IM_CONFIG = "im.config";
        public static final String MSG_ARRIVE_MONITOR="msg.arrive.monitor";
        public static final String MSG_STRUCTURED_LOG="msg.structuredlog";
        public static final String PHONE_CONFIG = "device.config";
        public static final String UPLOAD_LOG="log.upload";

    }
    public interface CMD {
        String DIAGNOSE_COMMAND = "diagnose";
    }
}
