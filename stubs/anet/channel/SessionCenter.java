// Stand-in for the network SDK class anet.channel.SessionCenter: owner of the long-lived connections.
// There is no server to connect to here; init only records the context and app key.
package anet.channel;

import android.content.Context;

public class SessionCenter {
    private static final SessionCenter INSTANCE = new SessionCenter();

    public static SessionCenter getInstance() {
        return INSTANCE;
    }

    /** A connected session to the URL's host; none can be made here (no strategies). */
    public Session getThrowsException(String url, long timeoutMillis) throws NoNetworkException, NoAvailStrategyException {
        if (!anet.channel.status.NetworkStatusHelper.isConnected()) {
            throw new NoNetworkException("no network");
        }
        throw new NoAvailStrategyException("no strategy available for " + url);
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
