/*
 * Represents one IM account: it drives login through SocketChannel and keeps a three-value login
 * state (IDLE, LOGINING, LOGINED). It receives the channel's login events through ILoginCallback
 * and passes the outcome to queued IWxCallback objects and to IYWConnectionListener instances on
 * the main thread. initManager must run first: it builds the contact, conversation, cloud, menu
 * and read-receipt managers and the MessageDispatcher that login hands to the channel, and it
 * registers this object so the channel's events reach it. initManagerData then loads those
 * managers' caches once, either before a token login or on the first success. A posted timeout
 * task, the isLogin/isTimeOut pair and a network broadcast receiver decide how late results,
 * forced disconnects and reconnects are handled.
 */
package com.alibaba.mobileim.lib.presenter.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWAccount;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.assisttool.AssistToolProxy;
import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.EgoAccountHolder;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.MessageDispatcher;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.account.ProfileAccount;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.constant.WXType.WXInitState;
import com.alibaba.mobileim.channel.constant.WXType.WXLoginState;
import com.alibaba.mobileim.channel.constant.WXType.WXOnlineState;
import com.alibaba.mobileim.channel.constant.WXType.WXPwdType;
import com.alibaba.mobileim.channel.event.IAmpMessageCallback;
import com.alibaba.mobileim.channel.event.IContactCallback;
import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.alibaba.mobileim.channel.event.IMessgaeReadedCallback;
import com.alibaba.mobileim.channel.event.IP2PMessageCallback;
import com.alibaba.mobileim.channel.event.IPluginCallback;
import com.alibaba.mobileim.channel.event.IPublicMessageCallback;
import com.alibaba.mobileim.channel.event.ITradeInfoCallback;
import com.alibaba.mobileim.channel.event.ITribeMessageCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.service.InetIO;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.AlarmReceiver;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.config.ConfigFetcher;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.alibaba.mobileim.gingko.presenter.associatinginput.AssociatingInputManager;
import com.alibaba.mobileim.gingko.presenter.associatinginput.IAssociatingInputManager;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.gingko.presenter.selfhelpmenu.ISelfHelpMenuManager;
import com.alibaba.mobileim.gingko.presenter.selfhelpmenu.SelfHelpMenuManager;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.httpmodel.NetWorkState;
import com.alibaba.mobileim.lib.presenter.aop.AdviceBinder;
import com.alibaba.mobileim.lib.presenter.aop.IAccountAdvice;
import com.alibaba.mobileim.lib.presenter.cloud.CloudManagerFactory;
import com.alibaba.mobileim.lib.presenter.cloud.ICloudMessageManager;
import com.alibaba.mobileim.lib.presenter.contact.ContactManager;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.lib.presenter.conversation.ConversationManager;
import com.alibaba.mobileim.lib.presenter.conversation.IConversationManager;
import com.alibaba.mobileim.lib.presenter.message.IMsgReadedHandlerItf;
import com.alibaba.mobileim.lib.presenter.message.MessageList;
import com.alibaba.mobileim.lib.presenter.message.MsgReadedHandlerMgr;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.YWLoginCode;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMAutoLoginInfoStoreUtil;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;
import com.alibaba.mobileim.utils.TrafficDumpUtil;
import com.alibaba.mobileim.xplugin.ampsdk.AmpSdkPluginCoreFactoryMgr;
import com.alibaba.mobileim.xplugin.ampsdk.interfacex.IXAmpSdkBridge;
import com.alibaba.mobileim.xplugin.ampsdk.interfacex.IXAmpSdkPluginCoreFactory;
import com.alibaba.mobileim.xplugin.fulllink.login.LoginFullLinkUtil;
import com.alibaba.mobileim.xplugin.tcms.TcmsOperWrapper;
import com.alibaba.mobileim.xplugin.tribe.TribePluginCoreFactoryMgr;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeManager;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribePluginCoreFactory;
import com.alibaba.openim.core.R;
import com.alibaba.util.IMUtilConfig;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.log.LogHelper;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.FirstTimeUtil;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.WXWeakHashSet;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class Account implements ILoginCallback, IAccount {
	/**
	 * One day in milliseconds: 24 * 3600 * 1000 = 86,400,000. It is the maximum age of a
	 * remembered login address and the minimum gap between shopping guide syncs.
	 */
	public static final long SERVER_DAY = 24 * 3600 * 1000;
	private static final String TAG = "Account";
	private String mPrefix;
	/**
	 * Set by setUserContext. The profile callback in onLoginSuccess and getAmpSdkBridge read it.
	 */
	private UserContext mUserContext;
	/**
	 * Channel-level account object. The constructor rejects null, so most methods dereference it
	 * without a check.
	 */
	private EgoAccount mWxContext;
	/**
	 * Holds server time from getServerTime, not the device clock. It is refreshed on every first
	 * login and every reconnect.
	 */
	private long lastLoginTime;
	/**
	 * Display name resolved on login success or set by setUserName. getShowName falls back to the
	 * short ID when it is empty.
	 */
	private String mUserName;
	/**
	 * Marks the account offline as soon as NetWorkState reports no network. It is added in
	 * onLoginSuccess and removed in loginOut.
	 */
	NetWorkState.INetWorkStateChangeListener mNetWorkStateChangeListener = new NetWorkState.INetWorkStateChangeListener() {

		@Override
		public void onNetWorkChange() {
			if (mNetWorkState.isNetWorkNull()) {
				setOnLineState(WXOnlineState.offline);
			}
		}
	};
	private NetWorkState mNetWorkState;
	private DataNetworkChangeListener mNetworkChangeListener;
	/**
	 * Set after the receiver is registered in onLoginSuccess and cleared in onLogout, so the
	 * receiver is registered at most once at a time.
	 */
	private volatile boolean hasRegNetChangedListener;// 是否已经注册了网络切换广播事件
	/**
	 * Created lazily by initAmpSdk, and only when the app id is 1.
	 */
	private IXAmpSdkBridge mAmpSdkBridge;

	/**
	 * A mutable holder, so one object can serve as the monitor while the int inside it changes
	 * between IDLE, LOGINING and LOGINED.
	 */
	private class LoginState {
		public int mLoginState = IDLE;
	}

	// 默认登录地址
	private static final String[] DEFAULTADDRESS_LIST = new String[] {
			"login.example:443",
			"login.example:80" };

	/**
	 * Remembers a server-supplied login address for later logins. An empty address, or one equal
	 * to an entry of DEFAULTADDRESS_LIST, is ignored. A new address different from the stored one
	 * is saved together with the current time. Re-sending the address that is already stored does
	 * not refresh the time, so the address expires one day after it was first saved.
	 */
	@Override
	public void onServerAddressNotify(String address) {
		if (TextUtils.isEmpty(address)) {
			return;// 如果登录返回信息中地址为空,则直接返回
		}
		boolean isDefalutAdress = false;
		for (String defaultAddress : DEFAULTADDRESS_LIST) {
			if (defaultAddress.equals(address)) {
				isDefalutAdress = true;
				break;
			}
		}// 如果server返回地址跟默认地址一样，则不记录
		// 如果访问的不是默认连接地址
		// 如果与历史记录的地址不同，则记录
		if (!isDefalutAdress) {
			if (!address.equals(IMPrefsTools.getStringPrefs(
					IMChannel.getApplication(), "login_success_address"))) {
				IMPrefsTools.setStringPrefs(IMChannel.getApplication(),
						"login_success_address", address);
				// 记录设置的时间
				IMPrefsTools.setLongPrefs(IMChannel.getApplication(),
						"login_success_address_set_time",
						System.currentTimeMillis());
			}
		}

	}

	private IXTribeManager mIXTribeManager;
	private boolean isALiEmployee;

	/**
	 * Double-checked creation of the tribe manager. If the plugin factory is absent, the field
	 * stays null and the lookup is tried again on the next call.
	 */
	public IXTribeManager getIXTribeManager() {
		if (mIXTribeManager != null) {
			return mIXTribeManager;
		}
		synchronized (this) {
			if (mIXTribeManager != null) {
				return mIXTribeManager;
			}
			IXTribePluginCoreFactory factory = TribePluginCoreFactoryMgr
					.getInstance().getPluginFactory();
			if (factory != null) {
				mIXTribeManager = factory.createTribeManager();
			}
		}
		return mIXTribeManager;
	}

	/**
	 * Runs for channel failures and for timeoutTask, which passes -2. A failure that arrives after
	 * the timeout has fired is dropped. Otherwise the account state is reset and every waiting
	 * callback and listener is told about the error.
	 */
	@Override
	public void onFail(final int error) {
		LoginFullLinkUtil.accountLoginFailed(getLid(), getServerTime(), String.valueOf(error));
		WxLog.d(TAG, "onFail" + error);
		LogHelper.d("im@login", "[Login-onFail]onFail" + error);
		if (mWxContext != null && mWxContext.getLoginParam() != null
				&& mWxContext.getLoginParam().getPwdType() != null) {
			// 根据当前的网络状态记录失败日志
			if (SysUtil.isNetworkAvailable()) {
				LogHelper
						.i("im@login",
								"[Login-onFail]登录失败，当前网络不可用，请确认当前网络连接正常！");
				LogHelper.d("im@login",
						"[Login-onFail]network error-"
								+ SysUtil.getDataNetworkType(1));
			} else {
				LogHelper.i("im@login",
						"[Login-onFail]登录失败，当前无网络信号！");
				LogHelper.d("im@login", "[Login-onFail]no network");
			}
		}
		// For real failures, isTimeOut() either reports that the timeout already fired or claims
		// the result and cancels the timer. Code -2 skips the check because timeoutTask set
		// isTimeOut itself, so the check would always return early.
		if (error != -2 && isTimeOut()) {
			return;
		}
		// The account is saved only once it has an ID.
		if (!TextUtils.isEmpty(mWxContext.getID())) {
			AccountInfoTools.saveAccount(Account.this);// 保存登录失败后的账号
		}
		// Posted so that the waiting callbacks and the listeners run on the main thread, after the
		// state has been reset to IDLE.
		handler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (mLoginState) {// 防止出现异常,先后次序改变
					mLoginState.mLoginState = IDLE;
					synchronized (syncLoginResults) {
						if (mLoginResults.size() > 0) {
							// Iterates a snapshot, and removeAll removes only the callbacks that
							// were notified. A callback queued by another callback during the loop
							// stays for the next attempt.
							Set<IWxCallback> notify = new HashSet<IWxCallback>(
									mLoginResults);
							Iterator<IWxCallback> iterator = notify.iterator();
							IWxCallback callback;
							while (iterator.hasNext()) {
								callback = iterator.next();
								callback.onError(error, YWLoginCode
										.getErrorDescription(error));
							}
							mLoginResults.removeAll(notify);// 一次弹出全部
							notify.clear();
						}
					}
				}
				for (IYWConnectionListener listener : (Iterable<IYWConnectionListener>) mLoginStateListener) {
					if (listener != null) {
						// These listed codes use the protocol's own error description. Every other
						// code gets the generic retry-later text.
						if (error == 34
								|| error == 1
								|| error == 3
								|| error == -2
								|| error == 2
								|| error == 78) {
							listener.onDisconnect(error, WXConstant.LOGONTYPE
									.getErrorDescription(error));
						} else {
							listener.onDisconnect(
									error,
									SysUtil.getApplication().getString(
											R.string.login_fail_retry_later));
						}
					}
				}
			}
		});
	}

	/**
	 * Posted with the caller's timeout by login and tokenLogin, and run on the main thread. If the
	 * channel already reports success, it only sets isLogin. If no result has been claimed and the
	 * network is up, it marks the timeout, logs the channel out, sets the init state to idle and
	 * fails with -2. With no network it does nothing, and the state stays LOGINING.
	 */
	private Runnable timeoutTask = new Runnable() {
		@Override
		public void run() {
			synchronized (Account.this) {
				if (mWxContext.getLoginState() == WXLoginState.success) {
					WxLog.d(TAG, "登录超时，但是登录成功，所以不应该自动调用logout");
					isLogin = true;
				} else if (!isLogin) {
					if (SysUtil.isNetworkAvailable()) {
						isTimeOut = true;
						WxLog.d(TAG, "登录超时，自动调用logout");
						SocketChannel.getInstance().logout(mWxContext);
						mWxContext.setInitState(WXInitState.idle);
						// 登录超时,应该切换到初始状态
						// 登录超时设置为[-2]
						onFail(-2);
					} else {
						WxLog.d(TAG, "登录超时，但是没有网络，所以不应该自动调用logout");
					}
				}
			}
		}
	};
	/**
	 * Limits the profile fetch and the shopping guide sync in onLoginSuccess to the first success
	 * of this object.
	 */
	private boolean mIsFirstLogin = true;
	/**
	 * Guards initManager so that the managers are built only once.
	 */
	private volatile boolean mIsManagerInited = false;
	/**
	 * Guards initManagerData so that the caches are loaded only once. IsDataLoaded returns it.
	 */
	private volatile boolean mIsManagerLoaded = false;
	private ContactManager mContactManager;
	private ConversationManager mConversationManager;
	private SelfHelpMenuManager selfMenuManager;
	private AssociatingInputManager associatingInputManager;
	private ICloudMessageManager mCloudMessageManager;
	private MsgReadedHandlerMgr mMsgReadedHandler;
	private final Object mMgrInitLock = new Object();
	private final Object mMgrLoadedLock = new Object();
	/**
	 * Created in initManager and initialised in initManagerData.
	 */
	private InternalConfig mInternalConfig;
	/**
	 * True once a success or failure has been accepted before the timeout, via isTimeOut(). Reset
	 * at the start of each fresh login.
	 */
	private volatile boolean isLogin;
	/**
	 * Set only by timeoutTask. Once true, isTimeOut() makes later results of that attempt be
	 * ignored until login resets it.
	 */
	private volatile boolean isTimeOut;
	/**
	 * Decides whether getMsgReadedHandlerItf exposes the read handler or returns null.
	 */
	private boolean mEnableMsgReadedCloud = true;
	/**
	 * Both values start at -1 until their setters store a value.
	 */
	private int wwContactTimeStamp = -1;// 客户端联系人时间戳
	private int wwGroupTimeStamp = -1;// 客户端群时间戳

	/**
	 * Taken from SystemClock.elapsedRealtime, so the cost time logged in onLoginSuccess is not
	 * affected by wall clock changes.
	 */
	private long loginStartTime;
	/**
	 * Bound to the main looper. Timeouts, callback draining and every use of the listener set run
	 * on the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private MessageDispatcher mMsgDispatcher;
	/**
	 * Callbacks waiting for the next login outcome. onLoginSuccess, onReLoginSuccess and onFail
	 * empty it.
	 */
	private Set<IWxCallback> mLoginResults = new HashSet<IWxCallback>();
	private final Object syncLoginResults = new Object();
	/**
	 * Holds listeners weakly, so collected entries can vanish. The loops still skip null entries.
	 */
	private WXWeakHashSet mLoginStateListener = new WXWeakHashSet();

	/**
	 * Makes the check-and-claim in isTimeOut() atomic.
	 */
	private final Object obj = new Object();
	private LoginState mLoginState = new LoginState();
	private YWAccount mYwAccount;
	/**
	 * Stored by loginOut, fired once by onLogout and then cleared.
	 */
	private IWxCallback mLoginOutCallback;
	private String mNewestVersion;
	private String mNewestUrl;

	public long getLastLoginTimeInMillis() {
		return lastLoginTime;
	}

	private void updateLastLoginTime() {
		lastLoginTime = getServerTime();
	}

	public void setIsALiEmployee(boolean isALiEmployee) {
		this.isALiEmployee = isALiEmployee;
	}

	public boolean isALiEmployee() {
		return isALiEmployee;
	}

	public void setYWAccount(YWAccount account) {
		mYwAccount = account;
	}

	public YWAccount getYwAccount() {
		return mYwAccount;
	}

	/**
	 * Values of mLoginState.mLoginState.
	 */
	static final int IDLE = 0;
	static final int LOGINING = 1;
	static final int LOGINED = 2;

	/**
	 * Throws on a null account. When the prefix fails AccountUtils.isAliGroupAccount, the channel
	 * ID is set to the account name at once. Otherwise the ID stays as it is until onLoginSuccess
	 * sets it from the server.
	 */
	public Account(final EgoAccount account, String prefix) {
		if (account == null) {
			throw new WXRuntimeException(
					"WXContext object is null in MySelf.");
		}
		mWxContext = account;
		mPrefix = prefix;
		if (!AccountUtils.isAliGroupAccount(mPrefix)) {
			mWxContext.setID(mWxContext.getAccount());
		}
	}

	@Override
	public boolean IsDataLoaded() {
		return mIsManagerLoaded;
	}

	/**
	 * Synchronized, so concurrent calls are serialized. If already LOGINED, the callback succeeds
	 * at once. Otherwise the callback is queued. If an attempt is in flight, only the timer is
	 * restarted with this timeout. For example, a second call during LOGINING with 10,000 ms
	 * queues its callback and replaces the first call's timer. Only an IDLE account starts a new
	 * attempt.
	 */
	@Override
	public synchronized void login(final IWxCallback notify, final long timeOut) {
		LoginFullLinkUtil.accountLogin(getLid(), String.valueOf(hashCode()), getServerTime());
		// Makes the next onLogining count as part of this attempt rather than as a reconnect.
		isFirstLogging = true;
		loginStartTime = SystemClock.elapsedRealtime();
		WxLog.d(TAG, "mLoginState" + mLoginState.mLoginState + " this:" + getLid());
		if (mLoginState.mLoginState == Account.LOGINED) {
			if (notify != null) {
				notify.onSuccess();
			}
			return;
		}
		if (notify != null) {
			synchronized (syncLoginResults) {
				mLoginResults.add(notify);
			}
		}
		if (mLoginState.mLoginState == Account.LOGINING) {
			if (timeOut > 0) {
				handler.removeCallbacks(timeoutTask);
				handler.postDelayed(timeoutTask, timeOut);
				WxLog.d(TAG, "postDelayed timeoutTask in login(notify, timeout)");
			}
			return;
		}
		mLoginState.mLoginState = Account.LOGINING;
		isLogin = false;
		isTimeOut = false;
		// A persisted install-wide identifier. When it is missing, a random UUID is lowercased and
		// its 4 dashes removed, which gives 32 hex characters, and the result is stored for reuse.
		String uuid = IMPrefsTools.getStringPrefs(
				IMChannel.getApplication(), "login_uuid");
		if (TextUtils.isEmpty(uuid)) {
			uuid = UUID.randomUUID().toString().toLowerCase().replace("-", "");
			IMPrefsTools.setStringPrefs(IMChannel.getApplication(),
					"login_uuid", uuid);

		}
		LogHelper.d("im@login", "[Login-login]set uuId " + uuid);
		mWxContext.getLoginParam().setUuid(uuid);
		// Types other than auth, token and QianNiuBToken switch to openimToken whenever the
		// account already holds a token, so the stored token is used instead.
		if (mWxContext.getLoginParam().getPwdType() != WXPwdType.auth
				&& mWxContext.getLoginParam().getPwdType() != WXPwdType.token
				&& mWxContext.getLoginParam().getPwdType() != WXPwdType.QianNiuBToken) {
			if (!TextUtils.isEmpty(mWxContext.getToken())) {
				mWxContext.getLoginParam().setPwdType(WXPwdType.openimToken);
				mWxContext.getLoginParam().setToken(mWxContext.getToken());
			}
		}
		final WXPwdType loginType = mWxContext.getLoginParam().getPwdType();
		// Non-token types log in directly on the calling thread, with the timer armed here. Token
		// types go through tokenLogin, which loads manager data first and arms its own timer.
		if (loginType != WXPwdType.ssoToken && loginType != WXPwdType.token
				&& loginType != WXPwdType.openimToken
				&& loginType != WXPwdType.QianNiuBToken) {
			if (timeOut > 0) {
				handler.removeCallbacks(timeoutTask);
				handler.postDelayed(timeoutTask, timeOut);
				WxLog.d(TAG, "postDelayed timeoutTask in login(notify, timeout) not token");
			}
			// 用工具类获取设置时间小于 1day
			String successAddress = "";
			long currentTime = System.currentTimeMillis();
			// Defaulting to the current time makes a missing timestamp a difference of 0, which is
			// less than a day. For a time saved 25 hours ago, 90,000,000 >= 86,400,000, so an
			// empty address is passed instead.
			long setTime = IMPrefsTools.getLongPrefs(
					IMChannel.getApplication(),
					"login_success_address_set_time", currentTime);
			if (currentTime - setTime < SERVER_DAY) {
				successAddress = IMPrefsTools.getStringPrefs(
						IMChannel.getApplication(),
						"login_success_address");
			}
			SocketChannel.getInstance().login(mWxContext, mMsgDispatcher,
					successAddress);
		} else {
			// tokenLogin loads the managers' caches, so on the main thread it is moved to the
			// pool.
			if (IMUtil.isMainThread()) {
				LogHelper.d("im@login", "[Login-login]"
						+ "loginType = " + loginType + " start tokenLogin");
				WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
					@Override
					public void run() {
						tokenLogin(loginType, notify, timeOut);
					}
				});
			} else {

				tokenLogin(loginType, notify, timeOut);
			}

		}
	}

	/**
	 * Loads cached data and marks the init state as success before the network login, then logs in
	 * with the stored address without checking its age.
	 */
	private void tokenLogin(final WXPwdType loginType,
			final IWxCallback notify, final long timeOut) {
		initManagerData();

		final WXInitState state = mWxContext.getInitState();
		// notifyAll needs the monitor of the same object. The lock is the state value read before
		// setInitState, so threads waiting on that earlier value are woken.
		synchronized (state) {
			mWxContext.setInitState(WXInitState.success);
			state.notifyAll();
		}
		if (timeOut > 0) {
			// isTimeOut() also claims the result and cancels any timer. isLogin is then cleared
			// and a new timer posted for this attempt. If the timeout already fired, no socket
			// login is made.
			if (isTimeOut()) {
				return;
			}
			isLogin = false;
			handler.removeCallbacks(timeoutTask);
			handler.postDelayed(timeoutTask, timeOut);
			WxLog.d(TAG, "postDelayed timeoutTask in tokenLogin(loginType, notify, timeout)");
		}
		SocketChannel.getInstance()
				.login(mWxContext,
						mMsgDispatcher,
						IMPrefsTools.getStringPrefs(
								IMChannel.getApplication(),
								"login_success_address"));
	}

	/**
	 * Doubles as a gate. It returns true when timeoutTask has fired. Otherwise it sets isLogin and
	 * removes the pending timeout, so a later timer cannot fail an attempt whose result was
	 * accepted.
	 */
	private boolean isTimeOut() {
		synchronized (obj) {
			WxLog.d(TAG, "isTimeOut = " + isTimeOut + ", isLogin = " + isLogin);
			LogHelper.d("im@login", "[Login-isTimeOut]isTimeOut = "
					+ isTimeOut + ", isLogin = " + isLogin);
			if (isTimeOut) {
				return true;
			}
			isLogin = true;
			handler.removeCallbacks(timeoutTask);
			return false;
		}
	}

	/**
	 * The state goes to IDLE and the timer is cancelled before the channel logout, so a late
	 * timeout cannot call onFail. The broadcast receiver is unregistered later, in onLogout.
	 */
	@Override
	public void loginOut(IWxCallback notify) {
		mLoginOutCallback = notify;
		WxLog.d(TAG, "quit");
		synchronized (mLoginState) {
			mLoginState.mLoginState = Account.IDLE;
		}
		handler.removeCallbacks(timeoutTask);
		SocketChannel.getInstance().logout(mWxContext);
		mWxContext.setInitState(WXInitState.idle);

		// 移除网络状态监听
		if (mNetWorkState != null) {
			mNetWorkState.removeNetWorkChangeListener(mNetWorkStateChangeListener);
		}
	}

	/**
	 * True from login until the first onLogining. It lets onLogining tell a reconnect apart from
	 * the first attempt.
	 */
	private boolean isFirstLogging = true;

	/**
	 * Channel success callback. If the timeout already fired, it applies only the steps before the
	 * isTimeOut gate. Otherwise it stores auto-login and account prefs, starts the heartbeat,
	 * loads manager data, marks init success, sets the ID and answers the queued callbacks on the
	 * main thread. It then runs the first-login-only fetches, the settings and contact syncs,
	 * network monitoring, amp sync, the assist tool and the config fetch.
	 */
	@Override
	public void onLoginSuccess(String id, String showName) {
		LoginFullLinkUtil.accountLoginSuccess(id, getServerTime());
		updateLastLoginTime();
		LogHelper.i("im@login", "[Login-onLoginSuccess]" + id
				+ " 登录成功！");
		WxLog.d(TAG, "onLoginSuccess>>>cost time:" + (SystemClock.elapsedRealtime() - loginStartTime));

		//登录成功,如果已经是离线状态,更新为在线状态
		if (mWxContext.getOnlineState() == WXOnlineState.offline) {
			mWxContext.setOnlineState(WXOnlineState.online);
		}

		// 设置无需保留前台
		SysUtil.setShouldKeepForeground(false);

		// A late success after timeoutTask returns here, with the online state, the last login
		// time and the keep-foreground flag already updated.
		if (isTimeOut()) {
			return;
		}
		FirstTimeUtil.clear();
		// 保存自动登录信息
		if(YWAPI.getYWSDKGlobalConfig().enableAutoLogin()){
			IMAutoLoginInfoStoreUtil.setLoginUserId(AccountUtils.getShortUserID(id));
			IMAutoLoginInfoStoreUtil.setLoginToken(mWxContext.getToken());
			IMAutoLoginInfoStoreUtil.setLoginToken(id, mWxContext.getToken());
			IMAutoLoginInfoStoreUtil.setAppkey(mYwAccount.getAppKey());
			IMAutoLoginInfoStoreUtil.setPwdType(mWxContext.getLoginParam().getPwdType().getValue());
			if(AccountUtils.isAliGroupAccount(id)){
				IMAutoLoginInfoStoreUtil.setAccounntType(IMAutoLoginInfoStoreUtil.ACCOUNT_TYPE_TAOBAO);
			}else{
				IMAutoLoginInfoStoreUtil.setAccounntType(IMAutoLoginInfoStoreUtil.ACCOUNT_TYPE_OPENIM);
			}
			IMAutoLoginInfoStoreUtil.setAppId(IMChannel.getAppId());
		}
		
		String account = mWxContext.getAccount();
		IMPrefsTools.setBooleanPrefs(IMChannel.getApplication(), "hasLoginOut", false);
		IMPrefsTools.setStringPrefs(IMChannel.getApplication(),
				"account", account);
		if (SysUtil.isDebug()) {
			WxLog.e("@et", "loginAccount :" + account);
		}
		
		// 启动心跳的alarm
		if (mWxContext.getLoginParam().getTCPChannelType() != 1) {
			AlarmReceiver.startAwake(IMChannel.getApplication());
		}
		// Does nothing if tokenLogin already loaded the data.
		initManagerData();
		final WXInitState state = mWxContext.getInitState();
		mWxContext.getLoginParam().setToken(mWxContext.getToken());
		synchronized (state) {
			mWxContext.setInitState(WXInitState.success);
			state.notifyAll();
		}
		// From here on, getLid returns the server-given ID.
		this.mWxContext.setID(id);

		YWAPI.addLoginAccount(getLid());
		IMAutoLoginInfoStoreUtil.setHasLogined();//存储登录信息
		// Posted so the state becomes LOGINED and the queued callbacks are answered on the main
		// thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (mLoginState) {// 防止出现异常,先后次序改变
					mLoginState.mLoginState = Account.LOGINED;
					synchronized (syncLoginResults) {
						if (mLoginResults.size() > 0) {
							WxLog.d(TAG, "当前已有的notify**********************************");
							Iterator<IWxCallback> iterator = mLoginResults
									.iterator();
							while (iterator.hasNext()) {
								IWxCallback callback = iterator.next();
								WxLog.d(TAG, "notify = " + callback.hashCode());
							}
							WxLog.d(TAG, "当前已有的notify**********************************");
							iterator = mLoginResults.iterator();
							IWxCallback callback;
							while (iterator.hasNext()) {
								callback = iterator.next();
								WxLog.d(TAG, "login success notifying : notify = " + callback.hashCode());
								callback.onSuccess();
							}
							mLoginResults.clear();
						} else {
							WxLog.d(TAG, "onLoginSuccess, notify == null");
						}
					}
				}
			}
		});
		// Resolves the display name through reflection. Any failure falls back to the short ID.
		mUserName = getLoginUserShowName(AccountUtils.getShortUserID(id));
		if (mIsFirstLogin) {
			mIsFirstLogin = false;
			if (IMUtilConfig.sEnableGetMyselfProfile && !IMUtilConfig.isSpecialApp()) {
				HttpChannel.getInstance().asyncGetAccountProfile(mWxContext,
						new IWxCallback() {

							@Override
							public void onSuccess(Object... arg0) {
								// The first argument must be a ProfileAccount. Empty or other
								// results are ignored.
								if (arg0 == null || arg0.length < 1) {
									return;
								}
								if (arg0[0] instanceof ProfileAccount) {
									IContactManager contactManager = getContactManager();
									if(contactManager == null){
										WxLog.i(TAG, "asyncGetAccountProfile contactManager is null");
										return;
									}
									final IWxContact iWxContact = contactManager
											.getContact(id);
									// Only Contact instances can hold the user identity, so other
									// contact types are skipped.
									if (iWxContact == null  || !(iWxContact instanceof Contact)) {
										WxLog.i(
												TAG,
												"asyncGetAccountProfile iWxContact is not Contact,="
														+ iWxContact);
										return;
									}
									WxLog.i(TAG, "asyncGetAccountProfile userid="
											+ iWxContact.getUserId());
									ProfileAccount profile = (ProfileAccount) arg0[0];
									WxLog.i(TAG, "asyncGetAccountProfile UserIdentity="
											+ profile.getUserIdentity());
									((Contact) iWxContact).setUserIdentity(profile.getUserIdentity());
									// Persisted per long user ID so that setUserContext can
									// restore the seller flag before the next profile fetch.
									IMPrefsTools.setIntPrefs(IMChannel.getApplication(),"user_identity_flag"+mUserContext.getLongUserId(),profile.getUserIdentity());
									int userIdentity = profile.getUserIdentity();
									mUserContext.setSeller(isSeller(userIdentity));
									if (profile.getIsAliEmployee() == 1) {
										setIsALiEmployee(true);
									} else {
										setIsALiEmployee(false);
									}
									AccountIdentityMap.getInstance().put(id, profile.getUserIdentity());
								}
							}

							@Override
							public void onProgress(int arg0) {

							}

							@Override
							public void onError(int arg0, String arg1) {

							}
						});
			}
			// For app id 3 only. The sync runs when a server day has passed since the stored sync
			// time. A missing value of 0 always passes.
			if(IMChannel.getAppId() == 3){
				long lastSyncTime = IMPrefsTools
						.getLongPrefs(
								SysUtil.sApp,
								ContactManager.SYNC_SHOPPING_GUIDE_KEY, 0);
				if(getServerTime() - lastSyncTime >= SERVER_DAY){
					mContactManager.syncShoppingGuides();
				}
			}
		}
		AccountInfoTools.saveAccount(this);//保存登录信息

		// 拉取个性化设置
		if (!IMUtilConfig.isSpecialApp()) {
			// Both settings requests pass null callbacks, so their results are not observed here.
			YWIMPersonalSettings.getInstance(mYwAccount.getLongLoginUserId()).getAllSettings(mYwAccount,
					10, null);
		}

		if (!IMUtilConfig.isSpecialApp()) {
			YWIMPersonalSettings.getInstance(mYwAccount.getLongLoginUserId()).getCommonSettings(mYwAccount,
					10, null);//个性化设置
		}

		if (!IMUtilConfig.isSpecialApp()) {
			// 请求客户端的所有黑名单
			if (IYWContactService.isBlackListEnable()) {
				mYwAccount.getContactManager().syncBlackContacts(null);
			}

			// After the contact sync succeeds, cross-contact profiles are requested for at most
			// the first 100 cached contacts. With 250 cached, size is min(250, 100) = 100. With 40
			// cached, all 40 are requested.
			mContactManager.syncContacts(1, new IWxCallback() {
				public void onSuccess(Object... arg0) {
					//为所有的联系人增加一次查询
					if (mYwAccount != null) {
						if (mYwAccount.getContactManager() != null) {
							List<IYWDBContact> list = mYwAccount.getContactManager()
									.getContactsFromCache();
							// 最多查询前100个联系人
							List<IYWContact> ewList = new ArrayList<IYWContact>();
							int max = 100;
							int size = Math.min(list.size(), max);
							for (int i = 0; i < size; i++) {
								ewList.add(list.get(i));
							}

							mYwAccount.getContactManager().getCrossContactProfileInfos(ewList);
						}
					}
				}

				@Override
				public void onProgress(int arg0) {
				}

				@Override
				public void onError(int arg0, String arg1) {

				}
			});
		}

		TcmsOperWrapper.addExtraInfo("userid:" + id + ";nick:" + showName);
		TcmsOperWrapper.afterLoginSuccess();
		// The listener is re-added on each success and removed in loginOut.
		mNetWorkState = YWChannel.getInstance().getNetWorkState();
		// 监听网络状态变化，断网时置为离线
		if (mNetWorkState != null) {
			mNetWorkState.addNetWorkChangeListener(mNetWorkStateChangeListener);
		}
		// Only logs when no P2P push listener is registered; login continues either way.
		if (mConversationManager.getP2PPushListener().size() == 0) {
			WxLog.e(TAG, new RuntimeException(
					"ConversationManager, mP2PPushListeners.size() = 0").toString());
		}
		// Created once and kept, so onLogout unregisters the same instance.
		if (mNetworkChangeListener == null) {
			mNetworkChangeListener = new DataNetworkChangeListener();
		}
		// The flag keeps repeated successes from registering the receiver twice. A registration
		// failure leaves the flag false, so the next success tries again.
		if (hasRegNetChangedListener == false) {
			try {
				IntentFilter intentFilter = new IntentFilter(
						"android.net.conn.CONNECTIVITY_CHANGE");
				intentFilter
						.addAction("com.alibaba.mobileim.TCMSNETWORKACTION");
				SysUtil.sApp.registerReceiver(mNetworkChangeListener,
						intentFilter);
				hasRegNetChangedListener = true;
			} catch (Throwable t) {
				WxLog.e(TAG, "account registerNetworkChangeReceiver meet exception!");
			}
		}

		if (IMChannel.getAppId() == 1) {
			initAmpSdk();
			if (mAmpSdkBridge != null) {
				mAmpSdkBridge.doMessageSyncAfterLoginSuccess();
			}
		}
        registerAssistTool();
        ConfigFetcher.getInstance().getAllConfig(this.getWXContext());
	}

	/**
	 * Synchronized lazy setup. The bridge is wired into the dispatcher only if it implements
	 * IAmpMessageCallback. A null bridge leaves the field null, so the next call tries again.
	 */
	private synchronized void initAmpSdk() {
		if (mAmpSdkBridge == null) {
			mAmpSdkBridge = getAmpSdkBridge();
			if (mAmpSdkBridge != null) {
				if (mAmpSdkBridge instanceof IAmpMessageCallback) {
					mMsgDispatcher
							.addAmpMessageCallback((IAmpMessageCallback) mAmpSdkBridge);
					mAmpSdkBridge.addTribeMessageCallback(mConversationManager
							.getIXTribeConversationMgr());
				}
			}
		}
	}

	/**
	 * Looks up a static method by class and method name and calls it with the user ID and app key.
	 * If the class is absent, the method throws, or it returns no name, the user ID itself is
	 * returned.
	 */
	private String getLoginUserShowName(String userId) {
		String showName = userId;
		String appKey = mYwAccount.getAppKey();

		// 自动登陆时，设置LoginUserShowName
		try {
			final String IM_UTILITY_PATH = "com.alibaba.mobileim.kit.common.IMUtility";
			final String CONTACT_PROFILE_INFO_FUNCTION = "getContactProfileInfo";
			Class<?> c = Class.forName(IM_UTILITY_PATH);
			if (c != null) {
				Method method = c.getMethod(CONTACT_PROFILE_INFO_FUNCTION,
						String.class, String.class);
				if (method != null) {
					IYWContact obj = (IYWContact) method.invoke(c, userId,
							appKey);
					if (obj != null && obj.getShowName() != null) {
						showName = obj.getShowName();
					}
				}
			}
		} catch (Exception e) {
			WxLog.w(TAG, e.getMessage());
		}

		WxLog.d(TAG, "showName = " + showName);
		return showName;
	}

	/**
	 * Stores the latest version data and copies it to this account's advice object, if one is
	 * bound.
	 */
	@Override
	public void onVersionNotify(String newestVersion, String newestUrl) {
		mNewestVersion = newestVersion;
		mNewestUrl = newestUrl;
		IAccountAdvice accountAdvice = AdviceBinder
				.getAccountAdvice(AccountUtils.getShortUserID(mWxContext
						.getAccount()));
		if (accountAdvice != null) {
			accountAdvice.setNewestUrl(mNewestUrl);
			accountAdvice.setNewestVersion(mNewestVersion);
		}
	}

	/**
	 * Server-forced logout. It drops this account from the multi-account map, records that a
	 * logout happened, and resets the login and init states. On the main thread it then logs the
	 * YWAccount out and tells listeners with code -3 and the server's remark.
	 */
	@Override
	public void onForceDisconnect(byte authid, String protocol,
			final String remark) {
		WxLog.d(TAG, "onForceDisconnect");
		YWAPI.getMultiAccountIMKitMap().remove(this.mWxContext.getID());
		IMPrefsTools.setBooleanPrefs(IMChannel.getApplication(),
				"hasLoginOut", true);
		synchronized (mLoginState) {
			mLoginState.mLoginState = Account.IDLE;
		}
		mWxContext.setInitState(WXInitState.idle);
		handler.post(new Runnable() {
			@Override
			public void run() {
				mYwAccount.logout(null);
				for (IYWConnectionListener listener : (Iterable<IYWConnectionListener>) mLoginStateListener) {
					if (listener != null) {
						listener.onDisconnect(-3,
								remark);
					}
				}
			}
		});
	}

	@Override
	public void onEServiceStatusUpdate(byte eserviceStatus) {
	}

	@Override
	public void onOtherPlatformLoginStateChange(int platform, int status,
			int flag) {
	}

	@Override
	public IIMConfig getInternalConfig() {
		return mInternalConfig;
	}

	/**
	 * Called while the channel retries. A reconnect start is recorded only after the first
	 * attempt, and only once per reconnect cycle, until onReLoginSuccess resets
	 * isFirstRecordReLogin. The state becomes LOGINING, so login() calls made meanwhile queue
	 * their callbacks.
	 */
	@Override
	public void onLogining() {

		if(!isFirstLogging && isFirstRecordReLogin){
			LoginFullLinkUtil.accountReConnecting(getLid(), getServerTime());
			isFirstRecordReLogin = false;
		}
		isFirstLogging = false;
		synchronized (mLoginState) {// 防止出现异常,先后次序改变
			mLoginState.mLoginState = Account.LOGINING;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (IYWConnectionListener listener : (Iterable<IYWConnectionListener>) mLoginStateListener) {
					if (listener != null) {
						listener.onReConnecting();
					}
				}
			}
		});
	}
	private boolean isFirstRecordReLogin = true;
	/**
	 * Unlike onLoginSuccess, it has no timeout gate. It marks LOGINED, answers the callbacks
	 * queued during the reconnect, and sends onReConnected to each listener.
	 */
	@Override
	public void onReLoginSuccess() {
		isFirstRecordReLogin = true;
		LoginFullLinkUtil.accountReConnectSuccess(getLid(), getServerTime());
		FirstTimeUtil.clear();
		updateLastLoginTime();
		if (IMChannel.getAppId() == 1) {
			initAmpSdk();
			if (mAmpSdkBridge != null) {
				mAmpSdkBridge.doMessageSyncAfterLoginSuccess();
			}
		}
		//重连后将下线状态更新为在线状态
		if (mWxContext.getOnlineState() == WXOnlineState.offline) {
			mWxContext.setOnlineState(WXOnlineState.online);
		}
		handler.post(new Runnable() {

			@Override
			public void run() {
				synchronized (mLoginState) {// 防止出现异常,先后次序改变
					mLoginState.mLoginState = Account.LOGINED;
					synchronized (syncLoginResults) {
						Iterator<IWxCallback> iterator = mLoginResults
								.iterator();
						while (iterator.hasNext()) {
							IWxCallback allback = iterator.next();
							allback.onSuccess();
						}
						mLoginResults.clear();
					}
				}
				for (IYWConnectionListener listener : (Iterable<IYWConnectionListener>) mLoginStateListener) {
					if (listener != null) {
						listener.onReConnected();
					}
				}

			}
		});
		TcmsOperWrapper.afterLoginSuccess();
		ConfigFetcher.getInstance().getAllConfig(this.getWXContext());
	}

	/**
	 * Completes loginOut: the stored logout callback fires once, listeners get code 0 with the
	 * normal-logout text, and the network receiver is unregistered.
	 */
	@Override
	public void onLogout() {

		WxLog.d(TAG, "onLogout");
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (mLoginOutCallback != null) {
					mLoginOutCallback.onSuccess();
				}
				mLoginOutCallback = null;
				for (IYWConnectionListener listener : (Iterable<IYWConnectionListener>) mLoginStateListener) {
					if (listener != null) {
						listener.onDisconnect(
								0,
								SysUtil.getApplication().getString(
										R.string.normal_logout));
					}
				}
			}
		});

		if (hasRegNetChangedListener == true) {
			try {
				SysUtil.sApp.unregisterReceiver(mNetworkChangeListener);
			} catch (Throwable t) {
				WxLog.e(TAG, "account unRegisterNetworkChangeReceiver meet exception!");
			}
			hasRegNetChangedListener = false;
		}

	}

	@Override
	public IConversationManager getConversationManager() {
		return mConversationManager;
	}

	@Override
	public IContactManager getContactManager() {
		return mContactManager;
	}

	@Override
	public ICloudMessageManager getCloudMessageManager() {
		return mCloudMessageManager;
	}

	@Override
	public EgoAccount getWXContext() {
		return mWxContext;
	}

	/**
	 * Prefers the resolved or assigned name. Otherwise it returns the short form of the current
	 * ID.
	 */
	@Override
	public String getShowName() {
		if (!TextUtils.isEmpty(mUserName)) {
			return mUserName;
		}
		return AccountUtils.getShortUserID(mWxContext.getID());
	}

	@Override
	public WXLoginState getLoginState() {
		return mWxContext.getLoginState();
	}

	@Override
	public WXOnlineState getOnLineState() {
		return mWxContext.getOnlineState();
	}

	@Override
	public void setOnLineState(WXOnlineState onLineState) {
		mWxContext.setOnlineState(onLineState);
	}

	/**
	 * Forwards network changes to InetIO. System connectivity broadcasts are debounced: each one
	 * cancels the pending notification and reschedules it 5 s later, so three broadcasts within 5
	 * s produce one notification 5 s after the last. The TCMS action is forwarded at once, but
	 * only when its sender extra equals this app's package name.
	 */
	private class DataNetworkChangeListener extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
					if (TextUtils.isEmpty(mWxContext.getAccount()) == false) {
						handler.removeCallbacks(notifyRunnable);
						handler.postDelayed(notifyRunnable, 5 * 1000);// 网络变化，延时5s通知
					}
				} else if ("com.alibaba.mobileim.TCMSNETWORKACTION"
						.equals(action)) {
					// A missing sender extra makes equals return false, so the broadcast is
					// ignored.
					if (!TextUtils.isEmpty(mWxContext.getAccount())
							&& context.getPackageName().equals(
									intent.getStringExtra("tcms_netstatus_from"))) {
						InetIO.getInstance().notifyNetworkChangedWrapper(mWxContext
								.getAccount());
					}
				}
			}

		}

		private Runnable notifyRunnable = new Runnable() {

			@Override
			public void run() {
				InetIO.getInstance().notifyNetworkChangedWrapper(
						mWxContext.getAccount());
			}
		};
	}

	/**
	 * The short form of the ID that getLid returns.
	 */
	@Override
	public String getSid() {
		return AccountUtils.getShortUserID(getLid());
	}

	@Override
	public String getLid() {
		return mWxContext.getID();
	}

	@Override
	public String getLoginAuthUrl() {
		return mWxContext.getAuthUrl();
	}

	// 消息已读相关代码。
	public void enableMsgReadtimeNotify(boolean enable) {
		mMsgReadedHandler.enableMsgReadtimeNotify(enable);
	}

	// 账户建议
	public void doAccountAdvice() {
		IAccountAdvice accountAdvice = AdviceBinder
				.getAccountAdvice(AccountUtils.getShortUserID(mWxContext
						.getAccount()));
		WxLog.d(TAG, "account = " + mWxContext.getAccount()
				+ ", accountAdvice = " + accountAdvice);
		if (accountAdvice != null) {
			accountAdvice.setEgoAccount(mWxContext);
			accountAdvice.setYWIMCore((YWIMCore) getYwAccount());
			mWxContext.setOnlineState(accountAdvice.getOnlineState());
			mWxContext.setNotifyMsgWhenPCWWOnline(accountAdvice
					.notifyMsgWhenPCWWOnline());
		} else {
			WxLog.d(TAG, "accountAdvice is null");
		}
		if (accountAdvice != null) {
			if (accountAdvice.getContactCallback() != null) {
				for (IContactCallback callback : accountAdvice
						.getContactCallback()) {
					mMsgDispatcher.addContactCallback(callback);
				}
			}
			if (accountAdvice.getMessagereadedCallback() != null) {
				for (IMessgaeReadedCallback callback : accountAdvice
						.getMessagereadedCallback()) {
					mMsgDispatcher.addMessageReadCallback(callback);
				}
			}
			if (accountAdvice.getP2PMessageCallback() != null) {
				for (IP2PMessageCallback callback : accountAdvice
						.getP2PMessageCallback()) {
					mMsgDispatcher.addMessageCallback(callback);
				}
			}
			if (accountAdvice.getPluginCallback() != null) {
				for (IPluginCallback callback : accountAdvice
						.getPluginCallback()) {
					mMsgDispatcher.addPluginCallback(callback);
				}
			}
			if (accountAdvice.getPublicMessageCallback() != null) {
				for (IPublicMessageCallback callback : accountAdvice
						.getPublicMessageCallback()) {
					mMsgDispatcher.addPublicCallback(callback);
				}
			}
			if (accountAdvice.getTradeInfoCallback() != null) {
				for (ITradeInfoCallback callback : accountAdvice
						.getTradeInfoCallback()) {
					mMsgDispatcher.addTradeInfoCallback(callback);
				}
			}
			if (accountAdvice.getTribeMessageCallback() != null) {
				for (ITribeMessageCallback callback : accountAdvice
						.getTribeMessageCallback()) {
					mMsgDispatcher.addTribeMsgCallback(callback);
				}
			}
			if (accountAdvice.getLoginCallback() != null) {
				for (ILoginCallback callback : accountAdvice.getLoginCallback()) {
					mMsgDispatcher.addLoginNotify(callback);
				}
			}
		}

		mMsgDispatcher.addLoginNotify(TrafficDumpUtil.getInstance());
	}

	/**
	 * Builds the managers once, using a double check on a volatile flag. setYWAccount must have
	 * been called, because the conversation manager takes its contact manager. The order matters:
	 * ContactManager exists before ConversationManager, and the dispatcher exists before any
	 * callback is added. A tribe callback is added only if getIXTribeManager has already created
	 * the manager.
	 */
	public void initManager(UserContext userContext) {
		// 管理器只初始化一次
		if (mIsManagerInited) {
			return;
		}
		synchronized (mMgrInitLock) {
			if (mIsManagerInited) {
				return;
			}
			mInternalConfig = new InternalConfig(mWxContext);
			mContactManager = new ContactManager(this,
					IMChannel.getApplication());
			mCloudMessageManager = CloudManagerFactory.createCloudMessageManager(IMChannel.getApplication(), this);
			selfMenuManager = new SelfHelpMenuManager(this, IMChannel.getApplication());
			associatingInputManager = AssociatingInputManager.getInstance();
			mConversationManager = new ConversationManager(this,
					IMChannel.getApplication(), mContactManager);
			mConversationManager.setYWContactMgr(mYwAccount.getContactManager());
			mMsgReadedHandler = new MsgReadedHandlerMgr(this);
			mMsgDispatcher = new MessageDispatcher(mWxContext,
					IMChannel.getApplication());
			mMsgDispatcher.addLoginNotify(this);
			mMsgDispatcher.addMessageCallback(mConversationManager);
			mMsgDispatcher.addLoginNotify(mConversationManager);
			mMsgDispatcher.addMessageReadCallback(mMsgReadedHandler);
			if (mIXTribeManager != null) {
				mMsgDispatcher.addTribeMsgCallback(mIXTribeManager.getTribeMsgCallback());
			}
			if (mConversationManager.getIXTribeConversationMgr() != null) {
				mMsgDispatcher.addTribeMsgCallback(mConversationManager
						.getIXTribeConversationMgr().getTribeMsgCallback());
			}
			// The contact callbacks are skipped when the channel app key is the literal
			// YOUR_APPKEY.
			if (!TextUtils.equals(IMChannel.getAppKey(), "YOUR_APPKEY")) {
				mMsgDispatcher.addContactCallback(mContactManager);
				mMsgDispatcher.addContactCallback(mConversationManager);
			}
			// Registered under the ID at this point: the account name for non-group prefixes,
			// otherwise whatever ID the channel account already holds.
			EgoAccountHolder.getInstance().putEgoAccount(mWxContext.getID(), mWxContext);


			doAccountAdvice();

			mIsManagerInited = true;
		}
	}

	/**
	 * The flag is set under the lock before loading starts, so a concurrent second caller returns
	 * at once, possibly while the first is still loading. Contacts load before conversations, then
	 * the tribe cache, the menu, associating input, the config, advice data and cached messages.
	 * It requires initManager.
	 */
	public void initManagerData() {
		if (mIsManagerLoaded) {
			return;
		}
		synchronized (mMgrLoadedLock) {
			if (mIsManagerLoaded) {
				return;
			}
			mIsManagerLoaded = true;
		}
		WxLog.d(TAG, "initManagerData:");
		//1.加载联系人
		mContactManager.initContacts();
		//2.加载消息表
		initConversationData();
		if (mIXTribeManager != null) {
			mIXTribeManager.initTribeCacheData();
		}
		//3.加载自助菜单
		selfMenuManager.initSelfHelpMenu();
		//4.初始化智能联想
		associatingInputManager.initCache(this);

		mInternalConfig.init(IMChannel.getApplication());

		IAccountAdvice accountAdvice = AdviceBinder
				.getAccountAdvice(AccountUtils.getShortUserID(mWxContext
						.getAccount()));
		if (accountAdvice != null) {
			accountAdvice.setEgoAccount(mWxContext);
			accountAdvice.initManagerData();
		}
		MessageList.initCacheMessage(YWChannel.getApplication(),
				mWxContext.getAccount());
		mIsManagerLoaded = true;
		WxLog.d(TAG, "initManagerData init finish");
	}

	public void initConversationData() {
		mConversationManager.init(mWxContext.getAccount());
		WxLog.d(TAG, "initConversationData finished");
	}

	@Override
	public long getServerTime() {
		return mWxContext.getServerTime();
	}

	public int getWwContactTimeStamp() {
		return wwContactTimeStamp;
	}

	public void setWwContactTimeStamp(int wwContactTimeStamp) {
		this.wwContactTimeStamp = wwContactTimeStamp;
	}

	public int getWwGroupTimeStamp() {
		return wwGroupTimeStamp;
	}

	public void setWwGroupTimeStamp(int wwGroupTimeStamp) {
		WxLog.d(TAG, "setWwGroupTimeStamp, stamp = " + wwGroupTimeStamp);
		this.wwGroupTimeStamp = wwGroupTimeStamp;
	}

	/**
	 * Returns null when read receipts through the cloud are disabled.
	 */
	@Override
	public IMsgReadedHandlerItf getMsgReadedHandlerItf() {
		return mEnableMsgReadedCloud ? mMsgReadedHandler : null;
	}

	@Override
	public boolean isEnableMsgReadedCloud() {
		return mEnableMsgReadedCloud;
	}

	@Override
	public String getNewestVersion() {
		return mNewestVersion;
	}

	@Override
	public String getNewestUrl() {
		return mNewestUrl;
	}

	/**
	 * Posted to the main thread, so the weak set is changed only on the thread that iterates it.
	 * The listener is therefore not registered until the looper runs this task.
	 */
	public void addLoginStateListener(final IYWConnectionListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				mLoginStateListener.add(listener);
			}

		});

	}

	public void removeLoginStateListener(final IYWConnectionListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				mLoginStateListener.remove(listener);
			}

		});

	}

	public void setUserName(String userName) {
		mUserName = userName;
	}

	public String getPrefix() {
		return mPrefix;
	}

	public void setPrefix(String prefix) {
		mPrefix = prefix;
	}

	@Override
	public IXTribeManager getTribeManager() {
		return mIXTribeManager;
	}

	public boolean isPCOnline() {
		if (mWxContext != null) {
			return mWxContext.isPCWWOnline();
		}
		return false;
	}

	public String getUserId() {
		return mYwAccount != null ? mYwAccount.getLoginUserId() : "";
	}

	/**
	 * Uses the YWAccount's app key and falls back to the channel's key when that is missing or
	 * empty.
	 */
	public String getAppkey() {
		String appkey = "";
		if (mYwAccount != null) {
			appkey = mYwAccount.getAppKey();
		}
		if (TextUtils.isEmpty(appkey)) {
			appkey = YWChannel.getAppKey();// 取出通道的值
		}
		return appkey;
	}

	/**
	 * Sets IDLE without taking the mLoginState lock and without touching the timer or the channel.
	 */
	public void resetLoginState() {
		mLoginState.mLoginState = Account.IDLE;
	}

	public String getWXLoginToken() {
		if (mWxContext != null) {
			return mWxContext.getToken();
		}
		return "";
	}

	public ISelfHelpMenuManager getSelfHelpMenuManger() {
		return selfMenuManager;
	}

	public IAssociatingInputManager getAssociatingInputManager() {
		return associatingInputManager;
	}

	/**
	 * This locks syncLoginResults, the same lock that login() and the drains use.
	 */
	public void addLoginCallback(IWxCallback notify) {
		// Null is ignored. A queued callback is answered by the next success, reconnect or
		// failure, or at once by the next login() call if the account is already LOGINED.
		if (notify != null) {
			synchronized (syncLoginResults) {
				mLoginResults.add(notify);
			}
		}
	}

	public void removeLoginCallback(IWxCallback notify) {
		if (notify != null) {
			synchronized (syncLoginResults) {
				mLoginResults.remove(notify);
			}
		}
	}

	public MessageDispatcher getMessageDispatcher() {
		return mMsgDispatcher;
	}

	public int getAppid() {
		return mWxContext.getAppid();
	}

	public void setAppid(int appid) {
		mWxContext.setAppid(appid);
	}

	/**
	 * Creates a new bridge on every call. initAmpSdk keeps the first non-null one.
	 */
	public IXAmpSdkBridge getAmpSdkBridge() {
		IXAmpSdkPluginCoreFactory factory = AmpSdkPluginCoreFactoryMgr
				.getInstance().getPluginFactory();
		if (factory != null) {
			return factory.createAmpSdkBridge(mUserContext);
		}
		return null;
	}

	/**
	 * 登录用户对象数据
	 */
	public void setUserContext(UserContext context) {
		// Restores the seller flag from the identity value saved by the profile callback, keyed by
		// the long user ID. The context must not be null.
		mUserContext = context;
		int alimeVerifyStatus = IMPrefsTools.getIntPrefs(IMChannel.getApplication(),
				"user_identity_flag"
						+ context.getLongUserId());
		mUserContext.setSeller(isSeller(alimeVerifyStatus));
	}

	/**
	 * 登录用户对象数据
	 */
	public UserContext getUserContext() {
		return mUserContext;
	}

	/**
	 * 注册诊断assist tool工具
	 */
    private void registerAssistTool() {
        AssistToolProxy.getInstance().registerAssistTool(getLid(), mYwAccount);
    }

	/**
	 * 是否是商家，可用userContext，此不推荐
	 */
	private boolean isSeller(int alimeVerifyStatus) {
		// True only for the values 2, 21 and 22. Every other value, including a missing one, means
		// not a seller.
		if (alimeVerifyStatus == 2 || alimeVerifyStatus == 22
				|| alimeVerifyStatus == 21) {
			return true;
		}
		return false;
	}
}
