/*
 * Starts the security SDK with the application context, then initialises AppInfo with an APDID
 * degrade flag and the caller's index.
 */
package com.ali.user.mobile.core.init;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.dataprovider.DefaultAppProvider;
import com.ali.user.mobile.core.dataprovider.IDataProvider;
import com.ali.user.mobile.core.info.AppInfo;
import com.ali.user.mobile.core.log.AliUserLog;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

/**
 * 初始化安全模块
 */
public class SecurityInit {
    private static final String TAG = SecurityInit.class.getSimpleName();

    public static void init(int index) {
        AliUserLog.d(TAG, "SecurityInit 初始化开始");
        SecurityGuardManager.getInitializer().initialize(DataProviderFactory.getApplicationContext());
        IDataProvider provider = DataProviderFactory.getDataProvider();
        // Only a DefaultAppProvider can supply this flag; any other provider leaves it false.
        boolean isAPDIDDegrade = false;

        if (provider instanceof DefaultAppProvider) {
            isAPDIDDegrade = ((DefaultAppProvider) provider).isAPDIDDegrade();
        }
        // The index is passed through unchanged.
        AppInfo.getInstance().init(isAPDIDDegrade, index);
        AliUserLog.d(TAG, "SecurityInit 初始化结束");
    }

}
