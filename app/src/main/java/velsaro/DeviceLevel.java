/*
 * Maps the stored deviceLevel integer to a letter: 0 gives "h", 1 gives "m", and anything else,
 * including the missing default -1, gives "l".
 */
package velsaro;

import com.taobao.application.common.a_2;

public final class DeviceLevel {
    public static Boolean cachedLevel;

    public static String getDeviceLevel() {
        String str = "h";
        try {
            int i = a_2.e().getInt("deviceLevel", -1);
            if (i != 0) {
                if (i == 1) {
                    return "m";
                }
                return "l";
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return str;
    }

    public static void clear() {
        cachedLevel = null;
    }
}
