/*
 * A lazily created singleton that adapts Huawei push to the IHuaweiPushManager interface. init
 * turns on debug logging in debug builds and asks the Huawei PushManager for a token. The token is
 * delivered later through a push event receiver such as HWPushReceiver. isSupportHWPush checks at
 * runtime whether the Huawei push class is present, and the app key is only stored and returned.
 */
package com.alibaba.hwpush;

import android.content.Context;

import com.alibaba.hwpush.utils.HWPushLog;
import com.alibaba.tcms.hwpush.interfacex.IHuaweiPushManager;
import com.alibaba.wxlib.util.SysUtil;
import com.huawei.android.pushagent.api.PushManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class HWPushManager implements IHuaweiPushManager {
    public static final String TAG = "HWPushManager";
    /**
     * False until init sets it from the build's debug flag.
     */
    public boolean DEBUG;

    /**
     * Volatile, so threads reading outside the lock see a fully built instance.
     */
    private volatile static HWPushManager sHWPushManager;
    /**
     * Set to true only by isSupportHWPush; init can only clear it.
     */
    private boolean isSupportPush;                                    //是否使用华为Push

    private String appKey;

    static {
        ReportUtil.addClassCallTime(-1301762465);
        ReportUtil.addClassCallTime(1625980358);
    }

    private HWPushManager() {
    }

    public static HWPushManager getInstance() {
        // The second null check inside the lock stops two threads that both saw null from creating
        // two instances.
        if (sHWPushManager == null) {
            synchronized (HWPushManager.class) {
                if (sHWPushManager == null) {
                    sHWPushManager = new HWPushManager();
                }
            }
        }
        return sHWPushManager;
    }


    @Override
    public void init(Context context) {
        try {
            DEBUG = SysUtil.isDebug();
            if (DEBUG) {
                //初始化日志级别
                HWPushLog.initLogLevel(HWPushLog.DEBUG);
            }
            // Any Exception from this request marks push as unsupported.
            PushManager.requestToken(context);
        } catch (Exception e) {
            isSupportPush = false;

            if (DEBUG) {
                HWPushLog.e(TAG, "请检查是否导入了华为push的jar包!");
            }
        }
    }

    @Override
    public boolean isSupportHWPush() {
        //检查是否导入了华为push的jar包
        try {
            // Recomputed on every call; the stored flag mirrors the latest check.
            Class cls = Class.forName("com.huawei.android.pushagent.api.PushManager");
            if (cls != null) {
                //如果导入了则使用华为推送
                isSupportPush = true;
            } else {
                isSupportPush = false;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            isSupportPush = false;
        }

        return isSupportPush;
    }

    @Override
    public void setAppKey(String key) {
        // Stored as given with no checks; getAppKey returns null until this is called.
        appKey = key;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }
}
