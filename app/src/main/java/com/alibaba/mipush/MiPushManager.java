/*
 * Single shared entry point that registers the app with the MiPush SDK, reports whether that SDK
 * is on the classpath, and decodes the broadcasts sent by MiPushMessageReceiver. The static DEBUG
 * flag set here is also read by the receiver to decide whether to log message contents. The
 * instance registers itself with DumpCenter when it is created, so its dump output is available
 * once getInstance has been called.
 */
package com.alibaba.mipush;

import android.content.Context;
import android.content.Intent;

import com.alibaba.mipush.utils.MiPushLog;
import com.alibaba.tcms.mipush.interfacex.IMiPushManager;
import com.alibaba.wxlib.log.DumpCenter;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class MiPushManager implements IMiPushManager, DumpCenter.IDumpListener {
    public static final String TAG = "MiPushManager";
    /**
     * Static and shared across the process; setDebug changes it, and while it is true a missing
     * SDK in init throws instead of being ignored.
     */
    public static boolean DEBUG = false;
    private Context context;
    private static MiPushManager mMiPushManager;
    /**
     * Three states: null means not yet checked, otherwise the cached answer from init or
     * isSupportMiPush.
     */
    private Boolean isSupportMiPush;
    private String appKey;

    static {
        ReportUtil.addClassCallTime(743261919);
        ReportUtil.addClassCallTime(966376269);
        ReportUtil.addClassCallTime(69662654);
    }

    private MiPushManager() {
        // Registering in the constructor ties the dump listener to the single instance, so it is
        // added once.
        DumpCenter.addListener(this);
    }
    public static MiPushManager getInstance() {
        if (mMiPushManager == null) {
            synchronized (MiPushManager.class) {
                if (mMiPushManager == null) {
                    mMiPushManager = new MiPushManager();
                }
            }
        }
        return mMiPushManager;
    }

    @Override
    public void init(Context context, String appId, String miAppKey, String appKey) {
        // The application context is kept so that no Activity context is held by this long-lived
        // singleton.
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        MiPushLog.d(TAG, SysUtil.getCurProcessName(context));
        // Registration happens only in the main process; in other processes init only stores the
        // context and the key.
        if (SysUtil.isMainProcess()) {
            MiPushLog.d(TAG, "--------MiPushManager init--------");
            try {
                MiPushClient.registerPush(context, appId, miAppKey);
            } catch (NoClassDefFoundError e) {
                isSupportMiPush = false;
                if (DEBUG) {
                    throw new RuntimeException("是否引入了小米Push的jar包");
                }
            }
        }
    }

    @Override
    public String getPushString(Intent intent) {
        // Meant for register results (type 3), whose payload the receiver stores as a JSON string.
        return intent.getStringExtra(MiPushConstants.MI_PUSH_DATA);
    }
    @Override
    public MiPushMessage getPushMessage(Intent intent) {

        // Meant for click and pass-through events (types 1 and 2), whose payload is the serialized
        // MiPushMessage; a string payload would make this cast throw.
        return (MiPushMessage) intent.getSerializableExtra(MiPushConstants.MI_PUSH_DATA);
    }
    @Override
    public int getPushType(Intent intent) {
        // Gives -1 (the error type) when the Intent carries no type extra.
        return intent.getIntExtra(MiPushConstants.MI_PUSH_TYPE, MiPushConstants.MI_PUSH_ERROR_TYPE);
    }

    @Override
    public boolean isSupportMiPush() {
        if (isSupportMiPush != null) {
            return isSupportMiPush;
        }
        Class mipushClass;
        try {
            // The SDK is detected by looking up its client class by name, which avoids linking to
            // it directly.
            mipushClass = Class.forName("com.xiaomi.mipush.sdk.MiPushClient");
            if (mipushClass != null) {
                isSupportMiPush = true;
            } else {
                isSupportMiPush = false;
            }
        } catch (ClassNotFoundException e) {
            isSupportMiPush = false;
        }
        return isSupportMiPush;
    }

    @Override
    public void setDebug(boolean isDebug) {
        DEBUG = isDebug;
        // 3 enables debug-level logcat output in MiPushLog; 5 lets only warnings and errors
        // through.
        if (isDebug) {
            MiPushLog.initLogLevel(MiPushLog.DEBUG);
        } else {
            MiPushLog.initLogLevel(5);
        }
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // Adds one to the click counter each time it is called; the message itself is not read.
        AppMonitorWrapper.counterCommit(MiPushConstants.MODULE, MiPushConstants.MONITOR_POINT_CLICK_NOTIFY, 1.0);
    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter pw, String[] args) {
        // Prints only when the first dump argument is exactly "MiPushManager", so a dump aimed at
        // another tag prints nothing.
        if (null != args && 1 <= args.length && TAG.equals(args[0])) {
            pw.println("MiPush Info:");
            pw.println("  Version:" + MiPushVersion.VERSION);
            pw.println("  branch:" + MiPushVersion.GIT_BRANCH);
            pw.println("  commit:" + MiPushVersion.GIT_COMMIT);
        }
    }
}
