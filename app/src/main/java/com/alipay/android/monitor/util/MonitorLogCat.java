/*
 * Gates every log call behind one static switch and forwards allowed messages to AliUserLog at the
 * matching level. Each Log method checks isPrint first, so a call to setLogStatus changes the
 * behaviour of all later calls in the process.
 */
package com.alipay.android.monitor.util;

import com.ali.user.mobile.core.log.AliUserLog;

/**
 * 日志工具类，可根据开关控制日志输出，没有对行号做处理，请人肉指示
 */
public class MonitorLogCat {
    /**
     * Starts false, so nothing is logged until setLogStatus(true) is called.
     */
    private static boolean   isPrintLog = false;
    
    /**
     * 获取log开关状态
     * @return
     */
    public static boolean getLogStatus(){
        return isPrintLog;
    }
    
    /**
     * 设置log开关状态
     */
    public static void setLogStatus(boolean isOpend){
        isPrintLog = isOpend;
    }
    /**
     * 输出一条d类型log
     * @param tag
     * @param msg
     */
    public static void Logd(String tag,String msg){
        if(isPrint(tag,msg)){
        	AliUserLog.d(tag, msg);
        }
    }
    
    /**
     * 输出一条e类型log
     * @param tag
     * @param msg
     */
    public static void Loge(String tag,String msg){
        if(isPrint(tag,msg)){
        	AliUserLog.e(tag, msg);
        }
    }
    
    /**
     * 输出一条i类型log
     * @param tag
     * @param msg
     */
    public static void Logi(String tag,String msg){
        if(isPrint(tag,msg)){
        	AliUserLog.i(tag, msg);
        }
    }
    
    /**
     * 输出一条v类型log
     * @param tag
     * @param msg
     */
    public static void Logv(String tag,String msg){
        if(isPrint(tag,msg)){
        	AliUserLog.v(tag, msg);
        }
    }
    
    /**
     * 输出一条w类型log
     * @param tag
     * @param msg
     */
    public static void Logw(String tag,String msg){
        if(isPrint(tag,msg)){
        	AliUserLog.w(tag, msg);
        }
    }
    
    /**
     * Returns false whenever tag or msg is null, even with logging switched on, so AliUserLog
     * never gets a null argument from here; otherwise the result is the switch value.
     */
    private static boolean isPrint(String tag,String msg){
        if(tag==null || msg==null){
            return false;
        }else{
            return isPrintLog;
        }
    }
}
