/*
 * Static logging and string helpers, plus an mtop LogAdapter implementation. The static log
 * methods prefix each tag with "NSlide." and flatten a message and its key/value arguments through
 * format. They then write to TLog when tlogEnabled is set; otherwise warnings and errors go to
 * android.util.Log and lower levels produce no output. The instance methods pass mtop log calls to
 * TLog unchanged and without the prefix. The rest are standalone utilities: null-aware string
 * checks, SHA-1 hex, gzip plus Base64 encoding, OrangeConfig lookups, and two string-to-long
 * hashes.
 */
package app.log;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.OrangeConfig;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import mtopsdk.common.log.LogAdapter;

public final class LogHelper implements LogAdapter {
    /**
     * Read on every static log call, so changing it takes effect on the next call from any thread.
     */
    public static volatile boolean tlogEnabled;
    public static boolean debugEnabled;
    public static final int LOG_FLAGS = 2 | 1;

    /**
     * Pairs trailing arguments as key:value, each part preceded by a space; for example
     * format("msg", "k", 1, "x") yields " msg k:1 x", and format(null) yields "".
     */
    public static String format(String str, Object... objArr) {
        StringBuilder sb = new StringBuilder();
        if (str != null) {
            sb.append(" ");
            sb.append(str);
        }
        int i = 0;
        while (i + 1 < objArr.length) {
            sb.append(" ");
            Object obj = objArr[i];
            Object obj2 = objArr[i + 1];
            // sb.append returns sb itself, so the value appended through append below also lands
            // in sb; a null key or value prints as an empty string.
            StringBuilder append = sb.append(new StringBuilder().append(obj != null ? obj : "").append(":").toString());
            if (obj2 == null) {
                obj2 = "";
            }
            append.append(obj2).toString();
            i += 2;
        }
        // An odd argument count leaves one unpaired last element, which is appended bare.
        if (i == objArr.length - 1) {
            sb.append(" ");
            sb.append(objArr[i]);
        }
        return sb.toString();
    }

    public static String prefixTag(String str) {
        return "NSlide.".concat(str);
    }

    /**
     * Debug, info and verbose output exists only through TLog; with tlogEnabled false the
     * formatted text is built and discarded.
     */
    public static void logDebug(String str, String str2, Object... objArr) {
        if (tlogEnabled) {
            AdapterForTLog.logd(prefixTag(str), format(str2, objArr));
        } else {
            prefixTag(str);
            format(str2, objArr);
        }
    }

    public static void logInfo(String str, String str2, Object... objArr) {
        if (tlogEnabled) {
            AdapterForTLog.logi(prefixTag(str), format(str2, objArr));
        } else {
            prefixTag(str);
            format(str2, objArr);
        }
    }

    public static void logVerbose(String str, String str2, Object... objArr) {
        if (tlogEnabled) {
            AdapterForTLog.logv(prefixTag(str), format(str2, objArr));
        } else {
            prefixTag(str);
            format(str2, objArr);
        }
    }

    public static void logWarn(String str, String str2, Object... objArr) {
        if (tlogEnabled) {
            AdapterForTLog.logw(prefixTag(str), format(str2, objArr));
        } else {
            Log.w(prefixTag(str), format(str2, objArr));
        }
    }

    public static void logWarnWithThrowable(String str, String str2, Throwable th, Object... objArr) {
        if (tlogEnabled) {
            AdapterForTLog.logw(prefixTag(str), format(str2, objArr), th);
        } else {
            Log.w(prefixTag(str), format(str2, objArr), th);
        }
    }

    public static void logError(String str, String str2, Object... objArr) {
        if (tlogEnabled) {
            AdapterForTLog.loge(prefixTag(str), format(str2, objArr));
        } else {
            Log.e(prefixTag(str), format(str2, objArr));
        }
    }

    public static void logErrorWithThrowable(String str, String str2, Throwable th, Object... objArr) {
        if (tlogEnabled) {
            AdapterForTLog.loge(prefixTag(str), format(str2, objArr), th);
        } else {
            Log.e(prefixTag(str), format(str2, objArr), th);
        }
    }

    @Override
    public String getLogLevel() {
        return AdapterForTLog.getLogLevel();
    }

    @Override
    public void traceLog(String str, String str2) {
        AdapterForTLog.traceLog(str, str2);
    }

    /**
     * Level 1 maps to verbose, 2 to debug, 4 to info, 8 to warn and 16 to error; any other value
     * is dropped silently.
     */
    @Override
    public void printLog(int i, String str, String str2, Throwable th) {
        switch (i) {
            case 1:
                AdapterForTLog.logv(str, str2);
                return;
            case 2:
                AdapterForTLog.logd(str, str2);
                return;
            case 4:
                AdapterForTLog.logi(str, str2);
                return;
            case 8:
                AdapterForTLog.logw(str, str2, th);
                return;
            case 16:
                // The throwable overload is used only when th is present; warn above passes th
                // even when it is null.
                if (th == null) {
                    AdapterForTLog.loge(str, str2);
                    return;
                } else {
                    AdapterForTLog.loge(str, str2, th);
                    return;
                }
            default:
                return;
        }
    }

    public static String stackTraceToString(Throwable th) {
        StringWriter stringWriter = new StringWriter();
        th.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.toString();
    }

    /**
     * Returns "" both for a null map and for a missing key; a non-String value under the key
     * throws ClassCastException.
     */
    public static String getMapString(Map map, String str) {
        if (map == null) {
            return "";
        }
        String str2 = (String) map.get(str);
        return str2 != null ? str2 : "";
    }

    /**
     * Uses Character.isWhitespace, so a string such as " \t\n" counts as blank.
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        int length = str.length();
        if (length == 0) {
            return true;
        }
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Two nulls are equal; null and any non-null string are not.
     */
    public static boolean equalsSafe(String str, String str2) {
        if (str == null) {
            return str2 == null;
        }
        return str.equals(str2);
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * Produces 40 lowercase hex characters; "%02x" on a byte prints it unsigned, so -1 becomes
     * "ff". Blank input or any exception returns null.
     */
    public static String sha1Hex(String str) {
        try {
            if (isBlank(str)) {
                return null;
            }
            MessageDigest instance = MessageDigest.getInstance("SHA-1");
            instance.update(str.getBytes("UTF-8"));
            byte[] digest = instance.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                sb.append(String.format("%02x", digest[i]));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    // Little-endian length prefix followed by the gzipped UTF-8 bytes, Base64 encoded.
    public static String gzipBase64(String str) {
        try {
            // The prefix holds str.length(), the character count, not the byte count of the UTF-8
            // data.
            byte[] array = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(str.length()).array();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(str.length());
            OutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gZIPOutputStream.write(str.getBytes("UTF-8"));
            // Closing the gzip stream writes its trailer; reading the buffer before this would
            // give incomplete data.
            gZIPOutputStream.close();
            byteArrayOutputStream.close();
            byte[] bArr = new byte[(byteArrayOutputStream.toByteArray().length + 4)];
            System.arraycopy(array, 0, bArr, 0, 4);
            System.arraycopy(byteArrayOutputStream.toByteArray(), 0, bArr, 4, byteArrayOutputStream.toByteArray().length);
            // Flag 8 is Base64.URL_SAFE. Any exception on the way yields "" instead of throwing.
            return Base64.encodeToString(bArr, 8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Filled at most once: after a non-null parse it is never reloaded, while an empty config
     * leaves it null and the next call tries again.
     */
    public static Map<String, Integer> probeConfig;

    public static int getProbeSize(String key) {
        try {
            if (probeConfig == null) {
                String config = OrangeConfig.getInstance().getConfig("tb_message_stable_probe", "dai_link_size", "{\"Message_Flow.messageFlowBubbles\":10,\"Message_Flow.messageFlow\":10,\"Message_Flow\":50}");
                if (!TextUtils.isEmpty(config)) {
                    probeConfig = JSON.parseObject(config, HashMap.class);
                }
            }
            // With the default JSON, "Message_Flow" gives 50 and "Message_Flow.messageFlow" gives
            // 10; unknown keys and any exception give 0.
            if (probeConfig != null && probeConfig.containsKey(key)) {
                return probeConfig.get(key);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return 0;
    }

    public static List<String> getUtdidList() {
        List<String> list = new ArrayList<>();
        try {
            // An empty config keeps the fresh ArrayList, and a non-empty one is replaced by the
            // parsed JSON array.
            String config = OrangeConfig.getInstance().getConfig("tb_message_stable_probe", "utdid_full", "");
            if (!TextUtils.isEmpty(config)) {
                list = JSON.parseArray(config, String.class);
            }
            // The fixed entry is added after the configured ids on every call; if parsing throws
            // first, the empty list is returned without it.
            list.add("5d1e7a03b9c4f268");
        } catch (Exception e) {
            e.getMessage();
        }
        return list;
    }

    // Short Latin-1 strings are packed into the long directly; anything else gets a 64-bit FNV-1a hash.
    public static long hashToLong(String str) {
        int length = str.length();
        // Packing applies only to strings of at most 8 characters, all at or below 255, whose
        // first character is not NUL.
        if (length <= 8) {
            int i = 0;
            boolean z = true;
            while (i < length) {
                char charAt = str.charAt(i);
                if (charAt > 255 || (i == 0 && charAt == 0)) {
                    z = false;
                }
                i++;
            }
            if (z) {
                long j2 = 0;
                // Walks from the last character back, so the first character ends up in the lowest
                // byte; for example "ab" becomes (0x62 << 8) + 0x61 = 0x6261.
                for (int i2 = length - 1; i2 >= 0; i2--) {
                    char charAt2 = str.charAt(i2);
                    if (i2 == str.length() - 1) {
                        j2 = (byte) charAt2;
                    } else {
                        j2 = (j2 << 8) + ((long) charAt2);
                    }
                }
                // The empty string packs to 0 and falls through to the hash loop.
                if (j2 != 0) {
                    return j2;
                }
            }
        }
        long j3 = -3750763034362895579L;
        // With no characters the loop never runs, so the empty string returns the seed value
        // unchanged.
        for (int i3 = 0; i3 < length; i3++) {
            j3 = ((long) str.charAt(i3)) ^ j3;
            j3 *= 1099511628211L;
        }
        return j3;
    }

    // Same as hashToLong, but skips '-', '_' and ' ' and lower-cases ASCII letters first.
    public static long hashIgnoreCaseToLong(String str) {
        long j;
        int length = str.length();
        boolean z = true;
        int i = 0;
        int i2 = 0;
        while (true) {
            // This first pass stops at the first character above 255 or a leading NUL, and counts
            // separators so the packing limit applies to kept characters only.
            if (i2 >= length) {
                break;
            }
            char charAt = str.charAt(i2);
            if (charAt > 255 || (i2 == 0 && charAt == 0)) {
                z = false;
                break;
            } else {
                if (charAt == '-' || charAt == '_' || charAt == ' ') {
                    i++;
                }
                i2++;
            }
        }
        // A string that is long only because of separators can still be packed, for example
        // "a-b-c-d-e" with 5 kept characters.
        if (z && length - i <= 8) {
            boolean z2 = true;
            long j2 = 0;
            for (int i4 = length - 1; i4 >= 0; i4--) {
                char charAt2 = str.charAt(i4);
                if (charAt2 != '-' && charAt2 != '_' && charAt2 != ' ') {
                    if (charAt2 >= 'A' && charAt2 <= 'Z') {
                        // Adding ' ' (32) maps 'A'..'Z' to 'a'..'z'; for example "A-b" packs
                        // exactly like "ab", to 0x6261.
                        charAt2 = (char) (charAt2 + ' ');
                    }
                    if (z2) {
                        j = (byte) charAt2;
                    } else {
                        j = (j2 << 8) + ((long) charAt2);
                    }
                    j2 = j;
                    z2 = false;
                }
            }
            // A string made only of separators packs to 0 and drops to the hash, which then
            // returns the seed.
            if (j2 != 0) {
                return j2;
            }
        }
        long j3 = -3750763034362895579L;
        for (int i5 = 0; i5 < length; i5++) {
            char charAt3 = str.charAt(i5);
            // Skipping separators and folding case here as well means "Foo_Bar" and "foobar" hash
            // alike once packing is not possible.
            if (!(charAt3 == '-' || charAt3 == '_' || charAt3 == ' ')) {
                if (charAt3 >= 'A' && charAt3 <= 'Z') {
                    charAt3 = (char) (charAt3 + ' ');
                }
                j3 = ((long) charAt3) ^ j3;
                j3 *= 1099511628211L;
            }
        }
        return j3;
    }
}
