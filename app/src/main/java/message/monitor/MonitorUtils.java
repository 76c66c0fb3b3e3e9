/*
 * Sends monitoring error reports to the monitor adapter provided by ConfigManager. reportToSls
 * first checks a per-module downgrade switch, builds a request type from the module and channel,
 * wraps everything in a MonitorErrorParam, and passes it to report. report keeps every failure,
 * including a missing adapter, inside its own try block and logs it.
 */
package message.monitor;

import android.util.Log;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;

import java.util.Map;

public final class MonitorUtils {

    /**
     * With no adapter set, debug builds throw a RuntimeException, but the catch below takes it at
     * once. So callers never see an exception, and the event is only logged.
     */
    public static void report(MonitorErrorParam monitorErrorParam) {
        try {
            MonitorProvider monitorProvider = ConfigManager.getInstance().getMonitorAdapter();
            if (monitorProvider != null) {
                monitorProvider.monitorError(monitorErrorParam);
            } else {
                if (Env.isDebug()) {
                    throw new RuntimeException("messageAPISlsReport MonitorProvider is null");
                } else {
                    MessageLog.e("MonitorUtils", "messageAPISlsReport MonitorProvider is null");
                }
            }
        } catch (Exception e) {
            MessageLog.e("MonitorUtils", "messageAPISlsReport error :" + e.getMessage() + Log.getStackTraceString(e));
        }
    }

    public static void reportToSls(final String moduleName, final String channelType, final String userId,
                                   final String pointName, final String errorCode, final String errorInfo, Map<String, Object> extMap) {
        boolean downGrade = false;
        // The fallback value "0" means reporting stays on unless the config center returns exactly
        // "1" for this module.
        final String downGradeConfig = ConfigCenterManager.getDownGradeConfig(moduleName, "0");
        if (TextUtils.equals(downGradeConfig, "1")) {
            MessageLog.e("MonitorUtils", "messageSlsReport is downGrade ");
            downGrade = true;
        }
        if (downGrade) {
            return;
        }

        // Channel type becomes a suffix when present: module "im" with channel "push" gives
        // "im_push", and an empty or null channel leaves just "im".
        String requestTypeOrg = moduleName;
        if (!TextUtils.isEmpty(channelType)) {
            requestTypeOrg = moduleName + "_" + channelType;
        }
        final String requestType = requestTypeOrg;
        MonitorErrorParam monitorErrorParam = new MonitorErrorParam.Builder(requestType, pointName,
                errorCode,
                errorInfo)
                .userId(userId)
                .extInfo(extMap).build();

        report(monitorErrorParam);
    }

}
