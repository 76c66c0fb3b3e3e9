// Stand-in for the network SDK class anetwork.channel.NetworkInfo: only the members the app calls; no server is reachable here.
// getNetworkInfo describes the device's active network (from ConnectivityManager) to the listener.
package anetwork.channel;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkInfo {
    public interface NetworkInfoListener {
        void onFinished(String info);
    }

    public static void getNetworkInfo(Context context, NetworkInfoListener listener) {
        String info = "no network";
        try {
            ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
            if (active != null) {
                info = "type=" + active.getTypeName() + ", connected=" + active.isConnected();
            }
        } catch (Exception e) {
            info = "network unknown: " + e;
        }
        if (listener != null) {
            listener.onFinished(info);
        }
    }
}
