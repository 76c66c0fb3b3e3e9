/*
 * Sends error reports to the configured MonitorProvider. Both public slsReport overloads first ask
 * checkDownGrade whether reporting is switched off for the bizType. Only when it is not switched
 * off do they build a MonitorErrorParam and pass it to the private slsReport for delivery. The two
 * public overloads take their arguments in different orders: the seven-argument one takes userId
 * before errorType, while the six-argument one takes errorType before userId.
 */
package com.taobao.taobao.message.pelviren;

import android.util.Log;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;

import java.util.Map;

/*
* 监视工具类
* */
public class MonitorUtils {
    private static final String SEPARATOR = "_";
    private static final String TAG = "MonitorUtils";

    /**
     *
     * @param bizType 业务类型
     * @param channelType 渠道类型，非空时拼接到业务类型后
     * @param userId 用户ID
     * @param errorType 错误阶段（如：获取回话列表失败）
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     * @param extMap 扩展信息
     */
    public static void slsReport(String bizType, String channelType,  String userId, String errorType,
                                 String errorCode, String errorMsg, Map<String, Object> extMap) {
        // The downgrade switch is looked up under the bare bizType, before any channel suffix is
        // added.
        if(checkDownGrade(bizType)){
            return;
        }
        //整理bizType
        if(!TextUtils.isEmpty(channelType)){
            // For example, bizType "chat" with channelType "im" is reported as "chat_im". A null
            // or empty channel leaves bizType unchanged.
            bizType += SEPARATOR+channelType;
        }
                slsReport(new MonitorErrorParam.Builder(bizType,
                        errorType, errorCode, errorMsg)
                        .userId(userId)
                        .extInfo(extMap)
                        .build());
    }

    /**
     *
     * @param bizType 业务类型
     * @param errorType 错误阶段（如：获取回话列表失败）
     * @param userId 用户ID
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     * @param extMap 扩展信息
     */
    public static void slsReport(String bizType, String errorType, String userId,
                                 String errorCode, String errorMsg, Map<String, Object> extMap) {

        if(checkDownGrade(bizType)){
            return;
        }
                slsReport(new MonitorErrorParam.Builder(bizType,
                        errorType, errorCode, errorMsg)
                        .userId(userId)
                        .extInfo(extMap)
                        .build());
    }

    public static boolean checkDownGrade(String bizType){
        // The config default is "0", so a bizType that has no downgrade entry is reported. Only
        // the exact value "1" suppresses reporting.
        if(TextUtils.equals(ConfigCenterManager.getDownGradeConfig(bizType,"0"),"1")){
            MessageLog.e(TAG,"messageSlsReport is downGrade ");
            return true;
        }
        return false;
    }

    /**
     * Every failure is contained here. Exceptions from the provider, and the debug-build exception
     * below, are caught and logged, so no caller ever sees them.
     */
    private static void slsReport(MonitorErrorParam param) {
        try {
            MonitorProvider provider = ConfigManager.getInstance().getMonitorAdapter();
            if (provider != null) {
                provider.monitorError(param);
            }else {
                if(Env.isDebug()) {
                    // This is thrown inside the same try block, so the catch below logs it instead
                    // of letting it escape.
                    throw new RuntimeException("messageAPISlsReport MonitorProvider is null");
                }else{
                    MessageLog.e(TAG, "messageAPISlsReport MonitorProvider is null");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "messageAPISlsReport error :" + Log.getStackTraceString(e));
        }
    }


}
