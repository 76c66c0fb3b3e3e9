package network;

import android.content.Context;

/** Whether the device is on Wi-Fi, asked by the video player before playing on its own. */
public final class GrayConfig {
    private GrayConfig() {
    }

    public static boolean isWifiConnected(Context context) {
        return NetworkUtil.isWifi(context);
    }
}
