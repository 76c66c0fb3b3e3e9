// Stand-in for the OPPO HeyTap push SDK class PushService (with its obfuscated members): the
// HeyTap push service app's package (h) and message action (j). No HeyTap push service is on
// this device, so there is none; m holds no flags.
package com.heytap.mcssdk;

import android.content.Context;

public class PushService {

    public static int[] m = new int[0];

    /** Holder of the instance (obfuscated a). */
    public static class a_2 {
        public static final PushService a = new PushService();
    }

    /** The context the SDK was registered with (obfuscated a); no registration happens here, so it stays null. */
    public Context a;

    public String h(Context context) {
        return null;
    }

    public String j(Context context) {
        return null;
    }
}
