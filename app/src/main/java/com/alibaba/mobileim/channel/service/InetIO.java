/*
 * Bridges Java callers and a native messaging library for IM accounts. Each native method has a
 * Java wrapper that logs a failure instead of throwing. Results that the native layer calls back
 * with (loginSuccess, loginFail, reconnLoginSuccess, doLogining, updateData) are posted as
 * Messages to one WXAsyncHandler, with the account's WXContextDefault as obj. The handler then
 * calls that context's IChannelListener. login queues WHAT_DO_LOGIN, and its handling binds the
 * listener, initialises the native account and calls nlogin. Two account sets, filled during
 * login, decide whether asyncCall and getLoginState reach native code at all.
 */
package com.alibaba.mobileim.channel.service;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.channel.ChannelVersionWrapper;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.LoginParam;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.xplugin.fulllink.login.LoginFullLinkUtil;
import com.alibaba.mobileim.xplugin.tcms.PushManager;
import com.alibaba.mobileim.xplugin.tcms.TcmsOperWrapper;
import com.alibaba.wxlib.config.LibVersionWrapper;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.jnilib.CallJNI;
import com.alibaba.wxlib.log.DumpCenter;
import com.alibaba.wxlib.thread.threadpool.WXAsyncHandler;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.ApplicationBuildInfo;
import com.alibaba.wxlib.util.Base64Util;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过InetIOInstanceHolder管理实例,InetIO模拟单例模式
 */
public final class InetIO implements DumpCenter.IDumpListener {

	private static final String TAG = "InetIO";

	
	/**
	 * All login, logout and callback handling is serialised on this handler's thread. It is
	 * created in the field initialiser, so it exists even in the TCMS process, where the
	 * constructor returns early.
	 */
	private WXAsyncHandler mHandler = new InetIOHandler("wxsdk-inetio-");
	
	/**
	 * These state values are used only by getStateName to turn a native login state into a
	 * readable name.
	 */
	private static final int IDLE = 0;
	private static final int LOGINED = 1;
	private static final int LOGINING = 2;

	
	private InetPush inetPush;
	/**
	 * Random per-process id, used by launchLogin as the device id when the LoginParam has no uuid.
	 * It stays null in the TCMS process.
	 */
	private String gInstallUUID;

    /**
     * Holds accounts that launchLogin has passed to nInitAccount. java_nasyncCall drops calls for
     * any account not in it. Nothing in this class removes entries.
     */
    private Set<String> hasInitAccountSet = new CopyOnWriteArraySet<String>();
	/**
	 * Filled by loginSuccess on the native callback thread, before the handler has processed the
	 * login. java_ngetLoginState returns 0 for any account not in it.
	 */
	private Set<String> hasLoginSuccessSet = new CopyOnWriteArraySet<String>();
	/**
	 * Maps each account to the LoginParam given to login. It is read by handleDoLogining, dump and
	 * getBoundAppIds, and is never cleared here. It is null in the TCMS process.
	 */
	private Map<String, LoginParam> mLoginParams;

	/**
	 * Last parsed value of the "config_channel_select" preference, written by java_nGetInetMode.
	 */
	public int channel = -1;
	/**
	 * Cache for isTcmsChannelUsed. 0 means not computed yet, so a computed mode of 0 is recomputed
	 * on every call.
	 */
	int inetMode = 0;


	static {
		// Runs once when the class loads, so CallJNI.init happens before any constructor or native
		// method of this class is used.
		ReportUtil.addClassCallTime(-48472664);
		ReportUtil.addClassCallTime(966376269);
        CallJNI.init();

		Log.e("SdkInfo", "ChannelSDK gitCommit:" + ChannelVersionWrapper.getCommintInfo());
		Log.e("SdkInfo", "ChannelSDK gitBranch:" + ChannelVersionWrapper.getBranchInfo());
	}

	/**
	 * In the TCMS service process it returns at once, leaving the dump listener unregistered and
	 * gInstallUUID and mLoginParams null. Callers there must not reach code that reads them.
	 */
	private InetIO() {
		if (SysUtil.isTCMSServiceProcess(SysUtil.sApp)) { // 在TCMS进程中禁止操作jni
			return;
		}
        DumpCenter.addListener(this);

		Random r = new Random();
		gInstallUUID = new UUID(r.nextLong(), r.nextLong()).toString();
        mLoginParams = new ConcurrentHashMap<String, LoginParam>();
	}

	/**
	 * Holder idiom: the single instance is built the first time getInstance runs, and
	 * class-initialisation rules make that thread-safe.
	 */
	public static InetIO getInstance() {
		return InetIOInstanceHolder.instance;
	}

	private static class InetIOInstanceHolder {
		public static InetIO instance;

		static {
			ReportUtil.addClassCallTime(1693472663);
			instance = new InetIO();
		}
	}
	
	/**
	 * The id goes through fetchEcodeLongUserId before java_ngetLoginState. A result of 0 covers
	 * null ids, accounts not yet logged in and native failures alike.
	 */
	public int getLoginState(String userId) {
		String fetchDecodeUserId = Base64Util.fetchEcodeLongUserId(userId);
		return java_ngetLoginState(fetchDecodeUserId);
	}

	/**
	 * args[1] selects the action. "debug" turns on debug logging in Java and native code.
	 * "uploadLog" plus args[2] uploads a log named "uploadLog" + args[2]; for example, args[2] =
	 * "7" gives "uploadLog7". Anything else prints version info and every stored login param with
	 * its state. args[0] is not read.
	 */
	@Override
	public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
		if (args.length >= 2 && "debug".equals(args[1])) {
			writer.println("trun on debug mode.");
			IMChannel.DEBUG = true;
			WxLog.initLogLevel(android.util.Log.DEBUG);
			java_nsetDebugFlag(true);
		} else 
		if (args.length >= 3 && "uploadLog".equals(args[1])) {
			writer.println("uploadLog, fileName is uploadLog_" + args[2]);
			WxLog.uploadIMLog("uploadLog" + args[2], new IWxCallback() {
				@Override
				public void onSuccess(Object... result) {
					WxLog.d(TAG, "uploadLog ok.");
				}
				
				@Override
				public void onProgress(int progress) {
					
				}
				
				@Override
				public void onError(int errCode, String description) {
					WxLog.d(TAG, "uploadLog failed.");
					
				}
			});
		} else {
			writer.println("Channel Info:");
			writer.println("  branch:" + ChannelVersionWrapper.getBranchInfo());
			writer.println("  commit:" + ChannelVersionWrapper.getCommintInfo());
			writer.println("  inetmode:" + getInetModeConfig());
			writer.println("WxLib Info:");
			writer.println("  branch:" + LibVersionWrapper.getBranchInfo());
			writer.println("  commit:" + LibVersionWrapper.getCommintInfo());
			writer.println("  inetBranch:" + LibVersionWrapper.getInetGitBranch());
			writer.println("  inetCommit:" + LibVersionWrapper.getInetGitCommit());
			writer.println("LoginParams:");
			for(Map.Entry<String, LoginParam> entry: mLoginParams.entrySet()) {
				writer.println("  " + entry.getKey() + " login status:" + getLoginState(entry.getKey()));
				writer.println("  " + entry.getValue().toString());
			}
		}

	}

	public static native void nsetDebugFlag(boolean flag);

	public static native void nsetOSInfo(String name, String version);

	private native void nInitAccount(String account, int appId, String allotUrl,
                                    String ggVersion, byte deviceType, byte allotType);

	/**
	 * Catches Throwable, so an UnsatisfiedLinkError from a missing library is only logged.
	 */
	public static void java_nsetDebugFlag(boolean flag) {
		try {
			nsetDebugFlag(flag);
		} catch (Throwable e) {
			WxLog.e(TAG, "nsetOSInfo", e);
		}
	}

    /**
     * Hands the callback nativeBuffer, not data. It is synchronized on this instance and logs any
     * Throwable from the callback, so Java exceptions never unwind into the native caller.
     */
    private synchronized void responseSuccessWrapper(String account, int cmdid, byte[] data,
                                                     byte[] nativeBuffer, IIChannelCallback callback) {
        try {
            WxLog.i(TAG, "ResponseSuccess, cmdid:" + cmdid);
            callback.ResponseSuccess(cmdid, nativeBuffer);
        } catch(Throwable e) {
            WxLog.e(TAG, "捕获Java异常避免抛给native层导致不可预测的问题,responseSuccessWrapper cmdid:" + cmdid, e);
        }
    }

    /**
     * Same guard as responseSuccessWrapper. The callback gets the raw data bytes with the error
     * code.
     */
    private synchronized void responseFailWrapper(String account, int cmdid, int errcode, byte[] data, IIChannelCallback callback) {
        try {
            WxLog.i(TAG, "responseFailWrapper, errcode:" + errcode);
            callback.ResponseFail(cmdid, errcode, data);
        } catch(Throwable e) {
            WxLog.e(TAG, "捕获Java异常避免抛给native层导致不可预测的问题,responseFailWrapper cmdid:" + cmdid, e);
        }
    }

	/**
	 * A call is silently dropped, with no callback, unless launchLogin has initialised the
	 * account. If the native call throws WXRuntimeException, the callback gets ResponseFail with
	 * ERROR_CODE_NATIVE_ACCOUNT_NULL. Other throwables are swallowed without notifying the
	 * callback.
	 */
	private void java_nasyncCall(String userId, int cmdid, byte[] data, int nativeflag, IIChannelCallback callback, int appId, int bizId) throws RuntimeException {

        try {
            if(!hasInitAccountSet.contains(userId)) {
                return ;
            }
            if (userId == null) {
                AppMonitorWrapper.alarmCommitFail("Native", "getWXContext", "-1", "nasyncCall account is null");
                if (IMChannel.DEBUG) {
                    WxLog.e(TAG, "nasyncCall account is null");
                }
                return;
            }
            nasyncCall(Base64Util.fetchEcodeLongUserId(userId), cmdid, data, nativeflag, callback, appId, bizId);
        } catch (Throwable e) {
            if (e instanceof WXRuntimeException) {
                if (callback != null) {
                    callback.ResponseFail(cmdid, ERROR_CODE_NATIVE_ACCOUNT_NULL, data);
                }
                WxLog.e(TAG, "nasyncCall err=" + (e.getMessage()));
            }
        }
	}

	/**
	 * Error code reported to the callback when nasyncCall throws WXRuntimeException.
	 */
	private static final int ERROR_CODE_NATIVE_ACCOUNT_NULL = 9001;

    /**
     * Synchronized on this instance, so requests enter native code one at a time. sessionId is
     * accepted but not forwarded.
     */
    public synchronized void asyncCall(String userId, int cmdid, byte[] org_data, int nativeflag,
                          int appId, int bizId, int sessionId, IIChannelCallback callback) throws Exception {
        WxLog.d(TAG, "asyncCall， " + " cmdid：" + cmdid + " appId:" + appId +
                " bizId:" + bizId);
        java_nasyncCall(userId, cmdid, org_data, nativeflag, callback, appId, bizId);
    }

    /**
     * A requestId of 0 is replaced by the current time in milliseconds. The account goes through
     * fetchDecodeLongUserId to find its context. A cmdid equal to android.R.id.hint goes to
     * forceDisconnect; every other cmdid goes to InetPush.doAction.
     */
    private synchronized void doAction(String userId, String key, int cmdid, byte[] data, int bizId,
                                       int NotifyAppId, long requestId) {
        try {
            WxLog.d(TAG, "doAction， " + " cmdid：" + cmdid + " NotifyAppId:" + NotifyAppId +
                    " bizId:" + bizId + " uuid:" + requestId);
            if(requestId == 0l) {
                requestId = System.currentTimeMillis();
            }
            WXContextDefault ctx = WXContextManager.getInstance().getWXContext(Base64Util.fetchDecodeLongUserId(userId));
            if (ctx == null) {
                WxLog.e(TAG, "doAction get null ctx.");
                return;
            }
            if (cmdid == android.R.id.hint) {
                InetPush.getInstance().forceDisconnect(ctx, data);
            } else {
                InetPush.getInstance().doAction(ctx, bizId, cmdid, data, requestId, true);
            }
        } catch(Throwable e) {
            WxLog.e(TAG, "捕获Java异常避免抛给native层导致不可预测的问题, doAction cmdid:" + cmdid, e);
        }

    }

	private native void nsetChannelNo(String channelNo);

	private static void commitTBSEvent(int eventCode, String arg1, String arg2) {
	}

	private static void reportException(int errorcode, String exception) {
	}


    /**
     * A native failure is only logged, so the channel number may not have been applied.
     */
    public void java_nsetChannelNo(String channelNo) {
        try {
            nsetChannelNo(channelNo);
        } catch (Throwable e) {
            WxLog.e(TAG, "java_nsetChannelNo:" +
                    channelNo, e);
        }
    }

	/**
	 * loginData[0] identifies the account. The bundle is posted to the handler first. Then the
	 * account is added to hasLoginSuccessSet right away on this thread. If no context is found,
	 * the cast gives null and getAccount throws. That exception is caught, so the message is still
	 * sent but the set is not updated.
	 */
	private void loginSuccess(String[] loginData, String[] serverSet, long servertime, long successTime) {
        AppMonitorWrapper.alarmCommitSuccessWithNetStatus("Login_InetIO", "login");
        try {
            Message msg = mHandler.obtainMessage();
            msg.what = WHAT_RSP_LOGINED;
            final Bundle data = new Bundle();
            data.putStringArray("param", loginData);
            data.putStringArray("loginsrvs", serverSet);
            data.putLong("srvtime", servertime);
            data.putLong("successTime", successTime);
            msg.setData(data);
            msg.obj = WXContextManager.getInstance().getWXContext(Base64Util.fetchDecodeLongUserId(loginData[0]));
            mHandler.sendMessage(msg);
            IEgoAccount wxContext = (IEgoAccount) msg.obj;
            hasLoginSuccessSet.add(wxContext.getAccount());
            LoginFullLinkUtil.inetioLoginSuccess(wxContext.getAccount(), wxContext.getServerTime());
        } catch(Throwable e) {
            WxLog.e(TAG, "捕获Java异常避免抛给native层导致不可预测的问题 loginSuccess",e);
        }
	}

    /**
     * Keys are routed as follows. "renewal_session", "ChannelUsed" and "track" go through the
     * handler to the listener's onUpdateData. "connstatus", "usertrack", "key_setPrivate" and
     * "DecryptError" are handled here on the calling thread. Any other key is dropped. Unlike the
     * other callbacks, lAccount is used as-is to find the context.
     */
    private void updateData(String lAccount, String userId, String key, String value) {
        WxLog.v(TAG, "updateData, lAccout:" + lAccount + " userId:" + userId + " key:" + key + " value:" + value);
        if("renewal_session".equals(key) || "ChannelUsed".equals(key) || "track".equals(key)) {
            try {
                Message msg = mHandler.obtainMessage();
                msg.what = WHAT_RSP_UPDATE_DATA;
                final Bundle data = new Bundle();
                data.putString("userId", userId);
                data.putString("key", key);
                data.putString("value", value);
                msg.setData(data);
                msg.obj = WXContextManager.getInstance().getWXContext(lAccount);
                mHandler.sendMessage(msg);
            } catch (Exception e) {
                WxLog.e(TAG, "捕获Java异常避免抛给native层导致不可预测的问题, updateData key:" + key, e);
            }
        } else if("connstatus".equals(key)) {
            // IMChannel.handleDebugData processes the connstatus value directly on the calling
            // thread.
            IMChannel.handleDebugData(key, value);
        } else if ("usertrack".equals(key)) {
            UTWrapper.commitCustomUTEvent("Page_native", 65150, false, value, "", "", null);
        } else if ("key_setPrivate".equals(key)) {
            // The channel is marked private first. The private channel number is pushed to native
            // code only when TcmsOperWrapper returns a non-empty one.
            IMChannel.setChannelPublic(false);
            String channelNo = TcmsOperWrapper.getInstance().getPrivateChannelNo();
            if(!TextUtils.isEmpty(channelNo)){
                java_nsetChannelNo(channelNo);
            } else {
                WxLog.i(TAG, "get null channelNo responding to key_setPrivate.");
            }
        } else if ("DecryptError".equals(key)) {
            AppMonitorWrapper.counterCommitWithNetStatus("Native_Message", "DecryptError", 1);
        }
    }

	public static void java_nsetOSInfo(String name, String ver) {
		try {
			nsetOSInfo(name, ver);
		} catch (Throwable e) {
			WxLog.e(TAG, "nsetOSInfo", e);
		}
	}

	/**
	 * A null account only raises an alarm. The native call is still made, and any failure is
	 * logged.
	 */
	public void java_nInitAccount(String account, int appId, String allotUrl,
                                  String ggVersion, byte deviceType, byte allotType) {
		if (account == null) {
			AppMonitorWrapper.alarmCommitFail("Native", "getWXContext", "-1", "nInitAccount account is null");
			if (IMChannel.DEBUG) {
				WxLog.e(TAG, "nInitAccount account is null");
			}
		}
		try {
			nInitAccount(Base64Util.fetchEcodeLongUserId(account), appId,
					allotUrl, ggVersion, deviceType, allotType);
		} catch (Throwable e) {
			if (e instanceof WXRuntimeException) {
				WxLog.e(TAG, Log.getStackTraceString(new Throwable()));
			} else {
				WxLog.e(TAG, "nasyncCall", e);
			}
		}
	}

	public void java_nSetForeground(int flag) {
		try {
			nSetForeground(flag);
		} catch (Throwable e) {
			WxLog.e(TAG, "java_nSetForeground", e);
		}
	}

	native int ngetLoginState(String account);
	public native long getNativeSendBytes(String account);
	public native long getNativeReceiveBytes(String account);

	public native long getNativeTotalBytes(String account);

	/**
	 * Order of checks: a null account returns 0, an account that has never logged in returns 0
	 * without touching native code, and otherwise the native state is returned. Any throwable also
	 * gives 0.
	 */
	public int java_ngetLoginState(String account) {


		if (account == null) {
			AppMonitorWrapper.alarmCommitFail("Native", "getWXContext", "-1", "getLoginState account is null");
			if (IMChannel.DEBUG) {
				WxLog.e(TAG, "getLoginState account is null");
			}
			return 0;
		}

		if(!hasLoginSuccessSet.contains(account)) {
			return 0;
		}

		try {
			return ngetLoginState(Base64Util.fetchEcodeLongUserId(account));
		} catch (Throwable e) {
			if (e instanceof WXRuntimeException) {
				WxLog.e(TAG, Log.getStackTraceString(new Throwable()));
			} else {
				WxLog.e(TAG, "ngetLoginState", e);
			}
		}
		return 0;
	}

    /**
     * Resolution order: app id 147515 always gives 0xfffe. A positive cached SysUtil.sInetMode is
     * returned next. Otherwise the native mode is read and cached. For example, native 0x07 with
     * preference "2" becomes 0x07 & 0xfffe = 0x06. The preference is parsed outside the try, so a
     * non-numeric value throws NumberFormatException. The fallback 0x07 is not cached, so the next
     * call tries native code again.
     */
    private int java_nGetInetMode() {
        // The mask 0xfffe keeps bits 1 to 15 and clears bit 0, the bit that getInetModeConfig and
        // isTcmsChannelUsed read as TCMS.
        if(IMChannel.getAppId() == 147515) {
            return 0xfffe;
        }

        if (SysUtil.sInetMode > 0) {
            return SysUtil.sInetMode;
        }

    	SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(SysUtil.sApp);
		String channelStr = mSharedPreferences.getString("config_channel_select", "1");
		channel = Integer.parseInt(channelStr);

    	try {
			int mInetMode = nGetInetMode();
            // 本地配置选择通道2时去掉TCMS标识位
            if((mInetMode & 0x01) == 0x01 && channel == 2) {
                mInetMode = mInetMode & 0xfffe;
            }
            SysUtil.sInetMode = mInetMode;
			return mInetMode;
		} catch (Throwable e) {
			WxLog.e(TAG, "java_nGetInetMode", e);
			if (IMChannel.DEBUG) {
				// In debug builds a missing or mismatched native library fails loudly here instead
				// of falling back to 0x07.
				throw new RuntimeException("请确认动态库版本是否正确(libs各个目录下查看) 或 Application.onCreate是否正确调用isTCMSServiceProcess方法(参考Demo中 DemoApplication.onCreate()实现");
			}
		}
        return 0x07;
	}

	private native int nGetInetMode();

	/**
	 * When bit 0 of the mode is set, the local preference wins: a positive selection is returned
	 * as-is, otherwise 1. For example, mode 0x07 with preference "1" gives 1, and with preference
	 * "0" also gives 1. When bit 0 is clear, the mode itself is returned, for example 0x06 gives
	 * 6.
	 */
	public int getInetModeConfig() {
    	int mode = java_nGetInetMode();
        // 开启TCMS通道时以本地配置的通道为准
        if((mode & 0x01) == 0x01) {
            SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(SysUtil.sApp);
			String channelStr = mSharedPreferences.getString("config_channel_select", "1");
			int selectChannel = Integer.parseInt(channelStr);
				if(selectChannel > 0) {
					return selectChannel;
				} else {
                    if(!TextUtils.isEmpty(SysUtil.sTTID)) {
                            if("10002633".equals(SysUtil.sTTID)) {
                            }
                            if("123456".equals(SysUtil.sTTID)) {
                            }
                        }
        	    return 1;
            }
        }
        return mode;
	}

    /**
     * Examples with a native mode of 0x07: preference "1" gives config 1, so TCMS is used.
     * Preference "2" makes java_nGetInetMode return 6, which is even, so TCMS is not used.
     */
    public boolean isTcmsChannelUsed() {
		if(inetMode == 0)
			inetMode = getInetModeConfig();
    	return  (inetMode & 1) != 0;
	}

	/**
	 * WHAT_DO_* messages are requests made from Java. WHAT_RSP_* messages carry results from
	 * native callbacks to the handler thread.
	 */
	private static final int WHAT_DO_LOGIN = 1;
	private static final int WHAT_DO_LOGOUT = 2;
	private static final int WHAT_RSP_LOGINED = 3;
	private static final int WHAT_RSP_LOGINFAIL = 4;
	private static final int WHAT_RSP_RELOGIN_SUCCESS = 5;
	private static final int WHAT_RSP_LOGINING = 6;
	private static final int WHAT_RSP_UPDATE_DATA = 7;

    private class InetIOHandler extends WXAsyncHandler {

        private InetIOHandler(String name) {
            super(name, IMChannel.getAppId() == 1 ? 3 : 1);
        }

        /**
         * Synchronized on the handler. Every branch except WHAT_RSP_LOGINED and WHAT_DO_LOGIN
         * calls ctx.getAccount(), so a message whose context was not found throws here. For
         * WHAT_DO_LOGIN the order matters: registerWxBinder throws when no listener is set, and
         * that aborts the login before any native call.
         */
        @Override
        public synchronized void handleMessage(Message msg) {
            WXContextDefault ctx = null;
            final Bundle data = msg.getData();
            if (msg != null) {
                ctx = (WXContextDefault) msg.obj;
            }
            if (msg.what == WHAT_RSP_UPDATE_DATA) {
                String userId = data.getString("userId");
                String key = data.getString("key");
                String value = data.getString("value");
                handleUpdateData(ctx.getAccount(), userId, key, value);
            } else if (msg.what == WHAT_RSP_LOGINING) {
                handleDoLogining(ctx.getAccount());
            } else if (msg.what == WHAT_RSP_LOGINED) {
                String[] loginData = data.getStringArray("param");
                String[] serverSet = data.getStringArray("loginsrvs");
                long servertime = data.getLong("srvtime");
                long successTime = data.getLong("successTime");
                handleLoginSuccess(loginData, serverSet, servertime, successTime);
            } else if (msg.what == WHAT_RSP_RELOGIN_SUCCESS) {
                handleReconnLoginSuccess(ctx.getAccount());
            } else if (msg.what == WHAT_RSP_LOGINFAIL) {
                int errCode = data.getInt("code");
                String errStr = data.getString("errstr");
                String pwtoken = data.getString("pwtoken");
                String newestVer = data.getString("newestVer");
                String newverUrl = data.getString("newverUrl");
                String authUrl = data.getString("authUrl");
                handleLoginFail(ctx.getAccount(), errCode, errStr, pwtoken, newestVer, newverUrl, authUrl);
            } else if (msg.what == WHAT_DO_LOGOUT) {
                int appId = msg.arg1;
                boolean interrupt = msg.arg2 == 1;
                handleLogout(ctx, appId, interrupt);
            } else if (msg.what == WHAT_DO_LOGIN) {
                final LoginParam loginParam = (LoginParam) data.getParcelable("param");
                registerWxBinder(ctx, loginParam);
                InetPush.getInstance().setWXConetxt(ctx);
                launchLogin(ctx, loginParam);
            }
        }
    }
	
	/**
	 * Runs on the handler thread. A missing context or listener is logged, and listener exceptions
	 * are caught.
	 */
	private synchronized void handleUpdateData(String lAccount, String userId, String key, String value) {
		WxLog.i(TAG, "handleUpdateData");

        WXContextDefault ctx = WXContextManager.getInstance().getWXContext(lAccount);
        if(ctx == null) {
            WxLog.e(TAG, "doAction get null ctx.");
            return;
        }
        IChannelListener channelListener = ctx.mChannelListener;
		if (channelListener != null) {
            try {
			    channelListener.onUpdateData(lAccount, userId, key, value);
            } catch (Exception e) {
                WxLog.e(TAG, "",e);
            }
		} else {
			WxLog.e(TAG, "ctx have no channel listener.");
		}
	}

	/**
	 * Posts WHAT_RSP_LOGINING so the listener's doLoggingIn runs on the handler thread, not on the
	 * native callback thread.
	 */
	private void doLogining(String lAccount) {
		try {
			Message msg = mHandler.obtainMessage(WHAT_RSP_LOGINING);
			msg.obj = WXContextManager.getInstance().getWXContext(Base64Util.fetchDecodeLongUserId(lAccount));
			mHandler.sendMessage(msg);
		} catch(Throwable e) {
			WxLog.e(TAG, "捕获Java异常避免抛给native层导致不可预测的问题, doLoggingIn", e);
		}
	}

	/**
	 * This needs login to have stored a LoginParam under this account. Without one, get returns
	 * null and this line throws. TCP channel type 1 starts the TCMS service before the listener is
	 * told.
	 */
	private void handleDoLogining(String userId) {
		WxLog.i(TAG, "doLoggingIn");

		if(mLoginParams.get(userId).getTCPChannelType() == 1) {
			TcmsOperWrapper.getInstance().startService(IMChannel.getApplication());
		}

		WXContextDefault ctx = WXContextManager.getInstance().getWXContext(userId);
        if(ctx == null) {
            WxLog.e(TAG, "handleDoLogining get a null ctx.");
            return;
        }
        IChannelListener mChannelListener = ctx.mChannelListener;
		if(mChannelListener != null) {
            try {
                mChannelListener.doLoggingIn();
            } catch (Exception e) {
                WxLog.e(TAG, "",e);
            }
		} else {
			WxLog.e(TAG, "null channelListener",new RuntimeException());
		}
	}

	/**
	 * Returns a path only for app id 2 outside debug mode; every other case, including a failure,
	 * gives "". Each call creates a new random UUID subdirectory. It is placed under
	 * StorageConstant.ROOT when external storage is mounted, otherwise the app files dir is used.
	 */
	private static String getWxLogDir() {
		try {
			if (IMChannel.getAppId() == 2 && !IMChannel.DEBUG) {
				String storageState = Environment.getExternalStorageState();
				File logDir;
				if (storageState != null && storageState.equals(Environment.MEDIA_MOUNTED)) {
					logDir = new File(StorageConstant.ROOT + "/wangxin/breakpad/" + UUID.randomUUID().toString());
					if (!logDir.exists()) {
						logDir.mkdirs();
					}
				} else {
					logDir = IMChannel.getApplication().getFilesDir();
				}
				String logPath = logDir.getAbsolutePath();
				if (TextUtils.isEmpty(logPath)) {
					logPath = Environment.getExternalStorageDirectory().getPath() + "/wangxin/breakpad/"
							+ UUID.randomUUID().toString();
					File fallbackDir = new File(logPath);
					if (!fallbackDir.exists()) {
						fallbackDir.mkdirs();
					}
				}
				return logPath;
			}
			return "";
		} catch (Throwable e) {
			WxLog.e(TAG, "捕获Java异常避免抛给native层导致不可预测的问题, getWxLogDir", e);
			return "";
		}
	}

	/**
	 * Runs on the caller's thread. The params are stored before the message is sent, so
	 * handleDoLogining and dump can find them by account.
	 */
	void login(WXContextDefault ctx, LoginParam loginParam) {
		LoginFullLinkUtil.inetioLogin(ctx.getAccount(), ctx.getServerTime());
		WxLog.d(TAG, "InetIO start login:" + ctx.getAccount());
		Message msg = mHandler.obtainMessage(WHAT_DO_LOGIN);
		msg.obj = ctx;
		final Bundle data = new Bundle();
		data.putParcelable("param", loginParam);
		mLoginParams.put(ctx.getAccount(), loginParam);
		msg.setData(data);
		mHandler.sendMessage(msg);
	}

	/**
	 * Only queues the logout. arg1 carries appId, and arg2 is 1 for interrupt and 0 otherwise. The
	 * native logout happens later on the handler thread.
	 */
	void logout(IEgoAccount ctx, int appId, boolean interrupt) {
		Message msg = mHandler.obtainMessage(WHAT_DO_LOGOUT);
		msg.obj = ctx;
		msg.arg1 = appId;
		msg.arg2 = interrupt ? 1 : 0;
		mHandler.sendMessage(msg);
		LoginFullLinkUtil.inetioLogout(ctx.getAccount(), ctx.getServerTime());
	}

	/**
	 * Layout of loginData: 0 is the account, 1 the login id, 2 the token and 6 the user id.
	 * Entries 3, 4, 5 and 7 pass straight to the listener. Server time arrives in seconds and is
	 * stored in milliseconds, for example 1234 becomes 1234000. In DEBUG mode listener exceptions
	 * propagate. Otherwise they are logged.
	 */
	private synchronized void handleLoginSuccess(String[] loginData, String[] serverSet,
                                    long servertime, long successTime) {
		WxLog.i(TAG, "loginSuccess");

        if(!PushManager.isRelyOnXPush()) {
            notifyXPushEnable(0);// 清掉长连接推送服务标识

        }
		String lAccount = Base64Util.fetchDecodeLongUserId(loginData[0]);
		String loginId = Base64Util.fetchDecodeLongUserId(loginData[1]);
		String userId = Base64Util.fetchDecodeLongUserId(loginData[6]);
		
		WXContextDefault ctx = WXContextManager.getInstance().getWXContext(lAccount);
		ctx.setId(Base64Util.fetchDecodeLongUserId(loginData[1]));
		ctx.setLoginToken(loginData[2]);
		ctx.setServerTime(1000 * servertime);
        ctx.updateServerTime();

        if(!TextUtils.isEmpty(loginData[2])) {
            // Keyed by the raw loginData[0], not the decoded account. An empty token leaves the
            // stored one unchanged.
            WXUtil.setWXToken(loginData[0], loginData[2]);
            WxLog.d(TAG, "登录成功,将wxtoken保存到黑匣子");
        }
        IChannelListener mChannelListener = ctx.mChannelListener;
		if (IMChannel.DEBUG) {
			mChannelListener.loginSuccess(lAccount, loginId, serverSet, loginData[3], loginData[4], loginData[5], userId, loginData[7], successTime);
		} else {
            try {
                mChannelListener.loginSuccess(lAccount, loginId, serverSet, loginData[3], loginData[4], loginData[5], userId, loginData[7], successTime);
            } catch (Exception e) {
                WxLog.e(TAG, "",e);
            }
		}
	}

	/**
	 * serverId and serverTime are not forwarded. The handler only looks up the context and tells
	 * the listener.
	 */
	private void reconnLoginSuccess(String lAccount, String serverId, long serverTime) {
        AppMonitorWrapper.counterCommitWithNetStatus("Login_InetIO", "reconn", 1);
		try {
			Message msg = mHandler.obtainMessage(WHAT_RSP_RELOGIN_SUCCESS);
			msg.obj = WXContextManager.getInstance().getWXContext(Base64Util.fetchDecodeLongUserId(lAccount));
			mHandler.sendMessage(msg);
		} catch(Throwable e) {
			WxLog.e(TAG, "捕获Java异常避免抛给native层导致不可预测的问题, reConLoginSuccess", e);
		}
	}

	private void handleReconnLoginSuccess(String account) {
		WxLog.i(TAG, "reConLoginSuccess");

        if(!PushManager.isRelyOnXPush()) {
            notifyXPushEnable(0);// 清掉长连接推送服务标识
        }

		WXContextDefault ctx = WXContextManager.getInstance().getWXContext(account);
        if(ctx == null) {
            WxLog.e(TAG, "handleReconnLoginSUccess get a null ctx.");
            return;
        }
        IChannelListener mChannelListener = ctx.mChannelListener;
        if(mChannelListener == null) {
            WxLog.e(TAG, "null channelListener",new RuntimeException());
            return;
        }

        try {
            mChannelListener.reConLoginSuccess();
        } catch (Exception e) {
            WxLog.e(TAG, "",e);
        }
	}

	/**
	 * For the error codes listed, the stored wx token is cleared on this thread before the failure
	 * is posted. ssoLogin calls this with loginId and code -3 when its parameter is not usable
	 * JSON.
	 */
	private void loginFail(String lAccount, int errCode, String errStr, String pwtoken, String newestVer, String newVerUrl, String authUrl) {
        AppMonitorWrapper.alarmCommitFailWithNetStatus("Login_InetIO", "login", String.valueOf(errCode), errStr);
		try {
            if(errCode == 1 || errCode == 2 || errCode == 37
                    || errCode == 3 || errCode == 254 || errCode == 38 || errCode == 32 || errCode == 0x4e) {
                WXUtil.setWXToken(lAccount, "");
                WxLog.d(TAG, "登录错误，错误码：" + errCode + ", 清空黑匣子wxtoken");
            }

			Message msg = mHandler.obtainMessage(WHAT_RSP_LOGINFAIL);
			final Bundle data = new Bundle();
			data.putInt("code", errCode);
			data.putString("errstr", errStr);
			data.putString("pwtoken", pwtoken);
			data.putString("newestVer", newestVer);
			data.putString("newverUrl", newVerUrl);
            data.putString("authUrl", authUrl);
			msg.setData(data);

			msg.obj = WXContextManager.getInstance().getWXContext(Base64Util.fetchDecodeLongUserId(lAccount));
			mHandler.sendMessage(msg);
            IEgoAccount ctx = (IEgoAccount) msg.obj;
            LoginFullLinkUtil.inetioLoginFailed(ctx.getAccount(), ctx.getServerTime(), String.valueOf(errCode));
		} catch(Throwable e) {
			WxLog.e(TAG, "捕获Java异常避免抛给native层导致不可预测的问题, loginFail code:" + errCode, e);
		}
	}

	/**
	 * Clears the context's login token for the same codes as loginFail, plus 35. authUrl is stored
	 * on the context for every failure.
	 */
	private void handleLoginFail(String lAccount, int errCode, String errStr, String pwtoken, String newestVer, String newVerUrl, String authUrl) {
		WxLog.i(TAG, "loginFail");

        WXContextDefault ctx = WXContextManager.getInstance().getWXContext(lAccount);
        if(ctx == null) {
            WxLog.e(TAG, "handleLoginFail get a null ctx.");
            return;
        }
        ctx.setAuthUrl(authUrl);
		if(errCode == 1 || errCode == 2 || errCode == 35
                || errCode == 37 || errCode == 3 || errCode == 254 || errCode == 38 || errCode == 32 || errCode == 0x4e) {
			ctx.setLoginToken(null); // 清空登录token
		}

        IChannelListener mChannelListener = ctx.mChannelListener;
        if(mChannelListener == null) {
            WxLog.e(TAG, "get a null channel listener",new RuntimeException());
            return;
        }

        try {
		    mChannelListener.loginFail(lAccount, errCode, errStr, newestVer, newVerUrl);
        } catch (Exception e) {
            WxLog.e(TAG, "",e);
        }
	}

	/**
	 * The native logout runs before the listener is told, and it still runs when the listener is
	 * null. appId and interrupt are only logged.
	 */
	private void handleLogout(IEgoAccount account, int appId, boolean interrupt) {
		WxLog.i(TAG, "logout appId :" + appId);
		WXContextDefault ctx = (WXContextDefault) account;
        if(ctx == null) {
            WxLog.e(TAG, "handleLogout get a null ctx.");
            return;
        }

		java_nlogout(Base64Util.fetchEcodeLongUserId(ctx.getAccount()));
        IChannelListener mChannelListener = ctx.mChannelListener;
        if(mChannelListener == null) {
            WxLog.e(TAG, "get a null channel listener",new RuntimeException());
            return;
        }
		try {
            mChannelListener.logout();
        } catch (Exception e) {
            WxLog.e(TAG, "",e);
        }
	}

	/**
	 * Runs on the handler thread after registerWxBinder. It sets OS info, initialises the native
	 * account and adds it to hasInitAccountSet. Then it picks id, token and scopes by password
	 * type. ssoToken goes through ssoLogin and returns before java_nlogin. Empty lastIp becomes
	 * null, and an empty uuid falls back to gInstallUUID.
	 */
	private void launchLogin(WXContextDefault ctx, LoginParam loginParam) {
        LoginFullLinkUtil.inetioLaunchLogin(ctx.getAccount(), ctx.getServerTime());
		WxLog.d(TAG, "start launchLogin:" + ctx.getAccount());

        ctx.mAppId = loginParam.getAppId();
        WXType.WXPwdType pwdType = loginParam.getPwdType();
		String authCode = null;
        String authUrl = null;
        if(pwdType == WXType.WXPwdType.password || pwdType == WXType.WXPwdType.auth) {
            authCode = loginParam.getAuthCode();
            authUrl = loginParam.getAuthUrl();
        }
		String lastIp = loginParam.getLastIp();
		if (TextUtils.isEmpty(lastIp)) {
			lastIp = null;
		}

		String deviceId = loginParam.getUuid();
		if(TextUtils.isEmpty(deviceId)) {
            deviceId = gInstallUUID;
        }

        java_nsetOSInfo(loginParam.getOsType(), loginParam.getOsVer());
		java_nInitAccount(ctx.getAccount(), 0, loginParam.getAllotUrl(), loginParam.getWxVersion(), loginParam.getDevType(), loginParam.getAllotType());
        hasInitAccountSet.add(ctx.getAccount());
        String scopes = "";

        if(!TextUtils.isEmpty(loginParam.getExtraData())) {
            scopes = loginParam.getExtraData();
        }

		String lid = ctx.getAccount();
		String token = null;
        // password, auth and openimid log in with the account and the password. Token types switch
        // the id to ctx.getId(). trust_token falls back to the account when that id is empty and
        // sends the SSO param as scopes. Unlisted types send the password with the SSO param as
        // scopes.
        if(pwdType == WXType.WXPwdType.password || pwdType == WXType.WXPwdType.auth || pwdType == WXType.WXPwdType.openimid) {
            token = loginParam.getPassword();
        } else if(pwdType == WXType.WXPwdType.ssoToken) {
            ssoLogin(ctx, loginParam.getSsoParam(), ctx.mAppId, lastIp, authCode, authUrl,
                    deviceId, loginParam.getAccountType(), loginParam.getTCPChannelType(),
                    loginParam.mClientId);
            return;
        } else if(pwdType == WXType.WXPwdType.token || pwdType == WXType.WXPwdType.openimToken || pwdType == WXType.WXPwdType.QianNiuBToken) {
            lid = ctx.getId();
            token = loginParam.getToken();
        } else if(pwdType == WXType.WXPwdType.trust_token) {
            lid = ctx.getId();
            String id =  ctx.getId();
            if(TextUtils.isEmpty(id)) {
	            id = ctx.getAccount();
            }
	        lid = id;
            token = loginParam.getToken();
            scopes = loginParam.getSsoParam();
        } else {
            token = loginParam.getPassword();
            scopes = loginParam.getSsoParam();
        }

		String sessionId = loginParam.getSessionId();
		String secret = loginParam.getSecret();
		// sessionId and secret are sent together or not at all. If either is empty, both are sent
		// as "".
		if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(secret)) {
			sessionId = "";
			secret = "";
		}

		java_nlogin(/*login id*/ctx.getAccount(),/* id */lid,/* token */token, /* pwd type */ pwdType.getValue(), sessionId, secret,
                /* last ip */ lastIp, /* auth code */ authCode, /* auth url */ authUrl,
                /* device id */ deviceId, /*home base scopes */ scopes, ctx.mAppId,
                loginParam.getAccountType(), loginParam.getTCPChannelType(), loginParam.mClientId, loginParam.getAttrs(), loginParam.getConfigAttrs());
    }

    /**
     * Binds the listener from the LoginParam to the context. Login stops with WXRuntimeException
     * when it is null, which the handler does not catch.
     */
    private void registerWxBinder(WXContextDefault ctx, LoginParam loginParam) {
        ctx.mAppId = loginParam.getAppId();
        ctx.mChannelListener = loginParam.getListener();
        if(ctx.mChannelListener == null) {
            throw new WXRuntimeException(
                    "调用login时未设置ChannelListener(=null).");
        }
    }

    /**
     * The SSO param must be a non-empty string that parses as a JSON object. Otherwise the login
     * fails with -3 and native code is not called. This path calls nlogin directly, so
     * java_nlogin's cid and attribute handling is not applied and native exceptions are not caught
     * here.
     */
    private void ssoLogin(WXContextDefault ctx, String param, int appId, String lastIp,
                          String authCode, String authUrl, String deviceId, int accountType, int channelType, String clientId) {
        WxLog.d(TAG, "start ssoLogin: " + ctx.getAccount());
        AppMonitorWrapper.counterCommitWithNetStatus("Login_InetIO", "ssoLogin", 1);
        String loginId = ctx.getId();
        String tempParam = "";
        if (!TextUtils.isEmpty(param)) {
            tempParam = param;
            JSONObject jo = null;
            try {
                jo = new JSONObject(param);
            } catch (JSONException e) {
                WxLog.w(TAG, "ssoLogin", e);
            }
            if (jo == null) {
                tempParam = "";
            }
        }
        if(IMChannel.DEBUG) {
            WxLog.d(TAG, "sso param : " + tempParam);
        }
        if(TextUtils.isEmpty(tempParam)) {
            loginFail(loginId, -3, null, null, null, null, null);
            return;
        }

        String privateChannelNo = "";
        if(channelType == 1) {
            privateChannelNo = TcmsOperWrapper.getInstance().getPrivateChannelNo();
        }
        nlogin(Base64Util.fetchEcodeLongUserId(ctx.getAccount()), loginId, "", WXType.WXPwdType.ssoToken.getValue(), "", "", lastIp, authCode,
                authUrl, deviceId, tempParam, appId, accountType, channelType, clientId, privateChannelNo, null, null);
    }

    /**
     * For app id 1 a "cid" attribute is always added, and the cid argument is blanked while XPush
     * is disabled. App id 2 adds "AppVersion". When the caller passes attrs, those entries go into
     * the caller's own map. Channel type 1 also sends the TCMS private channel number.
     */
    private void java_nlogin(String lAccount, String id, String pwdx, int pwdType, String sessionId, String secret,
                             String lastIp, String authCode, String authUrl, String deviceId, String inetParam,
                             int appId, int accountType, int channelType, String clientId,
                             Map<String, String> attrs, Map<String, String> configAttrs) {
        AppMonitorWrapper.counterCommitWithNetStatus("Login_InetIO", "login", 1);
        try {
            String privateChannelNo = "";
            if(channelType == 1) {
                privateChannelNo = TcmsOperWrapper.getInstance().getPrivateChannelNo();
            }
            WXContextDefault ctx = WXContextManager.getInstance().getWXContext(lAccount);
            String account = ctx.getAccount();
            String loginId = ctx.getLoginId();
            WxLog.d(TAG, "nlogin, pwdType:" + pwdType + " channel:" + channelType + " accountType:" + accountType
                    + " account=" + account + " loginId=" + loginId + " extraData=" + inetParam + " appid=" + appId
                    + " canShareChannel:" + privateChannelNo);
            Map<String, String> loginAttrs = attrs;
            if(loginAttrs == null) {
                loginAttrs = new HashMap<String, String>(2);
            }
            String cid = clientId;
            if(IMChannel.getAppId() == 1) {
                loginAttrs.put("cid", clientId);
                if(!PushManager.isXPushEnable()) {
                    cid = "";
                }
            }
            if(IMChannel.getAppId() == 2) {
                loginAttrs.put("AppVersion", ApplicationBuildInfo.getAppVersionName());
            }
            WxLog.d(TAG, "nlogin, clientId:" + cid + ", attrs:" + loginAttrs);
            nlogin(Base64Util.fetchEcodeLongUserId(account), loginId, pwdx, pwdType, sessionId, secret, lastIp, authCode,
                    authUrl, deviceId, inetParam, appId, accountType, channelType, cid, privateChannelNo, loginAttrs, configAttrs);
        } catch (Throwable e) {
            if (e instanceof WXRuntimeException) {
                WxLog.e(TAG, Log.getStackTraceString(new Throwable()));
            } else {
                WxLog.e(TAG, "nsetOSInfo", e);
            }
        }
    }

    private native void nlogin(String lAccount, String id,
							   String pwdx, int pwdType, String sessionId, String secret,
							   String lastIp,
							   String authCode,
							   String authUrl,
							   String deviceId,
							   String inetParam, int appId, int accountType, int channelType, String attrs1,
							   String attrs2,
							   Object attrs3,
							   Object attrs4);

	/**
	 * 只关闭Account连接
	 */
	private void java_nlogout(String lAccount) {
        // The counter is committed before the checks, so rejected calls are counted too. Accounts
        // of 8 characters or fewer are not sent to native code.
        AppMonitorWrapper.counterCommitWithNetStatus("Login_InetIO", "logout", 1);
		if (lAccount == null) {
			AppMonitorWrapper.alarmCommitFail("Native", "getWXContext", "-1", "logout account is null");
			if (IMChannel.DEBUG) {
				WxLog.e(TAG, "logout account is null");
			}
			return;
		}
		if (TextUtils.isEmpty(lAccount) || lAccount.length() <= 8) {
			WxLog.e(TAG, "java_nlogout lAccount is null or length less than 8");
			return;
		}
		try {
			nlogout(Base64Util.fetchEcodeLongUserId(lAccount));
		} catch (Throwable e) {
			if (e instanceof WXRuntimeException) {
				WxLog.e(TAG, Log.getStackTraceString(new Throwable()));
			} else {
				WxLog.e(TAG, "nsetOSInfo", e);
			}
		}
	}

	private native void nasyncCall(String lAccount, int cmd, byte[] sendData,
                                   int nativeflag, IIChannelCallback callback, int appId, int bizid);

	private native void nlogout(String lAccount);

    private native void nSetForeground(int flag);

	public native boolean nIsXPushEnable(String account);

    /**
     * Any throwable, including a missing native library, reads as disabled.
     */
    public boolean isXPushEnable(String userId) {
		try {
			return nIsXPushEnable(userId);
		} catch (Throwable e) {
            return false;
		}
    }

	/**
	 * 同步推送服务器状态，在合适的位置调用该方法来启动和停止长连接
	 *
	 * @param status 0退出，1在线
	 * @hide
	 */
	public void notifyXPushEnableWrapper(int status){
		// A stored "xpushStatus" of 0 (default 1) blocks turning the push on, but turning it off
		// is always sent. After a failure the caller's thread sleeps one second and retries
		// exactly once.
		try {
			if(IMPrefsTools.getPreferences(SysUtil.sApp, "xpush_status").getInt("xpushStatus",1) == 0 && status == 1){
				WxLog.e(TAG, "notifyXPushEnableWrapper, check xpush status from server!");
				return ;
			}
			// 调用C++接口
			notifyXPushEnable(status);
		} catch (Throwable e) {
			try {
				Thread.sleep(1000);
				// 再调用一次C++接口
				notifyXPushEnable(status);
			} catch (Throwable throwable) {
				WxLog.e(TAG, "notifyXPushEnableWrapper error!");
			}
		}
	}
	public native void notifyXPushEnable(int status);

	/**
	 * Maps the IDLE, LOGINED and LOGINING values to names; any other value gives "UNKNOWN STATE".
	 */
	private String getStateName(int state) {
		switch (state) {
		case IDLE:
			return "IDLE";
		case LOGINED:
			return "LOGINED";
		case LOGINING:
			return "LOGINING";
		default:
			return "UNKNOWN STATE";
		}
	}

	/**
	 * 低级别的降级方法，用于低概率的业务逻辑降级
	 *
	 * @param degrade  是否降级
	 * @param flowProbability  走降级分支的概率
	 */
	public void degradeToTcp(boolean degrade, float flowProbability) {
		// The draw is 0 to 99, so for example flowProbability 0.3 writes "2" when the draw is
		// below 30. Turning degrade off always writes "1". java_nGetInetMode reads this preference
		// only while SysUtil.sInetMode is not positive.
		float currentProbability = (float) (Math.abs((new Random(System.currentTimeMillis())).nextInt()) % 100);
		if (degrade) {
			if (currentProbability < flowProbability * 100) {
				PreferenceManager.getDefaultSharedPreferences(SysUtil.sApp).edit().putString("config_channel_select", "2").apply();
			}
		} else {
			PreferenceManager.getDefaultSharedPreferences(SysUtil.sApp).edit().putString("config_channel_select", "1").apply();
		}
	}

    private native void setTcmsStatus(int channelType);

    public void setTcmsStatusWrapper(int channelType) {
        try {
            setTcmsStatus(channelType);
        } catch (Throwable e) {
            WxLog.e(TAG, "setTcmsStatusWrapper error!");
        }
    }

    private native void updateConfigAttrs(String userId, Object configAttrs);

    /**
     * Bad arguments are only logged. The native call is still made with them.
     */
    public void updateConfigAttrsWrapper(String userId, Map<String, String> configAttrs) {
        try {
            if (TextUtils.isEmpty(userId) || configAttrs == null) {
                WxLog.e(TAG, "updateConfigAttrsWrapper wrong arguments:" + userId + ", " + configAttrs);
            }
            updateConfigAttrs(userId, configAttrs);
        } catch (Throwable e) {
            WxLog.e(TAG, "updateConfigAttrsWrapper error!");
        }
    }

    private native void notifyNetworkTypeChanged(String network);

    /**
     * Forwards the network type string to native code and logs any failure without passing it on.
     */
    public void notifyNetworkChangedWrapper(String key){
        try {
            notifyNetworkTypeChanged(key);
        } catch (Throwable e) {
            WxLog.e(TAG, "notifyNetworkChangedWrapper error!");
        }
    }

	// What the channel service (InetIOService) calls: the process settings it hands over, the
	// accounts it logs in, the packer of image messages and the account-change listeners.
	private static String sImVersion;
	private IImageMsgPacker mImageMsgPacker;
	/**
	 * Keyed by account. Filled by login(IEgoAccount, LoginParam). Emptied by quit, and for a
	 * single account by logoutCurrentAccount.
	 */
	private final Map<String, IEgoAccount> mAccounts = new ConcurrentHashMap<String, IEgoAccount>();
	/**
	 * Keyed by appKey, so adding a second listener for the same key replaces the first.
	 */
	private final Map<Integer, IWXSysListener> mAccountChangeListeners = new ConcurrentHashMap<Integer, IWXSysListener>();
	private String mCurrentConversationId;

	public static void setAppId(int appId) {
		IMChannel.sAppId = appId;
	}

	public static void setDebug(boolean debug) {
		IMChannel.DEBUG = debug;
	}

	public static void setContext(android.content.Context context) {
		SysUtil.setApplication(context);
	}

	public static void setImVersion(String version) {
		sImVersion = version;
	}

	public void setImageMsgPacker(IImageMsgPacker packer) {
		mImageMsgPacker = packer;
	}

	/**
	 * The account is recorded before the cast, so a context that is not a WXContextDefault stays
	 * in mAccounts even though the cast throws.
	 */
	void login(IEgoAccount ctx, LoginParam loginParam) {
		mAccounts.put(ctx.getAccount(), ctx);
		login((WXContextDefault) ctx, loginParam);
	}

	/** A call for the account that is logged in. */
	public void asyncCall(int cmdid, byte[] data, int appId, int bizId, int nativeflag, int requestId,
			IIChannelCallback callback) {
		// requestId fills the sessionId slot of the other overload, which does not forward it.
		// With no logged-in account, the null id makes java_nasyncCall return without calling the
		// callback.
		IEgoAccount account = getLoginAccount();
		try {
			asyncCall(account == null ? null : account.getAccount(), cmdid, data, nativeflag, appId, bizId,
					requestId, callback);
		} catch (Exception e) {
			WxLog.e(TAG, "asyncCall", e);
		}
	}

	/**
	 * Returns the first account reporting login success. ConcurrentHashMap iteration order is not
	 * defined, so with several such accounts the choice is not fixed.
	 */
	public IEgoAccount getLoginAccount() {
		for (IEgoAccount account : mAccounts.values()) {
			if (account.isLoginSuccess()) {
				return account;
			}
		}
		return null;
	}

	/** Logs every account out; 0 when none is left. */
	public int quit(int quitResult) {
		// Each logout is only queued, and mAccounts is cleared before the handler runs them.
		// quitResult is not read.
		for (IEgoAccount account : mAccounts.values()) {
			logout(account, IMChannel.getAppId(), false);
		}
		mAccounts.clear();
		return mAccounts.size();
	}

	/**
	 * result is passed to logout in its appId slot.
	 */
	public void logoutCurrentAccount(int result) {
		IEgoAccount account = getLoginAccount();
		if (account != null) {
			logout(account, result, false);
			mAccounts.remove(account.getAccount());
		}
	}

	/**
	 * Queues logout for every account, then drops all account-change listeners.
	 */
	public void destroyInetIO() {
		quit(0);
		mAccountChangeListeners.clear();
	}

	public void addAccountChangeListener(IWXSysListener listener, int appKey) {
		mAccountChangeListeners.put(appKey, listener);
	}

	public void removeAccountChangeListener(int appKey) {
		mAccountChangeListeners.remove(appKey);
	}

	/** The app ids of the accounts handed to login. */
	public List<String> getBoundAppIds() {
		// Gives distinct ids in map order. Params from accounts logged out since login stay in
		// mLoginParams, so their app ids are still listed.
		List<String> ids = new ArrayList<String>();
		for (LoginParam param : mLoginParams.values()) {
			String id = String.valueOf(param.getAppId());
			if (!ids.contains(id)) {
				ids.add(id);
			}
		}
		return ids;
	}

	/**
	 * Only stored here; no method in this class reads it.
	 */
	public void setCurrentConversationId(String cid) {
		mCurrentConversationId = cid;
	}
}
