package com.alibaba.mobileim.channel.cloud.message;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.cloud.itf.CloudTribeAtMsgRURListRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncTribeAtMsgRURListCallback extends CloudRequestCallback {

	private long tribeId;
	private String uid;
	private String uuid;
	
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
		ReportUtil.addClassCallTime(1693626561);
	}
	
	public SyncTribeAtMsgRURListCallback(EgoAccount account, int appid,
			IWxCallback callback, long tribeId, String uid, String uuid) {
		super(account, appid, callback);
		this.tribeId = tribeId;
		this.uid = uid;
		this.uuid = uuid;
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
		return 0x1010;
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
				parseResult(result);
				return;
			}
		}
		mCallback.onError(11, "ERROR_PARAM_ERR");
	}
	
	
	@Override
	protected void internalRequest() {
		CloudTribeAtMsgRURListRequest request = new CloudTribeAtMsgRURListRequest();
		request.addUid(this.uid);
		request.addUUid(this.uuid);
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
				if (json.has("result")) {
					JSONObject resultobj = (JSONObject) json.get("result");
					JSONArray unreadlist = resultobj.getJSONArray("unread");
					JSONArray readlist = resultobj.getJSONArray("read");
					
					List<String> unreads = new ArrayList<String>();
					List<String> reads = new ArrayList<String>();
					for(int index = 0; index < unreadlist.length(); index++){
						if(unreadlist.get(index) != null){
							unreads.add(Base64Util.fetchDecodeLongUserId(unreadlist.get(index).toString()));
						}
					}
					for(int index = 0; index < readlist.length(); index++){
						if(readlist.get(index) != null){
							reads.add(Base64Util.fetchDecodeLongUserId(readlist.get(index).toString()));
						}
					}
					if(isTimeOut)
						return;
					handler.removeCallbacks(mTimeOut);

					if(mCallback != null)
							mCallback.onSuccess(reads, unreads);
					return;
				}
				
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
