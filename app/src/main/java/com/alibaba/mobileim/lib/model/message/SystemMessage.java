/*
 * Declares no fields or behaviour of its own: each constructor passes its cursor, or cursor and
 * account, straight to YWSystemMessage.
 */
package com.alibaba.mobileim.lib.model.message;

import android.database.Cursor;

import com.alibaba.mobileim.channel.EgoAccount;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**系统消息
 */
public class SystemMessage extends YWSystemMessage{

	static {
		ReportUtil.addClassCallTime(-1812688104);
	}
	
	public SystemMessage(){}
	public SystemMessage(Cursor c) {
		super(c);
	}

	public SystemMessage(Cursor c,EgoAccount account){
		super(c,account);
	}
}
