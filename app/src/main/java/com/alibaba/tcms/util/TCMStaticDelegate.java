/*
 * Static entry points forwarding to the push managers: wake locks and RTC alarms via
 * WakeupAlarmManager, heartbeat and status via VConnManager, service and connection restarts,
 * message statistics, and a blocking host-allocation request. Managers obtained through
 * featchInstance may be null, and the dependent calls are then skipped. One static flag records
 * whether resetWakeupAlarm has suppressed wakeups for the early-morning window.
 */
package com.alibaba.tcms.util;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.tcms.TcmsIOManager;
import com.alibaba.tcms.VConnManager;
import com.alibaba.tcms.WakeupAlarmManager;
import com.alibaba.tcms.client.ServiceChooseHelper;
import com.alibaba.tcms.heart.HeartbeatManager;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.tcms.xpushmodel.XPushMsgStatisticDataManager;
import com.alibaba.util.CpuSleepManager;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.TimeUtils;
import com.alibaba.wxlib.util.http.HttpRequestGet;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public final class TCMStaticDelegate {
	public static final String TAG = "TCMStaticDelegate";
	public static Application mApp;
	/**
	 * Set when resetWakeupAlarm stops wakeups inside the night window and cleared once it restarts
	 * them, so the restart happens only once.
	 */
	private static boolean hasStopWake = false;

	static {
		ReportUtil.addClassCallTime(-4791843);
	}

	/**
	 * 設置唯一一個Application。
	 * 
	 * @param app
	 *            : application
	 */
	public static void setApplication(Application app) {
		mApp = app;
	}

	/**
	 * 保持唤醒。
	 */
	public static void aquireWakeLock() {
	    WakeupAlarmManager manager = WakeupAlarmManager.featchInstance();
	    if(manager != null) {
	        manager.acquireJNIWakeLock();
	    }
	}

	/**
	 * 释放唤醒。
	 */
	public static void releaseWakeLock() {
	    WakeupAlarmManager manager = WakeupAlarmManager.featchInstance();
	    if(manager != null) {
	        manager.releaseJNIWakeLock();
	    }
	}

	/**
	 * 获取待机时长。
	 * 
	 * @return 待机时长
	 */
	public static int getInactive() {
		return PhoneState.getInstance().getInactive();
	}

	/**
	 * 发送心跳。
	 */
	public static void sendHeartbeat() {
		VConnManager.getInstance().sendHeartbeat();
	}

	public static void sendTcmsStatus(int status) {
		VConnManager.getInstance().sendTcmsStatus(status);
	}

	/**
	 * Resets the RTC alarm and then re-applies the night-window rule; with no manager, the whole
	 * call does nothing.
	 */
	public static void resetRTCWakeup() {
	    WakeupAlarmManager manager = WakeupAlarmManager.featchInstance();
        if(manager != null) {
            manager.resetRTCWakeup();
            PushLog.i(TAG,"call resetRTCWakeup");
            resetWakeupAlarm(manager);
        }
    }

	/**
	 * In order: reports the heartbeat interval to monitoring, updates the CPU sleep duration,
	 * resets the RTC alarm without the night-window check that resetRTCWakeup adds, and saves the
	 * interval for this location.
	 */
	public static void notifySendHeartbeatOk(String locationId, int heartBeatTime) {
	    WakeupAlarmManager manager = WakeupAlarmManager.featchInstance();
        String[] statsKeys = new String[] { "heartBeatTime" };
        String[] statsValues = new String[] { String.valueOf(heartBeatTime)};
			PushLog.i(TAG, "locationId:" + locationId +", heartBeatTime:"+heartBeatTime);
        AppMonitorWrapper.statCommit("Tcms", "TcmsHeartBeat", null, null, statsKeys, statsValues);

	    CpuSleepManager.setSleepDuration();
	    if(manager != null) {
            manager.resetRTCWakeup();
            PushLog.i(TAG,"call resetRTCWakeup");
        }

		if(HeartbeatManager.featchInstance() != null){
			HeartbeatManager.featchInstance().saveHeartbeatConfig(locationId, heartBeatTime);
		}
	}


	/**
	 * Stop precedes start, so the service always comes back fresh with the "ALL" option instead of
	 * keeping a running instance.
	 */
	public static void restartTCMSService() {
		ServiceChooseHelper.stopService(SysUtil.sApp);
		ServiceChooseHelper.startService(SysUtil.sApp, "ALL");
	}

	public static void restartTCMSConnection() {
		TcmsIOManager.stopTcmsConnection();
		TcmsIOManager.startTcmsConnection();
	}

	public static void notifyXPushEnable(int enable) {
		VConnManager.getInstance().notifyXPushEnable(enable);
	}

	public static void updateMsgData(String msgId, long receiveTime) {
		XPushMsgStatisticDataManager.getInstance().updateMsgData(msgId, receiveTime);
	}

	/**
	 * Suppresses wakeups between midnight and a cutoff about six hours later, and restores them
	 * once afterwards. Example: a call at 03:00 stops wakeups and sets hasStopWake; a call at
	 * 08:00 restarts them and clears it; further daytime calls change nothing.
	 */
	private static void resetWakeupAlarm(WakeupAlarmManager alarmManager){
	    if(alarmManager == null) {
	        return;
	    }
	    long currentTime = System.currentTimeMillis();
	    final long day0Clock = TimeUtils.getCurDay0ClockInMillis();
	    // 21600000 ms is six hours; the offset from getRandomMilliSecsDuringHour(1) is recomputed
	    // on each call, so the cutoff can differ between calls.
	    final long day6Clock = TimeUtils.getCurDay0ClockInMillis()
	            + 21600000
	            + TimeUtils.getRandomMilliSecsDuringHour(1);
	    // Both bounds are strict, so a call at exactly midnight counts as outside the window.
	    if(currentTime > day0Clock && currentTime < day6Clock) {
	        alarmManager.stopAwake();
	        hasStopWake = true;
	    }else {
	        if (hasStopWake) {
	            alarmManager.startAwake();
	            hasStopWake = false;
	        }
	    }
	}

   /**
    * Sends devid and ver to the tcp60login path on the given host over plain HTTP and blocks until
    * simpleHttpRequest returns. The callback only feeds success and failure counters to
    * AppMonitorWrapper. A null or empty reply becomes "", so callers never receive null.
    */
   public static String tcmAllot(final String host, final String devid, final String ver) {
           final String url = "http://" + host + "/imlogingw/tcp60login?";
           final Map<String, String> postdata = new HashMap<String, String>(2);
           postdata.put("devid", devid);
           postdata.put("ver", ver);

           IWxCallback callback = new IWxCallback() {
                   @Override
                   public void onSuccess(Object... result) {
                           AppMonitorWrapper.alarmCommitSuccess("TCM", "Allot");

                   }

                   @Override
                   public void onError(int errCode, String errMsg) {
                           AppMonitorWrapper.alarmCommitFail("TCM", "Allot", String.valueOf(errCode), errMsg);
                   }

                   @Override
                   public void onProgress(int progress) {

                   }
           };

           HttpRequestGet request = new HttpRequestGet(url, postdata, callback);
           String hostlist = request.simpleHttpRequest();

           hostlist = TextUtils.isEmpty(hostlist) ? "" : hostlist;

           return hostlist;
   }
}
