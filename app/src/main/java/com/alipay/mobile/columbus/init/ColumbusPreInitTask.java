/*
 * Prepares the questionnaire module at start-up and fetches its config. run first obtains the
 * DeviceInfo singleton. Then, only when a meta-data string read through ColumbusService enables
 * it, it installs the network layer's logger, app, device, security and user providers. Finally it
 * asks ConfigService to load config immediately with an argument of 0.
 */
package com.alipay.mobile.columbus.init;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.DeviceInfo;
import com.alipay.mobile.columbus.common.ReflectUtil;
import com.alipay.mobile.columbus.config.ConfigService;
import com.alipay.mobile.columbus.netsdkextdepend.DefaultAppInfoManager;
import com.alipay.mobile.columbus.netsdkextdepend.DefaultDeviceInfoManager;
import com.alipay.mobile.columbus.netsdkextdepend.DefaultSecurityManager;
import com.alipay.mobile.columbus.netsdkextdepend.DefaultUserInfoManager;
import com.alipay.mobile.common.netsdkextdependapi.appinfo.AppInfoManagerFactory;
import com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoManagerFactory;
import com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManager;
import com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManagerAdapter;
import com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManagerFactory;
import com.alipay.mobile.common.netsdkextdependapi.security.SecurityManagerFactory;
import com.alipay.mobile.common.netsdkextdependapi.userinfo.UserInfoManagerFactory;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;

public class ColumbusPreInitTask implements Runnable{
    private static final String TAG = "[Questionnaire]PreInitTask";

    @Override
    public void run() {
        Log.i(TAG, "哥伦布初始化 preInit..");
        // Only the call's side effect matters here, since the returned instance is not kept.
        DeviceInfo.getInstance();
        String rpcInit = ColumbusService.getInstance().getMetaDataString("com.alipay.mobile.columbus.rpc.init");
        // The match is exact and case-sensitive: a missing value, "Yes" or "true" all skip
        // initRpc, while config is still loaded below.
        if("yes".equals(rpcInit)){
            initRpc();
        }
        Log.i(TAG, "开始拉取哥伦布配置");
        ConfigService.getInstance().loadConfigImmediately(0L);
    }

    private void initRpc(){
        Log.i(TAG, "columbus rpc init..");
        // The transport context comes from ColumbusService's application context and is set before
        // any of the providers below are installed.
        TransportEnvUtil.setContext(ColumbusService.getInstance().getApplicationContext());

        // The meta-data value stored under the LoggerManager class name is taken as the class to
        // instantiate; an empty value, or a null from ReflectUtil.newInstance, falls back to a
        // LoggerManagerAdapter.
        String loggerFactory = ColumbusService.getInstance().getMetaDataString(LoggerManager.class.getName());
        if (!TextUtils.isEmpty(loggerFactory)) {
            LoggerManager loggerManager = (LoggerManager) ReflectUtil.newInstance(loggerFactory);
            if (loggerManager != null) {
                LoggerManagerFactory.getInstance().setDefaultBean(loggerManager);
            } else {
                LoggerManagerFactory.getInstance().setDefaultBean(new LoggerManagerAdapter());
            }
        } else {
            LoggerManagerFactory.getInstance().setDefaultBean(new LoggerManagerAdapter());
        }
        AppInfoManagerFactory.getInstance().setDefaultBean(new DefaultAppInfoManager());
        DeviceInfoManagerFactory.getInstance().setDefaultBean(new DefaultDeviceInfoManager());
        SecurityManagerFactory.getInstance().setDefaultBean(new DefaultSecurityManager());
        UserInfoManagerFactory.getInstance().setDefaultBean(new DefaultUserInfoManager());
    }
}
