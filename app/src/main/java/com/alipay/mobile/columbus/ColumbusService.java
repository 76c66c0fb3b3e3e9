/*
 * Process-wide entry point for the survey SDK. getInstance tries to build a subclass named
 * ColumbusServiceImpl by reflection and falls back to this base class, whose survey and tracking
 * methods do nothing. The host calls attatchContext first to store the Application and its
 * manifest meta-data. It then calls init, which runs optional pre- and post-init Runnables named
 * in that meta-data around onInit. The data provider, invite filter, UI resolver and log hook are
 * plain fields set by the host and read by helpers such as LogUtil and DeviceInfo.
 */
package com.alipay.mobile.columbus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.alipay.mobile.columbus.common.UIConfigResolver;
import com.alipay.mobile.columbus.filter.InviteFilter;
import com.alipay.mobile.columbus.util.CustomLogUtil;
import com.alipay.mobile.columbus.util.ReflectUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.behavior.JalneNex;

import java.util.Map;

/**
 * 列车对外提供的服务
 */
public class ColumbusService {
    private static final String TAG = "ColumbusService";

    private static final String PRE_INIT_TASK_NAME = "com.alipay.mobile.columbus.preInit";

    private static final String POST_INIT_TASK_NAME = "com.alipay.mobile.columbus.postInit";

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile ColumbusService sInstance;

    protected Application mApplication;

    protected Bundle appMetaData;

    protected AppDataProvider mAppDataProvider;

    protected InviteFilter mInviteFilter;

    protected UIConfigResolver mUiConfigResolver;

    protected CustomLogUtil mCustomLogUtil;

    public static ColumbusService getInstance() {
        if (sInstance == null) {
            synchronized (ColumbusService.class) {
                if (sInstance == null) {
                    // Any subclass must have a constructor that ReflectUtil can call; when it
                    // cannot be created, the null check below installs the base class instead.
                    sInstance = ReflectUtil.newInstance("com.alipay.mobile.columbus.service.ColumbusServiceImpl");
                }

                //如果没有ColumbusServiceImpl，则创建默认实例
                if (sInstance == null) {
                    Log.w(TAG, "there is no ColumbusServiceImpl !!!");
                    // The fallback keeps callers working, but requestQuestion, addJalneNex and the
                    // other survey methods then do nothing.
                    sInstance = new ColumbusService();
                }
            }
        }
        return sInstance;
    }

    //======================================= 初始化 ==========================================//

    public void attatchContext(Application application) {
        // The Application is kept even if the meta-data read below fails, so getContext and
        // DeviceInfo still get a context.
        mApplication = application;
        try {
            //读取 AndroidManifest.xml Bundle数据
            ApplicationInfo appInfo = mApplication.getPackageManager().getApplicationInfo(
                    mApplication.getPackageName(), PackageManager.GET_META_DATA);
            appMetaData = appInfo.metaData;

        } catch (Exception e) {
            // On failure appMetaData stays null, and every later getMetaDataString call returns
            // "".
            Log.w(TAG, e);
        }
    }

    /**
     * Hook between the pre- and post-init tasks; empty here, so a subclass supplies the real
     * setup.
     */
    public void onInit() {

    }

    public void init() {
        // The class name comes from the com.alipay.mobile.columbus.preInit meta-data entry; the
        // task runs synchronously on the calling thread, and only when newInstance returns
        // non-null.
        Runnable preInit = ReflectUtil.newInstance(this.getMetaDataString(PRE_INIT_TASK_NAME));
        if (preInit != null) {
            preInit.run();
        }

        // Runs after preInit has finished and before postInit starts, so each stage can rely on
        // the one before it.
        onInit();

        // Same as preInit, read from the postInit entry, and run only after onInit returns.
        Runnable postInit = ReflectUtil.newInstance(this.getMetaDataString(POST_INIT_TASK_NAME));
        if (postInit != null) {
            postInit.run();
        }
    }

    //======================================= 基本服务 ==========================================//

    public Application getApplicationContext() {
        return mApplication;
    }

    public Context getContext() {
        return mApplication;
    }

    /**
     * android:name='com.alipay.mobile.columbus.preInit' android:value="*" android:name='com
     * .alipay.mobile.columbus.postInit' android:value="*"
     */
    public String getMetaDataString(String name) {
        // The results differ: with no bundle this returns "", while Bundle.getString returns null
        // for a key the manifest lacks.
        if (appMetaData != null) {
            return appMetaData.getString(name);
        }
        return "";
    }

    // ========================================= 基础服务 =============================================//

    /**
     * 设置提供相关数据的数据提供者
     *
     * @param dataProvider 相关数据的数据提供者
     */
    public void setAppDataProvider(AppDataProvider dataProvider) {
        // No null check, so passing null clears the provider; LogUtil then reports empty
        // appVersion, deviceId and userId.
        this.mAppDataProvider = dataProvider;
    }

    /**
     * 获取提供相关数据的数据提供者
     *
     * @return 相关数据的数据提供者
     */
    public AppDataProvider getAppDataProvider() {
        return mAppDataProvider;
    }

    /**
     * Login hook that does nothing in this class.
     */
    public void afterLogin(String userId, boolean isSwitch) {

    }

    //========================================= 问卷服务 =============================================//

    /**
     * 请求调卷
     *
     * @param bizCode  场景编码
     * @param activity 当前Activity
     * @param callback 回调
     */
    public void requestQuestion(String bizCode, Activity activity, final RapidSurveyCallback callback) {
        // Delegates with null extParams, so the four-argument overload must accept a null map.
        this.requestQuestion(bizCode, activity, null, callback);
    }

    /**
     * 请求调卷
     *
     * @param bizCode   场景编码
     * @param activity  当前Activity
     * @param extParams 需要透传的参数
     * @param callback  回调
     */
    public void requestQuestion(String bizCode, Activity activity, Map<String, String> extParams, final RapidSurveyCallback callback) {

    }

    /**
     * 请求调卷
     *
     * @param bizCode   场景编码
     * @param activity  当前Activity
     * @param extParams 需要透传的参数
     * @param callback  回调
     */
    public void requestQuestionForJudge(String bizCode, Activity activity, Map<String, String> extParams, final RapidSurveyCallback callback) {

    }

    /**
     * 添加埋点任务
     *
     * @param jalneNex 埋点任务
     */
    public void addJalneNex(JalneNex jalneNex) {

    }

    /**
     * 移除埋点任务
     *
     * @param jalneNex 埋点任务
     */
    public void removeJalneNex(JalneNex jalneNex) {

    }

    /**
     * 设置邀请过滤器
     */
    public void setInviteFilter(InviteFilter inviteFilter) {
        // Stored as given; getInviteFilter returns null until a filter is set.
        this.mInviteFilter = inviteFilter;
    }

    /**
     * 获取邀请过滤器
     */
    public InviteFilter getInviteFilter() {
        return this.mInviteFilter;
    }

    /**
     * 获取UI跳转分发器
     */
    public UIConfigResolver getUiConfigResolver() {
        return this.mUiConfigResolver;
    }

    /**
     * 设置UI跳转分发器
     */
    public void setUiConfigResolver(UIConfigResolver uiConfigResolver) {
        // Stored as given; getUiConfigResolver returns null until one is set.
        this.mUiConfigResolver = uiConfigResolver;
    }

    /**
     * 设置自定义日志Hook
     */
    public void setCustomLogUtil(CustomLogUtil logUtil) {
        // Once set, every LogUtil info, warn and logBehavor call is mirrored to this hook as well
        // as Logcat.
        this.mCustomLogUtil = logUtil;
    }

    /**
     * 获取自定义日志Hook
     */
    public CustomLogUtil getCustomLogUtil() {
        return this.mCustomLogUtil;
    }
}
