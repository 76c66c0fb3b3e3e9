/*
 * Measures network speed by timing a request to a CDN server URL and to an Mtop server URL, both
 * supplied by SpeedModel, and stores the timings in the model, from which computeNetworkSpeed
 * derives a NetworkSpeed. The single instance registers a status listener that updates and resets
 * the model on connectivity changes and restarts measuring while the app is in the foreground.
 * startNetworkMeter schedules a Task through DelayTaskMgr whose runnable launches at most one
 * AsyncTask at a time to run the blocking requests off the main thread. stopNetworkMeter cancels
 * both.
 */
package anetwork.channel.monitor.speed;

import android.content.Context;
import android.os.AsyncTask;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.monitor.INetworkStatusListener;
import anetwork.channel.monitor.Monitor;
import anetwork.channel.task.DelayTaskMgr;
import anetwork.channel.task.Task;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.xstate.XState;

/**
 * 联网网络监听
 */
public class SpeedMeter {

    private static final String TAG = "ANet.SpeedMeter";

    /**
     * 单例
     */
    private static volatile SpeedMeter mSpeedMeter;

    /**
     * 测速请求的业务ID
     */
    private static final int MONITOR_BIZID = 4098;

    private Context mContext;
    private SpeedModel mSpeedModel;

    private INetworkStatusListener networkStatusListener;

    private Task mNetworkMeterTask;

    /**
     * 初始化单实例
     */
    public static synchronized void initSpeedMeter(final Context context) {
        // The class lock makes concurrent first calls create only one instance; getInstance reads
        // the volatile field unlocked and returns null until this has run.
        if (mSpeedMeter == null) {
            mSpeedMeter = new SpeedMeter(context);
        }
    }

    public static SpeedMeter getInstance() {
        return mSpeedMeter;
    }

    private SpeedMeter(Context context) {
        // With a null context, mContext stays null, and that null is what SpeedModel and every
        // later probe request receive.
        if (context != null) {
            this.mContext = context.getApplicationContext();
        }
        mSpeedModel = new SpeedModel(mContext);
        //监听网络状态变化
        networkStatusListener = new INetworkStatusListener() {
            @Override
            public void onNetworkStatusChanged(NetworkStatusHelper.NetworkStatus networkStatus) {
                final SpeedMeter speedMeter = SpeedMeter.getInstance();
                // The new status is stored in the model before it is reset, and measuring restarts
                // only when the app is not in the background.
                if (mSpeedModel != null) {
                    //网络状态变化触发模型更新网络状态
                    mSpeedModel.setNetworkStatus(networkStatus);
                    //重置模型计算结果
                    mSpeedModel.reset();
                }
                //非后台时才重新开始测速
                if (!XState.isAppBackground() && speedMeter != null) {
                    speedMeter.startNetworkMeter();
                }
            }


            @Override
            public void onNetworkQualityChanged(NetworkSpeed networkSpeed) {
            }
        };
        Monitor.addListener(networkStatusListener);
    }

    /**
     * 通过配置初始化参数
     */
    public void applyParameterFromConfig(Map<String, String> config) {
        mSpeedModel.applyParameterFromConfig(config);
    }

    /**
     * 获取网络速度
     */
    public NetworkSpeed getNetworkSpeed() {
        // With the model's switch off, Fast is reported without looking at any measurement.
        return mSpeedModel.isSwitchOff() ? NetworkSpeed.Fast : mSpeedModel.computeNetworkSpeed();
    }

    /**
     * 开始监听联网速度
     */
    public synchronized void startNetworkMeter() {
        try {
            TBSdkLog.i(TAG, "[startNetworkMeter]" + mSpeedModel.is2G() + "  " + mSpeedModel.isSwitchOff());
            // Switch off or a 2G status returns before the old task is cancelled, so a task
            // already scheduled stays as it was.
            if (mSpeedModel.isSwitchOff()) {
                return;
            }
            // The status is refreshed here so the 2G check uses the current connection, not the
            // one stored by the last listener callback.
            mSpeedModel.setNetworkStatus(NetworkStatusHelper.getStatus());
            if (mSpeedModel.is2G()) {
                return;
            }
            //取消旧的任务
            if (mNetworkMeterTask != null) {
                // The previous task is cancelled before its reference is replaced, so only the
                // newest one stays reachable for later cancel calls.
                mNetworkMeterTask.cancel();
            }
            Runnable runnable = new Runnable() {
                public void run() {
                    // While asyncTask is non-null this run does nothing, so measurements never
                    // overlap; onPostExecute clears the field so a later run can start another.
                    if (asyncTask == null) {
                        asyncTask = new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected void onPostExecute(Void v) {
                                if (asyncTask != null) {
                                    asyncTask = null;
                                }
                                super.onPostExecute(v);
                            }

                            @Override
                            protected Void doInBackground(Void... params) {
                                TBSdkLog.d(TAG, "[doInBackground]");
                                // The background check happens on the worker thread at probe time;
                                // in the background the current task is cancelled and nothing is
                                // measured.
                                if (XState.isAppBackground()) {
                                    if (mNetworkMeterTask != null) {
                                        mNetworkMeterTask.cancel();
                                    }
                                } else {
                                    // The check is made on the task currently held in the field,
                                    // so a cancel from stopNetworkMeter or the background branch
                                    // before this point skips both probes.
                                    if (mNetworkMeterTask != null && !mNetworkMeterTask.isCancelled()) {
                                        try {
                                            mSpeedModel.setCDNNetworkTime(startNetworkMeterForUrl(mSpeedModel.getCDNServerUrl()));
                                            mSpeedModel.setMtopNetworkTime(startNetworkMeterForUrl(mSpeedModel.getMtopServerUrl()));
                                            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                                                TBSdkLog.d(TAG, "[doInBackground]mSpeedModel. Speed:" + mSpeedModel.getCDNNetworkTime() + "  " + mSpeedModel.getMtopNetworkTime());
                                                TBSdkLog.d(TAG, "[doInBackground]mSpeedModel. Speed:" + mSpeedModel.computeNetworkSpeed() + " network status" + mSpeedModel.getNetworkStatus());
                                            }

                                            // A timing of 0 or less triggers one immediate retry
                                            // of both URLs. This covers a failure reported as -1
                                            // and a measured duration of 0. The retry's results
                                            // are kept whatever they are.
                                            if (mSpeedModel.getCDNNetworkTime() <= 0 || mSpeedModel.getMtopNetworkTime() <= 0) {
                                                //异常情况下立即再次探测
                                                mSpeedModel.setCDNNetworkTime(startNetworkMeterForUrl(mSpeedModel.getCDNServerUrl()));
                                                mSpeedModel.setMtopNetworkTime(startNetworkMeterForUrl(mSpeedModel.getMtopServerUrl()));
                                                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                                                    TBSdkLog.d(TAG, "[doInBackground]mSpeedModel. Retry Speed:" + mSpeedModel.getCDNNetworkTime() + "  " + mSpeedModel.getMtopNetworkTime());
                                                    TBSdkLog.d(TAG, "[doInBackground]mSpeedModel. Retry Speed:" + mSpeedModel.computeNetworkSpeed() + " network status" + mSpeedModel.getNetworkStatus());
                                                }
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                return null;
                            }
                        };
                        asyncTask.execute();
                    }
                }
            };

            //开启新的任务
            TBSdkLog.i(TAG, "[startNetworkMeter]mSpeedModel.getMeterDelayTime():" + mSpeedModel.getMeterDelayTime());
            // The new task wraps the runnable with the model's meter delay time and is handed to
            // DelayTaskMgr with a 0 delay argument.
            mNetworkMeterTask = new Task(runnable, true, mSpeedModel.getMeterDelayTime());
            DelayTaskMgr.sendTaskDelayed(mNetworkMeterTask, 0);
        } catch (Exception e) {
            TBSdkLog.w(TAG, "startNetworkMeter fail.", e);
        }
    }

    /**
     * Returns a duration in milliseconds or -1. A null response, a status code of 0 or less, or
     * any exception yields -1, including a malformed URL, because the URL is parsed inside the
     * try.
     */
    private long startNetworkMeterForUrl(String strurl) throws MalformedURLException {
        TBSdkLog.i(TAG, "[startNetworkMeterForUrl]");
        long nTimeDuration = 0;
        try {
            long nStartTime = System.currentTimeMillis();
            Network httpNetwork = new DegradableNetwork(mContext);
            URL url = new URL(strurl);
            Request request = new RequestImpl(url);
            // Probe requests carry no cookies and are tagged with MONITOR_BIZID.
            request.setCookieEnabled(false);
            request.setBizId(MONITOR_BIZID);
            Response response = httpNetwork.syncSend(request, mContext);
            if (response == null) {
                return -1;
            }
            if (response.getStatusCode() > 0) {
                nTimeDuration = System.currentTimeMillis() - nStartTime;
                if (response.getStatisticData() != null) {
                    // When statistics are present, oneWayTime_AEngine replaces the wall-clock
                    // time: 350 ms elapsed with a statistic of 280 returns 280.
                    nTimeDuration = response.getStatisticData().oneWayTime_AEngine;
                }
            } else {
                nTimeDuration = -1;
            }

        } catch (Exception e) {
            e.printStackTrace();
            nTimeDuration = -1;
        }
        return nTimeDuration;
    }

    /**
     * Shared by the scheduled runnable, onPostExecute and stopNetworkMeter; a non-null value means
     * a measurement AsyncTask is pending or running.
     */
    private AsyncTask<Void, Void, Void> asyncTask;

    /**
     * 关闭速度监控
     */
    public void stopNetworkMeter() {
        if (mNetworkMeterTask != null) {
            mNetworkMeterTask.cancel();
        }
        if (asyncTask != null) {
            // cancel(true) may interrupt the running probes; clearing the field lets the next
            // scheduled run create a fresh AsyncTask.
            asyncTask.cancel(true);
            asyncTask = null;
        }
    }
}
