/*
 * Abstract contract for voice message bodies. It builds on file bodies with a transcription text
 * and a flag for showing it, a play duration and a read state whose setter and getter both use
 * YWMessageType.ReadState.
 */
package com.alibaba.mobileim.conversation;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class YWAudioMessageBody extends YWFileMessageBody {
	
	private static final long serialVersionUID = 1L;

	static {
		ReportUtil.addClassCallTime(1191014453);
	}

	public abstract String getAudioText();
	
	public abstract boolean getShowText();
	
	public abstract int getPlayTime();
	
	public abstract void setAudioText(String audioTxt);
	
	public abstract void setHasRead(YWMessageType.ReadState isRead);
	
	public abstract YWMessageType.ReadState getHasRead();
	
	/**
	 * 获取content语音内容
	 * 注意：在本地消息发出之前调用，content为本地文件的绝对路径，发出后调用，content为网络地址
	 */
	@Override
	public abstract String getContent();
	
	public abstract void setShowText(boolean showTxt);
}
