/*
 * Runs a bound Android service that hands clients an IInetIO binder and forwards their calls to
 * the InetIO singleton. onBind sets up app id, debug flag, native library and IM version, then
 * returns the binder. Nearly every binder method first checks the calling uid with isAllowUid,
 * which relies on introduceMe having added that uid to mAllowUids. Account contexts live in a
 * static map shared with searchEgo, and system listeners are kept per app key and dropped when
 * their client process dies.
 */
package com.alibaba.mobileim.channel.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.LoginParam;
import com.alibaba.mobileim.channel.WxSecurity;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.exception.WXRuntimeException;
import com.alibaba.mobileim.channel.helper.ImageMsgPacker;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.AlarmReceiver;
import com.alibaba.mobileim.channel.util.TBSWrapper;
import com.alibaba.mobileim.channel.util.WXThreadPoolMgr;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.tcms.WakeupAlarmManager;
import com.alibaba.wxlib.jnilib.SoInstallMgrSdk;
import com.alibaba.wxlib.util.SysUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pnf.this_.object.does.not.Exist;

public class InetIOService extends Service {

	public static final String EXTRA_APPID = "extra_appid";
	public static final String EXTRA_DEBUG = "extra_debug";
	public static final String EXTRA_IMVERSION = "extra_imversion";
	private static final String TAG = "InetIOService";

	/**
	 * Static, so account contexts outlive any single service instance; filled only by
	 * getEgoAccount and read by searchEgo.
	 */
	private static Map<String, IEgoAccount> sCTXMap = new ConcurrentHashMap<String, IEgoAccount>(1);
	private boolean mWxInBound = false;

	private static boolean sIsWxService = false;
	private IInetIOImpl impl = new IInetIOImpl();
	/**
	 * Goes up in onBind and onRebind and down in onUnbind; it is only logged.
	 */
	private int mBoundCount;
	private Map<Integer, IWXSysListener> mListeners = new ConcurrentHashMap<Integer, IWXSysListener>();
	private static IWXSysListener sListener;
	private IImageMsgPacker mPacker;

	private DataNetworkManager mDataNetworkManager;

	/**
	 * Uids that passed introduceMe, guarded by synchronizing on the list itself.
	 */
	private List<Integer> mAllowUids = new ArrayList<Integer>(5);

	static boolean isWxService() {
		return sIsWxService;
	}

	private static void setWxService(boolean isWxService) {
		InetIOService.sIsWxService = isWxService;
	}

	/**
	 * For a uid not yet listed, it runs introduceMe once more. On a binder thread getCallingUid
	 * inside introduceMe still returns the remote caller, so this retries that caller's
	 * certificate check. The lock is reentrant, so the nested lock in introduceMe does not block.
	 */
	private boolean isAllowUid(int uid) {
		boolean allow = false;
		synchronized (mAllowUids) {
			if (!mAllowUids.contains(uid) && impl != null) {
				try {
					//尝试再次获取权限
					impl.introduceMe("");
					WxLog.w(TAG, "retry introduceMe");
				} catch (RemoteException e) {
					WxLog.e("WxException", e.getMessage(), e);
				}
			}
			allow = mAllowUids.contains(uid);
		}
		WxLog.i(TAG, uid + "is allow? " + allow);
		return allow;
	}

	private String printAllowUids() {
		StringBuilder sb = new StringBuilder();
		for (Integer uid : mAllowUids) {
			sb.append(uid);
			sb.append(",");
		}
		return sb.toString();
	}

	/* 根据base usrId查找account,base usrId是帐号的id或者longNick */
	static WXContextDefault searchEgo(String usrId) {

		// Returns the first context whose id or account matches usrId by
		// AccountUtils.equalAccount, or null when none matches.
		for (IEgoAccount ctx : sCTXMap.values()) {
			WXContextDefault cxt = (WXContextDefault) ctx;
			String nick = cxt.getId(0);

			if ((nick != null && usrId != null && AccountUtils.equalAccount(nick, usrId))
					|| AccountUtils.equalAccount(cxt.getAccount(0), usrId)) {
				return cxt;
			}

		}
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	// 这些消息类型的回调需要包装
	private IIChannelCallback getStubCallback(WXContextDefault ctx, int type, int subtype, int requestId,
			final IIChannelCallback callback) {

		// Only these message types get a wrapper that carries the context, subtype, request id and
		// the current mPacker; every other type gets the caller's callback back unchanged.
		if (type == 16777245
				|| type == 16777745
				|| type == 67108865
				|| type == 16777332
				|| type == 16777345) {

			WXIMAsycCallbackWrapper wrapper = new WXIMAsycCallbackWrapper(callback, ctx, InetIO.getInstance(), subtype,
					requestId);
			wrapper.setImageMsgPacker(mPacker);
			return wrapper;

		}
		return callback;
	}

	@Override
	public void onRebind(Intent intent) {
		mBoundCount++;
		WxLog.i(TAG, "onRebind, mBoundCount:" + mBoundCount);
	}

	@Override
	public IBinder onBind(Intent intent) {

		String action = intent.getAction();
		// The flag is static, so the action of the latest bind decides it for the whole process.
		if (action != null && action.equals("com.alibaba.mobileim.ACTION_WXSERVICE")) {
			setWxService(true);
		}
		else{
			setWxService(false);
		}
		
		mBoundCount++;
		// The intent's app id is used only when IMChannel has none (0); a missing extra also gives
		// 0.
		if(IMChannel.getAppId() == 0){
			int appId = intent.getIntExtra(EXTRA_APPID, 0);
			InetIO.setAppId(appId);
		}
		boolean debug = IMChannel.DEBUG;
		// The intent's extra is read only when IMChannel.DEBUG is off, so debug stays on whenever
		// IMChannel enables it.
		if(!debug){
			debug = intent.getBooleanExtra(EXTRA_DEBUG, false);
			InetIO.setDebug(debug);
		}
		// With no application set in IMChannel, the service loads the native library itself. After
		// one UnsatisfiedLinkError it waits 1000 ms and tries again, and a second failure
		// propagates. An interrupted wait becomes an UnsatisfiedLinkError.
		if(IMChannel.getApplication()==null){
			InetIO.setContext(this);
			SoInstallMgrSdk.init(this);
			try {
				SoInstallMgrSdk.initSo("inet.1.6.1", 14434102);
			}catch(UnsatisfiedLinkError e){
				WxLog.e(TAG, "load inet so err.");
				try {
					Thread.sleep(1000);
					SoInstallMgrSdk.initSo("inet.1.6.1", 14434102);
				} catch (InterruptedException e1) {
					WxLog.w(TAG, e1);
					throw new UnsatisfiedLinkError("InterruptedException");
				}
			}catch(NoClassDefFoundError e){
				// A missing class during loading is rethrown as an UnsatisfiedLinkError.
				WxLog.w(TAG, e);
				throw new UnsatisfiedLinkError("cert check error.");
			}
			InetIO.java_nsetDebugFlag(debug);
		}
		
		// IMChannel's IM version wins, and the intent extra is the fallback, possibly null.
		if(IMChannel.getIMVersion() == null){
			String version = intent.getStringExtra(EXTRA_IMVERSION);
			InetIO.setImVersion(version);
		}else{
			InetIO.setImVersion(IMChannel.getIMVersion());
		}
		
		WxLog.i(TAG, "onBind, It's wx service?" + isWxService());
		return impl;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		mBoundCount--;
		WxLog.i(TAG, "onUnbind, mBoundCount" + mBoundCount);
		// Returning true makes the system call onRebind, not onBind, when clients bind again.
		return true;
	}

	/**
	 * Binder entry points; synchronized methods share one monitor, so login, logout, asyncCall,
	 * setImageMsgPacker and logoutCurrentAccount never run at the same time.
	 */
	private class IInetIOImpl extends IInetIO.Stub {
		//防止hack
		private String errInfo = "";
		
		private  IInetIOImpl(){
			if(IMChannel.DEBUG){
				errInfo = "你hack旺信了吗? 签名证书不对吧？";
			}
		}

		@Override
		public synchronized void asyncCall(IEgoAccount ctx, int type, byte[] data, int appKey, int subtype, int flag,
				int requestId, final IIChannelCallback callback) throws RemoteException {//使用synchronized避免getStubCallback线程安全问题
			// Uids that fail are rejected with a WXRuntimeException listing the allowed uids and
			// the caller's uid.
			if (!isAllowUid(getCallingUid())) {
				throw new WXRuntimeException(errInfo + printAllowUids() +" uid:"
						+ getCallingUid());
			}
			InetIO.getInstance().asyncCall(type, data, appKey, subtype, flag, requestId,
					getStubCallback((WXContextDefault) ctx, type, subtype, flag, callback));
		}

		@Override
		public synchronized void login(IEgoAccount ctx, LoginParam loginParam) {//使用synchronized避免getStubCallback线程安全问题
			if (!isAllowUid(getCallingUid())) {
				TBSWrapper.commitLoginInfoTBSEvent("WxLogin", "introduceMe failed");
				throw new WXRuntimeException(errInfo + printAllowUids() + " uid:"
						+ getCallingUid());
			}
			InetIO.getInstance().login(ctx, loginParam);
		}

		@Override
		public synchronized void logout(IEgoAccount ctx, int result) throws RemoteException {//使用synchronized避免getStubCallback线程安全问题
			if (!isAllowUid(getCallingUid())) {
				throw new WXRuntimeException(errInfo + printAllowUids() + " uid:"
						+ getCallingUid());
			}
			InetIO.getInstance().logout(ctx, result, false);
		}

		@Override
		public void quit(int quitResult) throws RemoteException {
			if (!isAllowUid(getCallingUid())) {
				throw new WXRuntimeException(errInfo + printAllowUids() + " uid:"
						+ getCallingUid());
			}
			// Result 2 also clears the in-bound flag; the service stops itself only when
			// InetIO.quit returns 0.
			if (quitResult == 2) {
				mWxInBound = false;
			}
			int res = InetIO.getInstance().quit(quitResult);
			if (res == 0) {
				InetIOService.this.stopSelf();
			}
		}

		@Override
		public IEgoAccount getEgoAccount(String baseUsrId) throws RemoteException {

			if (!isAllowUid(getCallingUid())) {
				throw new WXRuntimeException(errInfo + printAllowUids() + " uid:"
						+ getCallingUid());
			}
			// Get-or-create under the map's lock, so two callers with the same exact id get the
			// same context instance.
			synchronized (sCTXMap) {
				IEgoAccount acountCxt = sCTXMap.get(baseUsrId);

				if (acountCxt == null) {
					acountCxt = new WXContextDefault(baseUsrId);

					sCTXMap.put(baseUsrId, acountCxt);
				}
				return acountCxt;
			}
		}

		@Override
		public void addWXSysListener(final IWXSysListener listener, final int appKey) throws RemoteException {
			if (!isAllowUid(getCallingUid())) {
				throw new WXRuntimeException(errInfo + printAllowUids() + " uid:"
						+ getCallingUid());
			}

			WxLog.d(TAG, "addWXSysListener" + listener.hashCode());
			// Registered before storing the listener; when the client process dies, its entries in
			// this map, InetIO and the data network manager are removed by app key.
			listener.asBinder().linkToDeath(new DeathRecipient() {
				public void binderDied() {
					mListeners.remove(appKey);
					InetIO.getInstance().removeAccountChangeListener(appKey);
					mDataNetworkManager.removeDataNetworkListener(appKey);
				}
			}, 0);
			// Keyed by app key, so a second listener for the same key replaces the first. Only key
			// 2 also gets account changes, while every key gets data network changes.
			mListeners.put(appKey, listener);

			/* 该监听负责管理帐号改变 */
			if (appKey == 2) {
				InetIO.getInstance().addAccountChangeListener(listener, appKey);
			}
			/* 该监听负责管理数据网络状态改变 */
			mDataNetworkManager.addDataNetworkListener(listener, appKey);
		}

		@Override
		public synchronized void setImageMsgPacker(IImageMsgPacker iImageMsgPacker) throws RemoteException {//InetIO要安全就要这个方法安全
			if (!isAllowUid(getCallingUid())) {
				throw new WXRuntimeException(errInfo + printAllowUids() + " uid:"
						+ getCallingUid());
			}
			InetIO.getInstance().setImageMsgPacker(iImageMsgPacker);
			// Stored here as well, so wrappers built later by getStubCallback use this packer and
			// not the one made in onCreate.
			mPacker = iImageMsgPacker;
		}

		@Override
		public IEgoAccount getLoginEgoAccount() throws RemoteException {
			if (!isAllowUid(getCallingUid())) {
				throw new WXRuntimeException(errInfo + printAllowUids() + " uid:"
						+ getCallingUid());
			}

			return InetIO.getInstance().getLoginAccount();
		}

		/* 同进程的uid直接放行，其他uid需要通过证书校验才加入允许列表 */
		@Override
		public void introduceMe(String info) throws RemoteException {

			int uid = getCallingUid();
			int myuid = android.os.Process.myUid();
			// A caller in the service's own process is listed without a certificate check.
			if (myuid == uid) {
				synchronized (mAllowUids) {
					mAllowUids.add(uid);
				}
				WxLog.i(TAG, "uid:" + uid + " is same as service, introduceMe ok");
				return;
			}
			// Other uids are listed only if their certificate passes the check for the current app
			// id; a failure is just logged, and later calls from that uid are rejected.
			boolean passed = WxSecurity.getInstance().checkCertificateByUID(IMChannel.getAppId(), uid);
			if (passed) {
				synchronized (mAllowUids) {
					mAllowUids.add(uid);
				}
				WxLog.i(TAG, "uid:" + uid + " has introduceMe ok");
			} else {
				WxLog.e(TAG, "uid:" + uid + " has introduceMe fail");
			}

		}

		@Override
		public List<String> getBoundAppIds() throws RemoteException {
			if (!isAllowUid(getCallingUid())) {
				throw new WXRuntimeException(errInfo + printAllowUids() + " uid:"
						+ getCallingUid());
			}
			return InetIO.getInstance().getBoundAppIds();
		}

		@Override
		public void destryoInetIO() throws RemoteException {
			InetIO.getInstance().destroyInetIO();
		}

		@Override
		public void setWxInBound() throws RemoteException {
			WxLog.d(TAG, "setWxInBound true");
			mWxInBound = true;
		}

		@Override
		public boolean isWxInBound() throws RemoteException {
			WxLog.d(TAG, "isWxInBound" + mWxInBound);
			return mWxInBound;
		}

		@Override
		public synchronized void logoutCurrentAccount(int result) throws RemoteException {//使用synchronized避免logoutCurrentAccount与登录线程安全问题
			if (!isAllowUid(getCallingUid())) {
				throw new WXRuntimeException(errInfo + printAllowUids() + " uid:"
						+ getCallingUid());
			}
			InetIO.getInstance().logoutCurrentAccount(result);
		}

		@Override
		public void setCurrentConversationId(String cid) throws RemoteException {
			if (!isAllowUid(getCallingUid())) {
				throw new WXRuntimeException(errInfo + printAllowUids() + " uid:"
						+ getCallingUid());
			}
			InetIO.getInstance().setCurrentConversationId(cid);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		WxLog.i(TAG, "Service_oncreate");

		SysUtil.setApplication(IMChannel.getApplication());

		// Only for debug builds with app id 2 is logcat capture started, on a pool thread.
		if (IMChannel.DEBUG && IMChannel.getAppId() == 2) {
			//把logcat的打印放到线程里面做，避免影响性能
			WXThreadPoolMgr.getInstance().doAsyncRun( new Runnable() {//添加任务
				@Override
				public void run() {
					WxLog.runLogcat(InetIOService.this);
				}
			});
		}

		InetIO inst = InetIO.getInstance();

		mDataNetworkManager = DataNetworkManager.getInstance();
		mDataNetworkManager.registerNetBroadCastReceiver(this);

		// Default packer; setImageMsgPacker may replace it later.
		mPacker = new ImageMsgPacker(this);
		inst.setImageMsgPacker(mPacker);

		// A listener set through registerListener is told the service state event with 0; an
		// exception from it is logged and does not stop creation.
		if (sListener != null)
			try {
				sListener.onWXSysListener(WXType.WXSysEventType.service_state.getValue(), 0);
			} catch (Exception e) {
				WxLog.e("WxException", e.getMessage(), e);
			}

		WakeupAlarmManager.getInstance(this);
	}

	@Override
	public void onDestroy() {
		WxLog.i(TAG, "onDestroy");
		// Stops wake alarms and undoes the receiver registration made in onCreate.
		AlarmReceiver.stopAwake(getApplicationContext());
		mDataNetworkManager.unRegisterNetBroadCastReceiver(this);
		super.onDestroy();
	}

	public static void unRegisterListener() {
		sListener = null;
	}

	/**
	 * Static and read only in onCreate, so it must be set before the service is created to get the
	 * state event.
	 */
	public static void registerListener(IWXSysListener listener) {
		sListener = listener;
	}
}
