/*
 * Holds preference keys alongside user-facing coupon tip strings. The tip strings are read from
 * application resources once, when the class first loads, so the application must already be
 * available then. Those strings stay in the locale that was active at that moment.
 */
package com.alibaba.mobileim.utility;

import com.alibaba.openim.core.R;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TicketConstants {

	static {
		ReportUtil.addClassCallTime(-1925214152);
	}

	/**
	 * 领取了淘宝返利key
	 */
	public static final String DRAWED_NUM = "drawed_num";
	/**
	 * 会话列表返利提示key
	 */
	public static final String DRAWED_TICKET_TIP = SysUtil.getApplication().getString(R.string.get_discount_coupon);
	/**
	 * 拥有返利提示key
	 */
	public static final String HAS_DRAWABLE_TICKET_TIP = SysUtil.getApplication().getString(R.string.new_discount_coupon);
	/**
	 * 拥有返利判断key
	 */
	public static final String HAS_DRAWABLE_TICKET = "has_drawable_ticket";
	/**
	 * 无可领返利提示key
	 */
	public static final String NO_EXISIT_TICKET = SysUtil.getApplication().getString(R.string.no_discount_coupon);
	
}
