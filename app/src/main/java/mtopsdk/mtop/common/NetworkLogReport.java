/*
 * Uploads network diagnostics to the remote log service after a network exception, sampled by a
 * remotely configured percentage and capped at three uploads for the life of the class.
 * reportNetworkInfo checks the cap, refreshes the switch and threshold from config, rolls a random
 * number and submits a task to the SDK thread pool. That task fetches network info asynchronously,
 * logs it, builds a map of app identity and exception details, and uploads only if a slot remains.
 * The static counter is shared by all callers and guarded by the class lock.
 */
package mtopsdk.mtop.common;

import anetwork.channel.NetworkInfo;

import com.taobao.tlog.adapter.TLogFileUploader;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.RemoteConfig;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.global.SwitchConfig;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;

public class NetworkLogReport {
    private static final String TAG = NetworkLogReport.class.getSimpleName();

    /**
     * Volatile so the unlocked read in reportNetworkInfo sees increments made inside the
     * synchronized block on other threads.
     */
    private static volatile int mCallNumber = 0;

    private static final int mMaxCallNumber = 3; // 默认最多上报三次

    private static int mTlogUploadThreshold = 5; // 默认抽样比例为 5%

    private static boolean isTlogUploadSwitchOpen = true; // 默认开启远程日志上传功能

    /**
     * 访问网络时抛出异常时上报NetworkInfo日志到Tlog
     *
     * @param exceptiontype 异常类型
     * @param exceptionmsg  Exception的message内容
     */
    public static void reportNetworkInfo(final String exceptiontype, final String exceptionmsg) {
        // The count only rises inside the async callback, so calls arriving before earlier uploads
        // finish can all pass this check; the callback checks the cap again before uploading.
        if (mCallNumber < mMaxCallNumber) { // 最多三次需要上报
            isTlogUploadSwitchOpen = SwitchConfig.getInstance().isGlobalTlogUploadSwitchOpen();
            mTlogUploadThreshold = RemoteConfig.getInstance().tlogUploadThreshold;
            // (int)(Math.random() * 100) yields 0 to 99, so a threshold of 5 passes on draws 0 to
            // 4, which is 5 in 100. A threshold of 0 never passes and 100 or more always passes.
            if (isTlogUploadSwitchOpen && (mTlogUploadThreshold > (int) (Math.random() * 100))) {
                // 若采集通道开启，随机数取整在采集阈值内，采集NetworkInfo
                Runnable reportLogTask = new Runnable() {
                    @Override
                    public void run() {
                        reportLogInfo(exceptiontype, exceptionmsg);
                    }
                };

                // Tlog 日志上传放在线程池中处理，异步处理tlog 日志上传
                MtopSDKThreadPoolExecutorFactory.submit(reportLogTask);
            }
        }
    }

    private static void reportLogInfo(final String exceptiontype, final String exceptionmsg) {
        // The network info string arrives as s in onFinished, and all reporting happens there.
        NetworkInfo.getNetworkInfo(SDKConfig.getInstance().getGlobalContext(), new NetworkInfo.NetworkInfoListener() {
            @Override
            public void onFinished(String s) {
                try {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("type", "EXCEPTION");
                    params.put("appkey", SDKConfig.getInstance().getGlobalAppKey());
                    params.put("version", SDKConfig.getInstance().getGlobalAppVersion());
                    params.put("utdid", SDKConfig.getInstance().getGlobalUtdid());
                    params.put("sdkName", "mtop");
                    params.put("sdkVersion", "1.5.5.2");

                    // Exception日志上报类型
                    params.put("exceptionType", exceptiontype);
                    params.put("exceptionMsg", exceptionmsg);

                    TBSdkLog.e(TAG, s);
                    // The check and increment form one atomic step so no more than three uploads
                    // start. The slot is claimed before the upload, so a failed upload still uses
                    // one.
                    synchronized (NetworkLogReport.class) {
                        if (mCallNumber >= mMaxCallNumber) {
                            return;
                        }
                        mCallNumber++;
                    }
                    TLogFileUploader.uploadLogFile(SDKConfig.getInstance().getGlobalContext(), params);
                } catch (Exception e) {
                    TBSdkLog.e(TAG, "[reportNetworkInfo]parse uploadLogFile error,isTlogUploadSwitchOpen="
                            + isTlogUploadSwitchOpen + ",mTlogUploadThreshold=" + mTlogUploadThreshold);

                }
            }
        });
    }
}
