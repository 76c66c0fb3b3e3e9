/*
 * Singleton wrapper around the AMap location client that turns its results into TMLocation objects
 * and geofence broadcasts into TMGeoFence events. A request resets the current result, picks a
 * location mode from network and GPS availability, starts the client and queues a timeout watcher
 * on a one-thread executor. The SDK callback, the fence receiver and the watcher all post messages
 * to a main-looper handler, which notifies listeners. mCurrentLocation is shared between the SDK
 * callback, the watcher and the handler, and init(Context) must run before any request. Successful
 * results are also saved to shared preferences for getCachedLocation.
 */
package com.tmall.wireless.location;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.wireless.belrevia.Dog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 具体的实现组件，所有的定位操作需要放在这个组件上
 * <p>封装了高德的定位SDK，用于获取天猫当前所在地点，和几个连续定位
 */
public final class TMLocationManager {
    private static final String TAG = "TMLocationManager";

    /**
     * Location modes passed to innerRequestLocation; each maps to one AMapLocationMode, and the
     * availability checks may override the caller's choice.
     */
    public static final int Mode_Hight_Accuracy = 1; // 高精地址
    public static final int Mode_Battery_Saving = 2; // 省电地址
    public static final int Mode_Device_Sensors = 3; // 仅设备地址

    /**
     * Message codes handled by InternalHandler, one per kind of event posted to the main thread.
     */
    private static final int MESSAGE_POST_LOCATION = 1;
    private static final int MESSAGE_POST_GENFENCE = 2;
    private static final int MESSAGE_POST_NETERROR = 3;
    private static final int MESSAGE_POST_LOCATION_TIMEOUT = 4;

    /**
     * Used both for the PendingIntent handed to the SDK for fence alerts and for the receiver's
     * filter, so the two always match.
     */
    public static final String GEOFENCE_BROADCAST_ACTION = "com.tmall.wireless.location.geofence";

    /**
     * mLastLocation holds the latest successful result, or the one loaded from preferences.
     * mCurrentLocation holds the latest result of any status and stays null until the current
     * request produces one; the timeout watcher polls it.
     */
    private TMLocation mLastLocation;
    private TMLocation mCurrentLocation;
    /**
     * True when the current request asked for a single result (minTime == -1); the timeout handler
     * then stops the client.
     */
    private boolean isOnceLocation = false;

    private static final int DEFAULT_LOCATION_TIMEOUT = 20 * 1000;// 默认定位超时时间20s
    /**
     * Polling limit in milliseconds for the timeout watcher, changed through setLocationTimeout.
     */
    private long mLocationTimeOut = DEFAULT_LOCATION_TIMEOUT;

    private Context mContext;

    /**
     * Both lists are created lazily on first registration. Location listeners use a copy-on-write
     * list so the handler can iterate while registrations change; fence listeners use a plain
     * list.
     */
    private List<ITMLocationListener> mListeners;
    private List<ITMGeoFenceListener> mGeoFenceListeners;

    private AMapLocationClient mLocationClient;
    private PendingIntent mPendingIntent;
    private AMapLocationListener aMapLocationListener;
    /**
     * Lets mGeoFenceReceiver be registered at most once and unregistered only while it is
     * registered.
     */
    private boolean isGeoFenceReceiverRegister = false;

    //闲置线程30秒后回收
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1,
            30000, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());

    static {
        Dog.watch(133, "com.tmall.android:tmallandroid_location");
    }

    private TMLocationManager() {
        // With one core thread, one maximum and an unbounded queue, timeout watchers run one at a
        // time in submission order. Allowing core timeout lets the thread end after 30 s idle.
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * 获得天猫定位组件单例的唯一方法。
     *
     * @return class TMLocationManager
     */
    public static TMLocationManager getInstance() {
        // The holder class is initialized on first access, so the instance is created lazily, and
        // class initialization makes that creation happen once.
        return SingletonHolder.sINSTANCE;
    }

    /**
     * 初始化方法，必须在开始调用定位时调用
     *
     * @param context Context对象
     */
    public void init(Context context) {
        if (context == null) {
            return;
        }
        // Keeps the application context rather than the caller's. A null context leaves the
        // manager uninitialized, and later requests then throw.
        mContext = context.getApplicationContext();
        ensureLocationClientInit();
    }

    /**
     * Creates the client and the shared SDK listener once each and reuses them afterwards; throws
     * RuntimeException if init has not stored a context.
     */
    private void ensureLocationClientInit() {
        if (mContext == null) {
            throw new RuntimeException("must invoke init(Context context) method before requestLocation");
        }

        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(mContext);
        }

        if (aMapLocationListener == null) {
            aMapLocationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // Only successful results replace mLastLocation and are persisted. Every
                    // result, failures included, becomes mCurrentLocation, which ends the timeout
                    // watcher, and is posted to the main-thread handler.
                    TMLocation tmLocation = mappingAMapLocation(aMapLocation);
                    if (tmLocation.mLocStatus == AMapLocation.LOCATION_SUCCESS) {
                        mLastLocation = tmLocation;
                        saveLastLocation(mLastLocation);
                    }
                    mCurrentLocation = tmLocation;
                    Message m = sHandler.obtainMessage(MESSAGE_POST_LOCATION, tmLocation);
                    sHandler.sendMessage(m);
                }
            };
        }
    }

    /**
     * 高德地图地理位置SDK到淘系地理位置SDK的映射
     *
     * @param location
     * @return TMLocation
     */
    private TMLocation mappingAMapLocation(AMapLocation location) {
        // Copies the status and, only on success, the position and address fields. A failed result
        // keeps zeros and nulls apart from the status, and a null input gets status 8.
        TMLocation tmLocation = new TMLocation();
        if (location != null) {
            int errorCode = location.getErrorCode();
            tmLocation.mStatus = new TMLocationStatus(errorCode);
            tmLocation.mLocStatus = errorCode;
            if (errorCode == AMapLocation.LOCATION_SUCCESS) {
                if (location.getLocationType() == AMapLocation.LOCATION_TYPE_GPS) {
                    tmLocation.mProvider = TMLocation.Provider.GPS_PROVIDER;
                } else if (location.getLocationType() == 3) {
                    tmLocation.mProvider = TMLocation.Provider.NETWORK_PROVIDER;
                } else {
                    tmLocation.mProvider = TMLocation.Provider.MIXED_PROVIDER;
                }
                tmLocation.mLocProvider = location.getLocationType();
                tmLocation.mAccuracy = location.getAccuracy();// 获取定位精度
                tmLocation.mLatitude = location.getLatitude();
                tmLocation.mLongitude = location.getLongitude();
                tmLocation.mAltitude = location.getAltitude();// 获取当前海拔高度
                tmLocation.mBearing = location.getBearing();// 获取航向
                tmLocation.mAreaCode = location.getAdCode(); // 城区编码

                tmLocation.mProvince = location.getProvince();
                tmLocation.mCityCode = location.getCityCode();
                tmLocation.mCityName = location.getCity();
                tmLocation.mDistrict = location.getDistrict();
                tmLocation.mAddress = location.getAddress();
                tmLocation.mRoad = location.getRoad();
                tmLocation.mLocationDetail = location.getLocationDetail();//通过设备信息反解出来的位置描述

                Bundle bundle = location.getExtras();
                if (bundle != null) {
                    // The POI name comes from the extras' "desc" entry, or an empty string when
                    // that entry is absent; it falls back to the address only when there are no
                    // extras at all.
                    tmLocation.mPoiName = bundle.getString("desc", "");
                } else {
                    tmLocation.mPoiName = tmLocation.mAddress;
                }
            } else {
                // 定位失败
                Log.e(TAG, "[mappingAMapLocation]location Error, ErrCode:"
                        + location.getErrorCode() + ", errInfo:"
                        + location.getErrorInfo());

            }
        } else {
            // 定位失败
            tmLocation.mStatus = new TMLocationStatus(8);
            tmLocation.mLocStatus = 8;
        }
        return tmLocation;
    }

    /**
     * 注册定位结果监听器
     * <p>注册监听器，可以拿到异步的返回结果
     *
     * @param listener 结果监听对象
     */
    public void registerLocationListener(ITMLocationListener listener) {
        // Null and duplicate listeners are ignored, so registering the same listener twice still
        // notifies it once.
        if (mListeners == null) {
            mListeners = new CopyOnWriteArrayList<ITMLocationListener>();
        }
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * 移除定位结果监听器
     *
     * @param listener 结果监听对象
     */
    public void unRegisterLocationListener(ITMLocationListener listener) {
        // Does nothing for an unknown listener or before any registration.
        if (mListeners != null && mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    /**
     * 移除全部定位结果监听器
     */
    public void unRegisterAllListeners() {
        if (mListeners != null) {
            mListeners.clear();
        }
    }

    /**
     * 提供停止天猫定位组件服务的方法
     */
    public void stopLocation() {
        // Undoes both requestGeoFence and a location request: unregisters the fence receiver,
        // drops the fence alert and the SDK listener, then stops the client. innerRequestLocation
        // sets the listener again, so a later request still works.
        unRegisterGeoFenceReceiver();
        if (mLocationClient != null) {
            mLocationClient.removeGeoFenceAlert(mPendingIntent);
            mLocationClient.unRegisterLocationListener(aMapLocationListener);
            mLocationClient.stopLocation();
        }
    }

    /**
     * 获得最后一次定位的地址
     *
     * @return TMLocation 返回地址
     */
    public TMLocation getCachedLocation() {
        // Falls back to the preference copy when no successful result has arrived in this process.
        // That copy is then kept, so later calls return the same object until a new success.
        if (mLastLocation == null) {
            mLastLocation = getLastLocation();
        }
        return mLastLocation;
    }

    /**
     * 读取最后一次的定位坐标
     *
     * @return
     */
    private TMLocation getLastLocation() {
        // Always returns an object, even without a context or saved data: coordinates and accuracy
        // default to 0 and the city to an empty string. Values were saved as floats, so a latitude
        // of 30.123456789 comes back as about 30.123457.
        TMLocation tmLocation = new TMLocation();
        if (mContext != null) {
            SharedPreferences sp = mContext.getSharedPreferences("com.tmall.wireless_preference", Context.MODE_PRIVATE);
            tmLocation.mLatitude = sp.getFloat("lat", 0f);
            tmLocation.mLongitude = sp.getFloat("lng", 0f);
            tmLocation.mAccuracy = sp.getFloat("acc", 0f);
            tmLocation.mCityName = sp.getString("city", "");
        }
        return tmLocation;
    }

    /**
     * 保存最后一次的定位坐标
     */
    private void saveLastLocation(TMLocation tmLocation) {
        // Stores only the four fields getLastLocation reads back, under the same keys; apply()
        // commits in the background without blocking the caller.
        if (mContext != null && tmLocation != null) {
            SharedPreferences sp = mContext.getSharedPreferences("com.tmall.wireless_preference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putFloat("lat", (float) tmLocation.mLatitude);
            editor.putFloat("lng", (float) tmLocation.mLongitude);
            editor.putFloat("acc", (float) tmLocation.mAccuracy);
            editor.putString("city", tmLocation.mCityName);
            editor.apply();
        }
    }

    /**
     * 定位地址（缺省的定位参数，高精定位，定位1次）
     */
    public void requestLocation() {
        // Defaults are high accuracy, minTime -1 for a single result, no extra listener, and the
        // hint shown when network and GPS are both off.
        requestLocation(true);
    }

    public void requestLocation(boolean isShowHint) {
        innerRequestLocation(Mode_Hight_Accuracy, -1, null, isShowHint);
    }

    /**
     * 定位地址（指定定位模式和定位间隔，定位结果监听器）
     *
     * @param listener LocationListener 位置的监听器
     */
    public void requestLocation(int mode, long minTime, ITMLocationListener listener) {
        innerRequestLocation(mode, minTime, listener, true);
    }

    /**
     * 定位地址（定位结果监听器，指定定位方式）
     *
     * @param provider    TMLocationProvider 定位方式
     * @param minTime     long 位置刷新的最小时间间隔，单位毫秒
     * @param minDistance float 未使用
     * @param listener    LocationListener 位置的监听器
     * @deprecated
     */
    @Deprecated
    public void requestLocation(TMLocation.Provider provider, long minTime, float minDistance, ITMLocationListener listener) {
        // GPS maps to device-only mode and network maps to battery-saving; MIXED_PROVIDER or null
        // keeps high accuracy. minDistance is ignored.
        int mode = Mode_Hight_Accuracy;
        if (provider == TMLocation.Provider.GPS_PROVIDER) {
            mode = Mode_Device_Sensors;
        } else if (provider == TMLocation.Provider.NETWORK_PROVIDER) {
            mode = Mode_Battery_Saving;
        }
        innerRequestLocation(mode, minTime, listener, true);
    }

    /**
     * 定位地址（定位结果监听器，指定定位模式）
     *
     * @param listener LocationListener 位置的监听器
     * @deprecated
     */
    @Deprecated
    public void requestLocation(int mode, long minTime, float minDistance, ITMLocationListener listener) {
        innerRequestLocation(mode, minTime, listener, true);
    }

    /**
     * Order matters: the reset clears mCurrentLocation before the watcher polls it, and the
     * listener is registered before any result can be posted. It stays registered even on the
     * early return. With network and GPS both off, only the error message is posted and no watcher
     * is queued. Otherwise a missing source overrides the mode, e.g. no network turns high
     * accuracy into device-only.
     */
    private void innerRequestLocation(int mode, long minTime, ITMLocationListener listener, boolean isShowHint) {
        resetLocation();
        registerLocationListener(listener);

        boolean isNetworkAvailable = TMLocationUtil.isNetworkAvailable(mContext);
        boolean isGPSOpen = TMLocationUtil.isGPSOpen(mContext);

        if (!isNetworkAvailable && !isGPSOpen) {
            // 网络和GPS定位都不可用
            Message m = sHandler.obtainMessage(MESSAGE_POST_NETERROR, isShowHint ? 1 : 0, -1);
            sHandler.sendMessage(m);
            return;
        } else if (!isNetworkAvailable) {
            // 网络不可用
            mode = Mode_Device_Sensors;
        } else if (!isGPSOpen) {
            // GPS不可用
            mode = Mode_Battery_Saving;
        }

        // Only -1 asks for one result; any other value, 0 included, means continuous location at
        // that interval.
        if (minTime == -1) {
            isOnceLocation = true;
        } else {
            isOnceLocation = false;
        }
        // Throws here if init was never called.
        ensureLocationClientInit();

        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        if (mode == Mode_Battery_Saving) {
            // 设置定位模式为低功耗模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        } else if (mode == Mode_Device_Sensors) {
            // 定位模式为仅设备模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        } else if (mode == Mode_Hight_Accuracy) {
            // 定位模式为高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        }

        // Address data is requested so the mapped result can carry province, city, district and
        // road.
        locationOption.setNeedAddress(true);
        //设置是否只定位一次
        locationOption.setOnceLocation(isOnceLocation);

        //设置强制刷新wifi
        locationOption.setWifiActiveScan(true);
        //不允许模拟位置
        locationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        locationOption.setInterval(minTime);
        //网络请求超时时间
        locationOption.setHttpTimeOut(DEFAULT_LOCATION_TIMEOUT);
        // 设置定位参数
        if (mLocationClient != null) {
            // The listener is set on each request because stopLocation unregisters it.
            mLocationClient.setLocationOption(locationOption);
            mLocationClient.setLocationListener(aMapLocationListener);
            // 启动定位
            mLocationClient.startLocation();
        }

        // Queued after startLocation; the watcher ends early as soon as any result, success or
        // failure, sets mCurrentLocation.
        checkLocationTimeOut();
    }

    private void resetLocation() {
        // Clearing mCurrentLocation arms the timeout watcher; a stale result would make the new
        // watcher exit at once.
        isOnceLocation = false;
        mCurrentLocation = null;
    }

    /**
     * 设置定位超时时间，单位毫秒
     */
    public void setLocationTimeout(long time) {
        // Also affects watchers already polling, because the loop rereads the field on each pass.
        mLocationTimeOut = time;
    }

    /**
     * 监测定位是否超时，超时则通知定位失败回调，包括网络超时、系统超时
     */
    private void checkLocationTimeOut() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                long timeElapsed = 0;
                // Polls every 100 ms, so with the default 20000 ms the loop sleeps at most 200
                // times. An interruption is only logged and still counts as 100 ms.
                while (mCurrentLocation == null && timeElapsed < mLocationTimeOut) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        Log.e(TAG, e.getMessage());
                    }
                    timeElapsed += 100;
                }
                // Still null after the limit means neither the SDK nor the error path produced a
                // result, so the handler reports a timeout.
                if (mCurrentLocation == null) {
                    // 超时了，发送定位超时消息
                    sHandler.sendEmptyMessage(MESSAGE_POST_LOCATION_TIMEOUT);
                }
            }
        });
    }

    /**
     * 地址发生改变后通知
     *
     * @param location 地址对象
     */
    private void notifyLocationChange(TMLocation location) {
        if (mListeners != null) {
            // Each listener runs inside its own try, so one throwing listener does not stop the
            // rest. The copy-on-write list lets a listener unregister itself during this loop.
            for (ITMLocationListener listener : mListeners) {
                try {
                    if (listener != null) {
                        listener.onLocationChanged(location);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    /**
     * 请求逆围栏
     * <p>
     * latitude, longitude, radius 可确定一个圆形区域
     *
     * @param fenceid    围栏ID
     * @param latitude   逆围栏中心点纬度
     * @param longitude  逆围栏中心点经度
     * @param radius     半径
     * @param expiration 有效时长
     */
    public void requestGeoFence(String fenceid, double latitude, double longitude,
                                float radius, long expiration) {
        // Unlike a location request, this error always asks for the hint (arg1 = 1), so no failure
        // result reaches location listeners.
        boolean isNetworkAvailable = TMLocationUtil.isNetworkAvailable(mContext);
        boolean isGPSOpen = TMLocationUtil.isGPSOpen(mContext);

        if (!isNetworkAvailable && !isGPSOpen) {
            // 网络和GPS定位都不可用
            Message m = sHandler.obtainMessage(MESSAGE_POST_NETERROR, 1, -1);
            sHandler.sendMessage(m);
            return;
        }

        ensureLocationClientInit();

        // 注册逆地址围栏广播
        registerGeoFenceReceiver();

        // The PendingIntent is created once and reused, so every fence targets the same broadcast
        // action and stopLocation can remove alerts through it.
        if (mPendingIntent == null) {
            Intent intent = new Intent(GEOFENCE_BROADCAST_ACTION);
            mPendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
        }
        if (mLocationClient != null) {
            mLocationClient.addGeoFenceAlert(fenceid, latitude, longitude, radius, expiration, mPendingIntent);
            // The fence is added first, so a client that is already running keeps its options and
            // simply reports this fence too. Only an idle client is started, with continuous
            // default options.
            if (mLocationClient.isStarted()) {
                Log.e(TAG, "[requestGeoFence] location isStarted! return");
                return;
            }
            mLocationClient.setLocationListener(aMapLocationListener);

            // 开启定位获取位置
            AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
            aMapLocationClientOption.setOnceLocation(false);
            mLocationClient.setLocationOption(aMapLocationClientOption);
            mLocationClient.startLocation();
        }
    }

    private BroadcastReceiver mGeoFenceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter also admits connectivity broadcasts, which fail this action check and are
            // ignored. Fence events are dropped while network and GPS are both off, or when the
            // intent has no extras.
            String action = intent.getAction();
            if (action.equals(GEOFENCE_BROADCAST_ACTION)) {
                boolean isNetworkAvailable = TMLocationUtil.isNetworkAvailable(mContext);
                boolean isGPSOpen = TMLocationUtil.isGPSOpen(mContext);

                if (!isNetworkAvailable && !isGPSOpen) {
                    // 网络和GPS定位都不可用
                    return;
                }
                Bundle currentLocInfo = intent.getExtras();
                if (currentLocInfo == null) {
                    return;
                }
                // The "event" extra becomes the fence status (1 in, 2 out, 8 stay). It defaults to
                // 0 when absent, and no listener callback handles 0.
                int event = currentLocInfo.getInt("event");
                String fenceid = currentLocInfo.getString("fenceid");
                Message m = sHandler.obtainMessage(MESSAGE_POST_GENFENCE, new TMGeoFence(event, fenceid));
                sHandler.sendMessage(m);
            }
        }
    };

    /**
     * Built on the main looper, so every listener callback and the toast run on the main thread,
     * whichever thread posted the message.
     */
    private class InternalHandler extends Handler {
        static {
            Dog.watch(133, "com.tmall.android:tmallandroid_location");
        }

        public InternalHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_POST_LOCATION:
                    // 通知定位结果
                    TMLocation location = (TMLocation) msg.obj;
                    notifyLocationChange(location);
                    break;
                case MESSAGE_POST_GENFENCE:
                    TMGeoFence fence = (TMGeoFence) msg.obj;
                    notifyGenFenceChange(fence);
                    break;
                case MESSAGE_POST_NETERROR:
                    // arg1 carries isShowHint. A value of 1 shows a toast and opens the GPS
                    // settings helper; 0 instead reports a result with status 4 to location
                    // listeners.
                    if (msg.arg1 == 1) {
                        //定位前，请打开网络或GPS！
                        Toast.makeText(mContext, "定位前，请打开网络或GPS！", Toast.LENGTH_SHORT).show();
                        TMLocationUtil.openGPSSetting(mContext);
                    } else {
                        // 创建一个定位失败的消息
                        mCurrentLocation = new TMLocation();
                        mCurrentLocation.mStatus = new TMLocationStatus(4);
                        mCurrentLocation.mLocStatus = 4;
                        notifyLocationChange(mCurrentLocation);
                    }
                    break;
                case MESSAGE_POST_LOCATION_TIMEOUT:
                    // 创建一个定位失败的消息
                    mCurrentLocation = new TMLocation();
                    mCurrentLocation.mStatus = new TMLocationStatus(13);
                    mCurrentLocation.mLocStatus = 13;
                    notifyLocationChange(mCurrentLocation);

                    if (isOnceLocation) {
                        // 定位是只定位一次的，但是定位超时的时候需要将定位关掉
                        stopLocation();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 围栏状态改变后通知
     *
     */
    private void notifyGenFenceChange(TMGeoFence geoFence) {
        // Every listener gets the callback matching the status: 1 enter, 2 exit, 8 stay. Any other
        // status notifies nobody.
        if (mGeoFenceListeners != null) {
            for (int i = 0; i < mGeoFenceListeners.size(); i++) {
                if (geoFence.mStatus == 1) {
                    mGeoFenceListeners.get(i).onGeoFenceEnter(geoFence.mGeoFenceId);
                } else if (geoFence.mStatus == 2) {
                    mGeoFenceListeners.get(i).onGeoFenceExit(geoFence.mGeoFenceId);
                } else if (geoFence.mStatus == 8) {
                    mGeoFenceListeners.get(i).onGeoFenceStay(geoFence.mGeoFenceId);
                }
            }
        }
    }

    /**
     * As an instance field it is created before the constructor body runs, when the holder builds
     * the singleton.
     */
    private InternalHandler sHandler = new InternalHandler(Looper.getMainLooper());
    private static final class SingletonHolder {
        public static final TMLocationManager sINSTANCE;

        static {
            Dog.watch(133, "com.tmall.android:tmallandroid_location");
            sINSTANCE = new TMLocationManager();
        }
    }

    public void registerGeoFenceListener(ITMGeoFenceListener listener) {
        if (mGeoFenceListeners == null) {
            mGeoFenceListeners = new ArrayList<ITMGeoFenceListener>();
        }
        // Same rule as location listeners: null and duplicates are ignored.
        if (listener != null && !mGeoFenceListeners.contains(listener)) {
            mGeoFenceListeners.add(listener);
        }
    }

    public void unRegisterGeoFenceListener(ITMGeoFenceListener listener) {
        if (mGeoFenceListeners != null && mGeoFenceListeners.contains(listener)) {
            mGeoFenceListeners.remove(listener);
        }
    }

    public void unRegisterAllGeoFenceListeners() {
        if (mGeoFenceListeners != null) {
            mGeoFenceListeners.clear();
        }
    }

    private void registerGeoFenceReceiver() {
        // requestGeoFence calls ensureLocationClientInit first, so mContext is set here; the flag
        // makes repeated fence requests register the receiver only once.
        if (!isGeoFenceReceiverRegister) {
            IntentFilter filter = new IntentFilter(GEOFENCE_BROADCAST_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(mGeoFenceReceiver, filter);
            isGeoFenceReceiverRegister = true;
        }
    }

    private void unRegisterGeoFenceReceiver() {
        // Does nothing before init or when no receiver is registered, so stopLocation can call it
        // every time.
        if (mContext != null && isGeoFenceReceiverRegister) {
            mContext.unregisterReceiver(mGeoFenceReceiver);
            isGeoFenceReceiverRegister = false;
        }
    }

}
