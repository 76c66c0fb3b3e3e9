/*
 * Abstract contract for a video message body: a file message body plus frame picture, play time,
 * width, height and a read state that can be set as well as read.
 */
package com.alibaba.mobileim.conversation;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class YWVideoMessageBody  extends YWFileMessageBody {
	
	private static final long serialVersionUID = 1L;

	static {
		ReportUtil.addClassCallTime(-677409168);
	}
	
	public abstract String getFramePic();
	
	public abstract int getPlayTime();
	
	@Override
	public abstract String getContent();
	
	public abstract void setHasRead(YWMessageType.ReadState hasRead);
	
	public abstract YWMessageType.ReadState getHasRead();
	
	public abstract int getWidth();
	
	public abstract int getHeight();

}
