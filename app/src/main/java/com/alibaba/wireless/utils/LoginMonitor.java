package com.alibaba.wireless.utils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the login screens' button clicks to the app monitor, one record per click with the
 * login type and the screen's click arguments.
 */
public class LoginMonitor {

    private static final String MODULE = "Login";
    private static final String POINT_CLICK_LOGIN_BUTTON = "clickLoginButton";

    private static volatile boolean registered = false;

    /**
     * Registers the click point once; clicks reported before this are not recorded.
     */
    public static void initLoginModule() {
        if (registered) {
            return;
        }
        try {
            DimensionSet dimensions = DimensionSet.create();
            dimensions.addDimension("loginType");
            AppMonitor.register(MODULE, POINT_CLICK_LOGIN_BUTTON, null, dimensions);
            registered = true;
        } catch (Throwable e) {
            registered = false;
        }
    }

    public static void clickLoginButton(String loginType, Map<String, String> args) {
        if (!registered) {
            return;
        }
        Map<String, String> values = args == null ? new HashMap<String, String>() : new HashMap<String, String>(args);
        values.put("loginType", loginType);
        DimensionValueSet dvSet = DimensionValueSet.fromStringMap(values);
        AppMonitor.Stat.commit(MODULE, POINT_CLICK_LOGIN_BUTTON, dvSet, MeasureValueSet.create());
    }
}
