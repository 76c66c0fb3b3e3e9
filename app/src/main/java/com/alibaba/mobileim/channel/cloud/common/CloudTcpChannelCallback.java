/*
 * Unwraps the reply to a common command sent over the TCP channel and passes only its response
 * string to the wrapped callback. A single ImRspCommoncmd with a non-empty response goes to
 * onSuccess as that string. An empty response, a result of another type, or a null or wrong-length
 * result each becomes onError with code 0. The request parameters are kept only for log lines and
 * one error message.
 */
package com.alibaba.mobileim.channel.cloud.common;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspCommoncmd;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CloudTcpChannelCallback implements IWxCallback {
	private final static String TAG = "CloudTcpChannelCallback";
	private IWxCallback mCallback;
	private String mReqParam;

	static {
		ReportUtil.addClassCallTime(-1555501210);
		ReportUtil.addClassCallTime(851513030);
	}

	public CloudTcpChannelCallback(IWxCallback mCb, String reqParam) {
		this.mCallback = mCb;
		this.mReqParam = reqParam;
	}

	@Override
	public void onSuccess(Object... result) {
		if (result != null && result.length == 1) {
			if (result[0] instanceof ImRspCommoncmd) {
				ImRspCommoncmd rspCmd = (ImRspCommoncmd) result[0];
				if (TextUtils.isEmpty(rspCmd.getRsp())) {
					WxLog.e(TAG, " onSuccess rsp getRsp is empty:"+mReqParam);
					if (mCallback != null) {
						mCallback.onError(0, "rsp getRsp is empty");
					}
					return;
				}
				
				// A non-zero retcode is only logged; the response string is still delivered
				// through onSuccess, so the receiver must inspect it itself.
				if (rspCmd.getRetcode() != 0) {
					WxLog.e(TAG, "onSuccess rsp retcode is " + rspCmd.getRetcode()+" "+mReqParam);
				}
				
				if (mCallback != null) {
					mCallback.onSuccess(rspCmd.getRsp());
				}
			} else {
				WxLog.e(TAG, "onSuccess result type is err:"+mReqParam);
				if (mCallback != null) {
					mCallback.onError(0, "result type is err");
				}
			}
		} else {
			WxLog.e(TAG, "result is err:"+mReqParam);
			if (mCallback != null) {
				mCallback.onError(0, "result error:"+mReqParam);
			}
		}
	}

	@Override
	public void onError(int errCode, String description) {
		WxLog.e(TAG, "CloudTcpChannelCallback.onError  is err: code is "
				+ errCode + "info " + description);
		if (mCallback != null) {
			mCallback.onError(errCode, description);
		}
	}

	@Override
	public void onProgress(int progress) {
		if (mCallback != null) {
			mCallback.onProgress(progress);
		}
	}
}
