/*
 * Static wrappers that report the success or failure of a monitor point, with or without an extra
 * argument, to AppMonitor's alarm API.
 */
package com.ali.user.mobile.log;

import com.alibaba.mtl.appmonitor.AppMonitor;

public class AppMonitorAdapter {
	/**
	 * Any Exception from the alarm call is printed and not rethrown, so reporting a success does
	 * not interrupt the caller.
	 */
	public static void commitSuccess(String namespace,String monitorPoint){
		try{
			AppMonitor.Alarm.commitSuccess(namespace, monitorPoint);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public static void commitSuccess(String namespace,String monitorPoint,String arg){
		try{
			AppMonitor.Alarm.commitSuccess(namespace, monitorPoint,arg);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike commitSuccess, this has no try/catch, so an exception from the alarm call reaches the
	 * caller.
	 */
	public static void commitFail(String namespace, String monitorPoint, String errorCode, String errorMsg) {
		AppMonitor.Alarm.commitFail(namespace, monitorPoint, errorCode,errorMsg);
	}
	
	public static void commitFail(String namespace, String monitorPoint,
			String arg, String errorCode, String errorMsg) {
		AppMonitor.Alarm.commitFail(namespace, monitorPoint, arg, errorCode, errorMsg);
	}

}
