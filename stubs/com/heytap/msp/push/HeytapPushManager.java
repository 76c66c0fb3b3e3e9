// Stand-in for the OPPO HeyTap push SDK class HeytapPushManager: no HeyTap push service is
// present here, so the notification permission request goes nowhere.
package com.heytap.msp.push;

import android.util.Log;

public class HeytapPushManager {

    public static void requestNotificationPermission() {
        Log.i("HeytapPushManager", "requestNotificationPermission: no HeyTap push service on this device");
    }
}
