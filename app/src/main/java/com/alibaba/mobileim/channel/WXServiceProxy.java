/*
 * Runs channel operations (async requests, login, logout, listener registration) on one background
 * HandlerThread owned by a process-wide singleton, so callers on the UI thread only post work and
 * return. Each posted task resolves the network I/O interface through getIInetIO, which returns
 * IMChannel's shared instance, then forwards the call. When that interface is null, the request is
 * answered as a failure through the callback or login listener. Because every task runs on the
 * same looper, tasks run one at a time in posting order, so a slow call delays all later ones.
 */
package com.alibaba.mobileim.channel;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.service.DataNetworkManager;
import com.alibaba.mobileim.channel.service.IEgoAccount;
import com.alibaba.mobileim.channel.service.IIChannelCallback;
import com.alibaba.mobileim.channel.service.IWXSysListener;
import com.alibaba.mobileim.channel.service.InetIOInterface;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 接口转接类，对接口进行封装，防止UI线程卡顿
 */
public class WXServiceProxy {
	private static WXServiceProxy iMItfpackManager;
	private Handler mHandler;
	private HandlerThread mHthread;
	private static final String TAG = "WXServiceProxy";
	/**
	 * Reset before each request is posted and set to true by the worker task when the I/O call
	 * throws a WXRuntimeException.
	 */
	private boolean caughtException;

	static {
		ReportUtil.addClassCallTime(2123945582);
		// Built when the class loads, and the constructor starts the worker thread, so the first
		// use of the class spawns it.
		iMItfpackManager = new WXServiceProxy();
	}

	private WXServiceProxy() {
		mHthread = new HandlerThread("WXServiceProxy");
		mHthread.start();
		// getLooper waits until the started thread has prepared its looper, which is why start()
		// must come first; every Runnable posted to mHandler then runs on that single thread.
		mHandler = new Handler(mHthread.getLooper());
	}

	public  static WXServiceProxy getInstance() {
		return iMItfpackManager;
	}

	/**
	 * Sends a request again after a fixed 2-second pause. From the main thread, both the wait and
	 * the send move to the worker thread so the UI never sleeps; from any other thread, the
	 * caller's own thread blocks for the pause.
	 */
	protected void retryAsyncCall(final IEgoAccount ctx, final int cmdid, final ItfPacker packer, final int ts, final int appId, final int msgCollectionType,
			final int ackFlag, final IIChannelCallback callback) {
		if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					doAsyncCallAndTBS(ctx, cmdid, packer, ts, appId, msgCollectionType, ackFlag, callback);
				}
			});
		} else
			doAsyncCallAndTBS(ctx, cmdid, packer, ts, appId, msgCollectionType, ackFlag, callback);
	}

	private void doAsyncCallAndTBS(IEgoAccount ctx, int cmdid, ItfPacker packer, int ts, int appId, int msgCollectionType, int ackFlag,
			IIChannelCallback callback) {
		try {
			// An interrupt only cuts the delay short; the request is still packed and sent.
			Thread.sleep(2000l);
		} catch (InterruptedException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		try {
			// Packing happens after the delay, at send time. A failure here, including a missing
			// native library, is only logged, and the callback is never told.
			byte[] reqparam = packer.packData();
			asyncCall(ctx, cmdid, reqparam, ts, appId, msgCollectionType, ackFlag, callback);
		} catch (UnsatisfiedLinkError e) {
			WxLog.e(TAG, "doAsyncCallAndTBS cmdid=" + cmdid + " ts=" + ts + " ackFlag=" + ackFlag + " e=" + e.getMessage());
		} catch (Throwable e) {
			WxLog.e(TAG, "doAsyncCallAndTBS cmdid=" + cmdid + " ts=" + ts + " ackFlag=" + ackFlag + " e=" + e.getMessage());
		}
	}

	public void asyncCall(final IEgoAccount ctx, final int cmdid, final byte[] reqparam, final int ts, final int appId, final int msgCollectionType,
			final int ackFlag, final IIChannelCallback callback) {
		// Same request with needStub fixed to true.
		asyncCall(ctx, cmdid, reqparam, ts, appId, msgCollectionType, ackFlag, true, callback);
	}

	public void asyncCall(final IEgoAccount ctx, final int cmdid, final byte[] reqparam, final int ts, final int appId, final int msgCollectionType,
			final int ackFlag, final boolean needStub, final IIChannelCallback callback) {
		// A null payload fails at once on the caller's thread, passing 0 as the error argument to
		// ResponseFail, and nothing is posted.
		if (reqparam == null) {
			WxLog.w(TAG, "reqparam is null, cmdid:" + cmdid);
			if (callback != null) {
				try {
					callback.ResponseFail(cmdid, 0, reqparam);
				} catch (Exception e) {
					WxLog.e(TAG, "asyncCall", e);
				}
			}
			return;
		}
		caughtException = false;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// A non-positive ts falls back to 10, so ts = 0 gives timeout 10 while ts = 30
					// stays 30.
					int timeout = ts <= 0 ? 10 : ts;
					InetIOInterface iInetIO = getIInetIO(ctx.getAccount());
					if (iInetIO != null) {
						try {
							// Any exception from the I/O layer is turned into ResponseFail with
							// error argument 0.
							iInetIO.asyncCall(ctx, cmdid, reqparam, timeout, appId, msgCollectionType, ackFlag, needStub, callback);
						} catch (Exception e) {
							if(e instanceof WXRuntimeException){
								caughtException = true;
							}
							WxLog.e(TAG, "asyncCall cmdid:" + cmdid, e);
							if (callback != null) {
								callback.ResponseFail(cmdid, 0, reqparam);
							}
						}
					} else {
						WxLog.w(TAG, "io is null, cmdid:" + cmdid);
						if (callback != null) {
							callback.ResponseFail(cmdid, 0, reqparam);
						}
					}

				} catch (Exception e) {
					WxLog.w(TAG, "asyncCall", e);
				}
			}
		});
		if(caughtException){
			WxLog.e(TAG, Log.getStackTraceString(new Throwable()));
		}
	}

	protected void logout(final EgoAccount ctx, final int appId) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				InetIOInterface iInetIO = getIInetIO(ctx.getAccount());
				if (iInetIO != null) {
					// The I/O layer receives ctx.asInterface() rather than the EgoAccount wrapper
					// itself.
					iInetIO.logout(ctx.asInterface(), appId);
				} else {
					WxLog.w(TAG, "io null");
				}
					WxLog.i(TAG, "itfpack_logout");
				}
		});
	}

	/**
	 * Runs synchronously on the caller's thread, unlike the posting methods. It returns null when
	 * io is null or the remote lookup throws RemoteException, and otherwise wraps the remote
	 * account in a new EgoAccount.
	 */
	protected EgoAccount getEgoAccount(final InetIOInterface io, final String accountId) {
		if (io != null) {
			try {
				IEgoAccount iEgoAccount = io.getEgoAccount(accountId);
				return new EgoAccount(iEgoAccount);
			} catch (RemoteException e) {
				WxLog.w(TAG, "getEgoAccount", e);
			}
		}
		return null;
	}

	protected void login(final IEgoAccount ctx, final LoginParam param) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					InetIOInterface iInetIO = getIInetIO(ctx.getAccount());
					if(iInetIO != null){
						WxLog.d(TAG, "start login:"+ctx.getAccount());
						iInetIO.login(ctx, param);
					} else {
						WxLog.d(TAG, "login fail io is null:"+ctx.getAccount());
						// A null I/O interface reports code -4 to the listener, but only if one is
						// set.
						if(param.getListener() != null){
							param.getListener().loginFail(ctx.getAccount(), -4, null, null, null);
						}
					}
				} catch (NullPointerException e) {
					WxLog.w(TAG, "login", e);
					try {
						param.getListener().loginFail(ctx.getAccount(), -6, null, null, null);
					} catch (Exception ex) {
					}
				}
			}
		});
	}

	/**
	 * Registration happens later on the worker thread, so the listener is not yet active when this
	 * method returns; a null io makes the task do nothing.
	 */
	protected void addWxSysListener(final IWXSysListener listener, final InetIOInterface io, final int appId, final DataNetworkManager dataNetworkManager) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (io != null) {
						io.addWXSysListener(listener, appId, dataNetworkManager);
					}
				} catch (Exception e) {
					WxLog.w(TAG, "addWxSysListener", e);
				}
			}
		});
	}

	protected InetIOInterface getIInetIO(String account){
		return IMChannel.getIInetIO();
	}
}
