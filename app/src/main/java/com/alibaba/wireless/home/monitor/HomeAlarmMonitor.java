/*
 * Reports home-page failures to AppMonitor's alarm channel as failures under the module
 * page_1688_home. Each failure goes to one of three monitor points: component, layout or fragment.
 * Each commit method sends one failure and, in debug builds, also writes the code and message to
 * logcat. The component overload with an id and the layout overload taking an exception both shape
 * the message and then call the plain methods. All members are static and no mutable state is
 * kept.
 */
package com.alibaba.wireless.home.monitor;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.belrevia.Dog;

public class HomeAlarmMonitor {

    public static final String MONITOR_POINT_COMPONENT = "component";
    public static final String MONITOR_POINT_FRAGMENT = "fragment";
    public static final String MONITOR_POINT_LAYOUT = "layout";

    public static final String MODULE = "page_1688_home";
    /**
     * Error codes are passed in by callers as the errorCode argument; inside this class only
     * LAYOUT_EXCEPTION_ERROR is used directly.
     */
    public static final String COMPONENT_DATA_ERROR = "-2001";
    public static final String COMPONENT_DATA_ITEM_ERROR = "-2002";
    public static final String COMPONENT_CREATE_ERROR = "-2003";

    public static final String LAYOUT_STYLE_ERROR = "-3001";
    public static final String LAYOUT_EXCEPTION_ERROR = "-3002";

    public static final String FRAGMENT_NET_ERROR = "-1001";
    public static final String FRAGMENT_CORE_COMPONENT_ERROR = "-1002";

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    /**
     * The debug log string has no separator between the code and "error msg", so code -2001 with
     * message "x" prints as "errorcode :-2001error msg :x".
     */
    public static void commitComponentMonitor(String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(MODULE,
                MONITOR_POINT_COMPONENT,
                errorCode,
                errorMsg
        );
        if (Global.isDebug()) {
            Log.e("组件异常", "errorcode :" + errorCode + "error msg :" + errorMsg);
        }
    }

    //componentId 为组件id，为空时只提交错误内容
    public static void commitComponentMonitor(String componentId, String errorCode, String errorMsg) {
        // For example, componentId "c1" and errorMsg "bad" become "组件id:c1 错误内容:bad"; a null or
        // empty id leaves the message unchanged.
        String tmpErrorMsg = errorMsg;
        if (!TextUtils.isEmpty(componentId)) {
            tmpErrorMsg = "组件id:" + componentId + " 错误内容:" + errorMsg;
        }
        commitComponentMonitor(errorCode,
                tmpErrorMsg);

    }

    public static void commitLayoutMonitor(String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(MODULE,
                MONITOR_POINT_LAYOUT,
                errorCode,
                errorMsg
        );
        if (Global.isDebug()) {
            Log.e("布局异常", "errorcode :" + errorCode + "error msg :" + errorMsg);
        }
    }

    /**
     * Sends the full stack trace text as the message under the layout point with code -3002.
     */
    public static void commitLayoutExceptionMonitor(Exception e) {
        commitLayoutMonitor(LAYOUT_EXCEPTION_ERROR,
                Log.getStackTraceString(e));
    }

    public static void commitFragmentMonitor(String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(MODULE,
                MONITOR_POINT_FRAGMENT,
                errorCode,
                errorMsg
        );
        if (Global.isDebug()) {
            Log.e("页面异常", "errorcode :" + errorCode + "error msg :" + errorMsg);
        }
    }

}
