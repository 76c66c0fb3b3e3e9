/*
 * Runs a click-captcha check for an account. getAuthCaptcha fetches a captcha image from
 * CaptchaSDK on a pooled worker thread and reports the image URL, image id and up to two tags
 * through the callback. authCheckCode then sends the click position for that image. On a SUCCESS.
 * reply it either reports an index or passes the returned checkcode to authCheck, which verifies
 * it over SocketChannel. Both public entries first construct the class, because the constructor is
 * what points the SDK at the pre-release or live environment. Failures reach the caller as onError
 * code 0 when the SDK reply is missing and code 5 when a check fails.
 */
package com.alibaba.mobileim.channel.helper;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.AuthCodeRsp;
import com.alibaba.mobileim.channel.itf.mimsc.MiscRspGetRequest;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.taobao.omeo.CaptchaSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号验证
 */
public class AuthCheckHelper {

	private static final String TAG = AuthCheckHelper.class.getSimpleName();

	/**
	 * 验证码标识
	 */
	private static final String CHECK_CODE_IDENTITY = "wangxin_click";
	/**
	 * 验证码样式
	 */
	private static final String CHECK_CODE_STYLE = "wangxin_click";

	/**
	 * Private, and only instantiated by the helpers below, for the side effect of setting the
	 * CaptchaSDK environment from the current IM domain.
	 */
	private AuthCheckHelper(){
		// 域值为1、3、5时使用预发环境，其余使用线上环境
		if(IMChannel.getDomain(IMChannel.getApplication()).getValue() == 1 || IMChannel.getDomain(IMChannel.getApplication()).getValue() == 3
				|| IMChannel.getDomain(IMChannel.getApplication()).getValue() == 5){
			CaptchaSDK.getInstance().setEnvironment(1); // 环境 0:线上 1:预发
		}else{
			CaptchaSDK.getInstance().setEnvironment(0); // 环境 0:线上 1:预发
		}
	}

	/**
	 * 获取图片验证码
	 *
	 * @param sessionId 会话Id
	 * @param callback  回调接口
	 */
	public static void getAuthCaptcha(final String sessionId, final IWxCallback callback) {
		// The instance is discarded; it is created only so the environment is set before the SDK
		// call on the worker thread.
		new AuthCheckHelper();
		WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
			@Override
			public void run() {
				// The SDK call runs off the caller's thread, so the callback fires from the worker
				// thread and this method returns before any result exists.
				JSONObject resGet = CaptchaSDK.getInstance().getCaptcha(sessionId, CHECK_CODE_IDENTITY, CHECK_CODE_STYLE, null);
				// A null response, or one missing imgurl or imgid, is reported as error 0.
				if (resGet!= null && resGet.has("imgurl") && resGet.has("imgid")) {
					/**
					 * imgurl 图片URL
					 */
					String uri = resGet.optString("imgurl");
					/**
					 * imgid 图片唯一id
					 */
					String imgId = resGet.optString("imgid");
					/**
					 * tag 最多取前两项
					 */
					String tagOne = "";
					String tagTwo = "";
					if (resGet.has("tag")) {
						try {
							JSONArray jsonArray = resGet.getJSONArray("tag");
							// Arrays of length 0 or of three or more leave both tags as empty
							// strings; only lengths 1 and 2 are read.
							if (jsonArray.length() == 1) {
								tagOne = jsonArray.optString(0);
							} else if (jsonArray.length() == 2) {
								tagOne = jsonArray.optString(0);
								tagTwo = jsonArray.optString(1);
							}
						} catch (JSONException e) {
							// A malformed tag array is only logged; success is still reported
							// below with empty tags.
							WxLog.w("CheckCodeActivity", e.getMessage());
						}
					}
					// The four arguments arrive in the order image URL, image id, first tag,
					// second tag.
					callback.onSuccess(uri,imgId,tagOne,tagTwo);
				} else {
					callback.onError(0, "");
				}
			}
		});

		WxLog.i(TAG,"getAuthCaptcha");
	}

	/**
	 * @param egoAccount    WxAccount对象
	 * @param sessionid 会话Id
	 * @param imgid 图片的ID
	 * @param width 宽度
	 * @param height 高度
	 * @param x 点击位置x
	 * @param y 点击位置y
	 * @param callback 回调接口
	 */
	public static void authCheckCode(final EgoAccount egoAccount,final String sessionid, final String imgid, final float width,
				final float height, final float x, final float y, final IWxCallback callback) {
		// Sets the SDK environment the same way as getAuthCaptcha, before the check runs.
		new AuthCheckHelper();
		WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject resCheck = CaptchaSDK.getInstance().checkCaptcha(sessionid, CHECK_CODE_IDENTITY, imgid, width, height, x, y, null);
					if (resCheck != null && resCheck.has("message")) {
						String result = resCheck.optString("message");
						WxLog.d("check2 captch","captch result:"+result);
						// The match ignores case but includes the trailing period, so "success."
						// matches and "SUCCESS" does not.
						if (result.equalsIgnoreCase("SUCCESS.")) {
							/**
							 * 在验证成功的情况下通过checkcode去请求业务接口
							 */
							if (resCheck.has("checkcode")) {
								// The final result then comes from authCheck's socket callback,
								// not from this thread.
								authCheck(egoAccount, sessionid, resCheck.optString("checkcode"), callback);
							}
							/**
							 * 否则返回index
							 */
							else if (resCheck.has("index")){
								// getInt throws on a non-numeric index; the catch below turns that
								// into error 5.
								int index = resCheck.getInt("index");
								callback.onSuccess(index);
							}
						}
						// This is a separate check rather than an else branch; the two messages
						// cannot both match.
						if (result.equalsIgnoreCase("ERROR.")) {
							callback.onError(5,"");
						}
					}
					else {
						callback.onError(0, "");
					}
				} catch (Exception e) {
					// Any exception in this block, including one thrown by the callback itself, is
					// reported as error 5.
					callback.onError(5,"");
					WxLog.w(TAG, e);
				}
			}
		});
	}

	/**
	 * 账号验证
	 *
	 * @param sessionid  会话Id
	 * @param checkcode  验证码校验结果
	 * @param callback    回调接口
	 */
	private static void authCheck(EgoAccount egoAccount, String sessionid, String checkcode, IWxCallback callback) {
		// Wraps the caller's callback so the socket reply can be turned into success, a retry
		// session id, or a plain error.
		IWxCallback result = new IWxCallback() {

			@Override
			public void onSuccess(Object... obj) {
				if (obj != null && obj.length == 1 && obj[0] instanceof MiscRspGetRequest) {
					MiscRspGetRequest rsp = (MiscRspGetRequest) obj[0];

					// Retcode 0 means the checkcode was accepted, and the caller gets onSuccess
					// with no arguments.
					if (rsp.getRetcode() == 0) {
						WxLog.d(TAG, "验证码验证成功");
						callback.onSuccess();

					} else {
						AuthCodeRsp authCodeRsp = new AuthCodeRsp();
						// On a nonzero retcode the result payload is unpacked as an AuthCodeRsp;
						// flag 0 means it parsed.
						int flag = authCodeRsp.unpackData(rsp.getResult());
						if (flag == 0) {
							String newSessionId = authCodeRsp.getSessionId();
							if (newSessionId != null) {
								// A new session id is delivered in the info string of error 5, so
								// the caller can fetch a fresh captcha with it.
								callback.onError(5,newSessionId);
								return ;
							}
						}
						// This calls the wrapper's own onError, which forwards to the caller's
						// callback.
						onError(5,"");
					}
				} else {
					onError(5,"");
				}
			}

			@Override
			public void onError(int code, String info) {
				callback.onError(code, info);
			}

			@Override
			public void onProgress(int progress) {
			}

		};
		SocketChannel.getInstance().verifyCheckCode(egoAccount, result, sessionid,
				checkcode,10);
	}
}
