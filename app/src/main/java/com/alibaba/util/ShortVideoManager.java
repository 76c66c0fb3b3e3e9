/*
 * Decides whether short video recording is available by trying to load
 * com.im.IMRecordVideoActivity by name, and caches the answer in two static flags.
 */
package com.alibaba.util;

import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ShortVideoManager {
	private static String TAG;
	public static boolean sShortVideoEnable;
	public static boolean isInited;

	static {
		ReportUtil.addClassCallTime(2120976066);
		TAG = "ShortVideoManager";
		sShortVideoEnable = false;
		isInited = false;
	}
	
	/**
	 * 是否使能短视频
	 * @return
	 */
	public static boolean isShortVideoEnabled()
	{
		// The lookup runs only on the first call, because isInited is set either way, so a missing
		// class is not retried. Any Throwable counts as disabled.
		if(!isInited){
			try{
				Class.forName("com.im.IMRecordVideoActivity");
				sShortVideoEnable = true;
			}catch(Throwable e){
				WxLog.i(TAG, "IMRecordVideoActivity not found e="+e.getMessage());
				sShortVideoEnable = false;
			}
			isInited = true;
		}
		return sShortVideoEnable;
	}
}
