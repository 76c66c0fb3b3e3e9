/*
 * Uploads one file chunk with a sign token and retries on certain failures. execute hands this
 * object to FileChunkUpload as its callback, so each upload outcome comes back through
 * HttpWebTokenCallback.onSuccess or this onError. There, expired tokens, code 997 and code 205
 * trigger new attempts before anything reaches the caller's callback.
 */
package com.alibaba.mobileim.channel.http;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.upload.ChunkPosition;
import com.alibaba.mobileim.channel.upload.FileChunkUpload;
import com.alibaba.mobileim.channel.upload.FileUploadPointer;
import com.alibaba.mobileim.channel.upload.UploadManager;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.util.Map;

public class UploadChunkFileCallbackWithRetry extends HttpWebTokenCallback {
	private File mFile;
	private Map<String, String> mParams;
	private String mUrl;
	/**
	 * Shared by the 997 and 205 branches, so together they allow three extra attempts.
	 */
	private int retryCount;
	private static final String TAG = "UploadWithRetry";
	private ChunkPosition chunkPosition;

	static {
		ReportUtil.addClassCallTime(1580698920);
	}

	public UploadChunkFileCallbackWithRetry(EgoAccount account, String url, File file, Map<String, String> params, ChunkPosition chunkPosition, IWxCallback callback) {
		super(account, WXType.WXAppTokenType.signToken, callback);
		this.chunkPosition = chunkPosition;
		this.mUrl = url;
		this.mFile = file;
		this.mParams = params;
	}
	@Override
	public void onError(int errCode, String description) {
		// Records the token event, then lets the base class fetch a new sign token and re-run
		// execute; a second expiry comes back here as 255.
		if (errCode == 410) {// token expired
			FileUploadPointer.getInstance().pointToken();
			super.retry();
			WxLog.d(TAG + UploadManager.TAG, "token expiress, start retry.");
			return;
		} else if (errCode == 997) {
			// With counts 0, 1 and 2 the upload runs again; the fourth failure falls through to
			// the reporting below.
			if (retryCount++ < 3) {
				WxLog.w(TAG + UploadManager.TAG, "reconnect for " + retryCount);
				execute();
				return;
			}
		} else if(errCode == 205) {
			WxLog.d(TAG + UploadManager.TAG, "code >> " + errCode + "info >> " + description);
			if (retryCount++ < 3) {
				execute();
			}
			// Once retries are spent a 205 is dropped here and the caller's callback is not told.
			return;
		}
		WxLog.d(TAG + UploadManager.TAG, "code >> " + errCode + "info >> " + description);
		WxLog.d("imagecky", "code >> " + errCode + "info >> " + description);
		// Any other failure is counted for monitoring and its description passed to the DNS and
		// SSL pointers before the caller sees it.
		AppMonitorWrapper.alarmCommitFail("FileUpload", "uploadSuccessRatio", "", "");
		FileUploadPointer.getInstance().pointDNS(description);
		FileUploadPointer.getInstance().pointSSL(description);
		super.onError(errCode, description);
	}
	@Override
	protected byte[] execute() {

		return new FileChunkUpload(mAccount, mUrl, mFile, mParams, chunkPosition, this).upload();


	}
	@Override
	protected String getURL() {
		return mUrl;
	}
}
