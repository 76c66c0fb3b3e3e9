/*
 * Reports system message pipeline events: each trace method formats a line from an event ID in
 * MsgLogTypeCode, the device ID and the message ID, sends it to UTLog as a custom event, and also
 * sends a JSON payload to the LogService plugin monitor when shouldTrace passes. One lazily
 * created instance holds the enable flag and the cached LogService; a null message makes any trace
 * method do nothing.
 */
package com.alibaba.wireless.wangwang.sysmsg.util;

import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.log.LogService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;

public class TraceUtil {
    
    private static TraceUtil mInstance;    
    LogService logService;
    
    /**
     * Defaults to false, so monitor traces stay off until a caller sets it; UTLog events are not
     * gated by it.
     */
    public boolean enable = false;
    /**
     * Created on the first call and returned on every later call.
     */
    public static TraceUtil instance(){
        if(mInstance==null){
            mInstance = new TraceUtil();
        }
        return mInstance;
    }
    
    private LogService getLogService(){
        if(logService==null){
            logService = (LogService) ServiceManager.get(LogService.class);
        }
        return logService;
    }

    private String getAppVersionName(){
        return AppUtil.getVersionName();
    }
    private String getDeviceID(){
        return DeviceIDManager.getInstance().getLocalDeviceID(AppUtil.getApplication());
    }
    
    
    /**
     * True only for the "yunying" channel with enable on; the isEmpty check makes a null channel
     * ID return false.
     */
    private boolean shouldTrace(SystemMessage msg){
        if(!TextUtils.isEmpty(msg.getChannelId())
                && msg.getChannelId().equals("yunying") && enable){
            return true;
        }else{       
            return false;
        }
    }
    
    /**
     * The long ID goes through %s, so formatInfo("20002", "abc", 42) gives "20002, deviceId=abc,
     * messageId=42".
     */
    public String formatInfo(String code, String devId, long messageId){
        String format = "%s, deviceId=%s, messageId=%s";
        return String.format(format, code, devId, messageId);
    } 
    
    /**
     * 格式化message trace日志信息
     */
    public String formatTraceInfo(String phase, String errorMsg){
        // Quotes and backslashes in the phase or error text are escaped before insertion.
        String jsonFormat = "[{\"module\":\"%s\", \"errorMsg\":\"%s\"}]";
        // A null phase or error text stays null after escaping and is written as the word null.
        return String.format(jsonFormat, escapeJson(phase), escapeJson(errorMsg));
    }

    private String escapeJson(String value){
        if(value==null){
            return null;
        }
        // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
        // not doubled again: a"b becomes a\"b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }
    
    public void traceMessageArrive(SystemMessage msg){
        if(msg!=null){            
            String logInfo = formatInfo(MsgLogTypeCode.EVENT_ID_MESSAGE_RECEIVE_RECEIVER,getDeviceID(),msg.getMessageId());
            // The event value is formatted again here and equals logInfo.
            UTLog.customEvent(MsgLogTypeCode.EVENT_ID_MESSAGE_RECEIVE_RECEIVER,"agooreceiver messageId",formatInfo(MsgLogTypeCode.EVENT_ID_MESSAGE_RECEIVE_RECEIVER,getDeviceID(),msg.getMessageId()));
            if(shouldTrace(msg)){
            getLogService().getPluginMonitor().trace(getAppVersionName(), formatTraceInfo("message_"+MsgLogTypeCode.EVENT_ID_MESSAGE_RECEIVE_RECEIVER, logInfo), "", "");
            }
        }
    }
    
    public void traceMessageCheckAlarm(SystemMessage msg){
        if(msg!=null){            
            String logInfo = formatInfo(MsgLogTypeCode.EVENT_ID_MESSAGE_RECEIVE_ALARMPIPELINE,getDeviceID(),msg.getMessageId());
            UTLog.customEvent(MsgLogTypeCode.EVENT_ID_MESSAGE_RECEIVE_ALARMPIPELINE,"alarmpipeline",formatInfo(MsgLogTypeCode.EVENT_ID_MESSAGE_RECEIVE_ALARMPIPELINE,getDeviceID(),msg.getMessageId()));
            if(shouldTrace(msg)){
            getLogService().getPluginMonitor().trace(getAppVersionName(), formatTraceInfo("message_"+MsgLogTypeCode.EVENT_ID_MESSAGE_RECEIVE_ALARMPIPELINE, logInfo), "", "");
            }
        }
    }
    
    public void traceMessageCheckInvalid(SystemMessage msg){
        if(msg!=null){            
            String logInfo = formatInfo(MsgLogTypeCode.EVENT_ID_MESSAGE_RECEIVE_INVALIDPIPELINE,getDeviceID(),msg.getMessageId());
            UTLog.customEvent(MsgLogTypeCode.EVENT_ID_MESSAGE_RECEIVE_INVALIDPIPELINE,"invalidpipeline",logInfo);
            if(shouldTrace(msg)){
            getLogService().getPluginMonitor().trace(getAppVersionName(), formatTraceInfo("message_"+MsgLogTypeCode.EVENT_ID_MESSAGE_RECEIVE_INVALIDPIPELINE, logInfo), "", "");
            }
        }
    }
    
    public void traceMessageNotify(SystemMessage msg,String errInfo){
        if(msg!=null){            
            // Unlike the other trace methods, the UT event carries only errInfo, and the monitor
            // text is "20000, " followed by errInfo.
            UTLog.customEvent(MsgLogTypeCode.EVENT_ID_MESSAGE_RECEIVE,"notify message",errInfo);
            if(shouldTrace(msg)){            
            getLogService().getPluginMonitor().trace(getAppVersionName(), formatTraceInfo("message_"+MsgLogTypeCode.EVENT_ID_MESSAGE_RECEIVE, MsgLogTypeCode.EVENT_ID_MESSAGE_RECEIVE+", "+errInfo), "", "");
            }
        }
    }
}
