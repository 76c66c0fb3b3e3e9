/*
 * Wraps one underlying Account for a single app key and drives its creation, login and logout,
 * while handing out conversation, contact, file, cloud, tribe and cache services. The constructor
 * creates the Account, on a pool thread when account info is not ready on the main thread.
 * loginImpl normalises the login parameters and picks a path: log the same user in directly,
 * reject a different user, log out first, or create the Account and log in. loginAccount copies
 * those parameters into the Account's LoginParam and calls Account.login. logout tears the shared
 * state down again. That state is mAccount, the cached listeners and name, and mInited, with the
 * manager objects rebound to each new Account.
 */
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.LoginParam;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.AlarmReceiver;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.cloud.YWCloudManager;
import com.alibaba.mobileim.cloud.YWCloudManagerImpl;
import com.alibaba.mobileim.config.ConfigManager;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversationManager;
import com.alibaba.mobileim.conversation.YWFileManager;
import com.alibaba.mobileim.gingko.presenter.associatinginput.IAssociatingInputManager;
import com.alibaba.mobileim.gingko.presenter.contact.YWContactManagerImpl;
import com.alibaba.mobileim.gingko.presenter.selfhelpmenu.ISelfHelpMenuManager;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.account.IIMConfig;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.lib.presenter.conversation.YWConversationManagerImpl;
import com.alibaba.mobileim.lib.presenter.conversation.YWFileManagerImpl;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.IYWLoginStateCallback;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.login.YWPwdType;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.tribe.YWTribeManager;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.DebugToolService;
import com.alibaba.mobileim.utility.IMAutoLoginInfoStoreUtil;
import com.alibaba.mobileim.utility.IYWDebugToolService;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.utils.IYWCacheService;
import com.alibaba.mobileim.utils.YWCacheManager;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeManager;
import com.alibaba.openim.core.R;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.log.LogHelper;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.FirstTimeUtil;
import com.alibaba.wxlib.util.SimpleKVStore;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.WXWeakHashSet;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most getters delegate to mAccount and fall back to null, an empty string, false, zero or the
 * device clock when no account exists, so callers must handle those defaults before login
 * completes.
 */
public class YWAccount implements IYWLoginService {

	private final static String TAG = "YWAccount";

	/**
	 * These managers are created once and outlive any single Account; initDataBeforeLogin and
	 * loginAccount rebind them through setCurrentAccount, and the getters return them even before
	 * an account exists.
	 */
	private YWConversationManagerImpl mConversationManager = new YWConversationManagerImpl();
	/**
	 * Null until createWangXinAccount succeeds and null again after logout; the login success
	 * callback checks it to detect a logout that happened while login was in flight.
	 */
	private Account mAccount;
	/**
	 * Filled by setSessionId or, during an openID login, lazily from YWChannel; once non-empty it
	 * is reused and written into the SSO JSON under "sessionId".
	 */
	private String mSessionId;

	protected UserContext mUserContext;
	/**
	 * Refreshed on every createWangXinAccount call; an empty prefix selects an open account there
	 * and, when no password type is given, the freeopenim type in loginAccount instead of
	 * openimid.
	 */
	private String mPrefix;
	/**
	 * Written on worker threads by initDataBeforeLogin and loginAccount and cleared by logout, so
	 * it is volatile for readers such as getLongLoginUserId on other threads.
	 */
	private volatile boolean mInited;
	private IYWLoginStateCallback mLoginStateCallback;
	/**
	 * Holds a display name set before an account exists; the next loginAccount applies it once and
	 * clears it, and logout clears it too.
	 */
	private String mCachedName;
	/**
	 * logout notifies and detaches these listeners from the account but keeps them in this set, so
	 * every later loginAccount attaches them again.
	 */
	private WXWeakHashSet mCachedListener = new WXWeakHashSet();// 用来备份listener，以防clean后此处的丢失

	private YWCacheManager mYWCacheManager = new YWCacheManager();
	/**
	 * Captured from the Account when createWangXinAccount builds it; getTribeManager and
	 * getTribeService return this field rather than asking the live account.
	 */
	private IXTribeManager mYWTribeMgr;

	private YWFileManagerImpl mFileManager = new YWFileManagerImpl();
	private YWContactManagerImpl mContactManager = new YWContactManagerImpl();
	private YWCloudManagerImpl mYWCloudManager = new YWCloudManagerImpl();

	/**
	 * Used to look up the prefix and whether account info is ready; getAppKey falls back to
	 * YWChannel when it is empty.
	 */
	private String appKey;//此用户的appKey

	/**
	 * Bound to the main looper so errors raised on pool threads in the login paths can be
	 * delivered on the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	static {
		ReportUtil.addClassCallTime(1768694407);
		ReportUtil.addClassCallTime(1550232875);
	}

	protected YWAccount(String appKey, final String userId, long userIdForAmp) {
		//判断进程的有效性，调试模式下不能在子进程调用
		if(IMChannel.DEBUG){
			String curProcessName = SysUtil.getCurProcessName(SysUtil.sApp);
			if(curProcessName != null && curProcessName.contains(":")){
				throw new RuntimeException("不能在其他进程调用:"+curProcessName);
			}
		}
		// This UserContext is passed to the Account via setUserContext and to initManager, so both
		// share one identity object.
		mUserContext = new UserContext(userId, appKey);
		mUserContext.setUserIdForAmp(userIdForAmp);
		this.appKey = appKey;
		mPrefix = AccountInfoTools.getPrefix(appKey);

		// createWangXinAccount throws on the main thread while account info is not ready, so that
		// case is moved to a pool thread; the constructor can then return before mAccount exists.
		if (!AccountInfoTools.isAccountInfoInitOK(appKey)
				&& Looper.getMainLooper().getThread() == Thread.currentThread()) {
			WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
				@Override
				public void run() {
					createWangXinAccount(userId);
				}
			});
		}else{
			createWangXinAccount(userId);
		}

	}

	public UserContext getUserContext() {
		return mUserContext;
	}

	/**
	 * Returns null before an account has been created, and likewise in getAssociatingInputManager.
	 */
	public ISelfHelpMenuManager getSelfHelpMenuManager(){
		if(mAccount != null){
			return mAccount.getSelfHelpMenuManger();
		}else{
			return null;
		}
	}
	
	public IAssociatingInputManager getAssociatingInputManager(){
		if(mAccount != null) {
			return mAccount.getAssociatingInputManager();
		} else {
			return null;
		}
	}
	/**
	 * 获取当前登录的账号id<br/>
	 * 不能在登录回调之前调用，否则无法保证返回的用户id的准确性
	 * 
	 * @return
	 */
	public String getLoginUserId() {
		String id = "";
		// Strips the namespace prefix from the account's lid; unlike getLongLoginUserId it does
		// not require mInited and returns "" only when no account exists.
		if(mAccount != null) {
			if(IMChannel.DEBUG) {
				WxLog.d(TAG, "getLoginUserId: id = " + mAccount.getLid());
			}
			//返回不带命名空间的userid
			id = AccountUtils.getShortUserID(mAccount.getLid());
		} else {
			WxLog.d(TAG, "getLoginUserId: mInited = " + mInited + "; mAccount = " + mAccount);
		}
		return id;
	}
	
	/**
	 * 获取当前登录的账号long id<br/>
	 * 不能在登录回调之前调用，否则无法保证返回的用户id的准确性
	 * 
	 * @return
	 */
	public String getLongLoginUserId() {
		// Needs both an account and mInited, so after logout, or before either initDataBeforeLogin
		// or loginAccount has run, this returns "".
		if (mAccount != null && mInited) {
			return mAccount.getLid();
		}
		return "";
	}
	
	/**
	 * 对方阅读时间时是否实时回调
	 * 
	 * @param isReadTimeRealTime 实时下拉对方的阅读时间
	 */
	public void enableMsgReadtimeNotify(boolean isReadTimeRealTime) {
		// Without an account the setting is dropped, not cached, so it must be applied again after
		// login.
		if (mAccount != null) {
			mAccount.enableMsgReadtimeNotify(isReadTimeRealTime);
		}
	}

	/**
	 * 登录后才能正常使用IM的收发消息功能
	 * 
	 * @param userId
	 *            登陆ID
	 * @param password
	 *            登陆密码
	 * @param timeout
	 *            超时时间
	 * @param callback
	 *            callback的错误码如下：
	 *            0：帐号为null，无法登录
	 *            6：userId、password或openID为空
	 *            9：内部异常
	 *            -4 当前登录userId与之前登录的userId不一致，应该首先调用logout
	 *            -5 mAccount is null,内部出错，可能是前缀未获取成功
	 *            255 已登出
	 *            262 获取前缀失败
	 *            其他错误码由登录流程返回
	 * @deprecated
	 */
	@Override
	@Deprecated
	public void login(String userId, String password, long timeout, IWxCallback callback) {
		// Passes a null password type, which loginAccount later maps to openimid or freeopenim
		// depending on the prefix.
		login(userId, password, null, timeout, callback);
	}

	/**
	 * 登录后才能正常使用IM的收发消息功能
	 *
	 * @param userId
	 *            登陆ID
	 * @param password
	 *            登陆密码
	 * @param timeout
	 *            超时时间
	 * @param callback
	 *            callback的错误码如下：
	 *            0：帐号为null，无法登录
	 *            6：userId、password或openID为空
	 *            9：内部异常
	 *            -4 当前登录userId与之前登录的userId不一致，应该首先调用logout
	 *            -5 mAccount is null,内部出错，可能是前缀未获取成功
	 *            255 已登出
	 *            262 获取前缀失败
	 *            其他错误码由登录流程返回
	 *
	 * @deprecated
	 */
	@Override
	@Deprecated
	public void login(String userId, String password, YWPwdType pwdType, long timeout, IWxCallback callback) {
		// The timeout travels unchanged through loginImpl to Account.login in loginAccount.
		YWLoginParam param = YWLoginParam.createLoginParam(userId, password);
		param.setPwdType(pwdType);
		param.setLoginTimeOut(timeout);
		loginImpl(param,callback);
	}

	/**
	 * 登录后才能正常使用IM的收发消息功能
	 * @param param
	 *            登陆参数
	 * @param callback
	 */
	@Override
	public void login(YWLoginParam param, IWxCallback callback) {
		// A null param is accepted; loginImpl turns it into an openID login using YWChannel's open
		// id and session.
		if(param != null) {
			LogHelper.i("im@login","[Login-login]用户："+param.getUserId()+" 开始登录！");
		}else{
			LogHelper.i("im@login","[Login-login]用户：loginParam is null"+" 开始登录！");
		}
		loginImpl(param,callback);
	}

	private void loginImpl(YWLoginParam param, final IWxCallback callback){
		//只能在主进程登录
		if(!WXUtil.isMainProcess(YWChannel.getApplication())){
			WxLog.w(TAG, "只能在主进程调用登录");
			AppMonitorWrapper.alarmCommitFailWithNetStatus("Login_WangXinAccount", "login", "-102", "只能在主进程调用登录");
			return;
		}
		if (callback != null) {
			// Progress 0 is reported before any validation, so a caller can see onProgress(0)
			// followed directly by onError.
			callback.onProgress(0);
		}

		//参数初始化
		if(param == null){
			// Empty user id and password with the openID type let the next block fill the user id
			// from the open id and the password from the session id.
			param = new YWLoginParam("","","");
			param.setPwdType(YWPwdType.openID);
			LogHelper.d("im@login","[Login-loginImpl]YWLoginParam is null sessionId="+(TextUtils.isEmpty(YWChannel.getSessionId())?"empty":"***")+" openId="+YWChannel.getOpenId());
			WxLog.d(TAG, " param is null");
		}
		// For openID the password is replaced by JSON holding "openidtoken", the session id if set
		// or else the given password; with session "s" it becomes {"openidtoken":"s"}, and even an
		// empty token yields non-empty JSON, so only the user id can fail the empty check below.
		if(param.getPwdType() != null && param.getPwdType() == YWPwdType.openID){
			WxLog.d(TAG, "YWLoginParam is null sessionId="+(TextUtils.isEmpty(YWChannel.getSessionId())?"empty":"***")+" openId="+YWChannel.getOpenId());
			if(TextUtils.isEmpty(param.getUserId())){
				//假如userId为空，则使用openId
				if(TextUtils.isEmpty(YWChannel.getOpenId())){
					if (callback != null) {
						LogHelper.i("im@login","[Login-loginImpl]当前请求的参数有误，需要重新设置参数！");
						LogHelper.d("im@login","[Login-loginImpl]openID is empty");
						callback.onError(6, "openID is empty");
					}
					AppMonitorWrapper.alarmCommitFailWithNetStatus("Login_WangXinAccount", "login", "-103", "openID is empty.");
					return;
				}
				param.setUserId(YWChannel.getOpenId());
			}
			//开放账号以openidtoken代替password
			JSONObject jsonObject = new JSONObject();
			try {
				String sid = YWChannel.getSessionId();
				jsonObject.put("openidtoken",TextUtils.isEmpty(sid)?param.getPassWord():sid);
			} catch (JSONException e) {
				if (callback != null) {
					LogHelper.i("im@login","[Login-loginImpl]当前请求的参数有误，需要重新设置参数！");
					LogHelper.d("im@login","[Login-loginImpl]openidtoken is error");
					callback.onError(6, "openidtoken is error");
				}
				e.printStackTrace();
				AppMonitorWrapper.alarmCommitFailWithNetStatus("Login_WangXinAccount", "login", "-104", "openidtoken is error");
				return;
			}

			param.setPassWord(jsonObject.toString());
		}
		// Error 6 is returned on the calling thread, not through the handler.
		if(TextUtils.isEmpty(param.getUserId()) || TextUtils.isEmpty(param.getPassWord())){
			if (callback != null) {
				LogHelper.i("im@login","[Login-loginImpl]用户名或者密码为空");
				LogHelper.d("im@login","[Login-loginImpl]userId or password is emply");
				callback.onError(6, "userId或password为空");
			}
			AppMonitorWrapper.alarmCommitFailWithNetStatus("Login_WangXinAccount", "login", "-105", "userId或password为空");
			return;
		}


		// 阿里集团业务方
        if (AccountUtils.isAliGroupAccount(AccountInfoTools.getPrefix(appKey))) {
            param.setServerType(0);
            if (SysUtil.isCnTaobaoInit()) {
                param.setPwdType(YWPwdType.pwd);
            }
        }


		// Stored for logging before any account check, so it is written even when this login later
		// fails.
		SimpleKVStore.setStringPrefs("last_user_id_for_log", param.getUserId());
		if (mAccount != null) {
			// 假如当前userId与之前登录的userId一致，则直接登录
			if(mAccount.getWXContext().getAccount().equals(mAccount.getPrefix()+param.getUserId())){
				loginAccount(mAccount, param, callback);
				return;
			}
			// userId不同，且正在登录或已登录
			else if (mAccount.getLoginState() == WXType.WXLoginState.logining || mAccount.getLoginState() == WXType.WXLoginState.success) {
				if (callback != null) {
					callback.onError(-4, "当前登录userId：" + param.getUserId() + " 与之前登录的userId： "
							+ mAccount.getWXContext().getAccount().replaceFirst(mAccount.getPrefix(), "") + " 不一致，应该首先调用logout");
					LogHelper.i("im@login","[Login-loginImpl] 当前登录userId与之前不一致，应该首先调用logout");
					LogHelper.d("im@login","[Login-loginImpl] 当前登录userId与之前不一致，应该首先调用logout");
				}
				AppMonitorWrapper.alarmCommitFailWithNetStatus("Login_WangXinAccount", "login", "-106", "当前登录userId与之前不一致，应该首先调用logout");
				return;
			}

			// else: 不是当前用户登录,需要重新logout
			LogHelper.d("im@login","[Login-loginImpl]currently logged user start logout");
			final YWLoginParam loginParam = param;
			// The success callback continues the flow, and a logout error is passed on to the
			// caller's callback.
			logout(new IWxCallback() {

				@Override
				public void onSuccess(Object... success) {
					// Recreation runs on a pool thread because createWangXinAccount may not run on
					// the main thread; its error 262 reaches the callback on that pool thread.
					WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
						
						@Override
						public void run() {
							try {
								synchronized(this) {
									// logout has already cleared mAccount, so this builds a fresh
									// account for the new user id; false means the app key
									// information could not be initialised or no account was
									// created.
									if(createWangXinAccount(loginParam.getUserId())){
										loginAccount(mAccount, loginParam, callback);
									}else{
										if (callback != null) {
											callback.onError(262, "获取前缀失败，请稍后重试");
										}
									}
								}
							} catch (Exception e) {
								// Debug builds rethrow so the failure surfaces; release builds
								// report it as error 9.
								if(IMChannel.DEBUG){
									throw e;
								}else{
									if (callback != null) {
										callback.onError(9, "caused by NP err");
									}
								}
							}
						}
					});
				}

				@Override
				public void onProgress(int progress) {

				}

				@Override
				public void onError(int errCode, String description) {
					if (callback != null) {
						callback.onError(errCode, description);
					}
				}
			});
			return;
		}
		// This asynchronous create-and-login runs for every call that gets this far; the branch
		// that requested a logout returns before reaching it.
		final YWLoginParam loginParam = param;
		// Run off the calling thread because createWangXinAccount may throw on the main thread
		// while account info is not ready.
		WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {

			@Override
			public void run() {
				try {
					// Locks the same monitor as the synchronized createWangXinAccount and logout,
					// so account creation cannot interleave with a logout.
					synchronized(YWAccount.this) {
						createWangXinAccount(loginParam.getUserId());
					}
					// mAccount is read outside the lock, so a logout between creation and this
					// check also lands in the -5 branch.
					if (mAccount != null) {
						loginAccount(mAccount, loginParam, callback);
					} else {
						if (callback != null) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									callback.onError(-5, "mAccount is null,内部出错，可能是前缀未获取成功");
								}
							});
						}
						AppMonitorWrapper.alarmCommitFailWithNetStatus("Login_WangXinAccount", "login", "-107", "mAccount is null,内部出错，可能是前缀未获取成功");
					}

				} catch (Exception e) {
					//在主线程回调错误
					if (callback != null) {
						// Any exception from creation or from loginAccount is reported as -5 on
						// the main thread.
						handler.post(new Runnable() {
							@Override
							public void run() {
								callback.onError(-5, "内部出错，可能是前缀未获取成功");
							}
						});
					}
					AppMonitorWrapper.alarmCommitFailWithNetStatus("Login_WangXinAccount", "login", "-108", "内部出错，可能是前缀未获取成功");
				}
			}
		});

	}

	// 根据当前appkey的值创建一个WXAccount
	private synchronized boolean createWangXinAccount(String userId) {
		// Enforces the precondition the constructor and loginImpl avoid by moving work to pool
		// threads.
		if(!AccountInfoTools.isAccountInfoInitOK(appKey) && Looper.getMainLooper().getThread() == Thread.currentThread()){
			throw new WXRuntimeException("createWangXinAccount 需要在工作线程中调用");
		}
		//如果 AccountInfo未初始化，尝试初始化
		WxLog.d(TAG, "createWangXinAccount: "+ (Thread.currentThread() == null? "Null!" : Thread.currentThread().getName()));
		// When initTargetAppKeys returns false, mAccount and mPrefix are left unchanged and the
		// caller gets false.
		AccountInfoTools.prepareTargetKey(appKey);
		boolean check = AccountInfoTools.initTargetAppKeys();
		if(!check){
			return false;
		}
		//前缀为空时创建开放账号
        mPrefix = AccountInfoTools.getPrefix(appKey);
		// The account is created only when none exists. Later calls keep the existing account
		// even if userId differs, so switching users must go through logout first.
		if (mAccount == null) {
			// A non-empty prefix yields a prefixed WX account; an empty prefix yields an open
			// account for the bare user id.
			LogHelper.d("im@login","[Login-createWangXinAccount]mAccount is equal null  ,start cretaeWxAccount mPrefix = "+mPrefix);
			if (!TextUtils.isEmpty(mPrefix)) {
				mAccount = YWChannel.getInstance().createWxAccount(mPrefix, userId, this);
			} else {
				mAccount = YWChannel.getInstance().createOpenAccount(userId, this);
			}
			WxLog.d(TAG, "createWangXinAccount: success");
			if(mAccount != null){
				// The back references and the tribe manager are wired before any data init so
				// later calls on the Account can reach this object.
				mAccount.setUserContext(mUserContext);
				mYWTribeMgr = mAccount.getIXTribeManager();
				mAccount.setYWAccount(this);
				// Only an account whose lid is already known gets its managers bound here;
				// otherwise binding waits for loginAccount and mInited stays false until then.
				if(!TextUtils.isEmpty(mAccount.getLid())){
					initDataBeforeLogin(mAccount);
				}
			}
		}
		return mAccount != null;
	}
	
	/**
	 * Binds every manager to the account and starts loading its data, marking the object
	 * initialised so getLongLoginUserId works before login finishes.
	 */
	private void initDataBeforeLogin(Account wxAccount) {
		WxLog.d(TAG, "initDataBeforeLogin: " + wxAccount.getLid());
		if(mYWTribeMgr != null) {
			mYWTribeMgr.setCurrentAccount(this);
		}
		wxAccount.initManager(mUserContext);
		mFileManager.setCurrentAccount(wxAccount);
		mConversationManager.setCurrentAccount(wxAccount);
		mContactManager.setCurrentAccount(wxAccount);
		mYWCloudManager.setCurrentAccount(wxAccount);
		// initManagerData runs on a pool thread, so it may still be running when mInited becomes
		// true below.
		WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
			
			@Override
			public void run() {
				wxAccount.initManagerData();
				
			}
		}, true);
	
		mInited = true;
	}

	private void loginAccount(Account wxAccount, YWLoginParam loginParam, final IWxCallback callback) {
		// A null account is reported as error 0 on the main thread.
		if (wxAccount == null) {
			LogHelper.d("im@login","[Login-loginAccount]fail loginAccount because wxAccount is null");
			if (callback != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						LogHelper.i("im@login", "[Login-loginAccount]当前帐号为null,暂时无法创建账号");
						callback.onError(0, SysUtil.getApplication().getString(R.string.account_is_null));
					}
				});
			}
			return;
		}

		WxLog.i(TAG, "loginAccount");
		// An empty context ID is recovered first, since the ID and login parameters are read from
		// that context below.
		if (TextUtils.isEmpty(wxAccount.getWXContext().getID())) {
			LogHelper.d("im@login","[Login-loginAccount]wxAccount.getWXContext().getID() is empty start recoverAccount");
			AccountInfoTools.recoverAccount(wxAccount);
		}

		EgoAccount egoAccount = wxAccount.getWXContext();
		LoginParam loginParams = egoAccount.getLoginParam();
		loginParams.setTCPChannelType(loginParam.getTcpChannelType());//设置下行tcp channel通道
        loginParams.setAccountType(loginParam.getServerType());//设置帐号类型

		//开放账号登录时更新sessionId，仍未获取到时更新用户信息
		if (loginParam.getPwdType() == YWPwdType.openID) {
			// The session id is fetched lazily and then kept; if it is still empty, non-group
			// prefixes update the tracking user info with the account name instead.
			if (TextUtils.isEmpty(mSessionId)) {
				mSessionId = YWChannel.getSessionId();
				LogHelper.d("im@login","[Login-loginAccount]mSessionId is emplty get sessionId = "+(TextUtils.isEmpty(mSessionId)?"empty":"***"));
			}
			if(TextUtils.isEmpty(mSessionId)){
				//开放平台无法更新SessionID
				LogHelper.d("im@login","[Login-loginAccount]mSessionId still is emplty");
				if (AccountUtils.isAliGroupAccount(wxAccount.getPrefix())) {
					WxLog.d(TAG, "updateUserAccount not called prefix="+wxAccount.getPrefix());
				}else{
					 WxLog.d(TAG, "updateUserAccount called prefix="+wxAccount.getPrefix());
					 UTWrapper.updateUserInfo(wxAccount.getWXContext().getAccount(), wxAccount.getWXContext().getAccount(), (IMChannel.sAppId == WXConstant.APPID.APPID_OPENIM));
				}
			}
		}
        loginParams.setPassword(loginParam.getPassWord());

		// For trust_token and openID the password is parsed as JSON, e.g. {"openidtoken":"t"};
		// after adding appkey "k" and session "s" it holds openidtoken, appkey and sessionId;
		// invalid JSON falls back to an empty object.
		JSONObject jsonObject = new JSONObject();
		if(loginParam.getPwdType() == YWPwdType.trust_token || loginParam.getPwdType() == YWPwdType.openID){
			try {
				jsonObject = new JSONObject(loginParam.getPassWord());
			} catch (JSONException e) {
				LogHelper.d("im@login","[Login-loginAccount]fail loginAccount because loginParam.getPassword JSONException");
				e.printStackTrace();
			}
		}
		try {
			if(!TextUtils.isEmpty(YWChannel.getAppKey())){
				jsonObject.put("appkey", YWChannel.getAppKey());
			}
			if(!TextUtils.isEmpty(mSessionId)) {
				jsonObject.put("sessionId", mSessionId);
			}
		} catch (JSONException e) {
			LogHelper.d("im@login","[Login-loginAccount]fail loginAccount because JSONException");
			WxLog.w(TAG, e);
		}
		loginParams.setSsoParam(jsonObject.toString());
		// These types set the ID to prefix plus user id and replace the SSO param with the raw
		// password, overriding the JSON set just above; the extra data below still gets the JSON.
		if (loginParam.getPwdType() == YWPwdType.ssoToken || loginParam.getPwdType() == YWPwdType.havana_token) {
			egoAccount.setID(wxAccount.getPrefix() + loginParam.getUserId());
			loginParams.setSsoParam(loginParam.getPassWord());
		}

		loginParams.setExtraData(jsonObject.toString());
		// Token types pass the password as the token; every other type clears the stored token so
		// a token from an earlier login is not sent.
		if (loginParam.getPwdType() == YWPwdType.token || loginParam.getPwdType() == YWPwdType.QianNiuBToken) {
			egoAccount.setID(wxAccount.getPrefix() + loginParam.getUserId());
			loginParams.setToken(loginParam.getPassWord());
		} else {
			egoAccount.resetToken("");
		}

		loginParams.setAttrs(loginParam.getAttrs());

		// Config is initialised for this lid before the login request is made.
		ConfigManager.initConfig(wxAccount.getLid());

		// Without a type, a non-empty prefix gives openimid and an empty one freeopenim; otherwise
		// the type is mapped by its numeric value.
		if (loginParam.getPwdType() == null) {
			LogHelper.d("im@login","[Login-login]Account]loginParam.getPwdType() == null start set PwdType, mPrefix="+mPrefix);
			if (!TextUtils.isEmpty(mPrefix)) {
				loginParams.setPwdType(WXType.WXPwdType.openimid);
			} else {
				loginParams.setPwdType(WXType.WXPwdType.freeopenim);
			}
		} else {
			loginParams.setPwdType(WXType.WXPwdType.valueOf(loginParam.getPwdType().getValue()));
		}

		// 恢复监听
		for (IYWConnectionListener listener : (Iterable<IYWConnectionListener>) mCachedListener) {
			if (listener != null) {
				wxAccount.addLoginStateListener(listener);
			}
		}
		// Rebinding here covers accounts whose lid was empty at creation, for which
		// initDataBeforeLogin was skipped.
		mFileManager.setCurrentAccount(wxAccount);
		mConversationManager.setCurrentAccount(wxAccount);
		mContactManager.setCurrentAccount(wxAccount);
		mYWCloudManager.setCurrentAccount(wxAccount);

		// A cached name is applied once and cleared; otherwise the user id serves as the user
		// name.
		if (mCachedName != null) {
			wxAccount.setUserName(mCachedName);
			LogHelper.d("im@login","[Login-loginAccount]account set mCachedName"+mCachedName);
			mCachedName = null;
		} else {
			wxAccount.setUserName(loginParam.getUserId());
			WxLog.w(TAG, "contact null");
			LogHelper.d("im@login", "[Login-loginAccount]login contact is null!");
		}
		LogHelper.d("im@login","[Login-loginAccount]start login timeout="+loginParam.getLoginTimeOut());
		// Auto login resets the account's login state before logging in again.
		if(loginParam.isAutoLogin()){
			WxLog.i(TAG, "isAutoLogin");
			wxAccount.resetLoginState();
		}
		wxAccount.login(new IWxCallback() {
			
			@Override
			public void onSuccess(Object... success) {
				LogHelper.d("im@login","[Login-onSuccess]login success!");
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("event", "LoginSuccess");
				// A success arriving after logout is turned into error 255 through this callback's
				// own onError, which forwards it because 255 is not 78.
				if(mAccount == null){
					//已登出，按错误回调
					onError(255, SysUtil.getApplication().getString(R.string.already_logout));
				}else if (callback != null) {
					callback.onSuccess(success);
				}
			}

			@Override
			public void onProgress(int progress) {
				if (callback != null) {
					callback.onProgress(progress);
				}
			}

			@Override
			public void onError(int errCode, String description) {
				LogHelper.d("im@login","[Login-onError]login error! code"+errCode+" info:"+description);
				// For openID error 78 the session is refreshed and login(null, callback) repeats
				// the openID path on a pool thread, rebuilding openidtoken from YWChannel's
				// session.
				if (loginParam.getPwdType() == YWPwdType.openID && errCode == 78) {
					if(YWChannel.getOpenAccountAdapter() != null && !mHasRefreshed){
						// Only ever set to true, so the refresh-and-retry happens at most once for
						// the life of this object.
						mHasRefreshed = true;
						//收到此错误码会刷新一次session然后重试一次登录，用此标识避免重复调用

						//get new sessionId and relogin
						WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
							@Override
							public void run() {
								WxLog.d(TAG, "call refreshSId()");
								YWChannel.refreshSId();
								login(null, callback);
							}
						});

					} else if (callback != null) {
						callback.onError(errCode, description);
					}

				} else {
					if (callback != null) {
						callback.onError(errCode, description);
					}
				}
			}
		}, loginParam.getLoginTimeOut());

		// Set as soon as the login request is dispatched, before its result arrives.
		mInited = true;

	}

	private boolean mHasRefreshed = false;

	public void setCurrentUserShowName(String name) {
		WxLog.i(TAG, "setCurrentUserShowName ");
		// Before an account exists the name waits in mCachedName for the next loginAccount.
		if (mAccount == null) {
			mCachedName = name;
		} else {
			mAccount.setUserName(name);
		}
	}

	public void addConnectionListener(IYWConnectionListener listener) {
		if (listener == null) {
			return;
		}
		WxLog.i(TAG, "addConnectionListener ");
        // A listener goes to the live account now, if any, and is always cached so later logins
        // attach it too.
        if (mAccount != null) {
            mAccount.addLoginStateListener(listener);
        }
        mCachedListener.add(listener);
	}

	public void removeConnectionListener(IYWConnectionListener listener) {
		if (listener == null) {
			return;
		}

		WxLog.i(TAG, "removeConnectionListener ");

        // Removed from both the live account and the cache, so no later login reattaches it.
        if (mAccount != null) {

            mAccount.removeLoginStateListener(listener);
        }
        // 去除监听
        mCachedListener.remove(listener);
	}

	public YWLoginState getLoginState() {
		if (mAccount != null) {
			// The account state is mapped to YWLoginState by numeric value; no account means idle.
			return YWLoginState.valueOf(mAccount.getLoginState().getValue());
		} else {
			return YWLoginState.idle;
		}
	}

	/**
	 * 退出登录
	 */
	@Override
	public synchronized void logout(final IWxCallback callback) {

		// Synchronized with createWangXinAccount and the login worker, this disables auto login
		// and, if an account exists, starts its logout; without one the callback succeeds at once.
		WxLog.i(TAG, "logout ");
		//关闭登录自动拉起
		YWAPI.setEnableAutoLogin(false);
		if (mAccount != null) {
			mAccount.loginOut(callback);
			// 去除监听
			for (IYWConnectionListener listener : (Iterable<IYWConnectionListener>) mCachedListener) {
				// Each cached listener gets onDisconnect with code 0 and is detached from the
				// account but stays in the cache.
				if (listener != null) {
					listener.onDisconnect(0, SysUtil.getApplication().getString(R.string.normal_logout));
					mAccount.removeLoginStateListener(listener);
				}
			}
		} else {
			if (callback != null) {
				callback.onSuccess();
			}
		}
		// Runs right after loginOut is called, so mAccount is cleared synchronously and a login
		// success arriving later is reported as error 255.
		if(mAccount != null){
			YWAPI.removeLoginAccount(mAccount.getLid());
			mAccount = null;
		}
		// Only the conversation and contact managers drop their listeners; the file and cloud
		// managers are not touched here.
		mConversationManager.clearListener();
		mContactManager.clearListener();
		AlarmReceiver.stopAwake(IMChannel.getApplication());
		mCachedName = null;
		mInited = false;
		
		// The stored auto login info and the first-time hints are reset so the next start does not
		// log back in automatically.
		IMAutoLoginInfoStoreUtil.setHasLogout();//重置自动登录信息
		
		FirstTimeUtil.clear();//重置引导提示
	}

	@Deprecated
	public YWConversationManager getConversationManager() {
		// The same object is returned through both the deprecated and the current conversation
		// interface.
		return mConversationManager;
	}
	
	public IYWConversationService getConversationService() {
		return mConversationManager;
	}

	@Deprecated
	public YWTribeManager getTribeManager() {
		return mYWTribeMgr;
	}

	public IXTribeManager getWXTribeManager() {
		// Reads the tribe manager from the live account, unlike getTribeService, which returns the
		// field captured at creation.
		if (mAccount != null) {
			return mAccount.getIXTribeManager();
		}
		return null;
	}

	public IYWTribeService getTribeService() {
		return mYWTribeMgr;
	}

	public YWContactManager getContactManager() {
		return mContactManager;
	}

	public IContactManager getWXContactManager() {
		if (mAccount != null) {
			return mAccount.getContactManager();
		}
		return null;
	}

	public YWFileManager getFileManager() {
		return mFileManager;
	}

	public YWCloudManager getCloudManager() {
		return mYWCloudManager;
	}

	public String getShowName() {
		if (mAccount != null) {
			return mAccount.getShowName();
		} else {
			return "";
		}
	}

	public long getServerTime() {
		if (mAccount != null) {
			return mAccount.getServerTime();
		} else {
			// Without an account the device clock stands in for server time.
			return System.currentTimeMillis();
		}
	}

	public Account getWxAccount() {
		return mAccount;
	}

	public void setSessionId(String sessionId) {
		// loginAccount reads this value for openID logins and the SSO JSON; an empty value lets it
		// fetch the session from YWChannel instead.
		this.mSessionId = sessionId;
	}

	public IYWLoginStateCallback getLoginStateCallback() {
		return mLoginStateCallback;
	}

	public void setLoginStateCallback(IYWLoginStateCallback loginStateCallback) {
		this.mLoginStateCallback = loginStateCallback;
	}

	public boolean isPCWWOnline() {
		if (mAccount != null) {
			return mAccount.isPCOnline();
		} else {
			return false;
		}
	}

	public IIMConfig getInternalConfig() {
		if (mAccount != null) {
			return mAccount.getInternalConfig();
		} else {
			return null;
		}
	}

	/**
	 * 获取当前应用的appKey
	 * @return
	 */
	public String getAppKey() {
		// When YWChannel also has no key, the empty value is returned and the lookup repeats on
		// the next call.
		if(TextUtils.isEmpty(appKey)){
			appKey = YWChannel.getAppKey();
		}
		return appKey;
	}

	/**
	 * 仅供sdk内部使用
	 * @param appKey
	 */
	public void setAppKey(String appKey){
		this.appKey = appKey;
	}

	public String getLoginToken() {
		if (mAccount != null) {
			return mAccount.getWXLoginToken();
		}
		return "";
	}

	/**
	 * 是否登录完成加载了必要数据(联系人/会话/未读消息)
	 *
	 * @return
	 */
	public boolean isDataLoaded() {
		return mAccount != null ? mAccount.IsDataLoaded() : false;
	}

	/**
	 * PC旺旺在线时，手机是否通知收到的新消息
	 * @return 未登录时为false
	 */
	public boolean isNotifyMsgWhenPCWWOnline() {
		if (mAccount != null) {
			// Read from the account's context, so the setting is lost when logout drops the
			// account.
			WxLog.d(TAG, getLongLoginUserId() + "->isNotifyMsgWhenPCWWOnline:" + mAccount.getWXContext().isNotifyMsgWhenPCWWOnline());
			return mAccount.getWXContext().isNotifyMsgWhenPCWWOnline();
		}
		return false;
	}

	/**
	 * PC旺旺在线时，手机是否通知收到的新消息
	 * @param isOpen
	 */
	public void setNotifyMsgWhenPCWWOnline(boolean isOpen) {
		if (mAccount != null)
		{
			WxLog.d(TAG, getLongLoginUserId() + "->setNotifyMsgWhenPCWWOnline:" + isOpen);
			mAccount.getWXContext().setNotifyMsgWhenPCWWOnline(isOpen);
		}
	}

	public IYWCacheService getCacheService() {
		return mYWCacheManager;
	}

	public IYWDebugToolService getDebugToolService() {
		return DebugToolService.getInstance();
	}

	/**
	 * 获取appid，仅供内部使用
	 * @return
	 */
	public int getAppid() {
		if (mAccount != null) {
			// Zero without an account; setAppid silently does nothing in that case.
			return mAccount.getAppid();
		}
		return 0;
	}

	/**
	 * 设置appid，仅供内部使用
	 * @param appid
	 */
	public void setAppid(int appid) {
		if (mAccount != null) {
			mAccount.setAppid(appid);
		}
	}
}
