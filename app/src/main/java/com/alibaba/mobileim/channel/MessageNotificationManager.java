/*
 * Shared instance whose receive and isPcWWOnline flags together decide whether a message should
 * ring.
 */
package com.alibaba.mobileim.channel;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MessageNotificationManager {

	private boolean receive;
	private boolean isPcWWOnline;
	
	public boolean isPcWWOnline() {
		return isPcWWOnline;
	}


	public void setPcWWOnline(boolean isPcWWOnline) {
		this.isPcWWOnline = isPcWWOnline;
	}

	static {
		ReportUtil.addClassCallTime(-1328109809);
	}

	private static MessageNotificationManager instance = new MessageNotificationManager();
	
	
	public static MessageNotificationManager getInstance() {
		return instance;
	}

	/**
	 * A new instance starts with receive true and isPcWWOnline false, so it rings.
	 */
	public MessageNotificationManager() {
		receive = true;
	}
	/**
	 * 是否收到消息需要提醒
	 */
	public void setReceive(boolean b) {
		receive = b;
	}
	
	public boolean isReceive(){
		return receive;
	}
	
	/**
	 * 是否要响铃
	 */
	public boolean isDingdong() {

		// Same as receive || !isPcWWOnline; for example, receive false with isPcWWOnline true
		// gives false.
		boolean flag = false;
			if(receive&&isPcWWOnline) {
				flag=true;
			}else {
				flag=!isPcWWOnline;
			}
		return flag;
	} 

}
