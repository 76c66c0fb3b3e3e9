/*
 * Routes page-lifecycle and custom analytics events to the UT tracking SDK, choosing between a TBS
 * path and a mini path. The choice comes from two flags that checkInit sets once by probing for
 * classes with Class.forName, or that skipCheckInit forces on. Page calls pick one path, while the
 * event methods send hits through UTAnalytics trackers and return early when both flags are false.
 * The commitTBSEvent overloads add random sampling and an optional network probe, whose HTTP
 * status is cached for 60 seconds in static fields shared under one lock. Many SDK calls sit in
 * try blocks that log failures to TBSLog and BaseLog instead of rethrowing them, and the caught
 * types differ from method to method.
 */
package com.alibaba.wxlib.util.ut;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.log.LogHelper;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.TBSLog;
import com.alibaba.wxlib.util.http.HttpRequestHead;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;

public class UTWrapper {
    static {
        // Runs once when the class is loaded, before any other member is used.
        ReportUtil.addClassCallTime(-1797233947);
    }

    public static final String UTTAG = "UTTAG";
    /**
     * Read only by updateUserInfo here; when false, user account updates are skipped while every
     * other event still flows.
     */
    private static boolean enableInitUT = true;
    private static final String TAG = "UTWrapper";
    public static int UT_DISABLE = 0;
    public static int UT_MINI = 1;
    public static int UT_TBS = 2;

    /**
     * Set by the first checkInit or by skipCheckInit; once true, checkInit never probes again, so
     * the two flags below keep their values unless skipCheckInit overwrites them.
     */
    private static boolean isInited = false;
    /**
     * Selects the TBS path; in enterPage, enterPageWithNoSkip and leavePage it wins over
     * sUTMiniEnable when both are true.
     */
    private static boolean sUTEnable = false;
    /**
     * Selects the mini path. Event methods send when either flag is true, but initOpenIM and
     * updateUserInfo need this one specifically.
     */
    private static boolean sUTMiniEnable = false;
    /**
     * Time of the last network probe in commitTBSEvent; starting at 0 makes the first check run a
     * probe, since the elapsed time then exceeds 60000 ms.
     */
    private static long lastTBSCheckNetTime = 0;
    /**
     * Status of the last probe, reused for 60 seconds; it is only read after a probe has stored
     * it, because the zero start time above forces that first probe.
     */
    volatile private static long lastHttpCode = 200;
    /**
     * Lock guarding the probe time and status, so concurrent commitTBSEvent calls make at most one
     * probe per 60-second window and read the pair together.
     */
    private static Object lastTBSCheckLockObject = new Object();
    /**
     * Public switch read only by updateUserInfo; clearing it stops account updates without
     * touching enableInitUT.
     */
    public static boolean sEnableUpdateUserInfo = true;

    public static void setEnableInitUT(boolean enableInitUT) {
        UTWrapper.enableInitUT = enableInitUT;
    }

    public static boolean getEnableInitUT() {
        return enableInitUT;
    }

    public static void setUTType(int utType) {
    }

    /**
     * Synchronized so concurrent first calls probe only once. Each probe treats any Throwable,
     * including NoClassDefFoundError, as the library being absent, logs it and caches the result
     * in a flag; isInited is set last so the probes are not repeated.
     */
    synchronized private static void checkInit() {
        if (!isInited) {
            try {
                Class.forName("com.taobao.statistic.TBS");
                sUTEnable = true;
            } catch (Throwable e) {
                BaseLog.i(TAG, "TBS not found e=" + e.getMessage());
                sUTEnable = false;
            }

            try {
                Class.forName("com.ut.Rd.UTAnalytics");
                sUTMiniEnable = true;
            } catch (Throwable e) {
                BaseLog.i(TAG, "UTAnalytics not found e=" + e.getMessage());
                sUTMiniEnable = false;
            }
            isInited = true;
        }
    }

    /**
     * 快速初始化，跳过TBS和Mini是否存在的检查，直接视为两者都可用
     */
    public static void skipCheckInit() {
        // Sets isInited so a later checkInit skips probing and keeps these forced values; calling
        // this after checkInit still forces both flags to true.
        isInited = true;
        sUTEnable = true;
        sUTMiniEnable = true;
    }
    /**
     * 进入页面（不跳过），位置同activity生命周期，android.app.Activity.onResume()
     *
     * @param act
     */
    public static void enterPageWithNoSkip(Activity act) {
        // Delegates with a null page name, so the branch that passes only the activity to the
        // tracker is taken.
        enterPageWithNoSkip(act, null);
    }
    /**
     * 位置同activity生命周期，android.app.Activity.onResume()
     *
     * @param act
     */
    public static void enterPage(Activity act) {
        // Delegates with a null page name, so the tracker receives only the activity and the log
        // shows its class name.
        enterPage(act, null);
    }
    /**
     * 位置同activity生命周期，android.app.Activity.onResume()
     *
     * @param act
     */
    public static void enterPage(Activity act, String pageName) {
        // Probes lazily so callers need no prior setup. The TBS branch is taken whenever its flag
        // is set and the mini branch only otherwise; only NoSuchMethodError is caught, so other
        // errors from the SDK reach the caller.
        checkInit();
        if (sUTEnable) {
            try {
                if (pageName != null) {
                    // With a name, pageAppear is followed by updatePageName so the given name is
                    // applied to the activity's page; without one, the activity's class name is
                    // logged.
                    UTAnalytics.getInstance().getDefaultTracker().pageAppear(act, pageName);
                    UTAnalytics.getInstance().getDefaultTracker().updatePageName(act, pageName);
                    TBSLog.i(UTTAG, "进入页面(onresume):" + pageName);
                } else {
                    UTAnalytics.getInstance().getDefaultTracker().pageAppear(act);
                    TBSLog.i(UTTAG, "进入页面(onresume):" + act.getClass().getName());
                }
            } catch (NoSuchMethodError e) {
                TBSLog.e(UTTAG, "进入页面(onresume):" + act.getClass().getName());
            }
        } else if (sUTMiniEnable) {
            try {
                // The mini path ignores pageName and reports only the activity.
                UTPageHitHelper.getInstance().pageAppear(act);
                TBSLog.i(UTTAG, "进入页面(onresume):" + act.getClass().getName());
            } catch (NoSuchMethodError e) {
                TBSLog.e(UTTAG, "进入页面(onresume):" + act.getClass().getName());
            }
        }
    }

    /**
     * 进入页面（不跳过），位置同 android.app.Activity.onResume()
     *
     * @param act
     */
    public static void enterPageWithNoSkip(Activity act, String pageName) {
        // Same flow as enterPage, but the TBS branch calls the pageAppearDonotSkip variants; the
        // mini branch matches enterPage's.
        checkInit();
        if (sUTEnable) {
            try {
                if (pageName != null) {
                    UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(act, pageName);
                    UTAnalytics.getInstance().getDefaultTracker().updatePageName(act, pageName);
                    TBSLog.i(UTTAG, "进入页面(onresume):" + pageName);
                } else {
                    UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(act);
                    TBSLog.i(UTTAG, "进入页面(onresume):" + act.getClass().getName());
                }
            } catch (NoSuchMethodError e) {
                TBSLog.e(UTTAG, "进入页面(onresume):" + act.getClass().getName());
            }
        } else if (sUTMiniEnable) {
            try {
                UTPageHitHelper.getInstance().pageAppear(act);
                TBSLog.i(UTTAG, "进入页面(onresume):" + act.getClass().getName());
            } catch (NoSuchMethodError e) {
                TBSLog.e(UTTAG, "进入页面(onresume):" + act.getClass().getName());
            }
        }
    }

    /**
     * 离开页面,android.app.Activity.onPause()
     *
     * @param act
     */
    public static void leavePage(Activity act) {
        // Pairs with enterPage with the same flag precedence; a NoSuchMethodError is also logged
        // with its stack trace to BaseLog.
        checkInit();
        if (sUTEnable) {
            try {
                UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(act);
                TBSLog.i(UTTAG, "离开页面(onpaused):" + act.getClass().getName());
            } catch (NoSuchMethodError e) {
                TBSLog.e(UTTAG, "离开页面(onpaused):" + act.getClass().getName());
                BaseLog.w(TAG, "leavePage: ", e);
            }
        } else if (sUTMiniEnable) {
            try {
                // The log line comes before the call, so it is written even when pageDisAppear
                // fails.
                TBSLog.i(UTTAG, "离开页面(onpaused):" + act.getClass().getName());
                UTPageHitHelper.getInstance().pageDisAppear(act);
            } catch (NoSuchMethodError e) {
                TBSLog.e(UTTAG, "离开页面(onpaused):" + act.getClass().getName());
                BaseLog.w(TAG, "leavePage: ", e);
            }
        }

    }

    /**
     * 统计窗口控件事件,页面名取当前页面
     *
     * @param activityOrPage
     * @param ctrlName
     */
    public static void controlClick(String activityOrPage, String ctrlName) {
        // No checkInit here: the flags are read as they stand, so unless checkInit or
        // skipCheckInit ran earlier both are false and the click is dropped.
        if (!sUTMiniEnable && !sUTEnable) {
            return;
        }
        String pageName = activityOrPage;
        try {
            // The page name sent is always the one UTPageHitHelper returns; activityOrPage only
            // reaches the error log, and only when this call throws.
            pageName = UTPageHitHelper.getInstance().getCurrentPageName();
            TBSLog.i(UTTAG, "页面名称:" + pageName + "\nctrlName:" + ctrlName);
            // Builds a hit with event id 2101 and the control name as first argument, leaving the
            // other slots empty; any Throwable from building or sending is caught below.
            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 2101, ctrlName, null, null, null);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
            TBSLog.i(UTTAG, "页面名称:" + pageName + "\n事件名称:" + ctrlName);
        } catch (Throwable e) {
            TBSLog.e(UTTAG, "页面名称:" + pageName + "\nctrlName:" + ctrlName);
            BaseLog.w(TAG, "controlClick: ",e);
        }
    }

    /**
     * 统计窗口控件事件,页面名取当前页面
     *
     * @param activityOrPage
     * @param ctrlName
     */
    public static void controlClick(String activityOrPage, String ctrlName, String arg2, String arg3) {
        // Same flow as the two-argument overload, with arg2 and arg3 filling the builder's next
        // two slots.
        if (!sUTMiniEnable && !sUTEnable) {
            return;
        }
        String pageName = activityOrPage;
        try {
            pageName = UTPageHitHelper.getInstance().getCurrentPageName();
            TBSLog.i(UTTAG, "页面名称:" + pageName + "\nctrlName:" + ctrlName + "\n参数1:" + arg2 + ",参数2:" + arg3);
            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 2101, ctrlName, arg2, arg3, null);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
            TBSLog.i(UTTAG, "页面名称:" + pageName + "\n事件名称:" + ctrlName + "\narg2:" + arg2 + "\narg3:" + arg3);
        } catch (Throwable e) {
            TBSLog.e(UTTAG, "页面名称:" + pageName + "\nctrlName:" + ctrlName + "\n参数1:" + arg2 + ",参数2:" + arg3);
            BaseLog.w(TAG, "controlClick: ",e);
        }
    }

    /**
     * 统计窗口控件事件,页面名取当前页面
     *
     * @param activityOrPage
     * @param ctrlName
     * @param arg2
     * @param arg3
     * @param otherProps
     */
    public static void controlClick(String activityOrPage, String ctrlName, String arg2, String arg3, Map<String, String> otherProps) {
        // Passes otherProps to the builder as given; formatMap renders it only for the log lines.
        if (!sUTMiniEnable && !sUTEnable) {
            return;
        }
        String pageName = activityOrPage;
        try {
            pageName = UTPageHitHelper.getInstance().getCurrentPageName();
            TBSLog.i(UTTAG, "页面名称:" + pageName + "\nctrlName:" + ctrlName + "\n参数1:" + arg2 + ",参数2:" + arg3 + "\n其他:" + formatMap(otherProps));
            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 2101, ctrlName, arg2, arg3, otherProps);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
            TBSLog.i(UTTAG, "页面名称:" + pageName + "\n事件名称:" + ctrlName + "\narg2:" + arg2 + "\narg3:" + arg3);
        } catch (Throwable e) {
            TBSLog.e(UTTAG, "页面名称:" + pageName + "\nctrlName:" + ctrlName + "\n参数1:" + arg2 + ",参数2:" + arg3 + "\n其他:" + formatMap(otherProps));
            BaseLog.w(TAG, "controlClick: ",e);
        }
    }

    /**
     * 通过mini的方式提交自定义事件<br>
     * 注意:如果是点击事件，请调用controlClick<br>
     *
     * @param activityOrPage
     * @param ctrlID
     * @param ctrlLabel
     * @param arg2
     * @param arg3
     */
    public static void customEvent(String activityOrPage, int ctrlID, String ctrlLabel, String arg2, String arg3, Map<String, String> otherProps) {
        // Also skips checkInit, so it depends on an earlier call having set the flags. Unlike
        // controlClick, the caller's page name and event id go to the builder unchanged.
        if (!sUTMiniEnable && !sUTEnable) {
            return;
        }
        try {
            TBSLog.i(UTTAG, "页面名称:" + activityOrPage + "\n事件id:" + ctrlID + "\n参数1:" + arg2 + ",参数2:" + arg3 + "\n其他:" + formatMap(otherProps));
            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(activityOrPage, ctrlID, ctrlLabel, arg2, arg3, otherProps);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
            TBSLog.i(UTTAG, "页面名称:" + activityOrPage + "\n事件id:" + ctrlID + "\narg1:" + ctrlLabel + "\narg2:" + arg2 + "\narg3:" + arg3);
        } catch (Throwable e) {
            // The failure is logged at info level through TBSLog, with the stack trace going to
            // BaseLog.
            TBSLog.i(UTTAG, "页面名称:" + activityOrPage + "\n事件id:" + ctrlID + "\n参数1:" + arg2 + ",参数2:" + arg3 + "\n其他:" + formatMap(otherProps));
            BaseLog.w(TAG, "controlClick: ",e);
        }
    }

    /**
     * 创建TBS的Page供TBS使用
     *
     * @param act
     */
    public static void createPage(Activity act) {
        // Logs before checkInit, so the message appears even when TBS is absent; only the TBS flag
        // matters here, and TBS.Page.create has no surrounding try block.
        TBSLog.i(UTTAG, "创建页面:" + act.getClass().getName());
        checkInit();
        if (sUTEnable) {
            TBS.Page.create(act.getClass().getName());
        }
    }

    /**
     * 记录OpenIM初始化事件
     */
    public static void initOpenIM() {
        // Records event 80001 with property model=OpenIM on tracker "1", only on the mini path;
        // the TBS flag alone is not enough.
        checkInit();
        if (!sUTMiniEnable) {
            return;
        }
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("80001");
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("model", "OpenIM");
        builder.setProperties(properties);
        try {
            // Only NoSuchMethodError is caught; other errors propagate to the caller.
            UTAnalytics.getInstance().getTracker("1").send(builder.build());
            LogHelper.d("UTWrapper", "initOpenIM");
        }
        catch (NoSuchMethodError e) {
            LogHelper.w("UTWrapper", "NoSuchMethodError");
        }

    }

    /**
     * Same event as initOpenIM() plus a version property; a null version goes into the HashMap as
     * a null value.
     */
    public static void initOpenIM(String version) {
        checkInit();
        if (!sUTMiniEnable) {
            return;
        }
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("80001");
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("model", "OpenIM");
        properties.put("version", version);
        builder.setProperties(properties);
        try {
            UTAnalytics.getInstance().getTracker("1").send(builder.build());
            BaseLog.d(TAG, "initOpenIM");
        } catch (NoSuchMethodError e) {
            BaseLog.w(TAG, "commitCustomUTEvent: ",e );
        }
    }

    /**
     * 更新登录用户的帐号信息
     *
     * @param userId
     */
    public static void updateUserInfo(String userId, String nick, boolean isUserLogin) {
        checkInit();
        // All four conditions must hold: mini path present, both switches on, and a logged-in
        // user; if any is false, the method returns before logging.
        if (!sUTMiniEnable || !enableInitUT || !sEnableUpdateUserInfo || !isUserLogin) {
            return;
        }

        BaseLog.d(TAG, "updateUserAccount called userNick=" + nick + " userId=" + userId);
        try {
            TBSLog.i(UTTAG, "更新登陆的用户信息,userID:" + userId + ",昵称:" + nick);
            // The SDK takes the nickname first and the user id second, the reverse of this
            // method's parameter order.
            UTAnalytics.getInstance().updateUserAccount(nick, userId);
        } catch (NoSuchMethodError e) {
            TBSLog.e(UTTAG, "更新登陆的用户信息,userID:" + userId + ",昵称:" + nick);
            BaseLog.w(TAG, "updateUserInfo: ", e);
        }
    }

    /**
     * 更新当前页面属性，key为控件id
     *
     * @param ctrlId    控件 控制ID
     * @param pageName  控件所属的页面名
     * @param sourValue 属性值
     */
    public static void commitUTEvent(int ctrlId, String pageName, String sourValue) {
        checkInit();
        if (!sUTEnable && !sUTMiniEnable) {
            return;
        }
        Map<String, String> properties = new HashMap<String, String>();
        // The key is the decimal text of ctrlId, e.g. ctrlId 2101 with value "x" gives
        // {"2101"="x"}; pageName appears only in the log lines and is not passed to
        // updatePageProperties.
        properties.put(String.valueOf(ctrlId), sourValue);
        try {
            TBSLog.i(UTTAG, "页面名称:" + pageName + "\n事件id:" + ctrlId + "\n参数:" + sourValue);
            UTPageHitHelper.getInstance().updatePageProperties(properties);
        } catch (NoSuchMethodError e) {
            TBSLog.e(UTTAG, "页面名称:" + pageName + "\n事件id:" + ctrlId + "\n参数:" + sourValue);
            BaseLog.w(TAG, "commitUTEvent: ", e);
        }

    }

    /**
     * 提交自定义事件，事件id为控件id
     *
     * @param ctrlId        控件 控制ID
     * @param activityOrPage 控件所属的页面名
     * @param map           事件属性，可为空
     */
    public static void commitUTEvent(int ctrlId, String activityOrPage, Map<String, String> map) {
        checkInit();
        if (!sUTEnable && !sUTMiniEnable) {
            return;
        }
        TBSLog.i(UTTAG, "页面名称:" + activityOrPage + "\n事件id:" + ctrlId + "\n参数:" + formatMap(map));

        Map<String, String> properties;
        // Both branches build a new HashMap, so the builder never holds the caller's map and
        // always gets non-null properties, empty for a null map.
        if (map == null) {
            properties = new HashMap<String, String>();
        } else {
            properties = new HashMap<String, String>();
            properties.putAll(map);
        }
        try {
            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(activityOrPage, ctrlId, null, null, null, properties);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Exception e) {
            BaseLog.e(TAG, "ut send err=" + e.getMessage());
        }
    }

    /**
     * Sends a custom hit named by eventLabel to the "openIM" tracker, with a duration and page;
     * eventId appears only in the log lines. The copy loop over properties runs before the try
     * block, so properties must be non-null.
     */
    public static void commitCustomUTEvent(int eventId, String eventLabel, long duration, Map<String, String> properties, String pageName) {

        checkInit();
        if (!sUTMiniEnable && !sUTEnable) {
            return;
        }


        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventLabel);
        builder.setDurationOnEvent(duration);
        builder.setEventPage(pageName);
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            builder.setProperty(entry.getKey(), entry.getValue());
        }

        try {
            TBSLog.i(UTTAG, "页面名称:" + pageName + "\n事件id:" + eventId + "\n参数:" + formatMap(properties));
            UTAnalytics.getInstance().getTracker("openIM").send(builder.build());
        } catch (NoSuchMethodError e) {
            TBSLog.e(UTTAG, "页面名称:" + pageName + "\n事件id:" + eventId + "\n参数:" + formatMap(properties));
        }


    }

    /**
     * 非针对点击事件触发，例如接入请求结束，开始，登录等成功与否
     *
     * @param ctrlId         控件 控制ID
     * @param activityOrPage 控件所属的页面名
     * @param arg1
     */
    public static void commitCustomUTEvent(String activityOrPage, int ctrlId, boolean isCtrlClicked, String arg1, String arg2, String arg3, Map<String, String> kwargs) {
        // Logs, runs checkInit and delegates; doCommitEvent then writes the same log line again.
        TBSLog.i(UTTAG, "页面名称:" + activityOrPage + "\n事件id:" + ctrlId + "\n参数1:" + arg1 + ",参数2:" + arg2 + ",参数3:" + arg3 + "\n其他:" + formatMap(kwargs));
        checkInit();
        doCommitEvent(activityOrPage, ctrlId, isCtrlClicked, arg1, arg2, arg3, kwargs);
    }

    /**
     * 提交事件
     *
     * @param activityOrPage
     * @param ctrlId
     * @param isCtrlClicked
     * @param arg1
     * @param arg2
     * @param arg3
     * @param kwargs
     */
    private static void doCommitEvent(String activityOrPage, int ctrlId, boolean isCtrlClicked, String arg1, String arg2, String arg3, Map<String, String> kwargs) {
        // Logs before the flag check, so the line is written even when the event is then dropped.
        TBSLog.i(UTTAG, "页面名称:" + activityOrPage + "\n事件id:" + ctrlId + "\n参数1:" + arg1 + ",参数2:" + arg2 + ",参数3:" + arg3 + "\n其他:" + formatMap(kwargs));
        if (!sUTMiniEnable && !sUTEnable) {
            return;
        }

        // Copies kwargs into a fresh map, or uses an empty one for null, so the caller's map is
        // never handed to the builder.
        Map<String, String> properties;
        if (kwargs == null) {
            properties = new HashMap<String, String>();
        } else {
            properties = new HashMap<String, String>();
            properties.putAll(kwargs);
        }
        try {
            // This hit goes to the "openIM" tracker, not the default tracker used by controlClick
            // and customEvent.
            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(activityOrPage, ctrlId, arg1, arg2, arg3, properties);
            UTAnalytics.getInstance().getTracker("openIM").send(builder.build());
        } catch (Exception e) {
            BaseLog.e(TAG, "ut send err=" + e.getMessage());
        }
    }

    /**
     * 提交自定义事件，事件页面名同label
     *
     * @param label
     * @param kwargs
     */
    public static void commitCustomUTEvent(String label, Properties kwargs) {
        // A null kwargs is handled in this log line, but the iteration below would throw. That
        // exception, like ClassCastException from non-String keys or values, is caught and logged by
        // the outer catch, and the event is dropped.
        TBSLog.e(UTTAG, "事件label:" + label + "\n信息:" + (kwargs == null ? "" : kwargs.toString()));
        checkInit();
        try {
            if (sUTEnable || sUTMiniEnable) {
                // The label serves as both the event name and the event page.
                UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(label);
                builder.setEventPage(label);
                Iterator<Map.Entry<Object, Object>> iter = kwargs.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<Object, Object> entry = iter.next();
                    builder.setProperty((String) entry.getKey(), (String) entry.getValue());
                }
                try {
                    UTAnalytics.getInstance().getTracker("openIM").send(builder.build());
                } catch (NoSuchMethodError e) {
                    BaseLog.w(TAG, "commitCustomUTEvent: ", e);
                }
            }
        } catch (Exception e) {
            BaseLog.w(TAG, "commitCustomUTEvent: ", e);
        }
    }

    /**
     * 按采样率提交事件
     *
     * @param eventId
     * @param activityOrPage
     * @param sampleRate
     * @param ctrlName
     * @param arg2
     * @param arg3
     * @param kwargs
     * @param enableCheckTBS
     */
    public static void commitTBSEvent(int eventId, String activityOrPage, double sampleRate, String ctrlName, String arg2, String arg3, Map<String, String> kwargs, boolean enableCheckTBS) {
        // Logs before any check, so the line appears even when enableCheckTBS is false and nothing
        // is sent.
        TBSLog.i(UTTAG, "页面名称:" + activityOrPage + "\n事件id:" + eventId + "\n采样率:" + sampleRate + "\n参数1:" + ctrlName + ",参数2:" + arg2 + ",参数3:" + arg3 + "\n其他:" + formatMap(kwargs));

        if (enableCheckTBS)
        {
            // Rates outside (0, 1] are treated as 1, so a rate of 0 or 1.5 sends every event.
            if (sampleRate <= 0 || sampleRate > 1) {
                sampleRate = 1;
            }
            if (sampleRate != 1) {
                Random rand = new Random();
                // Sends with probability 1/floor(1/rate): 0.25 gives nextInt(4), one in four; 0.3
                // gives nextInt(3), one in three; any rate above 0.5 gives nextInt(1), which
                // always returns 0, so every event is sent.
                int i = rand.nextInt((int) (1 / (sampleRate)));
                if (i == 0) {
                    customEvent(activityOrPage, eventId, ctrlName, arg2, arg3, kwargs);
                }
            } else
                customEvent(activityOrPage, eventId, ctrlName, arg2, arg3, kwargs);
        }
    }

    /**
     * 一个可采用url检查网络的版本
     *
     * @param eventId
     * @param activityOrPage
     * @param sampleRate
     * @param useNetworkCheck
     * @param ctrlName
     * @param arg2
     * @param arg3
     * @param kwargs
     * @param enableCheckTBS
     */
    public static void commitTBSEvent(final int eventId, final String activityOrPage, double sampleRate, boolean useNetworkCheck, final String ctrlName, final String arg2, final String arg3, final Map<String, String> kwargs, boolean enableCheckTBS) {
        TBSLog.i(UTTAG, "页面名称:" + activityOrPage + "\n事件id:" + eventId + "\n采样率:" + sampleRate + "\n参数1:" + ctrlName + ",参数2:" + arg2 + ",参数3:" + arg3 + "\n其他:" + formatMap(kwargs));
        // Unlike the other overload, this one returns early when enableCheckTBS is false; the
        // sampling below works the same way.
        if (!enableCheckTBS) {
            return;
        }


        if (sampleRate <= 0 || sampleRate > 1) {
            sampleRate = 1;
        }

        // The network check applies only at rate 1; sampled events are sent without it.
        if (sampleRate != 1) {
            Random rand = new Random();
            int i = rand.nextInt((int) (1 / (sampleRate)));
            if (i == 0) {
                customEvent(activityOrPage, eventId, ctrlName, arg2, arg3, kwargs);
            }
        } else {
            if (useNetworkCheck) {

                // When the network is reported unavailable, nothing is sent at all.
                if (SysUtil.isNetworkAvailable()) {
                    // 主线程中不做网络请求，转到线程池执行
                    if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId())
                    {
                        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {

                            @Override
                            public void run() {
                                // Holding the lock across the HTTP request makes concurrent
                                // callers wait for the probe and then reuse its status.
                                synchronized (lastTBSCheckLockObject)
                                {
                                    // Probes again only after more than 60000 ms since the last
                                    // probe; e.g. a call 30 s after a probe reuses lastHttpCode
                                    // without any request.
                                    if ((System.currentTimeMillis() - lastTBSCheckNetTime) > 60000)
                                    {
                                        int statusCode = new HttpRequestHead("https://www.taobao.com").doHttpRequestHead();
                                        if (statusCode == 200)
                                        {
                                            customEvent(activityOrPage, eventId, ctrlName, arg2, arg3, kwargs);
                                        }else {
                                            // On a non-200 status this branch reports through
                                            // TBS.Ext.commitEvent with event id 65141 and the
                                            // original id inside a "wxeventid=" string, without
                                            // going through customEvent's flag checks.
                                            TBS.Ext.commitEvent(activityOrPage, 65141 , ctrlName, arg2, arg3, new String[]{"wxeventid=" + eventId});
                                        }
                                        // Status and time are stored only after the probe
                                        // finishes, so the 60-second window starts at its end.
                                        lastHttpCode = statusCode;
                                        lastTBSCheckNetTime = System.currentTimeMillis();
                                    }else {
                                        // Within the window, events are sent only if the last
                                        // probe returned 200; otherwise they are dropped without
                                        // logging.
                                        if (lastHttpCode == 200)
                                            customEvent(activityOrPage, eventId, ctrlName, arg2, arg3, kwargs);
                                    }
                                }
                            }
                        });
                    }
                    else {
                        // Off the main thread the same check runs on the caller's thread, which
                        // blocks for the HTTP request while holding the lock.
                        synchronized (lastTBSCheckLockObject)
                        {
                            if (System.currentTimeMillis() - lastTBSCheckNetTime > 60000)
                            {
                                int statusCode = new HttpRequestHead("https://www.taobao.com").doHttpRequestHead();
                                if (statusCode == 200)
                                {
                                    customEvent(activityOrPage, eventId, ctrlName, arg2, arg3, kwargs);
                                }else {
                                    Map<String, String> ut = new HashMap<String, String>();
                                    ut.put("wxeventid", String.valueOf(eventId));
                                    // This custom event carries the ut map built just above,
                                    // which holds the original event id.
                                    customEvent(activityOrPage, 65141 , ctrlName, arg2, arg3, ut);
                                }
                                // Here the time is stored before the status; both writes happen
                                // under the lock, so readers inside it see them together.
                                lastTBSCheckNetTime = System.currentTimeMillis();
                                lastHttpCode =statusCode;
                            }else {
                                if (lastHttpCode == 200)
                                    customEvent(activityOrPage, eventId, ctrlName, arg2, arg3, kwargs);
                            }
                        }
                    }
                }
            } else {
                // Without the network check, rate-1 events go straight to customEvent.
                customEvent(activityOrPage, eventId, ctrlName, arg2, arg3, kwargs);
            }
        }
    }

    /**
     * 格式化map显示
     *
     * @param map
     * @return
     */
    private static String formatMap(Map<String, String> map) {
        // When TBSLog is closed the map is never walked, so callers pay no formatting cost and the
        // log text just omits it.
        if (!TBSLog.isOpen) {
            return "";
        }

        String value = "";
        if (map == null || map.isEmpty()) {
            value = "";
        } else {
            Set<Map.Entry<String, String>> entrys = map.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entrys.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // Each entry adds key=>value and a comma in the map's iteration order, e.g. {a=1}
                // gives "a=>1,"; for a HashMap that order is not fixed.
                value += entry.getKey() + "=>" + entry.getValue() + ",";
            }
        }
        return value.toString();
    }


}
