/*
 * Handles the reply to a get-token request for cloud access. When a single ImRspGetToken carries a
 * JSON token with uniqkey, token and expire, those values are stored on the account interface
 * along with the current time. The wrapped callback then gets an onSuccess with no arguments.
 * Every other outcome falls through to onError(0xff, "").
 */
package com.alibaba.mobileim.channel.cloud.common;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetToken;
import com.alibaba.mobileim.channel.service.IEgoAccount;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

class MyReqGetTokenNotify implements IWxCallback {
    private static final String TAG = "MyReqGetTokenNotify";
	private IWxCallback mWxCallback;
	private IEgoAccount mSyncEnv;

	static {
		ReportUtil.addClassCallTime(2102461032);
		ReportUtil.addClassCallTime(851513030);
	}

	MyReqGetTokenNotify(IWxCallback notify, IEgoAccount syncEnv) {
		mWxCallback = notify;
		mSyncEnv = syncEnv;
	}

	@Override
	public void onSuccess(Object... result) {
		if (result != null && result.length == 1) {
			// The cast expects the single element to be an ImRspGetToken; a null element is
			// allowed and leads to the error path.
			ImRspGetToken token = (ImRspGetToken)result[0];
			if (token != null) {
                WxLog.v(TAG, "ReqGetToken retcode:" + token.getRetcode()
                        + " type:" + (int) token.getType());
            }
			if (token != null) {
				String cloudToken = token.getToken();
				JSONObject jsonObject = null;
				try {
					if (!TextUtils.isEmpty(cloudToken)) {
						// Invalid JSON here, or a missing uniqkey, token or expire key below,
						// throws JSONException, which is logged before control reaches the 0xff
						// error at the end.
						jsonObject = new JSONObject(cloudToken);
						// 获取uniqkey
						String uniqkey = jsonObject.getString("uniqkey");
						// 获取AuthToken
						String authToken = jsonObject.getString("token");
						// 获取过期时间
						long expire = jsonObject.getLong("expire");
						if (null != mSyncEnv) {
							// A failure in any setter is logged but success is still reported, so
							// the stored values may be only partly updated.
							try {
								mSyncEnv.setCloudUniqKey(uniqkey);
								mSyncEnv.setCloudExpire(expire);
								mSyncEnv.setCloudToken(authToken);
								mSyncEnv.setCloudTokenTime(System.currentTimeMillis()); // 记录token时间
							} catch (Exception exp) {
                                WxLog.e("WxException", exp.getMessage(), exp);
                            }
                        }		
						if (mWxCallback != null) {
							mWxCallback.onSuccess();
						}
						return;
					}
				} catch (JSONException e) {
                    WxLog.e("WxException", e.getMessage(), e);
                }
			}
		}
		onError(0xff, "");
	}
	
	@Override
	public void onError(int errCode, String description) {
		if (mWxCallback != null) {
			mWxCallback.onError(errCode, description);
		}		
	}

	@Override
	public void onProgress(int progress) {
	}
}
