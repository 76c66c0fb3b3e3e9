/*
 * A plain holder with public fields for a result code and a message string.
 */
package com.alibaba.mobileim.channel.contact;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TicketApplyVO {
	public int code;// 0表示成功 
	public String message;// 申请成功 or 申请失败

	static {
		ReportUtil.addClassCallTime(1304152952);
	}
}
