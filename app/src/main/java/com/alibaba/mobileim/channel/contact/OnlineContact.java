/*
 * Holds one mutable online-status integer; the protected constructor limits creation to this
 * package and to subclasses.
 */
package com.alibaba.mobileim.channel.contact;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class OnlineContact implements IOnlineContact{
	/**
	 * This reads 0 until setOnlineStatus is called.
	 */
	private int status;

	static {
		ReportUtil.addClassCallTime(-1487844406);
		ReportUtil.addClassCallTime(177236615);
	}

	protected OnlineContact(){}
	
	public void setOnlineStatus(int status) {
		this.status = status;
	}
	
	@Override
	public int getOnlineStatus() {
		return status;
	}
	
}
