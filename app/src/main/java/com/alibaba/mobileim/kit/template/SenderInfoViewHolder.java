/*
 * Holds a chat row's sender nickname view and its layout; callers null-check both before use.
 */
package com.alibaba.mobileim.kit.template;

import android.view.View;
import android.widget.TextView;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SenderInfoViewHolder {
	public TextView senderNick;
	public View senderInfoLayout;

	static {
		ReportUtil.addClassCallTime(384719880);
	}
}
