// Stand-in for the network SDK class anet.channel.TaobaoNetworkAdapter: registers the preset long-lived
// sessions. No session can be opened here, so registration only records the app key.
package anet.channel;

import android.content.Context;

public class TaobaoNetworkAdapter {
    public static void registerPresetSession(Context context, String appKey) {
        GlobalAppRuntimeInfo.setContext(context);
        GlobalAppRuntimeInfo.setAppKey(appKey);
    }

    public static void registerPresetHttp3Session(Context context, String appKey) {
        registerPresetSession(context, appKey);
    }
}
