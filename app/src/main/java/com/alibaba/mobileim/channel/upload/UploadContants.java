/*
 * Names of the monitor module and points for file-upload statistics. FileUploadPointer commits its
 * failure-reason records under MONITOR_MODULE and MONITOR_POINT_UPLOAD_FAIL_REASON.
 */
package com.alibaba.mobileim.channel.upload;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class UploadContants {
	public static final String MONITOR_MODULE = "FileUpload";
	// 上传成功率
	public static final String MONITOR_POINT_UPLOAD_SUCEESS_RATIO = "uploadSuccessRatio";
	// 上传平均时间
	public static final String MONITOR_POINT_UPLOAD_TIME = "uploadTime";
	// 上传子文件块耗时
	public static final String MONITOR_POINT_UPLOAD_COSTTIME = "uploadCostTime";
	// 上传总耗时
	public static final String MONITOR_POINT_UPLOAD_TOTALTIME = "uploadTotalTime";
	// 上传失败原因
	public static final String MONITOR_POINT_UPLOAD_FAIL_REASON = "uploadFailReason";

	static {
		ReportUtil.addClassCallTime(2069406201);
	}
}
