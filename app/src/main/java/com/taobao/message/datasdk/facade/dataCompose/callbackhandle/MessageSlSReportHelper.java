/*
 * Sends login, data-size and failed-API-call events to the ConfigManager monitor adapter as
 * MonitorErrorParam records. Each public report first checks a downgrade switch in the config
 * center and does nothing when that switch is on. API failures are reported only for ResultCode
 * errors, under a module name built from the function name and the channel type. Any exception
 * raised while sending is caught and logged instead of reaching the caller.
 */
package com.taobao.message.datasdk.facade.dataCompose.callbackhandle;

import android.util.Log;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;

/***
 * sls report Helper
 *
 */
public class MessageSlSReportHelper {

    private static final String TAG = "MessageSlSReportHelper";
    /**
     * Config center key. A value of "1" turns off all reporting from this helper.
     */
    private static final String ORANGE_KEY = "messageSlsReport";

    private static final String MODULE_CHECK_SIZE = "message_api_data_check_size";

    private static final String MODULE_MESSAGE = "Message";
    private static final String MODULE_CONVERSATION = "Conversation";
    private static final String MODULE_GROUP = "Group";
    private static final String MODULE_PROFILE = "Profile";
    private static final String MODULE_RELATION = "Relation";
    private static final String MODULE_GROUP_MEMBER = "GroupMember";
    private static final String MODULE_LOGIN = "bc_login";

    private static final String SEPARATOR = "_";


    /**
     * Does login report
     */
    public static void loginSlsReport(String channelType,String userId,String currentAccountCcode){

        if(checkDownGrade()){
            return;
        }

        // Builder arguments are, in order, the module, the account code, the channel type and the
        // user id.
        MonitorErrorParam errorParam = new MonitorErrorParam.Builder(MODULE_LOGIN,currentAccountCcode,channelType,userId).build();
        slsReport(errorParam);
    }


    /**
     * The debug-only RuntimeException below is thrown inside the try, so the catch logs it like
     * any other failure and it never reaches the caller.
     */
    private static void slsReport(MonitorErrorParam errorParam){
        try {
            MonitorProvider monitorAdapter = ConfigManager.getInstance().getMonitorAdapter();
            if (monitorAdapter != null) {
                monitorAdapter.monitorError(errorParam);
            } else {
                if (Env.isDebug()) {
                    throw new RuntimeException("messageAPISlsReport MonitorProvider is null");
                } else {
                    MessageLog.e(TAG, "messageAPISlsReport MonitorProvider is null");
                }
            }
        } catch (Exception e) {
            MessageLog.e(TAG, "messageAPISlsReport error :" + e.getMessage() + Log.getStackTraceString(e));

        }
    }

    /**
     * Reports a data size check
     */
    public static void checkSizeSlsReport(String channelType,String userId,String currentAccountCcode){
        if(checkDownGrade()){
            return;
        }
        MonitorErrorParam errorParam = new MonitorErrorParam.Builder(MODULE_CHECK_SIZE,currentAccountCcode,channelType,userId).build();
        slsReport(errorParam);
    }


    /**
     * Reports a failed message API call
     * @param errorType : the error result, reported only when it is a ResultCode
     * @param errorCode : error code
     */
    public static void messageAPISlsReport(String channelType, String funcName,Object errorType,String errorCode){
        if(checkDownGrade()){
            return;
        }

        // Errors that are not a ResultCode are only logged. This includes null, since instanceof
        // is false for null.
        if(!(errorType instanceof ResultCode)){
            MessageLog.e(TAG,errorType);
            return;
        }
        // The ResultCode's numeric errorCode as a string; the appended empty string changes
        // nothing.
        String errorMessage = String.valueOf(((ResultCode)errorType).errorCode)+"";
        // Without a function name no module can be derived, so this throws in debug builds and
        // returns silently otherwise.
        if(TextUtils.isEmpty(funcName)){
            if(Env.isDebug()){
                throw new RuntimeException("messageAPISlsReport apiName is null");
            }
            return;
        }
        String moduleName = getModuleName(channelType,funcName);
        // An unrecognised function name gives an empty module, which is handled the same way as a
        // missing name.
        if(TextUtils.isEmpty(moduleName)){
            if(Env.isDebug()){
                throw new RuntimeException(" messageAPISlsReport is error（@张三）"+funcName+" ");
            }
            return;
        }
        MonitorErrorParam errorParam;
        // For ResultCode code 6, the last field carries the ResultCode's toString instead of the
        // caller's errorCode.
        if(TextUtils.equals(errorMessage , "6")){// code 6 reports the whole result instead of the error code
            errorParam = new MonitorErrorParam.Builder(moduleName,funcName,errorMessage,errorType.toString()).build();
        }else {
            errorParam = new MonitorErrorParam.Builder(moduleName,funcName,errorMessage,errorCode).build();
        }
        slsReport(errorParam);
    }



    /**
     * Checks run in order and the first match wins. "sendMessageToGroup" gives "Message_" plus the
     * channel type. GroupMember is tested before Group, so "getGroupMembers" gives "GroupMember_"
     * rather than "Group_". A name that matches nothing returns "".
     */
    private static String getModuleName(String channelType , String funcName){
        String moduleName;
        if(funcName.contains(MODULE_MESSAGE)){
            moduleName = MODULE_MESSAGE + SEPARATOR+channelType;
        }else if(funcName.contains(MODULE_CONVERSATION) || TextUtils.equals(funcName,"updateInputStatusByCcode")){
            moduleName = MODULE_CONVERSATION + SEPARATOR+channelType;
        }else if(funcName.contains(MODULE_GROUP_MEMBER)){
            moduleName = MODULE_GROUP_MEMBER + SEPARATOR+channelType;
        }else if(funcName.contains(MODULE_GROUP)){
            moduleName = MODULE_GROUP + SEPARATOR+channelType;
        }else if(funcName.contains(MODULE_PROFILE)){
            moduleName = MODULE_PROFILE + SEPARATOR + channelType;
        }else if(funcName.contains(MODULE_RELATION)){
            moduleName = MODULE_RELATION + SEPARATOR+channelType;
        }else{
            moduleName = "";
        }
        return moduleName;
    }


    /**
     * Checks whether reporting is downgraded
     */
    private static boolean checkDownGrade(){
       // A missing config value reads as "0", which leaves reporting on.
       String  downGrade = ConfigCenterManager.getDownGradeConfig(ORANGE_KEY, "0");
        if(TextUtils.equals(downGrade,"1")){
            MessageLog.e(TAG, ORANGE_KEY+" is downGrade ");
            return true;
        }
        return false;
    }

}
