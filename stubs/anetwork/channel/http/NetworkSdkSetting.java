// Stand-in for the network SDK class anetwork.channel.http.NetworkSdkSetting: initialises the network SDK
// with the app context and parameters (ttid, device id, environment, ...).
package anetwork.channel.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import anet.channel.GlobalAppRuntimeInfo;

public class NetworkSdkSetting {
    public static volatile Context context;
    private static final Map<String, Object> PARAMS = new HashMap<String, Object>();

    public static void init(Context ctx) {
        init(ctx, null);
    }

    public static void init(Context ctx, HashMap<String, Object> params) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            GlobalAppRuntimeInfo.setContext(context);
        }
        if (params != null) {
            synchronized (PARAMS) {
                PARAMS.putAll(params);
            }
            Object deviceId = params.get("deviceid");
            if (deviceId instanceof String) {
                GlobalAppRuntimeInfo.setUtdid((String) deviceId);
            }
        }
    }

    public static Context getContext() {
        return context;
    }

    public static Object getParam(String key) {
        synchronized (PARAMS) {
            return PARAMS.get(key);
        }
    }
}
