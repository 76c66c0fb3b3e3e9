/*
 * Drives login, password-reset and registration for an attached activity. Each server call runs in
 * an AsyncTask through CoordinatorWrapper, and its result comes back on the UI thread, where it
 * opens a web page, shows a toast or dialog, or reports to the result filter. login stores its
 * parameters in mLoginParam and sends them through unifyLogin. It then copies the server's scene,
 * token and extra map back into mLoginParam and hands the response to filter, which branches on
 * actionType. All UI work goes through mAttachedActivity and does nothing once release has cleared
 * it; checkCancel then stops most background tasks before they call the server.
 */
package com.ali.user.mobile.login.biz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.init.Debuggable;
import com.ali.user.mobile.app.login.dataprovider.TaobaoAppProvider;
import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.base.helper.SDKExceptionHelper;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.coordinator.CoordinatorWrapper;
import com.ali.user.mobile.log.AppMonitorAdapter;
import com.ali.user.mobile.log.LongLifeCycleUserTrack;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.AbsNotifyFinishCaller;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.filter.LoginFilter;
import com.ali.user.mobile.login.filter.LoginResultFilter;
import com.ali.user.mobile.login.model.UTLoginFromEnum;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.login.service.impl.UserLoginServiceImpl;
import com.ali.user.mobile.login.ui.UserAccountActivity;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.register.model.BaseRegistRequest;
import com.ali.user.mobile.register.service.impl.UserRegisterServiceImpl;
import com.ali.user.mobile.register.ui.AliUserRegisterActivity;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.rpc.h5.MtopAccountCenterUrlResponseData;
import com.ali.user.mobile.rpc.h5.MtopFoundPasswordResponseData;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.mobile.rpc.register.model.MtopRegisterH5ResponseData;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.url.model.AccountCenterParam;
import com.ali.user.mobile.url.service.impl.UrlFetchServiceImpl;
import com.ali.user.mobile.webview.AliUserRegisterWebview;
import com.ali.user.mobile.webview.WebViewActivity;
import com.alibaba.analytics.utils.MapUtils;
import com.taobao.login4android.session.SessionManager;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 登录业务,包括登录、注册、找回密码等
 * 
 *
 */
public class LoginBusiness implements ILoginBusiness, LoginFilter{

	/**
	 * Tag for the TLogAdapter debug lines written by filter, handleH5Scene and login.
	 */
	protected final static String TAG = "login.LoginBusiness";

	/**
	 * Parameters of the last login: login replaces it with any non-null argument, reloadCheckCode
	 * resends it, and onPostExecute rewrites its scene, token and flags from each response, so
	 * state from one call carries into the next.
	 */
	protected LoginParam mLoginParam = new LoginParam();

	/* 保存 登录、注册、重置密码需要用的上下文信息 */
	BaseFragmentActivity mAttachedActivity;

	/**
	 * Receives onSuccess, onError, onPwdError and onShowFindPwdInAlert; it may be null, and every
	 * call on it is guarded.
	 */
	LoginResultFilter mLoginResultFilter;

	public long mClickStartTime;

	/**
	 * Read only by getTBSFrom, and only when utFromRegist is true.
	 */
	public String registAccount;
	/**
	 * Passed unchanged as the second argument of mLoginResultFilter.onSuccess.
	 */
	public boolean isFromRegist;
	public boolean utFromRegist;  //用于埋点 由注册界面跳登陆界面

	/**
	 * 登陆业务初始化
	 * @param activity
	 * @param loginResultFilter
	 */
	public LoginBusiness(BaseFragmentActivity activity, LoginResultFilter loginResultFilter) {
		// Kept until release; every UI helper below checks it for null before use.
		mAttachedActivity = activity;
		mLoginResultFilter = loginResultFilter;
	}

	/**
	 * The older form the bind and login pages call: the login type starts the parameters.
	 */
	public LoginBusiness(BaseFragmentActivity activity, LoginType loginType, LoginResultFilter loginResultFilter,
						 com.ali.user.mobile.base.BaseFragment fragment) {
		this(activity, loginResultFilter);
		// Stores the string form of the type, which handlerToastScene compares against and
		// handleH5Scene forwards as "UrlLoginType".
		mLoginParam.loginType = loginType.getType();
	}

	/**
	 * Tells the app's login listeners (local broadcast) of a login step.
	 */
	protected void sendBroadCast(Intent intent) {
		// Uses the application context rather than mAttachedActivity, so it still works after
		// release.
		LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(intent);
	}

	/**
	 * A new check code comes with the server's next answer: the last login is sent again without the old code.
	 */
	public void reloadCheckCode() {
		// login reuses this same non-null object, so only the check code differs from the previous
		// attempt.
		mLoginParam.checkCode = null;
		login(mLoginParam);
	}

	/**
	 * activity destroy
	 */
	public void release() {
		// Afterwards toast, showProgress, dismissProgress and alert do nothing, and checkCancel
		// cancels any task whose doInBackground starts later; a task already past that check still
		// reaches onPostExecute, but its UI calls are dropped.
		mAttachedActivity = null;
	}

	public String getTBSFrom(){
		String from = UTLoginFromEnum.login.name();
		if(utFromRegist == true){ //由注册界面跳转而来
			if(!TextUtils.isEmpty(registAccount)&& TextUtils.indexOf(registAccount, "@") > 0){
				from = UTLoginFromEnum.emailReg.name();
			}else{
				from = UTLoginFromEnum.mobileReg.name();
			}
		}
		return from;
	}

	/**
	 * login filter
	 */
	@Override
	public boolean filter(RpcResponse<LoginReturnData> rpcRet) {
		// The Event_LoginCost end event is committed before the response is examined, so it is
		// recorded for every outcome, null included; any exception from the statistics call is
		// printed and ignored.
		String from = getTBSFrom();
		try {
			Properties properties = new Properties();
			if (!TextUtils.isEmpty(DataProviderFactory.getDataProvider().getAppkey())) {
				properties.setProperty("appName", DataProviderFactory.getDataProvider().getAppkey());
			}
			properties.setProperty("from", from);
			TBS.Ext.commitEventEnd("Event_LoginCost", properties);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns false only for actionType "SUCCESS"; every other path, including a null rpcRet
		// or null actionType, reaches onError and returns true, which login treats as a failed
		// login.
		if (rpcRet != null) {
			String actionType = rpcRet.actionType;
			if(Debuggable.isDebug()){
				TLogAdapter.d(TAG, "actionType=" + actionType +", msg="+rpcRet.message);
			}
			if (actionType != null) {
				LoginReturnData loginReturnData = rpcRet.returnValue;
				
				if ("SUCCESS".equals(actionType)) {
					
					// Success is counted before the filter is told, and the long-lived UT scene,
					// when one is set, gets its success event after it.
					AppMonitorAdapter.commitSuccess("Page_Login", "login");
						
					
					if (mLoginResultFilter != null) {
						mLoginResultFilter.onSuccess(rpcRet, isFromRegist);
					}

					if(!TextUtils.isEmpty(LongLifeCycleUserTrack.getResultScene())){
						LongLifeCycleUserTrack.sendUT(LongLifeCycleUserTrack.getResultScene() + "_SUCEESS");
					}
					return false;
				} else {
					
					// Every non-success actionType is counted as a failure with the response code
					// and the message, or an empty string when the message is null, before the
					// branches below.
					AppMonitorAdapter.commitFail("Page_Login", "login", 
							String.valueOf(rpcRet.code),rpcRet.message==null?"":rpcRet.message);
					
					// "H5" opens a web page, "TOAST" shows a dialog through handlerToastScene
					// rather than a toast, "ALERT" shows a one-button dialog, and any other value
					// is shown as a short toast.
					if ("H5".equals(actionType)) {
						handleH5Scene(rpcRet, loginReturnData);
					} else if ("TOAST".equals(actionType)) {
						handlerToastScene(rpcRet);
					} else if ("ALERT".equals(actionType)) {
						failUT();
						if (mAttachedActivity != null) {
							String confirmText = mAttachedActivity.getResources().getString(
									R.string.alimember_alert_agree);
							// Empty title; the agree text fills the positive slot and only closes
							// the dialog, while the negative text and listener are null.
							alert("", rpcRet.message, confirmText, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dismissAlertDialog();
								}
							} , null, null);
						}
					} else {
						failUT();
						toast(rpcRet.message, Toast.LENGTH_SHORT);
					}
				}
			} else {
				// With no actionType, the message is toasted only when it is non-blank after
				// trimming.
				failUT();
				if (rpcRet.message != null && !"".equals(rpcRet.message.trim())) {
					toast(rpcRet.message, Toast.LENGTH_SHORT);
				}
			}
		}

		// Also reached when rpcRet itself is null, so the filter hears of every non-success
		// outcome.
		if (mLoginResultFilter != null) {
			mLoginResultFilter.onError(rpcRet);
		}
		return true;
	}

	/**
	 * 处理登陆失败并需要弹框提示的情况
	 * @param rpcRet
	 */
	private void handlerToastScene(RpcResponse<LoginReturnData> rpcRet) {
		// Failure UT is sent first, even when the activity is gone and no dialog can be shown.
		failUT();
		if (mAttachedActivity != null) {
			String cancelText = null;
			DialogInterface.OnClickListener cancelListener = null;
			
			// Both flags default to true for any provider that is not a TaobaoAppProvider; only
			// that provider can turn them off.
			boolean needFindPWD = true;
			boolean forceShowPWDInAlert = true;
			if (DataProviderFactory.getDataProvider() instanceof TaobaoAppProvider) {
				
				// Find-password is offered unless the provider reports that feature as degraded.
				if (!((TaobaoAppProvider)DataProviderFactory.getDataProvider()).isFindPWDDegrade()) {
					needFindPWD = true;
				} else {
					needFindPWD = false;
				}
				forceShowPWDInAlert = ((TaobaoAppProvider)DataProviderFactory.getDataProvider()).showPWDInAlert();
			}
			
			//密码错误时（非支付宝账号）或强制展示时，弹框带找回密码按钮
			if(!TextUtils.isEmpty(rpcRet.codeGroup) && mLoginParam != null && !TextUtils.isEmpty(mLoginParam.loginType) 
					&& TextUtils.equals("pwdError", rpcRet.codeGroup)	
					&& !TextUtils.equals(LoginType.ALIPAY_ACCOUNT.getType(), mLoginParam.loginType)
					&& needFindPWD 
					|| forceShowPWDInAlert) {
				// Because && binds tighter than ||, this button is added whenever
				// forceShowPWDInAlert is true; otherwise only when codeGroup is "pwdError", a
				// login type is set, it is not ALIPAY_ACCOUNT and needFindPWD holds. Example: a
				// provider that is not a TaobaoAppProvider leaves forceShowPWDInAlert true, so the
				// button always appears.
				cancelText =  mAttachedActivity.getResources().getString(R.string.alimember_alert_findpwd);
				// Logs the click under Page_Login3 for the account page or Page_Login1 otherwise,
				// then picks one of three reset routes.
				cancelListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mLoginParam != null && mLoginParam.isFromAccount) {
							UserTrackAdapter.sendControlUT("Page_Login3", "Button-Alert-ResetPwd");
						} else {
							UserTrackAdapter.sendControlUT("Page_Login1", "Button-Alert-ResetPwd");
						}
						
						// 非账号页：有找回密码过滤器时交给回调处理，否则查询动态h5找回密码
						if (mLoginParam != null && !mLoginParam.isFromAccount) {
							// Off the account page, a globally set AliUserLogin.mFindPwdFilter
							// hands the choice to the result filter; without it the reset URL is
							// fetched using the account and site typed for this login. From the
							// account page, fetchAccountFindPWD is used instead.
							if (AliUserLogin.mFindPwdFilter != null) {
								if (mLoginResultFilter != null) {
									mLoginResultFilter.onShowFindPwdInAlert();
								}
							} else {
								// No progress is shown on this route, though gotoH5 still calls
								// dismissProgress when the fetch returns.
								AccountCenterParam accountCenterParam = new AccountCenterParam();
								accountCenterParam.userInputName = mLoginParam.loginAccount;
								accountCenterParam.fromSite = mLoginParam.loginSite;
								fetchUrlAndToWebView(mAttachedActivity,accountCenterParam);
							}
						} else {
							//主版本找回密码
							fetchAccountFindPWD(mAttachedActivity);
						}
						// Runs after the async work has been started, so closing the dialog does
						// not wait for the fetch.
						dismissAlertDialog();
					}
				};
			}
			// The find-password text and listener go into alert's positive slot and this confirm
			// text into its negative slot; when the condition above fails, both positive values
			// stay null.
			String confirmText = mAttachedActivity.getResources().getString(R.string.find_pwd_confirm);
			alert("", rpcRet.message, cancelText, cancelListener, confirmText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dismissAlertDialog();
					// Called on mLoginResultFilter with the null check used elsewhere in this
					// class.
					if (mLoginResultFilter != null) {
						mLoginResultFilter.onPwdError();
					}
				}
			});
		}
	}

	/**
	 * 统一登录可能会返回H5，需要跳到WebViewActivity进行处理
	 * @param rpcRet
	 * @param loginReturnData
	 */
	private void handleH5Scene(RpcResponse<LoginReturnData> rpcRet,
			LoginReturnData loginReturnData) {
		// 使用H5指定的登录入口
		if (mAttachedActivity != null && loginReturnData != null && !TextUtils.isEmpty(loginReturnData.h5Url)) {
			// Needs the activity, return data and a non-empty h5Url; if any is missing, the server
			// message is toasted instead.
			String h5Url = loginReturnData.h5Url;
			Intent intent = new Intent(mAttachedActivity, WebViewActivity.class);
			intent.putExtra("UrlKey", h5Url);
			intent.putExtra("UrlFromAccount", mLoginParam.isFromAccount);
			// The login id chosen by the server is preferred; the typed account is the fallback.
			if (loginReturnData.showLoginId != null) {
				intent.putExtra("UrlLoginId", loginReturnData.showLoginId);
			} else {
				intent.putExtra("UrlLoginId", mLoginParam.loginAccount);
			}
			intent.putExtra("UrlLoginType", mLoginParam.loginType);
			if (Debuggable.isDebug()) {
				TLogAdapter.d(TAG, "showLoginId = " + loginReturnData.showLoginId);
			}
			intent.putExtra("scene", loginReturnData.scene);
			intent.putExtra("token", loginReturnData.token);
			// Marks the token as a login token; the password-reset routes send "FindPwd" instead.
			intent.putExtra("tokenType", "Login");
			intent.putExtra("site", loginReturnData.site);
			// Started for result with request code 257, so the outcome of the web page returns to
			// the attached activity.
			mAttachedActivity.startActivityForResult(intent, 257);
		} else {
			toast(rpcRet.message, Toast.LENGTH_SHORT);
		}
	}


	/**
	 * Failure counterpart of the success event in filter; nothing is sent when no long-lived scene
	 * is set.
	 */
	private void failUT() {
		if (!TextUtils.isEmpty(LongLifeCycleUserTrack.getResultScene())) {
			LongLifeCycleUserTrack.sendUT(LongLifeCycleUserTrack.getResultScene()
					+ "_FAILURE");
		}
	}
	/**
	 * 发起登录
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void login(final LoginParam loginParam) {
		// A null argument keeps the previous mLoginParam for this call.
		if (loginParam != null) {
			mLoginParam = loginParam;
		}

		// 调用登录
		new CoordinatorWrapper<Object>().execute(new AsyncTask<Object, Void, RpcResponse<LoginReturnData>>() {

			// Runs off the UI thread and returns null when cancelled or when any exception is
			// thrown, which sends onPostExecute down its null-response path.
			@Override
			protected RpcResponse<LoginReturnData> doInBackground(Object... params) {
				RpcResponse<LoginReturnData> rpcRet = null;
				// If release has already run, the task is cancelled and the progress dismissed
				// without contacting the server.
				if (checkCancel(this)) {
					dismissProgress();
				} else {
					try {

						//增加双验apiReferer
						if(loginParam.externParams == null){
							loginParam.externParams = new HashMap<String, String>();
						}
						// The session's event trace is attached as "apiReferer" on every attempt,
						// after the map is created when absent.
						loginParam.externParams.put("apiReferer", SessionManager.getInstance(DataProviderFactory.getApplicationContext()).getEventTrace());
						rpcRet = unifyLogin(mLoginParam);
					} catch (RpcException e) {
						// RPC failures also send an Event_LoginFail hit; both kinds of exception
						// then go to the shared exception handler.
						sendLoginErrorUT(loginParam, e);
						SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
					} catch (Exception e) {
						SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
					}
				}
				return rpcRet;
			}

			@Override
			protected void onPostExecute(RpcResponse<LoginReturnData> unifyLoginRes) {
				// Runs on the UI thread with whatever doInBackground returned.
				try {
					// A null response sends a fail broadcast with code "-1" and closes the
					// progress; filter is not called, so mLoginResultFilter hears nothing on this
					// path.
					if (unifyLoginRes == null) {
						BroadCastHelper.sendLoginFailBroadcast(loginParam, "-1", "response null");
						dismissProgress();
					} else {
						LoginReturnData loginReturnData = unifyLoginRes.returnValue;
						if (loginReturnData != null) {
							// Saving the returned token makes the next unifyLogin, for example
							// from reloadCheckCode, go through loginByToken.
							mLoginParam.scene = loginReturnData.scene;
							mLoginParam.token = loginReturnData.token;
							mLoginParam.isFromRegister = false;
							mLoginParam.isFoundPassword = false;
							mLoginParam.h5QueryString = null;
							
							// Server extras are carried into externParams so they are sent with
							// the next attempt.
							if (loginReturnData.extMap != null) {
								if (mLoginParam.externParams == null) {
									mLoginParam.externParams = loginReturnData.extMap;
								} else {
									mLoginParam.externParams = new HashMap<String, String>();
									for (Map.Entry<String, String> entry : loginReturnData.extMap.entrySet()) {
										mLoginParam.externParams.put(entry.getKey(), entry.getValue());
									}
								}
							}
						} else {
							// Without return data the scene, token and extras are cleared, so the
							// next call is a plain gateway login.
							mLoginParam.scene = null;
							mLoginParam.token = null;
							mLoginParam.isFromRegister = false;
							mLoginParam.h5QueryString = null;
							mLoginParam.externParams = null;
						}

						// Hands the argument, not mLoginParam, back to the login or account
						// activity so it sees the updated values.
						if ((Activity) mAttachedActivity instanceof UserLoginActivity) {
							((UserLoginActivity) (Activity) mAttachedActivity).setLoginParam(loginParam);
						}
						else if (mAttachedActivity instanceof UserAccountActivity) {
							((UserAccountActivity)mAttachedActivity).setLoginParam(loginParam);
						}
						
						TLogAdapter.d(TAG, unifyLoginRes.message);
						// True means the login did not succeed: progress is closed and any global
						// login caller is told of the failure. On success the progress is left for
						// others to close.
						if (loginFilter(unifyLoginRes)) {
							dismissProgress();
							if(AliUserLogin.mLoginCaller != null)
								AliUserLogin.mLoginCaller.failLogin(null, new AbsNotifyFinishCaller());
						}
					}

				} catch (RpcException e) {
					// Covers RpcException thrown while the response is handled, for example by
					// loginFilter; the fail broadcast carries the exception's code.
					sendLoginErrorUT(loginParam, e);

					dismissProgress();
					BroadCastHelper.sendLoginFailBroadcast(loginParam, String.valueOf(e.getCode()), "Exception");
					SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
				}
			}
		});
	}

	/**
	 * 登录rpc异常埋点
	 * @param loginParam
	 * @param e
	 */
	private void sendLoginErrorUT(LoginParam loginParam, RpcException e) {
		// Properties extends Hashtable, which rejects null values, so a null loginAccount makes
		// setProperty throw; the catch absorbs it and no hit is sent.
		try {
			Properties properties = new Properties();
			properties.setProperty("username", loginParam.loginAccount);
			properties.setProperty("errorCode", String.valueOf(e.getCode()));
			properties.setProperty("target", "RPCException");
			if (!TextUtils.isEmpty(DataProviderFactory.getDataProvider().getAppkey())) {
				properties.setProperty("appName", DataProviderFactory.getDataProvider().getAppkey());
			}
			properties.setProperty("from", getTBSFrom());
			UTHitBuilders.UTCustomHitBuilder customBuilder =  new UTHitBuilders.UTCustomHitBuilder("Event_LoginFail");
			customBuilder.setProperties(MapUtils.convertPropertiesToMap(properties));
			UTAnalytics.getInstance().getDefaultTracker().send(customBuilder.build());
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	/**
	 * if task cancel?
	 * @param task
	 * @return
	 */
	private boolean checkCancel(AsyncTask<?, ?, ?> task) {
		// True only after release; the task is then cancelled with interruption if not already
		// cancelled, and any Throwable from that is printed.
		boolean check = false;
		if (mAttachedActivity == null) {
			try {
				if (task != null && !task.isCancelled()) {
					task.cancel(true);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			check = true;
		}
		return check;
	}


	/**
	 * 统一logincenter接口返回后处理
	 * @param unifyLoginRes
	 * @return
	 */
	protected boolean loginFilter(RpcResponse unifyLoginRes) {
		// A null response is reported through the exception helper with a localized message when
		// an activity is present and counts as failure; otherwise filter decides.
		boolean filterFlag = false;
		if (unifyLoginRes == null) {
			if (mAttachedActivity != null) {
				SDKExceptionHelper.getInstance().rpcExceptionHandler(new RpcException(
						mAttachedActivity.getResources().getString(R.string.aliuser_tb_login_exception)));
			}
			filterFlag = true;
		} else {
			filterFlag = filter(unifyLoginRes);
		}

		return filterFlag;
	}

	/**
	 * 忘记密码，查询找回密码url后跳转webview
	 */
	@Override
	public void toForgetPassword(final Context context,final AccountCenterParam accountCenterParam) {
		// The progress shown here is closed in gotoH5's finally block, on every outcome of the
		// fetch.
		showProgress("");
		fetchUrlAndToWebView(context,accountCenterParam);
	}
	
	/**
	 * 忘记密码，查询找回密码url后跳转webview
	 */
	@Override
	public void toForgetPassword(final Context context) {
		// Passes a new empty param, and fetchUrlAndToWebView writes into that param in the
		// background.
		toForgetPassword(context, new AccountCenterParam());
	}

	/**
	 * 【登录窗调用接口拉回的alert提示触发的，主版本找回密码流程】
	 */
	@SuppressWarnings("deprecation")
	public void fetchAccountFindPWD(final Context context){
		// Unlike the other fetches, this task never calls checkCancel and shows no progress.
		new CoordinatorWrapper<Object>().execute(new AsyncTask<Object, Void, MtopFoundPasswordResponseData>() {
			@Override
			protected MtopFoundPasswordResponseData doInBackground(Object... params) {
				MtopFoundPasswordResponseData h5UrlRes = null;
				try {
					// The request is built from the IDs of the last login and the provider's site.
					AccountCenterParam accountCenterParam = new AccountCenterParam();
					accountCenterParam.havanaId = String.valueOf(mLoginParam.havanaId);
					accountCenterParam.deviceTokenKey = String.valueOf(mLoginParam.deviceTokenKey);
					accountCenterParam.fromSite = DataProviderFactory.getDataProvider().getSite();
					h5UrlRes = UrlFetchServiceImpl.getInstance().foundPassword(accountCenterParam);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return h5UrlRes;
			}

			@Override
			protected void onPostExecute(MtopFoundPasswordResponseData h5UrlRes) {
				// A null response, from an exception in doInBackground, is ignored; a response
				// without a URL has its message toasted.
				if (h5UrlRes != null) {
					if(h5UrlRes.passwordFindUrl!= null){
						Context c = context;
						if (c == null) {
							c = DataProviderFactory.getApplicationContext();
						}
						if (c != null) {
							Intent intent = new Intent(c, WebViewActivity.class);
							// NEW_TASK is always added here, so the application-context fallback
							// above can also start the activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("UrlKey", h5UrlRes.passwordFindUrl);
							intent.putExtra("UrlFromAccount", true);
							intent.putExtra("scene", "1014");
							intent.putExtra("tokenType", "FindPwd");
							intent.putExtra("site", DataProviderFactory.getDataProvider().getSite());
							c.startActivity(intent);
						}
					} else {
						toast(h5UrlRes.message, Toast.LENGTH_SHORT);
					}
				}
			}
		});
	}

	/**
	 * 调用接口查询动态url并跳webview
	 */
	@SuppressWarnings("deprecation")
	public void fetchUrlAndToWebView(final Context context,final AccountCenterParam accountCenterParam) {
		new CoordinatorWrapper<Object>().execute(new AsyncTask<Object, Void, MtopAccountCenterUrlResponseData>() {
			@Override
			protected MtopAccountCenterUrlResponseData doInBackground(Object... params) {
				MtopAccountCenterUrlResponseData h5UrlRes = null;
				if (checkCancel(this)) {
				} else {
					try {
						// Writes scene onto the caller's param object, on the background thread;
						// any exception leaves the result null.
						accountCenterParam.scene = "foundpassword";
						h5UrlRes = UrlFetchServiceImpl.getInstance().foundH5urls(accountCenterParam);
						
					} catch (RpcException e) {
						//do exception handle
						SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
					} catch (Exception e) {
					}
				}
				return h5UrlRes;
			}

			@Override
			protected void onPostExecute(MtopAccountCenterUrlResponseData h5UrlRes) {
				// Reaches gotoH5 even after a cancel, and gotoH5 then closes the progress.
				gotoH5(accountCenterParam.fromSite, h5UrlRes, context);
			}
		});
	}

	/**
	 * 动态化url查询并跳webview
	 */
	@Override
	public void toForgetPasswordWithHavanaid(final Context context, final int site,final String havanaid) {
		// Progress shown here is closed by gotoH5 once fetchUrlWithHavanaId returns.
		showProgress("");
		fetchUrlWithHavanaId(context,site,havanaid);
	}


	/**
	 * 用触发入口查询的url和havanaid跳动态webview
	 */
	@SuppressWarnings("deprecation")
	public void fetchUrlWithHavanaId(final Context context, final int site, final String havanaid) {
		new CoordinatorWrapper<Object>().execute(new AsyncTask<Object, Void, MtopAccountCenterUrlResponseData>() {
			@Override
			protected MtopAccountCenterUrlResponseData doInBackground(Object... params) {
				MtopAccountCenterUrlResponseData h5UrlRes = null;
				if (checkCancel(this)) {
				} else {
					try {
						AccountCenterParam accountCenterParam = new AccountCenterParam();
						// Same flow as fetchUrlAndToWebView, but the lookup uses this scene name
						// and the given havana id instead of the typed account.
						accountCenterParam.scene = "h5_password_reset";
						accountCenterParam.havanaId = havanaid;
						accountCenterParam.fromSite = site;
						h5UrlRes = UrlFetchServiceImpl.getInstance().foundHavanaUrls(accountCenterParam);
					} catch (RpcException e) {
						//do exception handle
						SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
					} catch (Exception e) {
					}
				}
				return h5UrlRes;
			}

			@Override
			protected void onPostExecute(MtopAccountCenterUrlResponseData h5UrlRes) {
				gotoH5(site, h5UrlRes, context);
			}
		});
	}

	// 统一处理找回密码联网返回后结果，成功跳h5，失败toast
	private void gotoH5(int site, MtopAccountCenterUrlResponseData h5UrlRes, Context context) {
		// Each outcome is reported to the monitor: a null response and a missing URL as failures
		// with code "0", a URL as a success.
		try {
			if (h5UrlRes == null) {
				AppMonitorAdapter.commitFail("Page_Member_Account", "Account_FindPwd_URL",
						"0", "response is null");
			} else {
				if (h5UrlRes.h5Url != null) {
					
					AppMonitorAdapter.commitSuccess("Page_Member_Account", "Account_FindPwd_URL");
					
					Context c = context;
					if (c == null) {
						c = DataProviderFactory.getApplicationContext();
					}
					Intent intent = new Intent(c, WebViewActivity.class);
					// Starting an activity from a context that is not an Activity requires
					// NEW_TASK; an Activity context keeps the new page in its own task.
					if (!(c instanceof Activity)) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					// Takes the account-page flag from the last login, not from the URL response.
					intent.putExtra("UrlFromAccount", mLoginParam.isFromAccount);
					intent.putExtra("UrlKey", h5UrlRes.h5Url);
					intent.putExtra("tokenType", "FindPwd");
					intent.putExtra("site", site);
					c.startActivity(intent);
				} else {
					
					AppMonitorAdapter.commitFail("Page_Member_Account", "Account_FindPwd_URL",
							"0", "url is null");
					
					// The toast is skipped silently when the activity has been released.
					toast(h5UrlRes.errorMesssage, Toast.LENGTH_SHORT);
				}
			}
		} catch (RpcException e) {
			//do exception handle
			SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
		} catch (Exception e) {
		} finally {
			// Runs on every path, so a progress shown by the caller is always closed.
			dismissProgress();
		}
	}

	/**
	 * 统一登录接口--核心方法
	 * @param loginParam
	 * @return
	 */
	protected RpcResponse unifyLogin(LoginParam loginParam) {
		// The token is the one copied from the previous response in login, so a follow-up attempt
		// uses it; the first attempt, with no token, uses the gateway login.
		if (loginParam.token != null) {
			return UserLoginServiceImpl.getInstance().loginByToken(loginParam);
		} else {
			return UserLoginServiceImpl.getInstance().unifyLoginWithTaobaoGW(loginParam);
		}
	}

	/**
	 * 注册入口，根据site或者业务注册配置-决定走注册sdk内部流程-跳转动态webview
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void toRegist(final Context context,final RegistParam registParam) {
		// Site value 6 always fetches a register URL; site 3 with enterprise registration enabled
		// asks the user to choose; every other case opens the built-in register activity.
		if(registParam.registSite == 6){
			fetchRegisterUrl(context,registParam);
		}else if(registParam.registSite == 3 && DataProviderFactory.getDataProvider().needEnterPriseRegister()){
			// The dialog's window attributes are set before show, so it opens full width and
			// anchored at the bottom.
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog));
			View v = LayoutInflater.from(context).inflate(R.layout.alimember_register_dialog, null);
			final AlertDialog ad = builder.setView(v).create();
			Window dialogWindow = ad.getWindow();
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT; 
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			dialogWindow.setAttributes(lp); 
			dialogWindow.setGravity(Gravity.BOTTOM);
			ad.show();  
			View enterButton = v.findViewById(R.id.register_e);
			enterButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The enterprise choice marks regFrom before fetching the URL;
					// fetchRegisterUrl closes this progress when it returns.
					showProgress("");
					registParam.regFrom = "CBU_ENTERPRISE";
					fetchRegisterUrl(context,registParam);
					ad.dismiss();
				} 
			});

			View personButton = v.findViewById(R.id.register_p);
			personButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The personal choice opens the built-in register activity, adding NEW_TASK
					// when the context is not an Activity.
					Intent intent = new Intent(context, AliUserRegisterActivity.class); 
					if (!(context instanceof Activity)) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					if (registParam != null) {
						intent.putExtra("registParam", registParam);
					}
					context.startActivity(intent); 
					ad.dismiss();
				} 
			});

			View cancelButton = v.findViewById(R.id.register_cancel);
			cancelButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					ad.dismiss();
				} 
			});
		}else{
			Intent intent = new Intent(context, AliUserRegisterActivity.class); 
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			if (registParam != null) {
				intent.putExtra("registParam", registParam);
			}
			// Any failure to start the activity is swallowed, so the caller sees no error.
			try {
				context.startActivity(intent);
			} catch (Throwable t) {
			}
		}
	}

	/**
	 * 联网获取动态url并跳webview
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	public void fetchRegisterUrl(final Context context, final RegistParam param){
		new CoordinatorWrapper<Object>().execute(new AsyncTask<Object, Void, MtopRegisterH5ResponseData>() {
			@Override
			protected MtopRegisterH5ResponseData doInBackground(Object... params) {
				MtopRegisterH5ResponseData data = null;
				// After release the task returns null, which only closes the progress in
				// onPostExecute.
				if (checkCancel(this)) {
				} else {
					try {
						BaseRegistRequest request = new BaseRegistRequest();
						request.regFrom = param.regFrom;
						request.registSite = param.registSite;
						// Only RpcException is caught here; the request carries just the source
						// and site from the caller's param.
						data = UserRegisterServiceImpl.getInstance().getRegisterH5Url(request);
					} catch (RpcException e) {
						//do exception handle
						SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
					}
				}
				return data;
			}
			@Override
			protected void onPostExecute(MtopRegisterH5ResponseData data) {
				if(data == null){
					dismissProgress();
				}else{
					try{
						// returnValue holds the page URL; with none, a non-empty message is shown
						// as a long toast, and with neither nothing is shown, though the progress
						// is still closed.
						if(!TextUtils.isEmpty(data.returnValue)){
							Context c = context;
							if (c == null) {
								c = DataProviderFactory.getApplicationContext();
							}
							Intent h5Intent = new Intent(c, AliUserRegisterWebview.class);
							if (!(c instanceof Activity)) {
								h5Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							}
							h5Intent.putExtra("site", param.registSite);
							h5Intent.putExtra("UrlKey", data.returnValue);
							c.startActivity(h5Intent);
						}else if(!TextUtils.isEmpty(data.message)){
							toast(data.message, Toast.LENGTH_LONG);
						}
					}catch(Exception e){
						e.printStackTrace();
					}finally{
						dismissProgress();
					}
				}
			}
		});
	}

	/**
	 * toast
	 * @param msg toast message
	 * @param period 持续时间
	 */
	protected void toast(String msg, int period) {
		// This and the UI helpers below forward to the attached activity and do nothing after
		// release.
		if (mAttachedActivity != null) {
			mAttachedActivity.toast(msg, period);
		}
	}

	/**
	 * Show progress with a message 
	 * @param msg message
	 */
	@Override
	public void showProgress(String msg) {
		if (mAttachedActivity != null) {
			mAttachedActivity.showProgress(msg);
		}
	}

	/**
	 * Dismiss progress dialog
	 */
	@Override
	public void dismissProgress() {
		if (mAttachedActivity != null) {
			mAttachedActivity.dismissProgressDialog();
		}
	}

	protected void dismissAlertDialog() {
		if (mAttachedActivity != null) {
			mAttachedActivity.dismissAlertDialog();
		}
	}

	/**
	 * Alert with options
	 * @param title           title
	 * @param msg             message
	 * @param positive        positive text and click listener
	 * @param positiveListener
	 * @param negative        negative text and click listener
	 * @param negativeListener
	 */
	protected void alert(String title, String msg, String positive,
			DialogInterface.OnClickListener positiveListener, String negative, DialogInterface.OnClickListener negativeListener) {
		// Argument order is passed through unchanged, so callers choose which text lands in the
		// positive and negative slots.
		if (mAttachedActivity != null) {
			mAttachedActivity.alert(title, msg, positive,positiveListener,negative,negativeListener);
		}
	}
}
