// Stand-in for the network SDK class anet.channel.status.NetworkStatusHelper: the device's network state,
// read from ConnectivityManager, with listeners for changes. Some callers use the SDK's short names:
// the flag a (state read), i() (connected) and h(status) (an id of the network).
package anet.channel.status;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.CopyOnWriteArrayList;

import anet.channel.GlobalAppRuntimeInfo;

public class NetworkStatusHelper {
    /** Set once the state has been read. */
    public static volatile boolean a;
    private static final CopyOnWriteArrayList<INetworkStatusChangeListener> LISTENERS =
            new CopyOnWriteArrayList<INetworkStatusChangeListener>();

    public enum NetworkStatus {
        NONE, NO, G2, G3, G4, G5, WIFI;

        public String getType() {
            switch (this) {
                case WIFI: return "WIFI";
                case G2: return "2G";
                case G3: return "3G";
                case G4: return "4G";
                case G5: return "5G";
                case NO: return "NO";
                default: return "UNKNOWN";
            }
        }

        public boolean isMobile() {
            return this == G2 || this == G3 || this == G4 || this == G5;
        }

        public boolean isWifi() {
            return this == WIFI;
        }
    }

    public interface INetworkStatusChangeListener {
        void onNetworkStatusChanged(NetworkStatus status);
    }

    public static void addStatusChangeListener(INetworkStatusChangeListener listener) {
        if (listener != null) {
            LISTENERS.addIfAbsent(listener);
        }
    }

    public static void removeStatusChangeListener(INetworkStatusChangeListener listener) {
        LISTENERS.remove(listener);
    }

    /** Reads the state again and tells the listeners when it changed. */
    public static NetworkStatus getStatus() {
        NetworkStatus status = read();
        NetworkStatus old = NetworkStatusMonitor.c;
        NetworkStatusMonitor.c = status;
        a = true;
        if (old != status) {
            for (INetworkStatusChangeListener l : LISTENERS) {
                l.onNetworkStatusChanged(status);
            }
        }
        return status;
    }

    private static NetworkStatus read() {
        Context context = GlobalAppRuntimeInfo.getContext();
        if (context == null) {
            return NetworkStatus.NONE;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NetworkStatus.NO;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NetworkStatus.WIFI;
            }
            return NetworkStatus.G4;
        } catch (RuntimeException e) {
            return NetworkStatus.NONE;
        }
    }

    public static boolean isConnected() {
        NetworkStatus status = getStatus();
        return status != NetworkStatus.NO && status != NetworkStatus.NONE;
    }

    public static boolean i() {
        return isConnected();
    }

    /** An id of the network the status stands for. */
    public static String h(NetworkStatus status) {
        return status == null ? NetworkStatus.NONE.getType() : status.getType();
    }
}
