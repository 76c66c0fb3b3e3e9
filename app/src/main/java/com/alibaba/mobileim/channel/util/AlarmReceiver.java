/*
 * Keeps the client awake for short periods. startAwake schedules a repeating RTC_WAKEUP broadcast
 * to this receiver every 10 minutes. Each delivery records whether a network is active in
 * sNetActive, and if so holds a 3-second wake lock; with no network it cancels the repeating
 * alarm. acquireLoginWakeLock and releaseLoginWakeLock manage a separate 60-second lock, and
 * acquiring it needs onReceive to have run first, because that is where both locks are created and
 * sNetActive is set.
 */
package com.alibaba.mobileim.channel.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.PowerManager;

import com.taobao.codetrack.sdk.util.ReportUtil;

/***
 * 定时唤醒，并在网络可用时持有WakeLock.
 * 
 *
 */
public class AlarmReceiver extends BroadcastReceiver {
	private static final String TAG = "AlarmReceiver";
	private static final long ALARM_PERIOD = 10*60*1000L;
	private static final long ACQUIRE_WAKELOCK_TIMEOUT = 60000L;
	private static final long TEMP_ACQUIRE_WAKELOCK_TIMEOUT = 3000L;
	/**
	 * Both locks are created lazily in onReceive and are not reference counted, so one release
	 * frees each however many times it was acquired.
	 */
	private static PowerManager.WakeLock sWl = null;
	private static PowerManager.WakeLock sTmpWl = null;
    //当前是否有可用网络。
    private static boolean sNetActive = false;
    
	private static PendingIntent sIntent;

	static {
		ReportUtil.addClassCallTime(1681549863);
	}
	
	public static void startAwake(Context context) {
		// The alarm is not scheduled at all when WXUtil.isTcmsChannelAvail() returns true.
		if (WXUtil.isTcmsChannelAvail()) {
			return;
		}
		WxLog.i(TAG, "startAwake");
		Intent i = new Intent(context, AlarmReceiver.class);
		sIntent = PendingIntent.getBroadcast(context, 0, i, 0);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// The first wake-up comes one full period, 10 minutes, after this call.
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
				+ ALARM_PERIOD, ALARM_PERIOD, sIntent);
	}

	public static void stopAwake(Context context) {
		// Does nothing if startAwake never created the PendingIntent; sIntent itself is left
		// non-null after cancelling.
		if(sIntent!=null){
			WxLog.i(TAG, "stopAwake");
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			am.cancel(sIntent);
			sIntent.cancel();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (context == null) {
			return;
		}
		WxLog.i(TAG, "awake onReceive");
		if (sWl == null) {
			PowerManager pm = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			sWl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WXWakeLock");
			sTmpWl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WXWakeLock");
			sWl.setReferenceCounted(false);
			sTmpWl.setReferenceCounted(false);
		}
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The flag is refreshed only here, so acquireLoginWakeLock sees the network state as of
		// the last alarm delivery.
		sNetActive = conMan.getActiveNetworkInfo()==null ? false : true;
		if (sNetActive) {
		    //网络正常时先申请一个3秒的唤醒锁
			try{
				sTmpWl.acquire(TEMP_ACQUIRE_WAKELOCK_TIMEOUT);//带超时，防止wakelock无法释放，一直耗电
			}catch(Throwable e){
				WxLog.w(TAG, "onReceive", e);
			}
            WxLog.i(TAG, "acquire temp WakeLock for 3seconds.");
		} else {
			// With no active network the repeating alarm is cancelled, and it stays off until
			// startAwake is called again.
			if (intent != null) {
				if (sIntent != null) {
					AlarmManager am = (AlarmManager) context
							.getSystemService(Context.ALARM_SERVICE);
					am.cancel(sIntent);
					sIntent.cancel();
				}
			}
		}
	}
	
	/**
	 * 网络可用时申请登录用的WakeLock，最长持有60秒.
	 */
    public static void acquireLoginWakeLock(){
    	// Skipped until onReceive has created the lock, while it is already held, or when the last
    	// alarm found no network.
    	if(sWl != null && !sWl.isHeld() && sNetActive){
    		try{
    			sWl.acquire(ACQUIRE_WAKELOCK_TIMEOUT);//带超时，防止wakelock无法释放，一直耗电
    		}catch(Throwable e){
    			WxLog.w(TAG, "acquireLoginWakeLock", e);
    		}

    		WxLog.i(TAG, "acquire login wakelock");
    	}
    }
    
    /**
     * 释放登录用的WakeLock
     */
    public static void releaseLoginWakeLock(){
    	if(sWl != null && sWl.isHeld()){
        	WxLog.i(TAG, "release login wakelock");
        	try{
        		sWl.release();
        	}catch(Throwable e){
        		WxLog.w(TAG, "releaseLoginWakeLock", e);
        	}
    	}
    }
}
