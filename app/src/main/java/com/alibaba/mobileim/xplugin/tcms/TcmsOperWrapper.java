/*
 * Wraps the push and long-connection library behind a process-wide singleton and static helpers.
 * Most calls do nothing or return "", false or a default unless a flag, set once when the class
 * loads, says the library is in use. prepareTCMS sets things up: it registers a receiver for three
 * broadcast actions, maps the environment, starts the push manager with a listener that routes
 * incoming custom text and client-id changes, and fetches the client id on a pool thread.
 * Client-id changes reach the service after a 3-second debounce and are fanned out to listeners in
 * one shared set that is locked on itself.
 */
package com.alibaba.mobileim.xplugin.tcms;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.WxThreadHandler;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.constant.WXType.WXEnvType;
import com.alibaba.mobileim.channel.service.InetIO;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.tcms.PushListener;
import com.alibaba.tcms.TCMResult;
import com.alibaba.tcms.VConnManager;
import com.alibaba.tcms.XPushManager;
import com.alibaba.tcms.client.ClientRegInfo;
import com.alibaba.tcms.client.ServiceChooseHelper;
import com.alibaba.tcms.env.EnvManager;
import com.alibaba.tcms.env.TcmsEnvType;
import com.alibaba.tcms.env.YWEnvManager;
import com.alibaba.tcms.env.YWEnvType;
import com.alibaba.tcms.notice.PushNotificationManager;
import com.alibaba.tcms.service.TCMSService;
import com.alibaba.tcms.track.CrashHandler;
import com.alibaba.tcms.util.TcmsCheckVersion;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.log.LogHelper;
import com.alibaba.wxlib.log.LogUpload;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class TcmsOperWrapper {
    private final static String TAG = "TcmsOperWrapper";
    /**
     * Assigned only in the static block below and never changed afterwards, so every guarded
     * method keeps the same behaviour for the whole life of the process.
     */
    private static boolean isNeedTcms;
    /**
     * Read only by getWxEnvType, and only while isNeedTcms is false.
     */
    private int envType=-1;    //-1表示尚未调用setEnvType
    /**
     * Last non-empty client id that was scheduled for reporting; onClientIdUpdate compares against
     * it so that a repeated id does not schedule another report.
     */
    private static String sClientId;
    /**
     * Only one listener is kept, so each call to setCustomDataListener replaces the previous one.
     * It is called only for the "activeim" push text.
     */
    private static CustomPushDataListener mCustomDataListener;
    /**
     * Every add and every iteration synchronizes on this set itself. Listener callbacks therefore
     * run while the lock is held.
     */
    private static final Set<PushListener> sPushListenerSet = new HashSet<PushListener>();
    static{
        ReportUtil.addClassCallTime(-480990590);
        // An appId of 1 turns the flag on without any lookup. Otherwise the flag depends on
        // whether the service class can be loaded; if it is absent, the ClassNotFoundException
        // handler turns the flag off.
        try{
            //appId为1时直接启用TCMS，否则看TCMSService是否存在
            if(IMChannel.getAppId() == 1){
                isNeedTcms = true;
            }else{
                Class<?> tcmsServiceClass = Class.forName("com.alibaba.tcms.service.TCMSService");
                isNeedTcms = (tcmsServiceClass!=null);
            }
          
        }catch(ClassNotFoundException e){
            isNeedTcms = false;
        }
    }
    
    public static void setCustomDataListener(CustomPushDataListener listener){
        mCustomDataListener = listener;
    }
    
    public static interface CustomPushDataListener{
        void onCustomPushData(String customData);
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialisation guarantees that happens only once.
     */
    private static class TcmsOperWrapperHolder{
        private static TcmsOperWrapper instance;

        static{
            ReportUtil.addClassCallTime(1432920026);
            instance = new TcmsOperWrapper();
        }
    }
    
    public String getDeviceId(){
    	if(isNeedTcms){
    		return XPushManager.getInstance().getDeviceId();
    	}else{
    		return "";
    	}
    }
    public void startService(Context context) {
		if (isNeedTcms) {
			ServiceChooseHelper.startService(context,
					"");
		}
	}
    public void dump(String logPath){
    	if(isNeedTcms){
    		VConnManager.getInstance().dump(logPath);
    	}
    }
    public void requireTcmsStatus() {
    	if(isNeedTcms)
    	VConnManager.getInstance().requireTcmsStatus();
    }
    public void setTcmsCrashHandlerEnable(boolean b){
    	if(isNeedTcms)
    	CrashHandler.getInstance().setEnable(b);
    }
    public boolean isTcmsCrashHandlerEnable(){
    	if(isNeedTcms)
    	return CrashHandler.getInstance().isEnable();
    	return false;
    }
    public static void doCheck(String hostVersoin) {
    	if(isNeedTcms)
    	TcmsCheckVersion.doCheck(hostVersoin);
    }
    /**向TCMS中添加应用额外信息
     * @param info */
    public static void addExtraInfo(String info) {
    	if(isNeedTcms)
    	XPushManager.addExtraInfo(info);
    }
    /**
     * Posts to the main looper with a 500 ms delay, then clears this package's notifications. It
     * is posted even when the flag is off, but in that case cancelAllNotification does nothing.
     */
    public static void afterLoginSuccess(){
    	new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			
			public void run() {
				cancelAllNotification();
			}
		}, 500);
    }
    /**
     * Both cancel methods read the package name from SysUtil.sApp, so the application must already
     * be stored there.
     */
    public static void cancelNotification(Set<Integer> notifyIds) {
    	if(isNeedTcms)
    	PushNotificationManager.getInstance(SysUtil.sApp).cancelAllNotifications(SysUtil.sApp.getPackageName(), notifyIds);
    }
    
    public static void cancelAllNotification() {
    	if(isNeedTcms)
    	PushNotificationManager.getInstance(SysUtil.sApp).cancelAllNotifications(SysUtil.sApp.getPackageName());
    }
    /**
     * Last offset sent to the service. It starts at 0, so a first offset of exactly 0 is never
     * sent.
     */
    private static int sTimeOffset;
    public static void updateServerTimeToTcms(long serverTime){
    	if(isNeedTcms){
    		long currentTime = System.currentTimeMillis();
    		// Offset is server time minus local time in ms. For example, a server 1500 ms ahead
    		// gives 1500. The int cast wraps any difference beyond about ±24.8 days.
    		int offset = (int) (serverTime - currentTime);
    		// An intent goes out only when the offset changes, so repeated calls that produce the
    		// same offset send nothing.
    		if(offset != sTimeOffset){
    			sTimeOffset = offset;
    			Intent intent = new Intent("UpdateServerTime");
    			intent.setComponent(new ComponentName(SysUtil.sApp, "com.alibaba.tcms.service.TCMSService"));
    			intent.putExtra("UpdateServerTimeExtra", sTimeOffset);
    			intent.setPackage(SysUtil.sApp.getPackageName());
    			SysUtil.startServiceSafely(intent);
    			WxLog.d("TcmsOperWrapper", "更新服务端时间到tcms，偏移量:"+sTimeOffset);
    		}
    	}
    }
    
    void enableHWPush(boolean enable) {
		if (isNeedTcms) {
			if (!enable) {
				XPushManager.getInstance().disableHWPush();
			} else {
				XPushManager.getInstance().enableHWPush();
			}
		}
    }
    void enableXMPush(boolean enable) {
		if (isNeedTcms) {
			if (!enable) {
				XPushManager.getInstance().disableXMPush();
			} else {
				XPushManager.getInstance().enableXMPush();
			}
		}
    }
    
    /**
     * 获取TcmsOperWrapper的实例
     * @return TcmsOperWrapper 该类的实例
     */
    public static TcmsOperWrapper getInstance() {
        return TcmsOperWrapperHolder.instance;
    }
    
    public boolean isNeedTcmsOperation(){
        return isNeedTcms;
    }
    
    public String getPrivateChannelNo(){
    	if(isNeedTcms)
    		return VConnManager.getInstance().getPrivateChannelNo();
    	else
    		return "";
    }
    
    /**
     * After the add, if a client id is already known, every registered listener is told again, not
     * only the new one. Adding a listener that is already in the set changes nothing, but it still
     * triggers this round of notifications.
     */
    static void addPushListener(PushListener listener){
    	if(isNeedTcms){
	        synchronized (sPushListenerSet) {
	            sPushListenerSet.add(listener);
	            if(sPushListenerSet.size() > 0 && !TextUtils.isEmpty(IMChannel.sClientId)) {
	                for(PushListener l : sPushListenerSet){
	                    l.onClientIdUpdate(IMChannel.sClientId);
	                }
	            }
	        }
    	}
    }
    
    
    /**
     * With the flag off, the value comes from setEnvType; if it was never set, debug builds throw
     * and others fall back to online. With the flag on, the library's environment is mapped, and
     * any value not listed maps to online.
     */
    public WXType.WXEnvType getWxEnvType(){
        if(!isNeedTcms){
        	if(envType!=-1){
        		return WXType.WXEnvType.valueOf(envType);
        	}else{
	            if(IMChannel.DEBUG){
	            	throw new WXRuntimeException("必须先调用setEnvType(int)进行环境初始化设置！");
	            }else{
	            	return WXEnvType.online;
	            }
        	}
        }else{
	        TcmsEnvType envType = EnvManager.getInstance().getCurrentEnvType(SysUtil.sApp);
	        if(envType == TcmsEnvType.DAILY){
	            return WXEnvType.daily;
	        }else if(envType == TcmsEnvType.PRE){
	            return WXEnvType.pre;
	        }else if(envType == TcmsEnvType.TEST){
	            return WXEnvType.test;
	        }else if(envType==TcmsEnvType.SANDBOX){
	        	return WXEnvType.sandbox;
	        }else {
	            return WXEnvType.online;
	        }
        }
    }
    
    /**
     * Returns at once when the flag is off, so no receiver, listener or client-id fetch exists in
     * that case.
     */
    public void prepareTCMS(Application app, String key, WXEnvType envType){
        if(!isNeedTcms){
            return;
        }
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alibaba.mobileim.TCMS_NOTIFY_XPUSH_ENABLE_ACTION");
        intentFilter.addAction("ChannelNoAction");
        intentFilter.addAction(VConnManager.TCMS_NETWORK_ACTION);
		// On API 33 and later the receiver is registered as not exported, so broadcasts from other
		// apps do not reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			app.registerReceiver(new TcmsActionBroadcastReceiver(), intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			app.registerReceiver(new TcmsActionBroadcastReceiver(), intentFilter);
		}
		
        // ONLINE is the default, and it also covers any WXEnvType not matched below.
        YWEnvType ywEnvType = YWEnvType.ONLINE;
        if(envType == WXEnvType.online){
        	ywEnvType = YWEnvType.ONLINE;
        }else if(envType == WXEnvType.daily){
        	ywEnvType = YWEnvType.DAILY;
        }else if(envType == WXEnvType.pre){
        	ywEnvType = YWEnvType.PRE;
        }else if(envType == WXEnvType.sandbox){
        	ywEnvType = YWEnvType.SANDBOX;
        }else if(envType == WXEnvType.test){
        	ywEnvType = YWEnvType.TEST;
        }
        YWEnvManager.prepare(app, ywEnvType);   
        PushLog.initLogLevel(SysUtil.isDebug() ? 3 : 255);
        XPushManager.getInstance().init(app, key, new PushListener() {
        	
        	// Both timestamps belong to this one listener object and start at 0, so the first
        	// event of each kind always passes the 5-second check.
        	long lastRecvTime = 0;
        	long lastUploadTime = 0;
        	
        	public void onCustomPushData(Context arg0, String text) {
                // The foreground flags are set on every "activeim", but the custom listener is
                // called at most once per 5 s. For example, events at t=10000 and t=13000 forward
                // only the first, and a third at t=15001 is forwarded. Nothing happens when no
                // custom listener is set.
                if("activeim".equals(text)){                  
                	if(mCustomDataListener != null){
                        
    					SysUtil.setShouldKeepForeground(true);
                        InetIO.getInstance().java_nSetForeground(1);
                         
                        
                        long now = System.currentTimeMillis();
                        if(now - lastRecvTime > 5000){
                            lastRecvTime = now;
                        	mCustomDataListener.onCustomPushData(text);
                        }
                	
                	}
                } else if("uploadLog".equals(text)) {
                	// The upload is throttled to once per 5 s and skipped while no client id is
                	// known. The timestamp is updated even when the upload is skipped.
                	long now = System.currentTimeMillis();
                    if(now - lastUploadTime > 5000){
                        lastUploadTime = now;
                    	if(!TextUtils.isEmpty(IMChannel.sClientId)) {
                	    	LogHelper.asyncRun(new Runnable() {
            					public void run() {
                                    // The app log and the connection dump are written to the same
                                    // timestamped file, such as log_yyyyMMdd_HHmmss.txt under the
                                    // log path, before the upload is requested with the client id.
                                    String dateStr = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                                    String dumpFile = SysUtil.getLogPath() + "log_" + dateStr + ".txt";
                                    LogUpload.writeFileOfDumpAndLog(dumpFile);
                                    VConnManager.getInstance().dump(dumpFile);
                                    LogUpload.uploadLogFileWithCmd(IMChannel.sClientId);
            					}
            				});
                    	}
                    }
                } else {
	                // Any other text goes to every registered listener.
	                synchronized (sPushListenerSet) {
		                for(PushListener l : sPushListenerSet){
		                    l.onCustomPushData(arg0, text);
		                }
	                }
                }
            }
            
            // IMChannel.sClientId and the enable flag are updated on every call, including with an
            // empty id, which turns the flag off.
            public void onClientIdUpdate(String clientid) {
                PushLog.i(TAG, "clientID:"+clientid+", 将更新后的clientId上报服务器");
                IMChannel.sClientId = clientid;
                IMChannel.sXpushEnable = !TextUtils.isEmpty(clientid);
                PushLog.i(TAG, "xpush enable:"+IMChannel.sXpushEnable);
                // Only a non-empty id that differs from the last scheduled one is reported.
                // Removing the pending runnable before reposting it debounces the report: two new
                // ids within 3 s give one run, which sends whatever IMChannel.sClientId holds at
                // that moment.
                if(!TextUtils.isEmpty(clientid) && !TextUtils.equals(sClientId, clientid)) {
                    sClientId = clientid;
                    //延迟3s后上报clientId
                    WxThreadHandler.getInstance().getHandler().removeCallbacks(runnable);
                    WxThreadHandler.getInstance().getHandler().postDelayed(runnable, 3000);
                }
            }
            
            public void onServiceStatus(boolean isAlive) {
                synchronized (sPushListenerSet) {
	                for(PushListener l : sPushListenerSet){
	                    l.onServiceStatus(isAlive);
	                }
                }
            }
        });
        
        // The client id is fetched off the calling thread. A result code of 0 stores the id
        // directly, without touching sClientId or notifying listeners.
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            public void run() {
                TCMResult<String> clientIdResult = XPushManager.getInstance().getClientId();
                if(clientIdResult.getCode() == 0){
                    IMChannel.sClientId = clientIdResult.getData();
                }
            }
        });
    }
    
    public static boolean isNeedTcms() {
        return isNeedTcms;
    }
    
    public static void initNotificationConfigs(int ledOnMs, int icon, int smallIcon) {
        if(isNeedTcms)
        XPushManager.getInstance().initNotificationConfigs(ledOnMs, icon, smallIcon);
    }
    public static void initNotificationConfigs(int ledOnMs, int icon, String channelName) {
        if(isNeedTcms)
        XPushManager.getInstance().initNotificationConfigs(ledOnMs, icon, channelName);
    }
    /**
     * A single shared instance, so that removeCallbacks in onClientIdUpdate can find and drop a
     * pending run. It reads IMChannel.sClientId when it runs, not when it is posted.
     */
    private static final Runnable runnable = new Runnable() {
        public void run() {
            if(!TextUtils.isEmpty(IMChannel.sClientId)) {
                sendAppCidToTcms(IMChannel.sClientId);
                XPushManager.getInstance().updateDeviceToken();
                
                synchronized (sPushListenerSet) {
                    for(PushListener l : sPushListenerSet){
                        l.onClientIdUpdate(IMChannel.sClientId);
                    }
                }
            }
        }
    };
    
    /**
     * Sends the id with an explicit component, so only the service class inside this app receives
     * the "send_app_cid" action.
     */
    private static void sendAppCidToTcms(String pushcid){
        if(!isNeedTcms){
            return;
        }
        Intent mIntent = new Intent();
        mIntent.setComponent(
                new ComponentName(SysUtil.sApp, TCMSService.class.getName()));
        mIntent.setAction("send_app_cid");
        mIntent.putExtra("AppCid", pushcid);
        SysUtil.startServiceSafely(mIntent);
    }
        
    /**
     * Handles the enable-status and channel-number actions. Any Throwable is caught, so onReceive
     * never throws.
     */
    static class TcmsActionBroadcastReceiver extends BroadcastReceiver{
        static{
            ReportUtil.addClassCallTime(-1784919325);
        }

		@Override
		public void onReceive(Context context, Intent intent) {
            WxLog.d(TAG, "action: "+intent.getAction());
			try {
				if ("com.alibaba.mobileim.TCMS_NOTIFY_XPUSH_ENABLE_ACTION".equals(intent
						.getAction())) {
                    
					// The status is accepted only when the sender named in "tcms_action_from"
					// matches the app name of the chosen service. A missing status extra reads as
					// 0.
					ClientRegInfo info = ServiceChooseHelper.chooseService(context);
					if(info != null && info.appname.equals(intent.getStringExtra("tcms_action_from"))){
						int enable = intent.getIntExtra("xpush_enable_status", 0);
						// The rely flag is only ever cleared here, never set back to true. Once a
						// status other than 1 clears it, later broadcasts skip this block, though
						// they still count and persist the status.
						if(PushManager.isRelyOnXPush()){
							InetIO.getInstance().notifyXPushEnableWrapper(enable);
							PushManager.setRelyOnXPush(enable==1);
						}
                        
						// Every status other than 1 is counted once under XPush/XPushRely, with
						// the status as the label.
						if(enable!=1){
							AppMonitorWrapper.counterCommit("XPush", "XPushRely", String.valueOf(enable), 1.0);
						}
						
						// The status is persisted under "xpushStatus" whatever the rely flag is.
						Editor edit = IMPrefsTools.getPreferences(SysUtil.sApp, "xpush_status").edit();
						edit.putInt("xpushStatus", enable).apply();
					}
				}else if("ChannelNoAction".equals(intent.getAction())){
					String channelNo = intent.getStringExtra("ChannelNo");
					String fromPkg = intent.getStringExtra("PackageName");
					// The channel number is applied only when the PackageName extra equals this
					// app's package.
					if(context.getPackageName().equals(fromPkg)){
                        WxLog.d(TAG, "receive ChannelNo in InternalBroadcastReceiver:"+channelNo+", from:"+fromPkg);
						InetIO.getInstance().java_nsetChannelNo(channelNo);
					}
				}
			} catch (Throwable e) {	}
		}
    	
    }

	public void clearWearyCheck() {
    	if(isNeedTcms)
		VConnManager.getInstance().clearWearyCheck();
    }

	public void sendHeartBeat() {
    	if(isNeedTcms)
		VConnManager.getInstance().sendHeartbeat();
	}
	
	public void disablePush() {
    	if(isNeedTcms)
    		XPushManager.getInstance().disableXPush();
	}
	
	public void enablePush(){
    	if(isNeedTcms)
    		XPushManager.getInstance().enableXPush();
	}
	/**
	 * 配置推送时是否带有声音
	 * 
	 * @param b 是否带有声音
	 */
	public static void needSound(boolean b) {
		if(isNeedTcms)
			XPushManager.getInstance().needSound(b);
	}
	/**
	 * 配置推送时是否带有振动
	 * 
	 * @param b 是否带有振动
	 */
	public static void needVibrate(boolean b) {
		if(isNeedTcms)
			XPushManager.getInstance().needVibrate(b);
    }
	
	/**
	 * 设置免打扰时间段
	 * @param startHour 开始的小时数
	 * @param startMinute 开始的分钟数
	 * @param endHour 结束的小时数
	 * @param endMinute 结束的分钟数
	 */
	public static void setNotDisturbTime(int startHour, int startMinute, int endHour, int endMinute){
		if(isNeedTcms){
			XPushManager.getInstance().setNotDisturbTime(startHour, startMinute, endHour, endMinute);
		}
	}
	
	public static void startTcmsServiceForeground(int notifyId, Notification notification){
		setTcmsServiceForeground(notifyId, notification);
	}
	
	public static void stopTcmsServiceForeground(){
		setTcmsServiceForeground(0, null);
	}
	
	/**
	 * Not guarded by the flag. A null notification sends the action with no extras, which is how
	 * stop asks the service to leave the foreground.
	 */
	private static void setTcmsServiceForeground(int notifyId, Notification notification){
		final Intent intent = new Intent(SysUtil.sApp, TCMSService.class);
		intent.setAction("SetServerForegroundAction");
		if(notification != null){
			intent.putExtra("SetServerForegroundNfExtra", notification);
			intent.putExtra("SetServerForegroundIdExtra", notifyId);
		}
		SysUtil.startServiceSafely(intent);
	}
	/**
	 * Affects only getWxEnvType while isNeedTcms is false.
	 */
	public void setEnvType(int envType){
		this.envType=envType;
	}
    
}
