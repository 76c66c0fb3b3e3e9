/*
 * Sets up the ACCS push connection at application start. initImpl first disables background awcn
 * sessions where needed, then picks an appkey and environment from the parameter map and
 * initializes ACCSClient. What follows depends on the process: the main process binds the app from
 * a pooled task, and the channel process either sends a start-service intent or binds directly.
 * AccsLoginInfo reads the sid and userId fields that initAccs fills, so those must be set before
 * binding runs.
 */
package com.alibaba.wireless.init;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import anet.channel.AwcnConfig;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.accs.ILoginInfo;
import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.accs.common.ThreadPoolExecutorFactory;
import com.taobao.accs.connection.ConnectionServiceManager;
import com.taobao.accs.dispatch.IntentDispatch;
import com.taobao.accs.init.Launcher_InitAccs;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.ForeBackManager;
import com.taobao.accs.utl.OrangeAdapter;
import com.taobao.accs.utl.UtilityImpl;

import java.util.HashMap;

import org.android.agoo.common.Config;

public class Launcher_InitAccs1688 extends Launcher_InitAccs {
	private final static String TAG = "Launcher_InitAccs1688";

	 //默认1688正式key
	public static String defaultAppkey = "21745509";
	
	@Override
	public void initImpl(Application application, HashMap<String, Object> paramMap, int adaemonDelayTimeInSecs) {
		ALog.e(TAG, "init");

		try {
			// Setup runs when not yet initialized or when the connection is not all weather, so in
			// that mode every call repeats the whole setup. Only the main process sets mIsInited,
			// so other processes never skip.
			if (!mIsInited || !ConnectionServiceManager.getInstance().isAllWeather()) {
				mContext = application.getApplicationContext();
				UtilityImpl.debug(mContext);
				
				initAwcnBgConfig();
				
				initAccs(application, paramMap);
				
				if (UtilityImpl.isMainProcess(mContext)) {
					mIsInited = true;
					launchInMain();
				} else if (UtilityImpl.isChannelProcess(mContext)){
					launchInChannel();
				}
			} else {
				ALog.e(TAG, "init return");
			}
		} catch (Throwable e) {
			ALog.e(TAG, "init", e);
		}
	}
	
	/**
	 * accs start service之前关闭后台awcn业务
	 */
	private void initAwcnBgConfig() {
		boolean isChannelMode = OrangeAdapter.isChannelModeEnable();
		boolean isMainProcess = UtilityImpl.isMainProcess(mContext);
        boolean isAllWeather = ConnectionServiceManager.getInstance().isAllWeather();
        ALog.e(TAG, "initAwcnBgConfig", "isChannelMode", isChannelMode, "isMainProcess", isMainProcess, "isAllWeather", isAllWeather);
        
        // 非通道化模式下，或主进程非all weather时，不激活awcn后台业务
        if (!isChannelMode
                || (isMainProcess && !isAllWeather)) {
        	AwcnConfig.setAccsSessionCreateForbiddenInBg(true);
        }
	}
	
	/**
     * 初始化accs
     */
	private void initAccs(Application application,
            HashMap<String, Object> paramMap) throws Exception {
		String process = null;
		// 0:online 1:pre 2:daily
		int mode = 0;
		try {
			// A missing envIndex fails unboxing here and is caught below. That leaves mode 0, and
			// mAppkey and the later fields keep whatever they held before.
			int appEnv = (Integer) paramMap.get("envIndex");
			mAppkey= (String) paramMap.get("onlineAppKey");
			// Example: envIndex 1 selects preAppKey with mode 1; 2 or 3 selects dailyAppkey with
			// mode 2; any other value keeps onlineAppKey with mode 0.
			if (appEnv == 1) {
				mAppkey= (String) paramMap.get("preAppKey");
				mode = 1;
			} else if (appEnv == 2 | appEnv == 3) {
				mAppkey= (String) paramMap.get("dailyAppkey");
				mode = 2;
			}
			
			process = (String) paramMap.get("process");
			mTtid = (String) paramMap.get("ttid");
			mUserId = (String) paramMap.get("userId");
			mSid = (String) paramMap.get("sid");
		} catch (Throwable e) {
			ALog.e(TAG, "init get param error", e);
		}

		// This also covers an environment whose own key entry is absent, so ACCSManager.setAppkey
		// always receives a non-empty key.
		if (TextUtils.isEmpty(mAppkey)) {
			ALog.e(TAG, "init get appkey null！！");
			mAppkey = defaultAppkey;
		}

		ALog.e(TAG, "init", "appkey", mAppkey, "mode", mode, "process", process);

		ACCSManager.setAppkey(application, mAppkey, mode);

		// The "default" tag must match the one used by recoverListener, TAG_SERVICES and the
		// channel start intent.
		AccsClientConfig.Builder builder = new AccsClientConfig.Builder().setAppKey(mAppkey).setConfigEnv(mode).setTag("default");
		builder.setSilentConnectionProtocol(4232);
		ACCSClient.init(mContext, builder.build());
	}
	
	/**
	 * The task runs on a pool thread, so initImpl returns before binding finishes, and an
	 * AccsException from it is only logged.
	 */
	private void launchInMain() {
		// 在线程池中设置登录信息并发起bindApp
		ThreadPoolExecutorFactory.execute(new Runnable() {
			
			@Override
            public void run() {
				try {
					// 通道化1688非all weather恢复监听
					if (OrangeAdapter.isChannelModeEnable() && !ConnectionServiceManager.getInstance().isAllWeather()) {
						GlobalClientInfo.getInstance(mContext).recoverListener("default");
					}
					
		            // 设置验证信息
		            ACCSClient.getAccsClient().setLoginInfo(new AccsLoginInfo());
		            ACCSClient.getAccsClient().bindApp(mTtid, mAppReceiver);
		            ForeBackManager.getManager().reportSaveClickMessage();
				} catch (AccsException e) {
	                ALog.e(TAG, "bindApp", e);
	            }
            }
		});
	}
	
	/**
     * 绑定app，在独立channel进程内调用
     */
	private void launchInChannel() throws Exception {
		// The optimized path registers the receiver's services under the default tag before
		// dispatching the intent, so the channel service can find them when it starts.
		if (OrangeAdapter.isChannelInitOptimizeEnable(mContext)) {
			GlobalClientInfo.TAG_SERVICES.put("default", mAppReceiver.getAllServices());
	        Intent intent = new Intent("com.taobao.accs.intent.action.START_SERVICE");
	        intent.putExtra("appKey", mAppkey);
	        intent.putExtra("ttid", mTtid);
	        intent.putExtra("packageName", mContext.getPackageName());
	        intent.putExtra("app_sercet", "");
	        intent.putExtra("mode", AccsClientConfig.mEnv);
	        intent.putExtra("agoo_app_key", Config.getAgooAppKey(GlobalClientInfo.getContext()));
	        intent.putExtra("configTag", "default");
	        intent.putExtra("start", true);
	        intent.setClassName(mContext.getPackageName(), "com.taobao.accs.ChannelService");
	        IntentDispatch.dispatchIntent(mContext, intent);
		} else {
			ACCSClient.getAccsClient().bindApp(mTtid, mAppReceiver);
		}
    }
	
	/**
	 * Only sid and userId carry values. Both are read from the launcher's static fields on each
	 * call, so they reflect the latest initAccs run.
	 */
	public static class AccsLoginInfo implements ILoginInfo {
        AccsLoginInfo() {}

        @Override
        public String getSid() {
            return mSid;
        }

        @Override
        public String getEcode() {
            return null;
        }

        @Override
        public String getHeadPicLink() {
            return null;
        }

        @Override
        public String getNick() {
            return null;
        }

        @Override
        public String getSsoToken() {
            return null;
        }

        @Override
        public String getUserId() {
            return mUserId;
        }

        @Override
        public boolean getCommentUsed() {
            return false;
        }
    }
}
