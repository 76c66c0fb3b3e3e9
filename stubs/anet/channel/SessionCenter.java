// Stand-in for the network SDK class anet.channel.SessionCenter: owner of the long-lived connections.
// There is no server to connect to here; init only records the context and app key.
package anet.channel;

import android.content.Context;

public class SessionCenter {
    private static final SessionCenter INSTANCE = new SessionCenter();

    public static SessionCenter getInstance() {
        return INSTANCE;
    }

    /** Keeps the sessions alive; there are none here. */
    public void onPing() {
    }

    public static void init(Context context) {
        GlobalAppRuntimeInfo.setContext(context);
    }

    public static void init(Context context, String appKey) {
        GlobalAppRuntimeInfo.setContext(context);
        GlobalAppRuntimeInfo.setAppKey(appKey);
    }
}
