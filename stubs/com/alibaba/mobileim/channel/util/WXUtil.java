// Stand-in for the IM SDK class WXUtil (com.alibaba.mobileim.channel.util.WXUtil): the SDK's helpers: message ids, MD5 names, URL tidying, process checks. There is no IM server here: nothing signs HTTP parameters and no push channel is up.
package com.alibaba.mobileim.channel.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import com.alibaba.wxlib.util.NetworkUtil;

public class WXUtil {
    private static final String TAG = "WXUtil";
    private static final AtomicInteger SEQUENCE = new AtomicInteger();
    private static final Map<String, String> TOKENS = new HashMap<String, String>();

    private WXUtil() {
    }

    /** A new message id: the time in seconds in the high 32 bits, a running number in the low ones. */
    public static long getUUID() {
        long seconds = System.currentTimeMillis() / 1000;
        return (seconds << 32) | (SEQUENCE.incrementAndGet() & 0xffffffffL);
    }

    private static String hex(byte[] digest) {
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /** The MD5 of the text (UTF-8), as lower-case hex; "" for null. */
    public static String getMD5Value(String text) {
        if (text == null) {
            return "";
        }
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A file name for a URL or text: its MD5. */
    public static String getMD5FileName(String text) {
        return getMD5Value(text);
    }

    /** The last path segment of a URL or path, without its query. */
    public static String getFileName(String url) {
        if (url == null) {
            return null;
        }
        String s = url;
        int q = s.indexOf('?');
        if (q >= 0) {
            s = s.substring(0, q);
        }
        return s.substring(s.lastIndexOf('/') + 1);
    }

    /** The MD5 of a file's bytes as lower-case hex, or null if it cannot be read. */
    public static String getFileMd5Hash(String path) {
        if (path == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return hex(md.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The CRC32 of a file's bytes, 0 if it cannot be read. */
    /** The CRC32 of the file's bytes, as decimal text; "0" when it cannot be read. */
    public static String getCRC32(File file) {
        CRC32 crc = new CRC32();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                crc.update(buf, 0, n);
            }
            return String.valueOf(crc.getValue());
        } catch (IOException e) {
            return "0";
        }
    }

    /** The URL with a scheme: "//host/..." gets "http:". */
    public static String checkHttpUrl(String url) {
        if (url != null && url.startsWith("//")) {
            return "http:" + url;
        }
        return url;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Whether the path or URL names a GIF (by the file's header when it exists, else by its ending). */
    public static boolean isGif(String path) {
        if (path == null) {
            return false;
        }
        File f = new File(path);
        if (f.isFile()) {
            try (InputStream in = new FileInputStream(f)) {
                byte[] head = new byte[3];
                return in.read(head) == 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F';
            } catch (IOException e) {
                return false;
            }
        }
        String p = getFileName(path);
        return p != null && p.toLowerCase().endsWith(".gif");
    }

    /** The URL with the parameter added after "?" or "&". */
    public static String appendParam(String url, String param) {
        if (url == null) {
            return param;
        }
        if (param == null || param.length() == 0) {
            return url;
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + param;
        }
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + param;
    }

    /** The URL without surrounding blanks. */
    public static String clearUrl(String url) {
        return url == null ? null : url.trim();
    }

    /** The URL without a trailing "?". */
    public static String removeLastQuestionMark(String url) {
        if (url != null && url.endsWith("?")) {
            return url.substring(0, url.length() - 1);
        }
        return url;
    }

    /** The URL for a thumbnail of the given size; there is no resizing CDN here, so the URL itself. */
    public static String addThumbnailForCDN(String url, int width, int height) {
        return url;
    }

    /** The request parameters signed for the account; with no IM session here nothing is added. */
    public static Map<String, String> getSignedHttpParam(Object account, Map<String, String> params) {
        return params;
    }

    /** A message time checked against the server's clock; with no server here, the time itself. */
    public static long checkTime(long time, Object account) {
        return time;
    }

    public static void setWXToken(String account, String token) {
        synchronized (TOKENS) {
            TOKENS.put(account, token);
        }
    }

    /** The token last set for the account, or null when none was. */
    public static String getWXToken(String account) {
        synchronized (TOKENS) {
            return TOKENS.get(account);
        }
    }

    public static boolean checkNetAvailable() {
        return NetworkUtil.isNetworkOnline();
    }

    /** Whether the SDK's push channel (TCMS) is up; it never is here. */
    public static boolean isTcmsChannelAvail() {
        return false;
    }

    /** Whether offline push through the vendor channel is on; no such channel here. */
    public static boolean getOfflineXpushEnable() {
        return false;
    }

    /** The app's market channel id; none is configured here, so "". */
    public static String getMarketType(Context context) {
        return "";
    }

    public static boolean isDebug(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            if (list != null) {
                for (ActivityManager.RunningAppProcessInfo p : list) {
                    if (p.pid == pid) {
                        return p.processName;
                    }
                }
            }
        }
        return context.getApplicationInfo() != null ? context.getApplicationInfo().processName : null;
    }

    public static boolean isMainProcess(Context context) {
        String name = getCurProcessName(context);
        return name == null || name.equals(context.getPackageName());
    }

    /** The current thread's call stack, as text. */
    public static String dumpCallStackTrace() {
        return Log.getStackTraceString(new Throwable());
    }

    public static void convertGeoMsg(String p0, Object p1) {
    }
}
