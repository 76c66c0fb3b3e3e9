/*
 * Abstract base for attachment-style message bodies. It adds a file size, a download state with
 * its setter and a 0-100 download progress; the audio and image bodies here extend it.
 */
package com.alibaba.mobileim.conversation;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class YWFileMessageBody extends YWMessageBody {

private static final long serialVersionUID = 1L;

	static {
		ReportUtil.addClassCallTime(-967880885);
	}
	
	/**
	 * 无法给出规范的文件长度
	 */
	public abstract int getFileSize();
	
    public abstract YWMessageType.DownloadState getDownloadState();
    
    public abstract void setHasDownload(YWMessageType.DownloadState hasDownload);
	
    /**
     * 文件、语音等等扩展类型的消息下载到本地的进度，单位1%
     * 也可使用getDownloadState来判断
     * @return 返回0-100的值
     */
    public abstract int getDownloadProgress();
    
}
