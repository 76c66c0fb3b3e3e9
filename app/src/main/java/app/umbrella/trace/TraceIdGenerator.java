/*
 * Builds a trace id from the device id (thread CPU milliseconds if that lookup throws), a dash,
 * milliseconds since a fixed base, a random 0 to 9998 and an optional suffix. Time and random
 * parts are unseparated, so 1000 and 42 give "100042".
 */
package app.umbrella.trace;

import android.os.SystemClock;
import android.taobao.zenlarex.extra.uc.h;

import androidx.annotation.NonNull;

import com.alibaba.android.umbrella.link.j;
import com.ta.utdid2.device.UTUtdid;

import java.util.Random;

public final class TraceIdGenerator {

    public static String cachedId;
    public static final Random random = new Random();

    public static String generateId(@NonNull String suffix) {
        String deviceId;
        String suffixPart = "";
        if (j.b(suffix)) {
            suffixPart = h.a("-", suffix);
        }

        try {
            deviceId = UTUtdid.instance(null).getValue();
        } catch (Throwable e) {
            deviceId = String.valueOf(SystemClock.currentThreadTimeMillis());
        }

        return deviceId + "-" + String.valueOf(System.currentTimeMillis() - 1546272000433L) + random.nextInt(9999) + suffixPart;
    }
}
