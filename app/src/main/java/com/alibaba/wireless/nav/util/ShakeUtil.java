/*
 * Reports a navigation as a repeat when the same Uri comes again within 500 ms of the last
 * accepted one. Its state is static and shared by all callers.
 */
package com.alibaba.wireless.nav.util;

import android.net.Uri;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ShakeUtil {

    private static transient ISurgeon $surgeonFlag;
    private static final long TIME_INTERVAL = 500;
    private static long sLastClickTime;
    private static Uri sLastUri;

    public static boolean isInvalid(Uri uri){
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{uri});
        }
        // 短时间内重复导航到同一uri视为无效
        if(uri != null && uri.equals(sLastUri)
            && System.currentTimeMillis() - sLastClickTime < TIME_INTERVAL){
            return true;
        } else {
            // Only accepted calls update the time, so with taps every 300 ms the one at 0 ms is
            // accepted, the one at 300 is rejected and the one at 600 is accepted. A null uri is
            // never a repeat, but it clears sLastUri.
            sLastClickTime = System.currentTimeMillis();
            sLastUri = uri;
            return false;
        }
    }
}
