/*
 * Supplies session settings drawn from local and remote config. It holds the fixed set of hosts
 * eligible for keep-alive and the suffix that marks SSL keys. It also has getters for the ping
 * interval and for the SPDY and SSL switches. Each getter logs and falls back to a default when
 * reading config throws.
 */
package anetwork.channel.session;

import java.util.Set;
import java.util.TreeSet;

import mtopsdk.common.util.LocalConfig;
import mtopsdk.common.util.RemoteConfig;
import mtopsdk.common.util.TBSdkLog;

/**
 * This class encapsulates some static methods related to Session
 *
 */
public class SessionUtil {
    private static final String TAG = "ANet.SessionUtil";

    public static final Set<String> PRE_DEFINED_HOST_SET = new TreeSet<String>();

    public static final String HOST_SSL_SUFFIX = "-ssl";

    public static final int DEFAULT_KEEP_ALIVE_INTERVAL = 45000;

    private static RemoteConfig remoteConfig = RemoteConfig.getInstance();
    private static LocalConfig localConfig = LocalConfig.getInstance();

    static {
        PRE_DEFINED_HOST_SET.add("hws.m.shop.example");
        PRE_DEFINED_HOST_SET.add("h5.m.shop.example");
    }

    /**
     * Check current <code>spdy</code> heartbeat interval,unit:ms.
     */
    public static int getHeartbeatInterval() {
        // The remote value is in seconds: 30 gives 30000 ms, a negative value selects the 45000 ms
        // default, and 0 gives 0, which callers treat as disabled. If reading throws, 0 is
        // returned.
        int keepAliveInterval = 0;
        try {
            int remoteKeepAliveInterval = remoteConfig.keepAliveInterval;
            if (remoteKeepAliveInterval >= 0) {
                keepAliveInterval = remoteKeepAliveInterval * 1000;
            } else {
                keepAliveInterval = DEFAULT_KEEP_ALIVE_INTERVAL;
            }
        } catch (Exception e) {
            TBSdkLog.w(TAG, "[getHeartbeatInterval]get heartbeat interval value error!", e);
        }

        return keepAliveInterval;
    }

    public static boolean getIsSpdyEnable() {
        boolean isSpdyEnable = true;
        try {
            // Both the local and the remote flag must be on. If reading them throws, the default
            // true is returned.
            isSpdyEnable = localConfig.enableSpdy && remoteConfig.enableSpdy;
        } catch (Exception e) {
            TBSdkLog.w(TAG, "[getIsSpdyEnable]get spdy enable failed!", e);
        }

        return isSpdyEnable;
    }

    public static boolean getIsSslEnable() {
        boolean isSslEnable = true;
        try {
            // Same rule as the SPDY switch: both flags must be on, and true is returned if reading
            // throws.
            isSslEnable = localConfig.enableSsl && remoteConfig.enableSsl;
        }catch(Exception e){
            TBSdkLog.w(TAG,"[getIsSslEnable]get ssl enable failed!",e);
        }
        return isSslEnable;
    }
}
