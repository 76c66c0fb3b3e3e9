/*
 * Bridges the app to the push service. init registers a receiver for channel-number and state
 * broadcasts, and only in the main process starts the chosen service and fetches the channel
 * number on a pool thread. Commands reach TCMSService as explicit intents whose "command" extra is
 * the command URI, a "?" and a parameter. They go to the package picked by ServiceChooseHelper, or
 * to the app's own package. Replies come back through a ServiceReceiver into a DataFetcher, which
 * either blocks the caller for up to 20 seconds or hands the reply to a callback. The cached
 * channel number is shared by the fetch path, the broadcast receiver and the dump output.
 */
package com.alibaba.tcms;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.tcms.client.ClientRegInfo;
import com.alibaba.tcms.client.LocalReceiver;
import com.alibaba.tcms.client.ResultMessage;
import com.alibaba.tcms.client.ServiceChooseHelper;
import com.alibaba.tcms.client.ServiceReceiver;
import com.alibaba.tcms.parser.TCMResultParser;
import com.alibaba.tcms.service.TCMSService;
import com.alibaba.tcms.utils.ProcessUtil;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.tcms.utils.TcmsTimeUtils;
import com.alibaba.tcms.vconn.ChannelConnectionListener;
import com.alibaba.tcms.vconn.IVConnManager;
import com.alibaba.tcms.vconn.VConnListenerManager;
import com.alibaba.tcms.xpushmodel.XPushMsgStatisticDataManager;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.log.DumpCenter;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Implements IDumpListener so that the constructor can register the instance with DumpCenter.
 */
public class VConnManager implements IVConnManager, DumpCenter.IDumpListener {

    private static final String TAG = "VConnManager";

    public static final String TCMS_ACTION_FROM = "tcms_action_from";

    public static final String TCMS_ACTION_TIME = "tcms_action_time";

    public static final String XPUSH_ENABLE_STATUS = "xpush_enable_status";

    public static final String TCMS_NOTIFY_XPUSH_ENABLE_ACTION = "com.alibaba.mobileim.TCMS_NOTIFY_XPUSH_ENABLE_ACTION";

    /**
     * Handler on the main looper, given to every ServiceReceiver that callPushService builds for a
     * reply.
     */
    private Handler handler;

    /**
     * Static and overwritten by each init call, so the last key passed wins.
     */
    public static String appKey;

    /**
     * Cached channel number; null or empty makes getPrivateChannelNo ask the service. It is
     * written by successful fetches and by ChannelNoAction broadcasts addressed to this package.
     */
    private String privateChanneNo;

    /**
     * Created and registered only on the first init, so repeated init calls do not register the
     * receiver twice.
     */
    private VConnBroadcastReceiver vConnReceiver;

    private static VConnManager instance;

    public static String TCMS_NETWORK_ACTION = "com.alibaba.mobileim.TCMSNETWORKACTION";
    public static String TCMS_NETSTATUS = "tcms_netstatus";
    public static String TCMS_NETSTATUS_CHECK_ID = "tcms_netstatus_id";
    public static String TCMS_NETSTATUS_FROM = "tcms_netstatus_from";

    CopyOnWriteArraySet<String> fetchSet = new CopyOnWriteArraySet<>();

    static {
        ReportUtil.addClassCallTime(-1615215324);
        ReportUtil.addClassCallTime(-413722066);
        ReportUtil.addClassCallTime(966376269);
    }

    /**
     * Private so that the single instance comes from getInstance; it is registered with DumpCenter
     * once, on creation.
     */
    private VConnManager() {
        this.handler = new Handler(Looper.getMainLooper());
        DumpCenter.addListener(this);
    }

    /**
     * Lazy singleton; synchronized so that threads racing on the first call still share one
     * instance.
     */
    public synchronized static VConnManager getInstance() {
        if (instance == null) {
            instance = new VConnManager();
        }
        return instance;
    }

    @Override
    public void init(final Context context, String appKey, final ChannelConnectionListener listener) {
        VConnManager.appKey = appKey;

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alibaba.tcms.TCMS_STATE_CHANGE_RECEIVER");
        filter.addAction("ChannelNoAction");
        filter.addAction("com.alibaba.tcms.status.ENABLE");
        if (vConnReceiver == null) {
            vConnReceiver = new VConnBroadcastReceiver();
            SysUtil.sApp.registerReceiver(vConnReceiver, filter);
        }

        /** 比如手机设置应用中，点击应用之类的操作，导致应用里所有进程都会被拉起来，但是这些进程里，
         *  不能都去连接PushService（TCMSService），而是只让主进程去连接 */
        String curProcessName = ProcessUtil.getCurProcessName(context);
        String mainProcessName = ProcessUtil.getMainProcessName(context);
        PushLog.i(TAG, "curProcessName:" + curProcessName + "---main Process:" + mainProcessName);
        // An empty process name counts as not main, so init returns without starting anything.
        if (!TextUtils.isEmpty(curProcessName) && curProcessName.equals(mainProcessName)) {
            // 选定当前使用的Service
            ServiceChooseHelper.startService(context, listener == null ? null : listener.getClass().getName());

            if (listener != null) {
                VConnListenerManager.getInstance().addChannelConnectionListener(listener);
            }
        } else {
            PushLog.d(TAG, curProcessName + " is not main process, don't init tcms.");
            return;
        }

        // Runs on a pool thread because _getPrivateChannelNo throws when called on the main
        // thread.
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                _getPrivateChannelNo(true);
            }
        });

    }

    public void startService() {
        ServiceChooseHelper.startService(SysUtil.sApp, null);
    }

    public void stopService() {
        ServiceChooseHelper.stopService(SysUtil.sApp);
    }

    /**
     * Sends getConnectStatus without a reply receiver, so this call gets nothing back.
     */
    public void requireTcmsStatus() {
        asyncCallPushService("", "xpushnative://xpush/getConnectStatus");
    }

    /**
     * Ignores the cache and always asks the service again.
     */
    public synchronized String refreshPrivateChannelNo() {
        return _getPrivateChannelNo(true);
    }

    public synchronized String getPrivateChannelNo() {
        return _getPrivateChannelNo(false);
    }

    /**
     * Returns the cache when it is non-empty and resetCache is false. Otherwise it asks the
     * service. It is synchronized, so concurrent callers run one at a time. It is barred from the
     * main thread because the synchronous path blocks for up to 20 seconds while the reply is
     * routed through a main-looper handler.
     */
    public synchronized String _getPrivateChannelNo(boolean resetCache) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("VConnManager must be invoked not in the main thread.");
        }
        PushLog.d(TAG, "_getPrivateChannelNo:" + this.privateChanneNo + ",force:" + resetCache);
        if (!resetCache && !TextUtils.isEmpty(this.privateChanneNo)) {
            return this.privateChanneNo;
        }

        // When SysUtil.sAPPID equals 1, the request is asynchronous: this call returns "" at once
        // and the callback fills the cache later.
        if(SysUtil.sAPPID == 1){ //异步调用
            callPushService("", "xpushnative://xpush/getChannelNo", new IWxCallback(){

                @Override
                public void onError(int errCode, String errMsg) {

                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onSuccess(Object... result) {
                    TCMResult<String> tcmResult = new TCMResult<String>();
                    String data = "";
                    // A null result, or one whose first element is not a ResultMessage, leaves the
                    // cache as it was.
                    if(result == null || !(result[0] instanceof ResultMessage)){
                        return;
                    }
                    data = ((ResultMessage)result[0]).getResult();
                    // An empty payload clears the cache, but parsing still runs after it.
                    if(TextUtils.isEmpty(data)){
                        VConnManager.this.privateChanneNo = "";
                    }
                    // Unpacks the payload into a TCMResult whose data convertData casts to String.
                    tcmResult = new TCMResultParser<String>() {
                        @Override
                        protected String convertData(Object data) {
                            return data != null ? (String)data : null;
                        }
                    }.unPackData(data);

                    // Only code 0 updates the cache; other codes keep the previous value.
                    if(tcmResult.getCode() == 0){
                        data = tcmResult.getData();;
                        PushLog.i(TAG, "getPrivateChannelNo:" + data);
                        VConnManager.this.privateChanneNo = data;
                    }
                }
            });
            return "";
        }else{

        	TCMResult<String> tcmResult = new TCMResult<String>();
            String data = "";
            // Blocks for up to 20 seconds; it returns null when an identical request is already
            // pending or the wait is interrupted.
            ResultMessage message = callPushService("", "xpushnative://xpush/getChannelNo");
            if(message == null){
                return data;
            }
            data = message.getResult();
            if(TextUtils.isEmpty(data)){
                return "";
            }
            tcmResult = new TCMResultParser<String>() {
                @Override
                protected String convertData(Object data) {
                    return data != null ? (String)data : null;
                }
            }.unPackData(data);
            // Code 0 stores and returns the number; any other code returns "" and keeps the old
            // cache.
            if(tcmResult.getCode() == 0){
                data = tcmResult.getData();;
                PushLog.i(TAG, "getPrivateChannelNo:" + data);
                this.privateChanneNo = data;
            }else{
                data = "";
            }
            return data;
        }
    }

    public synchronized void dump(String logPath) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("VConnManager must be invoked not in the main thread.");
        }
        callPushService(logPath, "xpushnative://xpush/dump");
    }

    /**
     * Fire-and-forget: no reply receiver is attached.
     */
    public void clearWearyCheck() {
        asyncCallPushService("", "xpushnative://xpush/clearWearyCheck");
    }

    /**
     * Synchronous entry: it returns null without sending when the same param + command key is
     * already in fetchSet.
     */
    public ResultMessage callPushService(String param, String cmd) {
        if(fetchSet.contains(param + cmd)){
            PushLog.d(TAG,"callPushService request exist in set: params:" + param + ",command:" + cmd);
            return null;
        }
        DataFetcher fetcher = new DataFetcher();
        return fetcher.syncFetch(param, cmd);
    }

    /**
     * Asynchronous variant: a duplicate key is only logged, and the request is still sent.
     */
    private void callPushService(String param, String cmd, @NonNull IWxCallback callback) {
        if(fetchSet.contains(param + cmd)){
            PushLog.d(TAG,"callPushService request exist in set: params:" + param + ",command:" + cmd);
        }
        DataFetcher fetcher = new DataFetcher();
        fetcher.asyncFetch(param, cmd, callback);
    }

    private void callPushService(String param, String cmd, LocalReceiver receiver) {
        ServiceReceiver serviceReceiver = new ServiceReceiver(handler);
        serviceReceiver.setReceiver(receiver);

        Intent intent = new Intent();
        intent.putExtra("receiver", serviceReceiver);
        intent.putExtra("command", cmd + "?" + param);

        String packageName = "";
        ClientRegInfo serviceInfo = ServiceChooseHelper.chooseService(SysUtil.sApp);
        if (serviceInfo != null && !TextUtils.isEmpty(serviceInfo.appname)) {
            packageName = serviceInfo.appname;
        } else {
            packageName = SysUtil.sApp.getPackageName();
        }

        intent.setComponent(new ComponentName(packageName, TCMSService.class.getName()));
        // A failed startService is caught and logged with brand, model and SDK level. No reply
        // then arrives, so a synchronous caller waits out its timeout.
        try{
            SysUtil.sApp.startService(intent);
        }catch(Exception e){
            PushLog.d(TAG, "phoneBrand:" + Build.BRAND + Build.MODEL + ", OSVer:" + Build.VERSION.SDK_INT
                    + "\ncmd_para" + cmd + "?" + param + "\n" + e.getMessage());
        }
    }

    /**
     * Same targeting as the receiver variant, but with no reply channel; it is static since it
     * uses no instance state.
     */
    private static void asyncCallPushService(String param, String cmd) {
        Intent intent = new Intent();
        intent.putExtra("command", cmd + "?" + param);

        String packageName = "";
        ClientRegInfo serviceInfo = ServiceChooseHelper.chooseService(SysUtil.sApp);
        if (serviceInfo != null && !TextUtils.isEmpty(serviceInfo.appname)) {
            packageName = serviceInfo.appname;
        } else {
            packageName = SysUtil.sApp.getPackageName();
        }

        intent.setComponent(new ComponentName(packageName, TCMSService.class.getName()));
        try{
            SysUtil.sApp.startService(intent);
        }catch(Exception e){
            PushLog.d(TAG, "phoneBrand:" + Build.BRAND + Build.MODEL + ", OSVer:" + Build.VERSION.SDK_INT
                    + "\ncmd_para" + cmd + "?" + param + "\n" + e.getMessage());
        }
    }

    /**
     * Handles ChannelNoAction itself and passes the other registered actions to
     * TCMSStateChangeBroadcastReceiver.
     */
    class VConnBroadcastReceiver extends TCMSStateChangeBroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            try {
                // A missing action or any other exception is caught by the Throwable handler and
                // logged.
                if (intent.getAction().equals("ChannelNoAction")) {
                    String channelNo = intent.getStringExtra("ChannelNo");
                    String forPackageName = intent.getStringExtra("PackageName");
                    // Channel numbers meant for another package are ignored, so apps sharing the
                    // service do not overwrite each other's cache.
                    if (context.getPackageName().equals(forPackageName)) {
                        PushLog.d("TCMSStateChangeReceiver", "receive ChannelNo in InternalBroadcastReceiver:" + channelNo+", from:"+ forPackageName);
                        VConnManager.this.privateChanneNo = channelNo;
                    }
                } else {
                    super.onReceive(context, intent);
                }
            } catch (Throwable e) {
                PushLog.d("TCMSStateChangeReceiver", e.getMessage());
            }
        }
    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        writer.println("VConnManager:");
        writer.println("  version:" + PushVersionWrapper.getVersion());
        writer.println("  tcms version:" + PushVersionWrapper.getTcmsVersion());
        writer.println("  commit:" + PushVersionWrapper.getCommintInfo());
        writer.println("  branch:" + PushVersionWrapper.getBranchInfo());
        writer.println("  channel:" + this.privateChanneNo);


    }

    /**
     * One DataFetcher is created per request, so concurrent requests do not share the lock, result
     * or callback.
     */
    class DataFetcher {
        private final byte[] lock = new byte[0];
        private ResultMessage result = null;
        private IWxCallback callback;

        ResultMessage syncFetch(final String params, final String command) {
            return fetch(params, command, true);
        }

        /**
         * The callback is stored before fetch, because the reply handler reads it.
         */
        ResultMessage asyncFetch(final String params, final String command, @NonNull IWxCallback cb) {
            this.callback = cb;
            return fetch(params, command, false);
        }

        /**
         * Registers the key in fetchSet, posts the request on a pool thread, and then either waits
         * or returns at once.
         */
        ResultMessage fetch(final String params, final String command, final boolean sync) {
            fetchSet.add(params + command);
            // In debug builds an asynchronous call without a callback throws; otherwise it
            // proceeds.
            if(!sync && callback == null){
                if(SysUtil.isDebug()){
                    throw new WXRuntimeException("异步调用时，callback不应该为null!");
                }
            }
            // The caller holds lock while posting and until wait releases it. The reply's notify
            // also needs lock, so a fast reply cannot notify before the caller is waiting.
            synchronized (lock) {
                WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
                    @Override
                    public void run() {
                        LocalReceiver localReceiver = new LocalReceiver() {
                            @Override
                            public void onReceiveResult(int resultCode, Bundle resultData) {
                                // The key is removed as soon as a reply arrives, so the same
                                // request can be sent again.
                                fetchSet.remove(params + command);
                                // A reply without a bundle still completes the fetch, with a
                                // ResultMessage whose data is null.
                                if (resultData == null) {
                                    result = new ResultMessage(resultCode, null);
                                    if(sync){
                                        synchronized (lock) {
                                            lock.notify();
                                        }
                                    }else{
                                        callback.onSuccess(result);
                                    }
                                    return;
                                }
                                String data = resultData.getString("data");
                                result = new ResultMessage(resultCode, data);

                                if(sync){
                                    synchronized (lock) {
                                        lock.notify();
                                    }
                                }else{
                                    callback.onSuccess(result);
                                }
                            }
                        };
                        callPushService(params, command, localReceiver);
                    }
                });

                // Waits 20 * 1000 = 20000 ms; on timeout, result may still be null. The key is
                // removed on every exit from the wait.
                if(sync){
                    try {
                        lock.wait(20 * 1000);
                        fetchSet.remove(params + command);
                    } catch (InterruptedException e) {
                        fetchSet.remove(params + command);
                        e.printStackTrace();
                        return null;
                    }
                }
            }
            // For asynchronous calls this usually returns before the reply, so the value that
            // matters goes to the callback.
            return result;
        }
    }

    /**
     * Broadcasts a heartbeat action limited to this app's package.
     */
    public void sendHeartbeat() {
        Intent intent = new Intent("com.alibaba.tcms.TCMSHEARTBEATACTION");
        intent.setPackage(SysUtil.sApp.getPackageName());
        if (SysUtil.sApp == null) {
            PushLog.d(TAG, "sendHeartbeat, ctx == null, return.");
            return;
        }

        SysUtil.sApp.sendBroadcast(intent);
        PushLog.d(TAG, "sendHeartbeat ok.");
    }

    /**
     * Records status 0 as false and any other value as true, stamped with server time in seconds.
     * It then broadcasts the status, the local time in milliseconds and the sender package.
     * Broadcast errors are swallowed.
     */
    public void sendTcmsStatus(int status) {
        if(status == 0){
            XPushMsgStatisticDataManager.getInstance().updateTcmsStatusChanged(TcmsTimeUtils.getServerTimeInSec(), false);
        }else{
            XPushMsgStatisticDataManager.getInstance().updateTcmsStatusChanged(TcmsTimeUtils.getServerTimeInSec(), true);
        }
        Intent intent = new Intent(TCMS_NETWORK_ACTION);
        intent.setPackage(SysUtil.sApp.getPackageName());
        intent.putExtra(TCMS_NETSTATUS, status);
        PushLog.i(TAG, "sendTcmsStauts:" + status);
        intent.putExtra(TCMS_ACTION_TIME, System.currentTimeMillis());
        intent.putExtra(TCMS_NETSTATUS_FROM, SysUtil.sApp.getPackageName());

        if (SysUtil.sApp == null) {
            PushLog.d(TAG, "sendTcmsStatus, ctx == null, return.");
            return;
        }
        try{
            SysUtil.sApp.sendBroadcast(intent);
        }catch (Throwable e){}

        PushLog.d(TAG, "sendTcmsStatus ok. stauts:" + status);
    }

    /**
     * Broadcasts the enable status, the sender package and the local time in milliseconds, limited
     * to this app's package.
     */
    public void notifyXPushEnable(int status) {
        Intent intent = new Intent(TCMS_NOTIFY_XPUSH_ENABLE_ACTION);
        intent.putExtra(TCMS_ACTION_FROM, SysUtil.sApp.getPackageName());
        intent.putExtra(TCMS_ACTION_TIME, System.currentTimeMillis());

        intent.putExtra(XPUSH_ENABLE_STATUS, status);
        intent.setPackage(SysUtil.sApp.getPackageName());

        if(SysUtil.sApp != null){
            SysUtil.sApp.sendBroadcast(intent);
        }
    }
}
