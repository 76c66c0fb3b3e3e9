/*
 * A process-wide singleton that forwards task requests and custom-data queries to a single
 * receiver registered with setTaskReceiver. Until a receiver is set, both beginTask overloads do
 * nothing and getCustomData returns null. Setting a new receiver replaces the previous one.
 */
package com.alibaba.mobileim.utility;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TaskReceiverMgr{
    static {
        ReportUtil.addClassCallTime(2127569785);
    }
    private static TaskReceiverMgr s_Instance = new TaskReceiverMgr();
    public static TaskReceiverMgr getInstance(){
        return s_Instance;
            
    }
    public void beginTask(int taskType,Object obj,Runnable callback){
        if (mReceiver!=null) {
            mReceiver.onTaskBegin(taskType, obj, callback);
        }
            
    }
    public void beginTask(Context context , int taskType,Object obj,Runnable callback){
        if (mReceiver!=null) {
            mReceiver.onTaskBegin(context, taskType, obj, callback);
        }
            
    }
     
    public void setTaskReceiver(ITaskReceiver receiver){
        mReceiver = receiver;
            
    }
    private ITaskReceiver mReceiver;
    /**
     * Passes the id and varargs straight to the receiver and returns its answer unchanged.
     */
    public Object getCustomData(int i, Object... data) {
    	if (mReceiver!=null) {
    		return mReceiver.getCustomData(i, data);
    	}
    	return null;
	}
}
