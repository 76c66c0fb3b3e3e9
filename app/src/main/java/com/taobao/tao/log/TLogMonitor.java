/*
 * Static helpers that forward logging events to AppMonitor. Write, file-creation and upload
 * outcomes are sent as success or failure alarms, and received and executed commands as counters
 * that go up by 1 per call.
 */
package com.taobao.tao.log;

import com.alibaba.mtl.appmonitor.AppMonitor;

/**
 * <p>若需在代码指定区域写入监控日志，需通过调用下面的静态代码块对日志进行监控</p>
 */
public class TLogMonitor {

    public static void writeSuccessMonitor(String module, String monitorPointer,String logLevel){
        //写入成功监控--成功监控
        AppMonitor.Alarm.commitSuccess(module,monitorPointer,logLevel);
    }

    public static void writeFailedMonitor(String module, String monitorPointer,String logLevel, String errMessage){
        //写入失败监控--写入失败
        AppMonitor.Alarm.commitFail(module,monitorPointer,logLevel,errMessage);
    }

    public static void fileCreatSuccessMonitor(String module, String monitorPointer, String msg){
        //文件创建成功监控
        AppMonitor.Alarm.commitSuccess(module,monitorPointer,msg);
    }

    /**
     * The fixed "1" goes between the error message and the error code in the commitFail call.
     */
    public static void fileCreateFailedMonitor(String module, String monitorPointer, String errMsg, String errCode){
        //文件创建失败监控
        AppMonitor.Alarm.commitFail(module,monitorPointer,errMsg,"1",errCode);
    }

    public static void uploadSuccess(String module, String monitorPointer, String msg){
        //文件上传成功
        AppMonitor.Alarm.commitSuccess(module,monitorPointer,msg);
    }

    /**
     * Argument order here is fileTitle, then errCode, then errMsg, which differs from
     * fileCreateFailedMonitor's message-before-code order.
     */
    public static void uploadFailed(String module, String monitorPointer, String fileTitle, String errCode, String errMsg){
        //文件上传失败
            AppMonitor.Alarm.commitFail(module,monitorPointer,fileTitle,errCode,errMsg);
    }

    /**
     * The command body goes in as the counter's third argument, and each call adds exactly 1.
     */
    public static void commandReceiver(String module, String monitorPointer, String commandBody){
        //收到指令统计
            AppMonitor.Counter.commit(module,monitorPointer,commandBody,1);
    }

    public static void commandExecute(String moudle,String monitorPointer, String commandBoday){
            //执行指令统计
            AppMonitor.Counter.commit(moudle,monitorPointer,commandBoday,1);
    }
}
