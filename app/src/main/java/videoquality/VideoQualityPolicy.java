package videoquality;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import anet.channel.monitor.BandWidthSampler;

import com.alibaba.wireless.util.AppUtil;

/**
 * Picks the video definition to ask for first, from the network the device is on and the
 * measured bandwidth: 1 (high) on wifi, 2 (standard) on other networks, 3 (low) without a network
 * or when the measured speed is slow.
 */
public final class VideoQualityPolicy {
    /** Below this many kbit/s (30 KB/s, the bandwidth sampler's "slow") the low definition goes first. */
    private static final int SLOW_KBITS = 30 * 8;

    private VideoQualityPolicy() {
    }

    /** The measured download speed in kbit/s; 0 while nothing has been measured. */
    public static int getNetSpeed() {
        return (int) (BandWidthSampler.getInstance().getNetSpeedValue() * 8);
    }

    public static boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) AppUtil.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * networkType is the media network helper's name of the network ("WIFI", "MOBILE", ... or
     * "NONE"); a speed of 0 means not measured and does not count as slow.
     */
    public static int selectDefinition(String networkType, int netSpeed, boolean isWifi) {
        if (networkType == null || "NONE".equals(networkType)) {
            return 3;
        }
        if (netSpeed > 0 && netSpeed < SLOW_KBITS) {
            return 3;
        }
        return isWifi ? 1 : 2;
    }
}
