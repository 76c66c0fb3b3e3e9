package com.alibaba.mobileim.channel.cloud.message;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.cloud.itf.CloudTribeAtMsgUnReadCountRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.statistic.TBS;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncTribeAtMsgUnReadCountCallback extends CloudRequestCallback {

	private long tribeId;
	private List<List<Object>> msgs;
	
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable mTimeOut = new Runnable() {
		
		@Override
		public void run() {
			isTimeOut = true;
			if(mCallback != null)
				mCallback.onError(9,
						"ERROR_TIME_OUT");
		}
	};
	protected volatile boolean isTimeOut = false;

	static {
		ReportUtil.addClassCallTime(1102640372);
	}
	
	public SyncTribeAtMsgUnReadCountCallback(EgoAccount account, int appid,
			IWxCallback callback, long tribeId, List<List<Object>> msgs) {
		super(account, appid, callback);
		this.tribeId = tribeId;
		this.msgs = msgs;
	}
	
	@Override
	public void onError(int code, String info) {
		if(isTimeOut)
			return;
		handler.removeCallbacks(mTimeOut);
		if(mCallback != null)
			mCallback.onError(code, info);
	}
	
	@Override
	protected int getCommonCmd() {
		return 0x100f;
	}

	@Override
	public void request() {
		handler.postDelayed(mTimeOut, 60000);
		super.request();
	}
	
	@Override
	public void onSuccess(Object... values) {
		if (values != null && values.length == 1) {
			String result = (String) values[0];
			if (result != null) {
				handler.removeCallbacks(mTimeOut);
				parseResult(result);
				return;
			}
		}
		mCallback.onError(11, "ERROR_PARAM_ERR");
	}
	
	
	@Override
	protected void internalRequest() {
		CloudTribeAtMsgUnReadCountRequest request = new CloudTribeAtMsgUnReadCountRequest();

		request.addItems(msgs);
		request.addTribeId(this.tribeId);
		String actor = getActor();
		request.addActor(actor);
		long now = mEgoAccount.getServerTime() / 1000;
		request.addNow(now);
		try {
			request.addKey(this.mSyncEnv.getCloudUniqKey());
			request.addToken(this.mSyncEnv.getCloudToken(), mEgoAccount.getServerTime() / 1000, actor);
		} catch (Exception e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		requestTcpChannel(request.getRequestParamForTcpChannel());
	}
	
	protected void parseResult(String result) {
		try {
			JSONObject json = new JSONObject(result);
			int code = json.getInt("code");
			if (code == 0) {
				if(mCallback != null)
					mCallback.onSuccess(result);
				return;	
			}else if (mAppId == 2) {
				TBS.Ext.commitEvent(24207, 0, result, "0");
			}
		} catch (JSONException e) {
			if (!TextUtils.isEmpty(result)) {
				if (mAppId == 2) {
					TBS.Ext.commitEvent(24207, 0, result, "0");
				}
			}
			WxLog.e("WxException", e.getMessage(), e);
		}
		onError(254, "ERROR_UNPACK_ERR");
	}

}
