/*
 * Wraps UTF-8 URL decoding and encoding so that failures are logged and the input is handed back
 * instead of an exception being thrown.
 */
package ai.util;

import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.net.URLDecoder;
import java.net.URLEncoder;

public final class UrlCodec {
    private static transient ISurgeon $surgeonFlag;

    public static String safeUrlDecode(String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{value, "UTF-8"});
        }
        // A null input returns null before any decoding is tried.
        String missing = null;
        if (value == null) {
            return missing;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Throwable th) {
            Log.e("StringExt", "safeUrlDecode failed, value=".concat(value), th);
            return value;
        }
    }

    /**
     * A null value makes URLEncoder.encode throw, so the call ends in the catch block and returns
     * null after the log entry.
     */
    public static String safeUrlEncode(String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{value, "UTF-8"});
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Throwable th) {
            // String concatenation tolerates a null value here, inside the catch block.
            Log.e("StringExt", "safeUrlEncode failed, value=" + value, th);
            return value;
        }
    }
}
