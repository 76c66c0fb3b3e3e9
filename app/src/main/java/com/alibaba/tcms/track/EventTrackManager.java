/*
 * Creates one EventTrack for the process on first use and initializes it once. The main process
 * gets a TCMClientEventTrack and any other process gets a TCMLogEventTrack. getEventTrack falls
 * back to SysUtil.sApp when init was never called. uninit leaves the field set, so later calls
 * return the same, uninitialized track.
 */
package com.alibaba.tcms.track;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.tcms.utils.ProcessUtil;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class EventTrackManager {
	
	private static boolean isClient;
	
	private static EventTrack eventTrack;
	
	static {
		ReportUtil.addClassCallTime(-1351684705);
		eventTrack = null;
	}
	
	public static synchronized void init(Context context) {
		boolean isClient = false;
		String current = ProcessUtil.getCurProcessName(context);
		String main = ProcessUtil.getMainProcessName(context);
		// A null or empty process name counts as a non-main process.
		if(!TextUtils.isEmpty(current) && current.equals(main)){
			isClient = true;
		}
		EventTrackManager.init(context, isClient);
	}
	
	private static synchronized void init(Context context, boolean isClient) {
		if (eventTrack == null) {
			if(isClient) {
				eventTrack = new TCMClientEventTrack();
			} else {
				eventTrack = new TCMLogEventTrack();
			}
			
			eventTrack.init(context);
		}
	}
	
	public static void uninit() {
		if (null != eventTrack) {
			eventTrack.uninit();
		}
	}
	
	public static EventTrack getEventTrack() {
		if (null == eventTrack) {
			init(SysUtil.sApp);
		}
		
		return eventTrack;
	}
}
