package ai.util;

import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.net.URLDecoder;
import java.net.URLEncoder;

import kotlin.Result;
import kotlin.ResultKt;

public final class UrlCodec {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Returns null for null input. When decoding throws, the error is logged and the original
     * string is returned unchanged, so the caller cannot tell a failure from input that needed no
     * change.
     */
    public static String safeUrlDecode(String value) {
        Object decoded;
        Object result;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{value, "UTF-8"});
        }
        String missing = null;
        if (value == null) {
            return missing;
        }
        try {
            result = Result.constructor_impl(URLDecoder.decode(value, "UTF-8"));
        } catch (Throwable th) {
            result = Result.constructor_impl(ResultKt.createFailure(th));
        }
        Throwable error = Result.exceptionOrNull_impl(result);
        if (error != null) {
            Log.e("StringExt", "safeUrlDecode failed, value=".concat(value), error);
        }
        // On success the Result wraps the decoded String itself, so the cast below holds.
        if (Result.isFailure_impl(result)) {
            decoded = value;
        } else {
            decoded = result;
        }
        return (String) decoded;
    }

    /**
     * There is no null guard here. Any exception from encode, including one thrown for null input,
     * makes this return the input unchanged after logging.
     */
    public static String safeUrlEncode(String value) {
        Object encoded;
        Object result;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{value, "UTF-8"});
        }
        try {
            result = Result.constructor_impl(URLEncoder.encode(value, "UTF-8"));
        } catch (Throwable th) {
            result = Result.constructor_impl(ResultKt.createFailure(th));
        }
        Throwable error = Result.exceptionOrNull_impl(result);
        if (error != null) {
            // concat on a null value throws here, outside the try block.
            Log.e("StringExt", "safeUrlEncode failed, value=".concat(value), error);
        }
        if (Result.isFailure_impl(result)) {
            encoded = value;
        } else {
            encoded = result;
        }
        return (String) encoded;
    }
}
