/*
 * Lazily created singleton that registers both experiment groups with Valve, then asks Valve for
 * the group filed under the shared component and module keys and caches that group's upgradeIM
 * flag. hitUpgrade is the switch TBLiveMessageProvider reads to choose between the LiveMessageSdk
 * path and direct PowerMsgService calls, and it returns true regardless of the experiment result.
 */
package com.taobao.taolive.sdk.message.abtest;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.valve.Valve;
import com.taobao.tao.log.TLog;

/**
 * @Title MessageABManager
 * @Description 优化1 ab测试：manager类
 * 提供功能：
 * 1.MessageSdk 替代PowerMessage的入口
 */
public class MessageABManager {
    private static final String TAG = "MessageABManger";
    private static MessageABManager instance;
    private boolean upgradeIM = false;
    private boolean isBusiness = false;
    private ISessionAB abTest;

    public static MessageABManager getInstance() {
        if (instance == null) {
            instance = new MessageABManager();
        }
        return instance;
    }

    private MessageABManager() {
        Valve.put(new E1Group());
        Valve.put(new E2Group());

        // Any exception from the lookup or the cast leaves abTest null, so upgradeIM stays false.
        try {
            abTest = (ISessionAB) Valve.get(MessageABConstant.COMPONENT_NAME, MessageABConstant.MODULE_NAME);
        } catch (Exception e) {
            abTest = null;
        }
        if (abTest != null) {
            // A primitive copy taken once, so later setVariation calls on the group do not change
            // this field.
            upgradeIM = abTest.upgradeIM;
        }
    }

    /**
     * 目前始终走 MessageSdk 升级通道
     */
    public boolean hitUpgrade() {
        return true;
    }

    /**
     * Caches only a positive answer: once the package name contains "seller" the result sticks,
     * while a negative or failed lookup is repeated on every call.
     */
    private boolean isBusiness() {
        if (isBusiness) {
            return true;
        }
        Application application = AppUtil.getApplication();
        if (application == null) {
            return false;
        }
        PackageManager packageManager = application.getPackageManager();
        PackageInfo info = null;
        try {
            info = packageManager.getPackageInfo(application.getPackageName(), 0);
            TLog.loge(TAG, "package", "packageName：" + info.packageName);
            if (info.packageName != null && info.packageName.contains("seller")) {
                isBusiness = true;
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            TLog.loge(TAG, "isBusiness", e);
        }
        return false;
    }
}
