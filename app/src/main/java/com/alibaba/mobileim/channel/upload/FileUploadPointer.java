/*
 * Singleton that spots known upload failure causes in a file path, an error message or an
 * exception, and commits one statistics record per match. Every record uses the same dimension
 * pair and the six measure names. The values form a one-hot vector with "1" at the matched cause's
 * index: pointToken, for example, puts "1" at index 2, which is "token". Input that does not match
 * commits nothing.
 */
package com.alibaba.mobileim.channel.upload;

import android.text.TextUtils;

import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class FileUploadPointer {
	private String[] dimensionName = { "UploadFail" };
	private String[] dimensionValue = { "UploadFail" };
	/**
	 * Each method's measureValue array must keep this order and length six, because values are
	 * matched to names by position.
	 */
	private String[] measureName = { "ENOSPC", "DNS", "token",  "devNull",
			 "ENOTDIR", "handshake" };

	static {
		ReportUtil.addClassCallTime(-1228865690);
	}

	private static FileUploadPointer instance = new FileUploadPointer();

	private FileUploadPointer() {
	}

	public static FileUploadPointer getInstance() {
		return instance;
	}

	/**
	 * Only paths containing "dev/null/" with a trailing slash match, so a plain "/dev/null" path
	 * is not counted.
	 */
	public void pointDevNull(File file) {
		if (file != null && !TextUtils.isEmpty(file.getAbsolutePath())
				&& file.getAbsolutePath().contains("dev/null/")) {
			String[] measureValue = { "0", "0", "0", "1", "0", "0" };
			AppMonitorWrapper.statCommit(UploadContants.MONITOR_MODULE,
					UploadContants.MONITOR_POINT_UPLOAD_FAIL_REASON, dimensionName, dimensionValue, measureName,
					measureValue);
		}
	}

	/**
	 * Unlike the other methods this one has no condition; every call commits a token failure.
	 */
	public void pointToken() {
		String[] measureValue = { "0", "0", "1", "0", "0", "0" };
		AppMonitorWrapper.statCommit(UploadContants.MONITOR_MODULE,
				UploadContants.MONITOR_POINT_UPLOAD_FAIL_REASON, dimensionName, dimensionValue, measureName,
				measureValue);
	}

	/**
	 * A "Connection reset by peer" message is counted under the last measure, "handshake".
	 */
	public void pointSSL(String errMsg) {
		if (!TextUtils.isEmpty(errMsg) && (errMsg.contains("Connection reset by peer"))) {
			String[] measureValue = { "0", "0", "0", "0", "0", "1" };
			AppMonitorWrapper.statCommit(UploadContants.MONITOR_MODULE,
					UploadContants.MONITOR_POINT_UPLOAD_FAIL_REASON, dimensionName, dimensionValue, measureName,
					measureValue);
		}
	}

	public void pointDNS(String errMsg) {
		// The literal ends with a space, so a message must contain that space after "hostname" to
		// match.
		if (!TextUtils.isEmpty(errMsg) && (errMsg.contains("No address associated with hostname "))) {
			String[] measureValue = { "0", "1", "0", "0", "0", "0" };
			AppMonitorWrapper.statCommit(UploadContants.MONITOR_MODULE,
					UploadContants.MONITOR_POINT_UPLOAD_FAIL_REASON, dimensionName, dimensionValue, measureName,
					measureValue);
		}
	}

	/**
	 * A null exception, or one with an empty message, commits nothing.
	 */
	public void pointENOSPC(FileNotFoundException e) {
		if (e != null && !TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("ENOSPC")) {
			String[] measureValue = { "1", "0", "0", "0", "0", "0" };
			AppMonitorWrapper.statCommit(UploadContants.MONITOR_MODULE,
					UploadContants.MONITOR_POINT_UPLOAD_FAIL_REASON, dimensionName, dimensionValue, measureName,
					measureValue);
		}
	}
}
