// Stand-in for the media SDK's network helper (renamed package "medianetwork"): the kind of network the device is on,
// which the SDK asks its network adapter for. The SDK's adapter is not present here, so the helper asks the system's
// connectivity service: "WIFI", "MOBILE" and so on, or "NONE" without a connected network.
package medianetwork;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtilsHelper {

    private NetworkUtilsHelper() {
    }

    public static String getNetworkType(Object networkUtilsAdapter, Context context) {
        if (context == null) {
            return "NONE";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getTypeName().toUpperCase(java.util.Locale.ROOT);
    }
}
