/*
 * Static helpers used by the download, networking, push and diagnosis code. They close response
 * sources, turn failed assertions into an exception or a log entry, convert big-endian bytes, pick
 * a download connection and buffer size from DownloadEnv's cloud config, and format counts with
 * Chinese units. They also check free storage, register WindVane embed views once, and send push
 * message statistics by intent. The methods do not call each other; the state they share is the
 * DownloadEnv statics, DiagnosisPrefs.debugMode and the embedViewsRegistered flag.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Environment;
import android.os.StatFs;
import android.taobao.windvane.embed.WVEVManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalk.diagnosis.log.DiagnosisLog;
import com.alibaba.android.dingtalk.diagnosis.utils.DiagnosisException;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.heytap.mcssdk.PushService;
import com.heytap.msp.push.mode.MessageStat;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.c.a.e;
import com.meizu.cloud.pushsdk.c.c.d;
import com.meizu.cloud.pushsdk.c.c.m;
import com.meizu.cloud.pushsdk.c.c.n;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;
import com.taobao.avplayer.embed.MyTBLiveEmbedView;
import com.taobao.avplayer.embed.MyTBVideoEmbedView;
import com.taobao.downloader.download.protocol.DLConnection;
import com.taobao.downloader.request.Item;
import com.taobao.tao.log.TLog;

import app.log.LogHelper;
import sdk.log.Logger2;
import download.config.DownloadConfig;
import com.taobao.downloader.download.huc.HUCConnection;
import sdk.common.PackageUtils;
import sdk.request.Request2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class SdkUtils {

    public static boolean embedViewsRegistered;

    /**
     * 关闭非OkHttp响应的数据源，并清除线程流量统计标记
     */
    public static void closeSource(m response, Request2 request2) {
        // Only responses whose type is not OK_HTTP_RESPONSE are handled here, and a close is
        // attempted only when the source and its field a are both non-null. The finally block
        // clears the thread traffic tag whether or not close throws, but only when MinSdkChecker
        // allows it.
        if (request2.responseType != e.OK_HTTP_RESPONSE && response != null) {
            n source = response.d;
            if (source != null && ((d) source).a != null) {
                try {
                    ((d) source).a.close();
                } catch (Exception ex) {
                    if (LogHelper.debugEnabled) {
                        DebugLogger.d("AndroidNetworking", "Unable to close source data");
                    }
                } finally {
                    if (MinSdkChecker.isSupportNotificationChannel()) {
                        TrafficStats.clearThreadStatsTag();
                    }
                }
            }
        }
    }

    public static void assertOrLog(String str, boolean condition) {
        // A true condition does nothing. A false one throws DiagnosisException when
        // DiagnosisPrefs.debugMode is set; otherwise it logs str at Error level and returns.
        if (!condition) {
            if (DiagnosisPrefs.debugMode) {
                throw new DiagnosisException(str);
            }
            DiagnosisLog.getInstance().log(DiagnosisLog.Logger.LogLevel.Error, str);
        }
    }

    public static int readIntBigEndian(byte[] bytes, int offset, int length) {
        int result = 0;
        // Null input, a negative offset or length, or a range past the end all return 0. Lengths
        // above 4 also return 0 because the copy is made but never combined.
        if (!(bytes == null || offset < 0 || length < 0 || bytes.length < offset + length)) {
            byte[] copy = new byte[length];
            for (int i = 0; i < length; i++) {
                copy[i] = bytes[offset];
                offset++;
            }
            if (length <= 4) {
                for (int i = 0; i < length; i++) {
                    // Bytes are combined big-endian: bytes {1, 2} with offset 0 and length 2 give
                    // (1 << 8) | 2 = 258. With length 4 and a top byte of 0x80 or more, the result
                    // is negative.
                    result |= (copy[i] & 255) << ((length - i) - 1) * 8;
                }
            }
        }
        return result;
    }


    public static void logError(String str) {
        Log.e("MESSAGESDKWRAPPER", str);
        // The message is written to the Android log first, and any Throwable from TLog is
        // swallowed, so a TLog failure never reaches the caller.
        try {
            TLog.loge("MESSAGESDKWRAPPER", str);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Falls back to HUCConnection when no connection class is set, or when the cloud config rules
     * it out. That happens if "dlconnection_anet" is non-empty, or if the item size is known and
     * no larger than "sizeSwitch_anet". It also happens if "lastUseHuc_anet" is set and retryCount
     * or retryLimit equals 1.
     */
    public static DLConnection createConnection(Item item, DownloadConfig downloadConfig) {
        if (DownloadEnv.connectionClass == null) {
            return new HUCConnection();
        }
        long size = item.size;
        boolean useConnectionClass = true;
        // With no cloud config, the configured connection class is always tried.
        if (DownloadEnv.cloudConfig != null) {
            boolean anetSwitchEmpty = "".equals(DownloadEnv.cloudConfig.getConfig("dlconnection_anet"));
            String config = DownloadEnv.cloudConfig.getConfig("sizeSwitch_anet");
            boolean lastUseHuc = !"".equals(DownloadEnv.cloudConfig.getConfig("lastUseHuc_anet"));
            // An empty or non-digit "sizeSwitch_anet" gives 0, so the size clause never fires for
            // a positive size. With "1024" and an item size of 500, the clause fires and
            // HUCConnection is chosen. A size of 0 is treated as unknown and never triggers it.
            int intValue = !TextUtils.isEmpty(config) && TextUtils.isDigitsOnly(config) ? Integer.valueOf(config).intValue() : 0;
            if (!anetSwitchEmpty || (0 != size && size <= intValue)
                    || (lastUseHuc && ((downloadConfig.retryCount - 0 == 1) || (downloadConfig.retryLimit - 0 == 1)))) {
                useConnectionClass = false;
            }
        }
        // If the configured class cannot be instantiated, control drops through to HUCConnection.
        if (useConnectionClass) {
            try {
                return (DLConnection) DownloadEnv.connectionClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e2) {
                e2.printStackTrace();
            }
        }
        return new HUCConnection();
    }

    public static int getBufferSize() {
        if (DownloadEnv.cloudConfig == null) {
            return 32768;
        }
        String config = DownloadEnv.cloudConfig.getConfig("dl_buffersize");
        // A missing config, an empty value or a value that is not all digits gives the default of
        // 32768 bytes; "65536" gives 65536.
        return (TextUtils.isEmpty(config) || !TextUtils.isDigitsOnly(config)) ? 32768 : Integer.valueOf(config).intValue();
    }

    /**
     * Digits are truncated rather than rounded. 123456789 gives "1.2亿", 15999 gives "1.5万",
     * 100000000 gives "1亿" because a zero tenth is omitted, and 9999 gives "9999". Negative counts
     * are appended unchanged.
     */
    public static StringBuilder formatCount(long count) {
        StringBuilder sb = new StringBuilder(32);
        long hundredMillions = count / 100000000;
        if (hundredMillions >= 1) {
            sb.append(hundredMillions);
            long tenMillions = (count % 100000000) / 10000000;
            if (tenMillions > 0) {
                sb.append(".");
                sb.append(tenMillions);
            }
            sb.append("亿");
        } else {
            long tenThousands = count / 10000;
            if (tenThousands >= 1) {
                sb.append(tenThousands);
                long thousands = (count % 10000) / 1000;
                if (thousands > 0) {
                    sb.append(".");
                    sb.append(thousands);
                }
                sb.append("万");
            } else {
                sb.append(count);
            }
        }
        return sb;
    }


    /**
     * 检查是否有足够的磁盘空间，至少需要100MB
     *
     * @return true if has
     */
    public static boolean hasEnoughStorage() {
        File data = Environment.getDataDirectory();
        StatFs sf = new StatFs(data.getPath());
        long blockSize = sf.getBlockSize();
        long blocks = sf.getAvailableBlocks();
        // The available space is available blocks times block size on the data directory, computed
        // in long. The threshold 104857600 is 100 × 1024 × 1024 bytes, so exactly 100 MiB free
        // counts as enough.
        long availableSpare = blocks * blockSize;
        if (availableSpare >= 104857600L) {
            return true;
        }
        return false;
    }




    public static void registerEmbedViews() {
        if (!embedViewsRegistered) {
            // The flag is set before registering, so repeated calls register nothing more.
            embedViewsRegistered = true;
            WVEVManager.registerEmbedView("wvlivevideo", MyTBLiveEmbedView.class, true);
            WVEVManager.registerEmbedView("wvvideo", MyTBVideoEmbedView.class, true);
        }
    }



    public static boolean reportMessageStats(Context context, List<MessageStat> statMessageList) {
        LinkedList<MessageStat> list = new LinkedList<>();
        list.addAll(statMessageList);
        int[] pushFlags = PushService.m;
        PushService pushService = PushService.a_2.a;
        String mcsPackage = pushService.h(context);
        if (PackageUtils.isPackageInstalled(context, mcsPackage)) {
            PackageUtils.getVersionCode(context, mcsPackage);
        }
        list.size();
        boolean sent = false;
        // An empty list returns false without sending anything. Otherwise the package named by
        // pushService.h must be installed with a versionCode of at least 1017.
        if (list.size() > 0) {
            String mcsPackage2 = pushService.h(context);
            if (PackageUtils.isPackageInstalled(context, mcsPackage2)
                    && PackageUtils.getVersionCode(context, mcsPackage2) >= 1017) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(pushService.j(context));
                    intent.setPackage(pushService.h(context));
                    intent.putExtra("appPackage", context.getPackageName());
                    intent.putExtra("type", 12291);
                    intent.putExtra("count", list.size());
                    ArrayList<String> arrayList = new ArrayList<>();
                    Iterator<MessageStat> it = list.iterator();
                    while (it.hasNext()) {
                        // Each stat is carried as the string from toJsonObject in the "list"
                        // extra, and "count" holds the list size.
                        arrayList.add(it.next().toJsonObject());
                    }
                    intent.putStringArrayListExtra("list", arrayList);
                    IntentPackageAdapter.startService(context, intent);
                    // sent becomes true only when startService returns without throwing. An
                    // exception is logged and the method returns false.
                    sent = true;
                } catch (Exception ex) {
                    Logger2.log("statisticMessage--Exception" + ex.getMessage());
                }
            }
        }
        return sent;
    }


    /**
     * 复制字节数组
     */
    public static byte[] copyRange(byte[] bytes, int offset, int length) {
        // Invalid arguments return null instead of throwing. Offset 2 with length 3 copies indices
        // 2, 3 and 4, and a length of 0 returns an empty array.
        if (!(bytes == null || offset < 0 || length < 0 || bytes.length < offset + length)) {
            final byte[] copy = new byte[length];
            int target = 0;
            int i = offset;
            while (i < offset + length) {
                copy[target] = bytes[i];
                target++;
                i++;
            }
            return copy;
        }
        return null;
    }

    public static byte[] intToBytes(int value) {
        // Writes the value big-endian, the inverse of readIntBigEndian(b, 0, 4): 258 becomes {0,
        // 0, 1, 2}.
        byte[] b = new byte[4];
        b[0] = (byte) ((value >> 24) & 255);
        b[1] = (byte) ((value >> 16) & 255);
        b[2] = (byte) ((value >> 8) & 255);
        b[3] = (byte) (value & 255);
        return b;
    }


}
