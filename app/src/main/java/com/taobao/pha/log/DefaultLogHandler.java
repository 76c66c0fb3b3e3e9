/*
 * Implements the logging interface by passing each tag and message to RVLLog.log, with the level
 * set by the method: logi as Info, logd as Debug, logw as Warn, loge as Error.
 */
package com.taobao.pha.log;

import com.taobao.android.riverlogger.RVLLevel;
import com.taobao.android.riverlogger.RVLLog;
import com.taobao.pha.core.ILogHandler;

public class DefaultLogHandler implements ILogHandler {

	@Override
	public void logi(String tag, String msg) {
		RVLLog.log(RVLLevel.Info, tag, msg);
	}

	@Override
	public void logd(String tag, String msg) {
		RVLLog.log(RVLLevel.Debug, tag, msg);
	}

	@Override
	public void logw(String tag, String msg) {
		RVLLog.log(RVLLevel.Warn, tag, msg);
	}

	@Override
	public void loge(String tag, String msg) {
		RVLLog.log(RVLLevel.Error, tag, msg);
	}
}
