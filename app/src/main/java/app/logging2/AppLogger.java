/*
 * Routes log text to two sinks: a FormatLog held in the static logger field, and LogUtil.record or
 * AdapterForTLog for tagged strings and stack traces. The level-gated wrappers check the level
 * first, then build a bracketed prefix with buildMessage, which can include a request id, a module
 * and a path. They pass the result and the caller's arguments to the logger under the fixed tag
 * "RxPhenix". Every path to logger calls ensureLogger first, so a default logger exists before
 * use. The class also holds precondition checks, JSON-to-record conversion, gzip helpers, fixed
 * build info and a lazily created singleton.
 */
package app.logging2;

import android.taobao.windvane.jsbridge.api.e;
import android.taobao.windvane.jsbridge.b_2;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.analytics.core.config.j;
import com.alibaba.analytics.version.IUTBuildInfo;
import com.alipay.android.msp.pay.GlobalConstant;
import com.alipay.android.msp.utils.LogUtil;
import com.taobao.tcommon.log.FormatLog;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.taobao.phenix.request.a_2;

import formatlog.DefaultFormatLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppLogger implements IUTBuildInfo {

    public static Boolean cachedFlag;

    public static void checkArgument(boolean state, String errorMessage) {
        if (state) return;
        // String.valueOf turns a null errorMessage into the text "null" rather than failing.
        throw new java.lang.IllegalArgumentException(String.valueOf(errorMessage));
    }

    public static void checkState(boolean state, String errorMessage) {
        if (state) return;
        throw new IllegalStateException(errorMessage);
    }

    public static void checkNotNull(Object object, String message) {
        if (object != null) return;
        throw new NullPointerException(message);
    }

    @Override
    public String getBuildID() {
        return "";
    }

    @Override
    public String getGitCommitID() {
        return "";
    }

    @Override
    public boolean isTestMode() {
        return false;
    }

    @Override
    public String getFullSDKVersion() {
        return "6.5.12.8";
    }

    @Override
    public String getShortSDKVersion() {
        return "6.5.12.8";
    }

    // Reads Integer's private "value" field via reflection and checks that the boxed 10 still holds 10.
    public static boolean isIntegerValueIntact() {
        Object integerValue = null;
        try {
            Field field = Integer.class.getDeclaredField("value");
            field.setAccessible(true);
            // The literal 10 is boxed before the call, so the field is read from a boxed Integer;
            // if lookup or access fails, integerValue stays null and the method returns false.
            integerValue = field.get(10);
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
        }
        return integerValue != null && integerValue.equals(Integer.valueOf(10));
    }

    public static void error(String tag, String message, Object... args) {
        // Levels follow android.util.Log numbering (3 debug, 4 info, 5 warn, 6 error); checking
        // here skips building the message when the level is off, and errorFormatted checks again.
        if (!isLoggable(6)) return;
        // With id -1 and no module or path, buildMessage yields "[tag] message"; the caller's tag
        // moves into the text while the output tag is always "RxPhenix".
        errorFormatted("RxPhenix", buildMessage(-1, message, null, null, tag, false), args);
    }

    public static void logRequestError(a_2 request, String tag, String message, boolean forPath) {
        if (!isLoggable(6)) return;
        // Produces "[falcoId:F] | [requestId:N] |message", plus "| " and the path when forPath is
        // true.
        StringBuilder messageBuilder = new StringBuilder("[falcoId:");
        messageBuilder.append(request.o().q);
        messageBuilder.append("] | [requestId:");
        messageBuilder.append(request.a);
        messageBuilder.append("] |");
        messageBuilder.append(message);
        if (forPath) {
            messageBuilder.append("| ");
            messageBuilder.append(request.m.b);
        }
        // Goes through logError, which takes no format arguments, so the message is not formatted.
        logError(tag, messageBuilder.toString());
    }

    public static void logRequestErrorWithoutPath(String tag, String message, a_2 request) {
        logRequestError(request, tag, message, false);
    }

    public static void errorRequest(String tag, a_2 request, String message, Object... args) {
        if (!isLoggable(6)) return;
        // usePath is false here but true for debugRequest and infoRequest, so only those rewrite a
        // path that starts with "//".
        errorFormatted("RxPhenix", buildRequestMessage(request, message, tag, false), args);
    }

    public static void debug(String tag, String message, Object... args) {
        if (!isLoggable(3)) return;
        logDebug("RxPhenix", buildMessage(-1, message, null, null, tag, false), args);
    }

    public static void warn(String tag, String message, Object... args) {
        if (!isLoggable(5)) return;
        logWarn("RxPhenix", buildMessage(-1, message, null, null, tag, false), args);
    }

    public static void info(String tag, String message, Object... args) {
        if (!isLoggable(4)) return;
        logInfo("RxPhenix", buildMessage(-1, message, null, null, tag, false), args);
    }

    public static void debugRequest(String tag, a_2 request, String message, Object... args) {
        if (!isLoggable(3)) return;
        logDebug("RxPhenix", buildRequestMessage(request, message, tag, true), args);
    }

    public static void infoRequest(String tag, a_2 request, String message, Object... args) {
        if (!isLoggable(4)) return;
        logInfo("RxPhenix", buildRequestMessage(request, message, tag, true), args);
    }

    public static void debugWithPath(String tag, String path, String message, Object... args) {
        if (!isLoggable(3)) return;
        logDebug("RxPhenix", buildMessage(-1, message, null, path, tag, true), args);
    }

    public static void logError(String tag, String message) {
        ensureLogger();
        if (!logger.isLoggable(6)) return;
        logger.e(6, tag, message);
    }

    public static void errorFormatted(String tag, String message, Object... args) {
        ensureLogger();
        if (!logger.isLoggable(6)) return;
        logger.e(tag, message, args);
    }

    public static void logWarn(String tag, String message, Object... args) {
        ensureLogger();
        if (!logger.isLoggable(5)) return;
        logger.w(tag, message, args);
    }

    // Rewrites each "%K" placeholder to "%s" and replaces its argument with a human-readable size.
    public static void logDebug(String tag, String message, Object... args) {
        ensureLogger();
        if (!logger.isLoggable(3)) return;
        // Placeholders are rewritten in a char copy of the message, while the scanning reads the
        // unchanged original string.
        char[] array = message.toCharArray();
        int len = array.length;
        int i = 0;
        int argIndex = 0;
        while (true) {
            i = message.indexOf('%', i);
            // Stops when no '%' remains or the '%' is the last character, so the lookahead never
            // reads past the end.
            if (i < 0 || i >= len - 1) {
                break;
            }
            i++;
            char c = message.charAt(i);
            // Each letter after '%' consumes one argument slot, so argIndex stays matched to the
            // argument a later %K refers to.
            if (Character.isLetter(c)) {
                if (c == 'K' && argIndex < args.length) {
                    // The argument at a %K position must be an Integer, or the cast throws
                    // ClassCastException. For "size %K in %s" with {2048, "x"}, args[0] becomes
                    // formatBytes(2048) and the message becomes "size %s in %s".
                    args[argIndex] = formatBytes(((Integer) args[argIndex]).intValue());
                    array[i] = 's';
                }
                argIndex++;
            }
        }
        message = new String(array);
        logger.d(tag, message, args);
    }

    public static void logInfo(String tag, String message, Object... args) {
        ensureLogger();
        if (!logger.isLoggable(4)) return;
        logger.i(tag, message, args);
    }

    public static String formatBytes(long bytes) {
        // Zero and negative sizes are returned as plain numbers, for example "0" or "-5".
        if (bytes <= 0) {
            return String.valueOf(bytes);
        }
        String unit = "B";
        float f = bytes / 1.0f;
        int j = 0;
        // The switch to the next unit happens above 900 rather than 1024. So 950 becomes 950/1024
        // ≈ 0.93 with unit "KB", and the loop stops at "PB", the last entry in COLLECTION.
        float boundary = 900.0f;
        while (f > boundary && j < COLLECTION.length - 1) {
            f /= 1024f;
            ++j;
            unit = COLLECTION[j];
        }
        // Values under 100 get two decimals and larger ones none. For example, 2048 gives "2.00"
        // with "KB", and 500000 gives about 488.28, shown as "488" with "KB".
        if (f < 1.0f) {
            return formatSize(f, unit, "%.2f");
        }
        if (f < 10.0f) {
            return formatSize(f, unit, "%.2f");
        }
        if (f < 100.0f) {
            return formatSize(f, unit, "%.2f");
        }
        return formatSize(f, unit, "%.0f");
    }

    private static String formatSize(float f, String unit, String pattern) {
        // Uses the default locale, so the decimal separator can differ by device; the number text
        // and the unit are passed to e.c.
        return e.c(String.format(Locale.getDefault(), pattern, Float.valueOf(f)), unit);
    }

    public static void logMspl(String v) {
        // formatPrefix turns v into "[mspl][v]" before it is recorded.
        recordLog(formatPrefix("mspl", v));
    }

    public static void logStackTrace(Throwable e) {
        // Debug builds also print to standard error, but the trace is captured into a string and
        // recorded in every build.
        if (GlobalConstant.DEBUG) {
            e.printStackTrace();
        }
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String msg = sw.toString();
            recordLog(msg);
        } catch (Throwable ignored) {
        }
    }

    public static void logException(String tag, String msg, Throwable e) {
        String usertag = formatPrefix(tag, msg);
        if (GlobalConstant.DEBUG) {
            // Only debug builds also send the message and throwable to Android's log under
            // "alipaysdk".
            Log.e("alipaysdk", usertag, e);
        }
        StringBuilder sb = b_2.e(usertag, " ");
        // A null throwable is recorded as the literal text "e == null" after the prefix, instead
        // of a stack trace.
        if (e == null) {
            sb.append("e == null");
        } else {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String stacktrace = sw.toString();
            sb.append(stacktrace);
        }
        String result = sb.toString();
        recordLog(result);
    }

    public static void logMsplError(Throwable throwable, Object... args) {
        logException("mspl", Arrays.toString(args), throwable);
    }

    public static void logObjects(Object... args) {
        logMspl(Arrays.toString(args));
    }

    public static void recordLog(String msg) {
        try {
            new SimpleDateFormat("hh:mm:ss.SSS", Locale.getDefault()).format(new Date());
            String rlog = msg;
            // The message goes to LogUtil.record at level 4 under fixed tags, and the surrounding
            // catch keeps any failure from reaching the caller.
            LogUtil.record(4, "phonecashier", "stdsdk", rlog);
        } catch (Throwable ignored) {
        }
    }

    public static String formatPrefix(String tag, String msg) {
        // A null msg becomes empty, so formatPrefix("mspl", null) returns "[mspl][]".
        return String.format("[%s][%s]", tag, msg == null ? "" : msg);
    }

    public static void logTlogWarn(String str) {
        AdapterForTLog.logw("wolv_albb_j_", str);
    }

    public static LinkedList<j> parseRecords(JSONObject loadJsonObject) {
        LinkedList<j> result = new LinkedList<j>();
        Iterator<String> keys = loadJsonObject.keys();
        String module;
        // Each top-level key names a module; only keys whose value is an object holding a
        // "content" object produce a record, and any other key is skipped after its JSONException
        // is printed.
        while (keys.hasNext()) {
            module = keys.next();
            JSONObject rdObj = null;
            try {
                rdObj = loadJsonObject.getJSONObject(module);
            } catch (JSONException throwable) {
                throwable.printStackTrace();
            }
            if (rdObj == null) {
                continue;
            }

            JSONObject ctObj = null;
            try {
                ctObj = rdObj.getJSONObject("content");
            } catch (JSONException throwable) {
                throwable.printStackTrace();
            }

            if (ctObj == null) {
                continue;
            }
            Map<String, String> keyValuePairs = new HashMap<String, String>();
            // If reading one content value throws, the pairs collected before it are kept and the
            // record is still created.
            try {
                Iterator<String> iter = ctObj.keys();
                while (iter.hasNext()) {
                    String akey = iter.next();
                    String avalue = ctObj.getString(akey);
                    if (akey != null && avalue != null)
                        keyValuePairs.put(akey, avalue);
                }
            } catch (JSONException throwable) {
                throwable.printStackTrace();
            }
            // Every parsed record gets the fixed ctime 1.
            j aevent = createRecord(1, module, keyValuePairs);
            result.add(aevent);
        }
        return result;
    }

    public static j createRecord(long ctime, String module, Map args) {
        j event = new j();
        StringBuffer params = new StringBuffer();
        // Entries are joined as key'value separated by '^', for example {a=1, b=null} gives
        // "a'1^b'". The order follows the map's iteration, and a null key throws
        // NullPointerException from toString.
        Iterator iter = args.entrySet().iterator();
        Map.Entry entry;
        while (iter.hasNext()) {
            entry = (Map.Entry) iter.next();
            params.append(entry.getKey().toString());
            params.append("'");
            String value = entry.getValue() == null ? "" : entry.getValue().toString();
            params.append(value);
            params.append(iter.hasNext() ? "^" : "");
        }
        // The joined text, the module and ctime are stored into the event's d, b and e fields.
        event.d = params.toString();
        event.b = module;
        event.e = ctime;
        return event;
    }

    public static String buildRequestMessage(a_2 request, String message, String useTag, boolean usePath) {
        // A null request is logged like a plain message: id -1, no module and no path.
        if (request == null) return buildMessage(-1, message, null, null, useTag, false);
        return buildMessage(request.a, message, request.l, request.m.b, useTag, usePath);
    }

    public static String buildMessage(int requestId, String message, String module, String path, String useTag, boolean usePath) {
        int builderSize = 5;
        if (message != null) builderSize += message.length();
        // The capacity is only an estimate from the parts appended below; StringBuilder grows if
        // it is short. useTag must be non-null, because its length is read.
        builderSize = 2 + useTag.length() + builderSize;
        if (requestId > 0) builderSize += 11;
        if (module != null) builderSize += 8 + module.length();
        if (path != null) {
            builderSize += 7 + path.length();
            if (usePath) {
                builderSize += 21;
            }
        }
        StringBuilder builder = new StringBuilder(builderSize);
        builder.append('[');
        builder.append(useTag);
        builder.append(']');
        if (requestId > 0) {
            builder.append(" ID=");
            builder.append(requestId);
        }
        if (module != null) {
            builder.append(" MODULE=");
            builder.append(module);
        }
        // The separator depends on the prefix. With neither id nor module the result is "[T] msg";
        // buildMessage(7, "load", "img", ...) gives "[T] ID=7 MODULE=img, load". A null message is
        // appended as "null".
        if (requestId <= 0 && module == null) {
            builder.append(' ');
        } else {
            builder.append(", ");
        }
        builder.append(message);
        if (path != null) {
            builder.append(", PATH=");
            // An empty path leaves ", PATH=" with nothing after it.
            if (!TextUtils.isEmpty(path)) {
                // The path becomes part of a format string, so '%' is escaped.
                if (usePath && path.startsWith("//")) {
                    builder.append("http:");
                    builder.append(path.replace("%", "%%"));
                    builder.append("?complete=prefix");
                } else {
                    builder.append(path.replace("%", "%%"));
                }
            }
        }
        return builder.substring(0);
    }

    /**
     * Unit names indexed by formatBytes; the order sets which unit each division by 1024 reaches.
     */
    private static final String[] COLLECTION = new String[]{
            "B",
            "KB",
            "MB",
            "GB",
            "TB",
            "PB"
    };

    public static byte[] gzip(byte[] content) {
        ByteArrayOutputStream bos = null;
        GZIPOutputStream gos = null;
        if (content == null || content.length == 0) {
            // Null or empty input is returned as is, the same reference, without compressing.
            return content;
        }
        byte[] result = null;
        try {
            bos = new ByteArrayOutputStream();
            gos = new GZIPOutputStream(bos, content.length);
            gos.write(content);
            // finish writes the gzip trailer before the bytes are read; if any step throws, result
            // stays null and null is returned.
            gos.finish();
            result = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (gos != null) {
                try {
                    gos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static byte[] gunzip(byte[] content) {
        ByteArrayInputStream bis = null;
        GZIPInputStream gis = null;
        ByteArrayOutputStream bos = null;
        byte[] result = null;
        try {
            // Any exception, including from null or non-gzip input, is caught, and the method
            // returns null.
            bis = new ByteArrayInputStream(content);
            gis = new GZIPInputStream(bis);
            byte[] buf = new byte[1024];
            int r = -1;
            bos = new ByteArrayOutputStream();
            // Decompresses in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((r = gis.read(buf, 0, buf.length)) != -1) {
                bos.write(buf, 0, r);
            }
            bos.flush();
            result = bos.toByteArray();
        } catch (Exception e) {
            // ignored
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                }
            }
            if (gis != null) {
                try {
                    gis.close();
                } catch (IOException e) {
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    public static boolean isLoggable(int level) {
        ensureLogger();
        return logger.isLoggable(level);
    }

    /**
     * A logger assigned to logger before the first logging call is kept. Otherwise
     * DefaultFormatLog is installed on first use.
     */
    public static void ensureLogger() {
        if (logger == null) {
            logger = new DefaultFormatLog();
        }
    }

    /**
     * Shared by every level-gated method and read only after ensureLogger; assigning it sends all
     * later output to that logger.
     */
    public static FormatLog logger;

    public static AppLogger sInstance;

    /**
     * Synchronized, so threads calling it at the same moment for the first time still get a single
     * instance.
     */
    public static synchronized AppLogger getInstance() {
        if (sInstance == null) {
            sInstance = new AppLogger();
        }
        return sInstance;
    }
}
