/*
 * Builds a Telescope configuration from an Application and a property map and starts it through
 * TelescopeLauncher, with debug logging and strict mode on.
 */
package com.ali.telescope.api;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.ali.telescope.base.plugin.INameConverter;

import java.io.Serializable;
import java.util.HashMap;

public class TelescopeTaobaoLauncher implements Serializable {
    private static final String TAG = "TelescopeTaobaoLauncher";
    private static final String PARAMETER_DEVICE_ID = "deviceId";
    private static final String PARAMETER_TTID = "ttid";
    private static final String PARAMETER_ONLINE_APPKEY = "onlineAppKey";
    private static final String PARAMETER_APP_VERSION = "appVersion";
    private boolean init = false;

    public void init(Application application, HashMap<String, Object> props) {
        // Each property is cast to String, so a non-String value throws ClassCastException; a
        // missing or empty value is replaced by the default passed to safeString, and the package
        // name always comes from the application.
        Telescope.TelescopeConfig config = new Telescope.TelescopeConfig()
            .application(application)
            .logLevel(Log.DEBUG)
            .strictMode(true)
            .appKey(safeString((String) props.get(PARAMETER_ONLINE_APPKEY), "ONLINE_APP_KEY_PLACEHOLDER"))
            .appVersion(safeString((String) props.get(PARAMETER_APP_VERSION), "0.0.1"))
            .utdid(safeString((String) props.get(PARAMETER_DEVICE_ID), "no-deviceId"))
            .packageName(application.getPackageName())
            .nameConverter(INameConverter.DEFAULT_CONVERTR)
            .channel(safeString((String) props.get(PARAMETER_TTID), "no-ttid"));
        new TelescopeLauncher().init(application, config);
    }

    private String safeString(String value, String defaultValue) {
        // TextUtils.isEmpty treats both null and "" as empty.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
