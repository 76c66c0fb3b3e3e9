/*
 * Defines the action strings that identify monitored app events, plus a small event record
 * carrying an action, a value, an optional Activity and an optional extra object. The obtain
 * factories fill different subsets of those fields, and the Activity variant derives the value
 * from the activity's class name. Handlers compare event.action against these constants with
 * equals, so the strings have to match exactly what senders put into an event.
 */
package com.alipay.mobile.rapidsurvey.behavior;

import android.app.Activity;

public class BehaviorEvent {

    // nebula事件
    public static final String NEBULA_EVENT_MASK = "com.alipay.mobile.nebula.";
    /**
     * Each Nebula action is the shared prefix plus a suffix, so NEBULA_OPEN_URL evaluates to
     * "com.alipay.mobile.nebula.openUrl".
     */
    public static final String NEBULA_OPEN_TINY_APP = BehaviorEvent.NEBULA_EVENT_MASK + "openTinyApp";
    public static final String NEBULA_OPEN_URL = BehaviorEvent.NEBULA_EVENT_MASK + "openUrl";
    public static final String NEBULA_H5_PAGE_BACK = BehaviorEvent.NEBULA_EVENT_MASK + "h5PageBack";
    public static final String NEBULA_DO_LOAD_URL = BehaviorEvent.NEBULA_EVENT_MASK + "h5PageDoLoadUrl";
    public static final String NEBULA_H5_SESSION_EXIT = BehaviorEvent.NEBULA_EVENT_MASK + "h5SessionExit";

    //浏览切面事件
    public static final String NEBULA_H5_PAGE_RESUME = BehaviorEvent.NEBULA_EVENT_MASK + "h5PageResume";

    // 页面事件
    public static final String ACTIVITY_ONBACKPRESSED = "android.app.Activity.onBackPressed()";
    /**
     * These Activity actions are spelled as method signatures; the back-press and finish strings
     * are the ones the native back task registers and compares against.
     */
    public static final String ACTIVITY_ONSTART = "android.app.Activity.onStart()";
    public static final String ACTIVITY_ONSTOP = "android.app.Activity.onStop()";
    public static final String ACTIVITY_ONPAUSE = "android.app.Activity.onPause()";
    public static final String ACTIVITY_ONRESUME = "android.app.Activity.onResume()";
    public static final String ACTIVITY_DISPATCHTOUCHEVENT = "android.app.Activity.dispatchTouchEvent(MotionEvent)";
    public static final String ACTIVITY_FINISH = "android.app.Activity.finish()";
    public static final String ACTIVITY_ONCREATE = "android.app.Activity.onCreate(Bundle savedInstanceState)";
    public static final String ACTIVITY_ONDESTROY = "android.app.Activity.onDestroy()";
    public static final String ACTIVITY_USERLEAVEHINT = "com.alipay.mobile.framework.USERLEAVEHINT";
    // Tab事件
    public static final String LAUNCHER_TAB_CHANGED = "com.alipay.mobile.LAUNCHER_TAB_CHANGED";
    public static final String LAUNCHER_TAB_RESUME = "com.alipay.mobile.LAUNCHER_TAB_RESUME";
    public static final String LAUNCHER_TAB_PAUSE = "com.alipay.mobile.LAUNCHER_TAB_PAUSE";

    public static final String BROUGHT_TO_FOREGROUND = "com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND";

    // 收银台事件
    public static final String CASHIER_ENTER = "KEnterMiniPayViewNotification";
    public static final String CASHIER_EXIT = "KExitMiniPayViewNotification";
    public static final String CASHIER_RESULT = "KEnterResultPageNotification";

    // behavior spm
    public static final String BEHAVIOR_SPM = "behavior.spm";
    public static final String AUTOCLICK = "behavior.autoclick";

    // 行为名
    public String action;
    // 行为值
    public String value;
    //页面信息
    public Activity activity;
    //扩展对象
    public Object extObject;

    /**
     * 获取实例
     */
    public static BehaviorEvent obtain(
            String action, String value) {
        // activity and extObject stay null here, so an identity check against a live target
        // activity fails for events built by this factory.
        BehaviorEvent event = new BehaviorEvent();
        event.action = action;
        event.value = value;
        return event;
    }

    /**
     * 获取实例
     */
    public static BehaviorEvent obtain(
            String action, String value, Object obj) {
        BehaviorEvent event = new BehaviorEvent();
        event.action = action;
        event.value = value;
        // The extra object is stored by reference, not copied.
        event.extObject = obj;
        return event;
    }

    /**
     * 获取实例
     */
    public static BehaviorEvent obtain(
            String action, Activity activity) {
        BehaviorEvent event = new BehaviorEvent();
        event.action = action;
        event.activity = activity;
        // activity must be non-null or getClass() throws NullPointerException; for an activity of
        // class com.example.MainActivity the value becomes "com.example.MainActivity".
        event.value = activity.getClass().getName();
        return event;
    }

    @Override
    public String toString() {
        // Only action and value are printed; activity and extObject are left out of log output.
        return "[action: " + action + ", value: " + value + "]";
    }
}
