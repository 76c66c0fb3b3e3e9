/*
 * Runs indoor positioning as a process-wide singleton that feeds Wi-Fi, BLE, step and pressure
 * data into a native engine through JNIWrapper and publishes positions to caller-registered
 * Handlers. init prepares DownloadManager, the sensor providers or OnlineLocator, then starts a
 * dedicated location thread through InitHandler. requestLocationUpdates and removeUpdates post
 * start (1206) and stop (1207) messages to that thread's LocationHandler, which also dispatches
 * all sensor, download-check and online-result messages to the manager. The caller's threads and
 * the location thread share mOutterHandlers, mIsLocating and mConfiguration. init must finish,
 * signalled by message 203 on the caller's handler, before updates are requested.
 */
package com.autonavi.indoor.location;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.RequiresPermission;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.autonavi.indoor.constant.Configuration;
import com.autonavi.indoor.constant.Configuration.LocationMode;
import com.autonavi.indoor.constant.Configuration.LocationProvider;
import com.autonavi.indoor.download.DownloadManager;
import com.autonavi.indoor.download.DownloadManager.ResultCode;
import com.autonavi.indoor.entity.LocationResult;
import com.autonavi.indoor.entity.PedData;
import com.autonavi.indoor.entity.PressData;
import com.autonavi.indoor.entity.ScanData;
import com.autonavi.indoor.entity.WorldPoint;
import com.autonavi.indoor.onlinelocation.OnlineLocator;
import com.autonavi.indoor.pdr.PedProvider;
import com.autonavi.indoor.provider.BLEProvider;
import com.autonavi.indoor.provider.WifiProvider;
import com.autonavi.indoor.simulator.FileDataProvider;
import com.autonavi.indoor.util.L;
import com.autonavi.indoor.util.MapUtils;
import com.autonavi.indoor.util.MessageHelper;

import java.lang.ref.WeakReference;

public class LocationManager extends ILocationManager
{
    /**
     * volatile so the unlocked null check in getInstance never sees a partly built instance.
     */
    static volatile LocationManager mInstance;
    Context mContext;

    public static final short NETWORK_WIFI = 1;
    public static final short NETWORK_2G = 2;
    public static final short NETWORK_3G = 4;
    public static final short NETWORK_4G = 8;
    /**
     * Bitmask of every network kind: 1 | 2 | 4 | 8 = 15.
     */
    public static final short NETWORK_ALL = NETWORK_WIFI | NETWORK_2G | NETWORK_3G | NETWORK_4G;
    /**
     * The default NETWORK_ALL lets isDownloadNetworkOK return true without querying any system
     * service.
     */
    short mDownloadNetwork = NETWORK_ALL;
    LocationStatus mStatus = LocationStatus.IDLE;
    long mLastLocatingTime = 0;
    int mLocatingFailTime = 10000;
    int mLocatingInteval = 1000;
    long mLastUpdateTime = 0;
    long mStartDownloadTime = 0;
    boolean mIsFirstLocateCompleted = false;
    // 0 means no PDR sensor available
    private int mSensorType = 0;
    /**
     * updateResult reads the PED error code at most once per mPEDCheckInteval ms, measured from
     * this time.
     */
    long mLastPEDCheckTime = 0;
    int mPEDCheckInteval = 5000;
    private LocationHandler mLocationThreadHandler= null;
    private Handler mThreadInitHandler = null;
    static Looper mLooper;
    /**
     * Set in onStart so the first successful fix in updateResult can log how long it took.
     */
    long mFirstLocatingTime = 0;

    enum LocationStatus
    {
        IDLE, PREPARE, LOCATING, STOPING, DESTROYED;
    }

    protected LocationManager()
    {
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two racing threads from each creating one.
     */
    public static LocationManager getInstance()
    {
        if (mInstance == null)
        {
            synchronized (LocationManager.class)
            {
                if (mInstance == null)
                {
                    mInstance = new LocationManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Reacts to message 203 by starting the location thread. Once that thread's looper is ready,
     * it installs LocationHandler and passes 203 on to the caller's init handler. A weak reference
     * avoids keeping the manager alive through queued messages.
     */
    private static class InitHandler extends Handler
    {
        private final WeakReference<LocationManager> managerRef;
        Configuration configuration;

        public InitHandler(LocationManager manager, Configuration config)
        {
            managerRef = new WeakReference<LocationManager>(manager);
            this.configuration = config;
        }

        @Override
        public void handleMessage(final Message msg)
        {
            LocationManager manager = managerRef.get();
            // Returns early when the caller gave no init handler, because the prepared thread must
            // report back through it.
            if (manager == null || manager.mThreadInitHandler == null)
                return;
            switch (msg.what)
            {
                case 203:
                    L.d("Initialize LocationManager with Configuration");
                    manager.mLocationThread = new HandlerThread("LocationThread")
                    {
                        @Override
                        protected void onLooperPrepared()
                        {
                            // onLooperPrepared runs on the new thread before its loop starts, so
                            // LocationHandler exists before any message can target it.
                            super.onLooperPrepared();
                            if (manager.mLocationThread == null)
                                throw new RuntimeException("FATAL ERROR mLocationThread == null");
                            Looper looper = manager.mLocationThread.getLooper();
                            if (looper == null)
                                throw new RuntimeException("FATAL ERROR looper == null");
                            manager.mLocationThreadHandler = new LocationHandler(looper, manager);
                            manager.mIsInited = true;
                            manager.mConfiguration = InitHandler.this.configuration;
                            L.d("location thread prepared");
                            // Treat this 203 as the readiness signal. mLocationThreadHandler is
                            // only assigned just above, and requestLocationUpdates posts to it.
                            manager.mThreadInitHandler.sendEmptyMessage(203);
                        }
                    };
                    manager.mLocationThread.start();
                    break;
            }
        }
    }

    /**
     * Synchronized, and only the first call takes effect: while mConfiguration is set, later calls
     * only log. The sensor check result is only logged, so init goes on even if it fails.
     */
    @Override
    @RequiresPermission(allOf = { "android.permission.BLUETOOTH", "android.permission.ACCESS_WIFI_STATE" })
    public synchronized void init(String bid, Configuration config, Handler handlerInit)
    {
        if (config == null || TextUtils.isEmpty(bid))
            throw new IllegalArgumentException("LocationManager Configuration can not be initialized with null");

        if (mConfiguration != null)
        {
            L.d("Try to initialize LocationManager which had already been initialized before. "
                    + "To re-init LocationManager with new mConfiguration call ImageLoader.destroy() at first.");
        }
        else
        {
            if (!checkSensor(config, handlerInit))
                L.d("Senero check failed");
            this.mThreadInitHandler = handlerInit;
            this.mBuildingID = bid;
            this.mContext = config.context;

            InitHandler handlerInit2 = new InitHandler(this, config);
            L.d("going to init DownloadManager");
            // DownloadManager is prepared in every mode because onSensorScaned always asks it
            // about offline data.
            DownloadManager.getInstance().init(config);
            // In AUTO mode no 203 is sent here; handlerInit2 is handed to OnlineLocator instead,
            // and the local sensor providers are not initialised.
            if (config.mLocationMode == LocationMode.AUTO)
            {
                OnlineLocator.getInstance().init(mBuildingID, config, handlerInit2);
            }
            else
            {
                L.d("going to init sensors.");
                // Providers are shared singletons, so each is initialised only if no earlier init
                // did it.
                if (!PedProvider.getInstance().isInited())
                    PedProvider.getInstance().init(config.context);
                if (config.isUsingWifi() && !WifiProvider.getInstance().isInited())
                    WifiProvider.getInstance().init(config.context);
                if (config.isUsingBLE() && !BLEProvider.getInstance().isInited())
                    BLEProvider.getInstance().init(config.context);
                if (isSimulating(config))
                    FileDataProvider.getInstance().init(config.context);
                handlerInit2.sendEmptyMessage(203);
            }

            // Set at once, not only when the thread is ready, so a second init during startup is
            // already refused.
            mConfiguration = config;
        }
    }

    /**
     * Not synchronized, and does nothing while locating. Callers must first remove every handler
     * and let the queued 1207 stop run.
     */
    @Override
    public void destroy()
    {
        if (!mIsInited && mConfiguration == null)
        {
            L.d("locationManager has been destoried");
            return;
        }
        if (isLocating())
        {
            L.d("isLocating()");
            return;
        }
        // Handlers are cleared first so nothing is published while onStop runs here on the calling
        // thread.
        mOutterHandlers.clear();
        onStop();

        if (OnlineLocator.getInstance().isInited())
            OnlineLocator.getInstance().destroy();
        DownloadManager.destroy();
        if (mLocationThread != null)
        {
            // quit discards messages still queued for the location thread.
            mLocationThread.quit();
            mLocationThread = null;
        }
        mConfiguration = null;
        mIsInited = false;
        L.d("LocationManger destroyed");
    }

    /**
     * Duplicate handlers are ignored. mIsLocating changes only on the location thread, so two
     * quick calls may both post 1206; onStart's own !mIsLocating guard makes the second one do
     * nothing.
     */
    @Override
    public synchronized void requestLocationUpdates(Handler handler)
    {
        if (handler == null)
            return;
        checkInit();

        if (!mOutterHandlers.contains(handler))
            mOutterHandlers.add(handler);
        else
            L.d("Handler already exist");

        if (!mOutterHandlers.isEmpty() && !mIsLocating)
        {
            mLocationThreadHandler.sendEmptyMessage(1206);
        }
    }

    /**
     * Locating stops only when the last registered handler is removed. Removing an unknown handler
     * just leaves the list unchanged.
     */
    @Override
    public synchronized void removeUpdates(Handler handler)
    {
        checkInit();
        mOutterHandlers.remove(handler);
        if (mOutterHandlers.isEmpty() && mIsLocating)
        {
            mLocationThreadHandler.sendEmptyMessage(1207);
        }
    }

    @Override
    public void recordLocationData(double x, double y, int layerId)
    {
        JNIWrapper.jniRecordLocationData(x, y, layerId);
    }

    public void enablePDR(boolean enable)
    {
        PedProvider.getInstance().enablePdr(enable);
        L.d("mPEDProvider.mEnablePDR=" + PedProvider.getInstance().isPdrEnabled());
    }

    public AlgoScene getAlgoScene()
    {
        return mAlgoScene;
    }

    /**
     * True only between onStart reading a non-zero sensor type and stopJNI resetting it to 0.
     */
    @Override
    public boolean isPdrEnable()
    {
        return mSensorType != 0;
    }

    void setDownloadNetwork(short network)
    {
        mDownloadNetwork = network;
    }

    short getDownloadNetwork()
    {
        return mDownloadNetwork;
    }

    /**
     * Example: with mDownloadNetwork = NETWORK_WIFI | NETWORK_4G = 9, a connected Wi-Fi returns
     * true. Without Wi-Fi, LTE returns true while HSPA returns false because bit 4 is clear.
     */
    boolean isDownloadNetworkOK()
    {
        boolean isOK = false;
        if (mDownloadNetwork == NETWORK_ALL)
            isOK = true;
        else
        {
            if ((mDownloadNetwork & NETWORK_WIFI) != 0)
            {
                ConnectivityManager manager = (ConnectivityManager) mContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (networkInfo != null && networkInfo.isConnected())
                {
                    L.d("检查网络环境,WIFI可用");
                    return true;
                }
            }
            // 2G/3G/4G
            TelephonyManager tele = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            switch (tele.getNetworkType())
            {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    L.d("检查网络环境,2G可用");
                    if ((mDownloadNetwork & NETWORK_2G) != 0)
                        return true;
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    L.d("检查网络环境,3G可用");
                    if ((mDownloadNetwork & NETWORK_3G) != 0)
                        return true;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    L.d("检查网络环境,4G可用");
                    if ((mDownloadNetwork & NETWORK_4G) != 0)
                        return true;
                    break;
            }
            L.d("检查网络环境, 不满足用户设置的要求:" + mDownloadNetwork);
        }
        return isOK;
    }

    /**
     * Runs on the location thread. It registers that thread's handler with every provider in use,
     * then starts the native engine. Any throwable is logged and swallowed, and the return value
     * is always true.
     */
    boolean onStart()
    {
        if (!mIsLocating)
        {
            try
            {
                mSensorType = 0;
                if (isSimulating(mConfiguration))
                {
                    L.d("Using FileDataProvider :" + mConfiguration.mSimulateFile);
                    FileDataProvider.getInstance().registerListener(mLocationThreadHandler);
                    // In simulation the sensor type still comes from PedProvider, and the file
                    // replayer's PDR flag follows it.
                    mSensorType = PedProvider.getInstance().getSensorType();
                    FileDataProvider.getInstance().mEnablePdr = (mSensorType != 0);
                    L.d("Simulating mSensorType = " + mSensorType + ", mEnablePdr="
                            + FileDataProvider.getInstance().mEnablePdr);
                }
                else
                {
                    if (mConfiguration.isUsingWifi())
                        WifiProvider.getInstance().registerListener(mLocationThreadHandler);
                    if (mConfiguration.isUsingBLE())
                        BLEProvider.getInstance().registerListener(mLocationThreadHandler);

                    mSensorType = PedProvider.getInstance().getSensorType();
                    if (mSensorType == 0)
                    {
                        L.d("onStart JNI, 传感器缺失，算法中将禁掉PDR");
                        // 507 tells registered handlers that PDR is disabled because sensors are
                        // missing.
                        MessageHelper.publishMessage(mOutterHandlers, 507);
                    }
                    PedProvider.getInstance().registerListener(mLocationThreadHandler);
                }

                if (OnlineLocator.getInstance().isInited())
                    OnlineLocator.getInstance().requestLocationUpdates(mLocationThreadHandler);
                mIsLocating = true;

                mFirstLocatingTime = System.currentTimeMillis();
                // Cached download results are dropped at each start.
                DownloadManager.getInstance().clearCache();
                L.d("onStart");
                // without PDR, results are polled by a timer
                if (!isPdrEnable())
                    mLocationThreadHandler.sendEmptyMessage(1218);
                // The native engine is started and the status becomes LOCATING only once the
                // listeners above are registered.
                startJNI(mBuildingID);
                // Reset so the next fix in updateResult logs the first-fix time again.
                mIsFirstLocateCompleted = false;
                mStatus = LocationStatus.LOCATING;
                L.d("开始定位服务");
            }
            catch (Throwable e)
            {
                L.d(e);
            }
        }
        return true;
    }

    /**
     * Undoes onStart on the location thread. The 1218 polling timer is removed first, so no queued
     * tick calls updateResult after the engine stops.
     */
    void onStop()
    {
        if (mIsLocating)
        {
            L.d("正在停止...");
            try
            {
                mLocationThreadHandler.removeMessages(1218);
                if (isSimulating(mConfiguration))
                {
                    FileDataProvider.getInstance().unregisterListener(mLocationThreadHandler);
                }
                else
                {
                    if (mConfiguration.isUsingWifi())
                        WifiProvider.getInstance().unregisterListener(mLocationThreadHandler);
                    if (mConfiguration.isUsingBLE())
                        BLEProvider.getInstance().unregisterListener(mLocationThreadHandler);
                    PedProvider.getInstance().unregisterListener(mLocationThreadHandler);
                }

                // The engine stops before mIsLocating is cleared, and the online locator is
                // detached last.
                stopJNI();

                mIsLocating = false;
                L.d("onStop");
                if (OnlineLocator.getInstance().isInited())
                    OnlineLocator.getInstance().removeUpdates(mLocationThreadHandler);
            }
            catch (Throwable e)
            {
                L.d(e);
            }
            L.d("定位已经停止");
        }
    }

    /**
     * The engine is opened with the configured SQLite path. Location starts only when a building
     * id exists, otherwise only a log line is written. onStart passes mBuildingID, so the check
     * and the argument agree.
     */
    void startJNI(String bid)
    {
        JNIWrapper.startJni(mConfiguration.mSqlitePath, true);
        if (!MapUtils.isEmpty(mBuildingID))
        {
            L.d("onStart JNI, mBuildingID" + bid + ", SensorType=" + PedProvider.getInstance().getSensorType());
            JNIWrapper.jniLocStart(bid, PedProvider.getInstance().getSensorType(), true);
            L.d("onStart JNI returned, mBuildingID" + mBuildingID);
        }
        else
            L.d("onStart JNI Failed, no bid assigned");
    }

    /**
     * Location stops before the engine shuts down. mSensorType is reset, so isPdrEnable is false
     * until the next onStart.
     */
    void stopJNI()
    {
        L.d("onStop JNI, mBuildingID" + mBuildingID);
        JNIWrapper.jniLocStop();
        JNIWrapper.stopJni(true);
        L.d("onStop JNI return");
        mSensorType = 0;
    }

    /**
     * Reached from 1201 (Wi-Fi) and 1202 (BLE). An empty scan publishes 503 or 506 and skips the
     * download check. Otherwise DownloadManager receives the location thread's handler, which
     * dispatches 1605 to onIsDownload.
     */
    void onSensorScaned(boolean wifi, Message msg)
    {
        if (!isLocating())
            return;
        ScanData scanData = (ScanData) msg.obj;

        L.d((wifi ? "WIFI" : "BLE") + " Scaned:" + scanData.scans_.size());
        if (scanData.scans_.isEmpty())
        {
            L.d("infos.isEmpty()");
            MessageHelper.publishMessage(mOutterHandlers, (wifi ? 503 : 506));
        }
        else
        {
            DownloadManager.getInstance().isDownloaded(
                    mBuildingID,
                    wifi ? LocationProvider.WIFI : LocationProvider.BLE, scanData,
                    mLocationThreadHandler);
        }
    }

    /**
     * msg.obj must be Object[]{ScanData, ResultCode}. arg2 == 1 marks a BLE callback and any other
     * value Wi-Fi, while arg1 carries a network error code.
     */
    void onIsDownload(Message msg)
    {
        if (!(msg.obj instanceof Object[]))
        {
            L.d("onIsDownload msg.obj 无效!!!");
            return;
        }
        Object[] downloadArguments = (Object[]) msg.obj;
        ScanData jniScanData = (ScanData) downloadArguments[0];
        boolean isWIFICallback = (msg.arg2 == 1) ? false : true;
        ResultCode result = (ResultCode) downloadArguments[1];
        // These notices are published in addition to the routing below, not instead of it.
        if (result == ResultCode.NOTHING)
        {
            L.d("onIsDownload : no_match_mac");
            MessageHelper.publishMessage(mOutterHandlers, 204);
        }
        else if (result == ResultCode.CANCEL)
        {
            L.d("onIsDownload : few_match_mac");
            MessageHelper.publishMessage(mOutterHandlers, 205);
        }
        else if (result == ResultCode.PARTIAL)
        {
            L.d("onIsDownload : insufficient_match_mac");
            MessageHelper.publishMessage(mOutterHandlers, 217);
        }

        // OFFLINE mode always locates offline whatever the result. Otherwise only OK pauses the
        // online locator and uses offline data, and any other result resumes online locating.
        if (mConfiguration.mLocationMode == LocationMode.OFFLINE)
        {
            onOfflineLocate(isWIFICallback, jniScanData);
        }
        else if (result == ResultCode.OK)
        {
            L.d("扫描到的AP的离线定位数据满足用户设定的百分比%%了, 使用离线定位");
            OnlineLocator.getInstance().pause();
            onOfflineLocate(isWIFICallback, jniScanData);
        }
        else
        {
            L.d("离线定位数据不全, 在线定位, down:" + result);
            OnlineLocator.getInstance().resume();
        }

        // Only -101, -102 and -103 are reported, as 212, 510 and 213; any other arg1 publishes
        // nothing.
        int error = msg.arg1;
        if (error == -101)
        {
            L.d("MSG_NETWORK_ERROR");
            MessageHelper.publishMessage(mOutterHandlers, 212);
        }
        else if (error == -102)
        {
            L.d("MSG_NETWORK_NOT_SATISFY");
            MessageHelper.publishMessage(mOutterHandlers, 510);
        }
        else if (error == -103)
        {
            L.d("MSG_SERVER_ERROR");
            MessageHelper.publishMessage(mOutterHandlers, 213);
        }
    }

    void onOfflineLocate(boolean wifi, ScanData jniScanData)
    {
        L.d("室内离线定位...: JniScanData size = " + jniScanData.size());
        if (wifi)
            onWiFiScaned(jniScanData);
        else
            onBLEScaned(jniScanData);
    }

    /**
     * Builds "id#rssi" pairs joined by "$". For example, scans A at -60 and B at -72 give
     * "A#-60$B#-72", and an empty scan gives an empty string.
     */
    void onWiFiScaned(ScanData jniScanData)
    {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < jniScanData.size(); i++)
        {
            if (i > 0)
                buf.append("$");
            buf.append(jniScanData.scans_.get(i).mID + "#" + jniScanData.scans_.get(i).mRSSI);
        }
        L.d("onWiFiScaned and jniLocUpdateScan:" + jniScanData.size() + ", " + buf.toString());
        JNIWrapper.jniLocUpdateScan(buf.toString());
    }

    /**
     * Produces the same string format and native call as onWiFiScaned; the two differ only in
     * logging.
     */
    void onBLEScaned(ScanData jniScanData)
    {
        L.d("onBLEScaned and jniLocUpdateScan:" + jniScanData.size());
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < jniScanData.size(); i++)
        {
            if (i > 0)
                buf.append("$");
            buf.append(jniScanData.scans_.get(i).mID + "#" + jniScanData.scans_.get(i).mRSSI);
        }
        L.d(buf.toString());
        JNIWrapper.jniLocUpdateScan(buf.toString());
    }

    /**
     * Message 101. In AUTO mode steps are ignored until the online locator is paused, meaning
     * offline locating is active. Negative step values are skipped, while pressure and the result
     * update still run.
     */
    void onReportPed(Message msg)
    {
        if (!isLocating())
            return;
        if (mConfiguration.mLocationMode == LocationMode.AUTO && !OnlineLocator.getInstance().isPaused())
            return;
        PedData pedData = (PedData) msg.obj;

        if (pedData != null)
        {
            L.d("AddStepAngle, step" + pedData.mStep + " angle:" + pedData.mAngle + " msg.arg2" + msg.arg2);

            if (pedData.mStep >= 0)
                JNIWrapper.jniLocUpdateStep(pedData.mStep, pedData.mAngle);
            if (isSimulating(mConfiguration))
            {
                JNIWrapper.jniLocUpdatePress(FileDataProvider.getInstance().mLastPress);
            }
            else if (PedProvider.getInstance().isPressureAvailable())
            {
                L.d("LastPressure:" + PedProvider.getInstance().getLastPressure());
                JNIWrapper.jniLocUpdatePress(PedProvider.getInstance().getLastPressure());
            }
        }
        // With no step data the angle comes from the replayed file or from the live orientation.
        updateResult((float) (pedData != null ? pedData.mAngle : (isSimulating(mConfiguration) ? FileDataProvider
                .getInstance().mLastAngle : PedProvider.getInstance().getOrientation())));
    }

    /**
     * Message 208, ignored while the online locator is paused because offline results are in use.
     * x = 0, y = 0 with z = -99 means no position and is only logged.
     */
    void onReportOnlineLoction(Message msg)
    {
        if (!isLocating())
            return;
        if (OnlineLocator.getInstance().isPaused())
            return;
        LocationResult result = (LocationResult) msg.obj;
        if (result.x == 0.0 && result.y == 0.0 && result.z == -99)
            L.d("无法定位");
        else
        {
            String strLog = "online location\n" + MessageHelper.getMessageString(msg);
            MessageHelper.publishLocationResult(mOutterHandlers, true, result, strLog);
        }
    }

    @Override public int hashCode()
    {
        return super.hashCode();
    }

    /**
     * Defaults to the mall scene and is only read through getAlgoScene.
     */
    AlgoScene mAlgoScene = AlgoScene.LOC_SCENE_MALL;

    /**
     * A layerId above -100 counts as a fix and is reported with a fixed radius of 3.0 and o = 1
     * for offline. Publishing is throttled: with mReportInterval 1000 and a last publish at 5000
     * ms, a fix at 5600 ms is dropped and one at 6000 ms is published.
     */
    void updateResult(float angle)
    {
        if (!isLocating())
            return;
        WorldPoint p = JNIWrapper.jniLocGetLocationResult();
        if (p.layerId > -100)
        {
            LocationResult result = new LocationResult();
            result.x = p.x;
            result.y = p.y;
            result.z = p.layerId;
            result.r = 3.0f;
            result.a = angle;
            result.o = 1;// offline

            L.d("offline success: WP : x = " + p.x + ",p.y = " + p.y + ",layer = " + p.layerId + ", angle:" + angle);
            if (!mIsFirstLocateCompleted)
            {
                // Whole seconds, since the millisecond difference is integer-divided by 1000.
                L.d(String.format("初次定位耗时:%d", (System.currentTimeMillis() - mFirstLocatingTime) / 1000));
                mIsFirstLocateCompleted = true;
            }
            mLastLocatingTime = System.currentTimeMillis();
            if (mLastLocatingTime - mLastUpdateTime >= mConfiguration.mReportInterval)
            {
                mLastUpdateTime = mLastLocatingTime;
                String strLog = "ped = " + PedProvider.getInstance().getErrorCode() + "\n";
                strLog += String.format("%.4f, %.4f, %d, %.4f\n", result.x, result.y, result.z, result.a);
                strLog += JNIWrapper.jniLocGetDebugString();
                MessageHelper.publishLocationResult(mOutterHandlers, false, result, strLog);
            }
        }
        else
        {
            L.d("offline failed: WP : x = " + p.x + ",p.y = " + p.y + ",layer = " + p.layerId + ", LocationProvider"
                    + mConfiguration.mLocationProvider);
        }

        // The first call only starts the clock. Afterwards, once more than 5000 ms pass, a
        // non-zero PED error code is published as 1109 with an "errno" bundle, whether or not this
        // update had a fix.
        long now = System.currentTimeMillis();
        if (mLastPEDCheckTime == 0)
            mLastPEDCheckTime = now;
        else if ((now - mLastPEDCheckTime) > mPEDCheckInteval)
        {
            mLastPEDCheckTime = now;
            long errno = PedProvider.getInstance().getErrorCode();
            if (errno != 0)
            {
                Bundle b = new Bundle();
                b.putLong("errno", errno);
                MessageHelper.publishMessage(mOutterHandlers, 1109, b);
            }
        }
    }

    /**
     * sceneCode gives each scene its number, from 1 for mall to 3 for car.
     */
    public enum AlgoScene
    {
        LOC_SCENE_MALL(1), LOC_SCENE_OFFICE(2), LOC_SCENE_CAR(3);

        public final int sceneCode;

        private AlgoScene(int code)
        {
            this.sceneCode = code;
        }
    }

    /**
     * Dispatches every message on the location thread. Throwables are caught and logged, so one
     * failing message does not end the thread's loop.
     */
    private static class LocationHandler extends Handler
    {
        private final WeakReference<LocationManager> managerRef;

        public LocationHandler(Looper looper, LocationManager manager)
        {
            super(looper);
            managerRef = new WeakReference<LocationManager>(manager);
        }

        @Override
        public void handleMessage(final Message msg)
        {
            LocationManager manager = managerRef.get();
            if (manager == null)
                return;
            try
            {
                switch (msg.what)
                {
                    case 1206:
                        manager.onStart();
                        break;
                    case 1207:
                        manager.onStop();
                        break;
                    case 1201:
                        manager.onSensorScaned(true, msg);
                        break;
                    case 1202:
                        manager.onSensorScaned(false, msg);
                        break;
                    // Polling loop used without PDR: started by onStart, it re-posts itself every
                    // 100 ms while locating and is removed in onStop.
                    case 1218:
                        L.d("InnerMessageCode.MSG_TIMER2");
                        if (manager.mIsLocating)
                        {
                            manager.updateResult((float) (manager.isSimulating(manager.mConfiguration) ? FileDataProvider
                                            .getInstance().mLastAngle : PedProvider.getInstance().getOrientation())
                            );
                            sendEmptyMessageDelayed(1218, 100);
                        }
                        break;
                    case 1605:
                        L.d("msg.what == MSG_ISDOWNLOADED");
                        manager.onIsDownload(msg);
                        break;
                    case 101:
                        manager.onReportPed(msg);
                        break;
                    case 208:
                        manager.onReportOnlineLoction(msg);
                        break;
                    // Scan errors are forwarded to the registered handlers with the same code.
                    case 503:
                    case 506:
                        L.d("WIFI/BLE Scan Error!" + msg.what);
                        MessageHelper.publishMessage(manager.mOutterHandlers, msg.what);
                        break;
                    case 100:
                        // pressure update, fed directly only when PDR is off
                        if (!manager.isPdrEnable())
                            JNIWrapper.jniLocUpdatePress(((PressData) msg.obj).mPress);
                        break;
                    // 509 and 603 are forwarded unchanged.
                    case 509:
                        MessageHelper.publishMessage(manager.mOutterHandlers, 509);
                        break;
                    case 603:
                        MessageHelper.publishMessage(manager.mOutterHandlers, 603);
                        break;
                }
            }
            catch (Throwable e)
            {

                L.d(e);
            }
        }
    }
}
