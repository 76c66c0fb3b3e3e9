/*
 * Carries the outcome of one processing step: a status code from the constants below, a success
 * flag, an optional attached object and a flag telling later steps whether to stop.
 */
package com.alibaba.wxlib.log.flow;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 处理过程中的各种状态和提示信息
 *
 */
public class ProcessResult {
	public static final int CODE_SUCCESS=200;
	public static final int CODE_NOT_NETWORK=201;
	public static final int CODE_APPLICATION_VERSION_UNKNOW =202;
	public static final int CODE_SERVER_LIST_NOT_FOUND =203;
	public static final int CODE_PING_NOT_RECEIVED =204;
	public static final int CODE_SERVER_LIST_NOT_CONNECTION =205;
	public static final int CODE_UPLOAD_NOT_SUCCESS =206;
	
	
	/**
	 * 指示当前处理过程是否成功
	 */
	public boolean success;
	
	/**
	 * 错误码
	 */
	public int errorCode;
	
	/**
	 * 对错误码的描述
	 */
	public String errorDesc;
	
	/**
	 * 携带附加的一些对象数据
	 */
	public Object obj;
	
	/**
	 * 指示是否中断后续任务的执行
	 */
	public boolean needBreak;
	
	static {
		ReportUtil.addClassCallTime(-157412126);
	}
	
	/**
	 * Only the code is set here; success and needBreak start false, so a producer must set success
	 * itself, as uploadFile does.
	 */
	public ProcessResult(int errorCode){
		this.errorCode=errorCode;
	}
}
