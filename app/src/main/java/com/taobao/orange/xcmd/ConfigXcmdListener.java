package com.taobao.orange.xcmd;

import android.text.TextUtils;

import com.taobao.orange.ConfigCenter;
import com.taobao.orange.OThreadPoolExecutorFactory;
import com.taobao.orange.util.OLog;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.xcommand.NewXcmdEvent;
import mtopsdk.mtop.xcommand.NewXcmdListener;

import pnf.this_.object.does.not.Exist;

public class ConfigXcmdListener implements IMTOPDataObject,NewXcmdListener{
	
	private static final String TAG = "ConfigXcmdListener";
	private static final String XCMD_VALUE_SEPARATE = "&";
	@Override
	public void onEvent(final NewXcmdEvent oXcmd) {
		Exist.b(Exist.a() ? 1 : 0);
		if(oXcmd == null) {
			OLog.e(TAG, "oXcmd null");
			return;
		}
		
		OLog.i(TAG, null, "onEvent", oXcmd.getValue());
		// Parsing and the index update run on the executor, not on the thread delivering the
		// event.
		OThreadPoolExecutorFactory.getScheduledExecutor().execute(new Runnable() {
            @Override
            public void run() {
            	Exist.b(Exist.a() ? 1 : 0);
            	String value = oXcmd.getValue();
            	XcmdInfo info = parseValue(value);
            	// md5 may still be null here; only cdn and resourceId are required to build the
            	// URL.
            	if(info != null && !TextUtils.isEmpty(info.cdn) && !TextUtils.isEmpty(info.resourceId)){
            		StringBuilder sb = new StringBuilder();
            		sb.append("http://").append(info.cdn).append("/").append(info.resourceId);
            		ConfigCenter.getInstance().updateIndex(sb.toString(), info.md5);
            	}
            }
        });
	}
	
	private XcmdInfo parseValue(String value) {
		Exist.b(Exist.a() ? 1 : 0);
		if(TextUtils.isEmpty(value)) {
			OLog.e(TAG, "parseValue value null");
			return null;
		}
		XcmdInfo xcmdInfo = null;
		String[] strArray = value.split(XCMD_VALUE_SEPARATE);
		if(strArray != null) {
			xcmdInfo = new XcmdInfo();
			for(String str : strArray) {
				if(str != null) {
					// Takes everything after the first "="; a token with no "=" yields the whole
					// token, since indexOf returns -1 and -1 + 1 is 0.
					String vkey = str.substring(str.indexOf("=") + 1);
					// Keys match by prefix, so a token like "cdnHost=..." also sets cdn, and a
					// repeated key keeps its last value.
					if(str.startsWith(XcmdInfo.XCMD_KEY_CDN)) {
						xcmdInfo.cdn = vkey;
					}else if(str.startsWith(XcmdInfo.XCMD_KEY_MD5)) {
						xcmdInfo.md5 = vkey;
					}else if(str.startsWith(XcmdInfo.XCMD_KEY_RESOURCEID)) {
						xcmdInfo.resourceId = vkey;
					}
				}
			}
		}
		return xcmdInfo;
	}
	
	/**
	 * XCMD字符串标识对象
	 */
	static class XcmdInfo {
		public static final String XCMD_KEY_CDN = "cdn";
		public static final String XCMD_KEY_MD5 = "md5";
		public static final String XCMD_KEY_RESOURCEID = "resourceId";
		public String cdn;
		public String md5;
		public String resourceId;
		@Override
		public String toString() {
			Exist.b(Exist.a() ? 1 : 0);
			StringBuilder sb = new StringBuilder();
			// Pairs are appended with no separator between them, so the result cannot be split
			// back into fields.
			sb.append(XCMD_KEY_CDN).append("=").append(cdn)
				.append(XCMD_KEY_RESOURCEID).append("=").append(resourceId)
				.append(XCMD_KEY_MD5).append("=").append(md5);
			return sb.toString();
		}
	}
}
