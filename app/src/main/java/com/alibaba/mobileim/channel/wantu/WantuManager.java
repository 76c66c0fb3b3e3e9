/*
 * Wraps the optional WantuService media SDK: it checks whether the SDK class is present,
 * configures and obtains the service, and schedules its asynchronous initialization on the main
 * thread. getWantuService triggers initService on first use, then waits briefly before returning
 * the shared static reference. A lazily created singleton tracks which files are uploading, either
 * as a set of file ids or as a map from file id to task id, and can pre-fetch an upload token for
 * an account. handleUploadErrorCode turns a status code plus message keywords into troubleshooting
 * log lines.
 */
package com.alibaba.mobileim.channel.wantu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.sdk.android.media.Config;
import com.alibaba.sdk.android.media.WantuService;
import com.alibaba.util.ShortVideoProtocalProcesser;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class WantuManager {
    static {
        ReportUtil.addClassCallTime(-78538938);
    }

    private static String TAG = "WantuManager";
    /**
     * Shared service reference set by initService; it stays null when the SDK class is absent or
     * setup throws before the assignment.
     */
    public static WantuService wantuService = null;
    private static Handler mHandler = new Handler(Looper.getMainLooper()); // 主线程的Handler
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partially
     * constructed instance to another thread.
     */
    public static volatile WantuManager mInstance = null;
    /**
     * Cached result of the class probe in isWantuEnabled; initService also clears it when setup
     * throws.
     */
    public static boolean sWantuEnable = false;
    /**
     * Marks that the class probe has run, so Class.forName is attempted once.
     */
    public static boolean isInited = false;

    /**
     * The set and the task map are updated independently, so a file id may be in either, both or
     * neither.
     */
    private Set<String> mUploadingSet = new HashSet<String>(); // 正在上传的文件
    private Map<String, String> mUploadingTasks = new HashMap<String, String>(); // <filename,
                                                                                 // taskId>

    public static WantuService getWantuService(final Context context) {
        // Fast path: once a service reference exists, no initialization or pause happens.
        if (wantuService != null)
            return wantuService;

        // When the SDK is absent this returns at once without assigning the field, so the method
        // returns null after the pause.
        WantuManager.initService(context);

        try {
            // 给主线程上的异步初始化留出一点时间
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (IMChannel.DEBUG) {
            WxLog.d(TAG + "@sv@pub", "wantuService null while getWantuService");
        }

        return wantuService;
    }

    private WantuManager() {

    }

    public boolean isUploading(String fileId) {
        return mUploadingSet.contains(fileId);
    }

    public boolean uploadingFinished(String fileId) {
        // Returns true only if the id was tracked; finishing the same id twice gives true, then
        // false.
        return mUploadingSet.remove(fileId);
    }

    public void uploadingStart(String fileId) {
        mUploadingSet.add(fileId);
    }

    public boolean isTaskUploading(String fileId) {
        return mUploadingTasks.containsKey(fileId);
    }

    public boolean taskUploadingFinished(String fileId) {
        return mUploadingTasks.remove(fileId) != null;
    }

    public String getTaskUploading(String fileId) {
        return mUploadingTasks.get(fileId);
    }

    public void taskUploadingStart(String fileId, String taskId) {
        // Starting the same file id again replaces its earlier task id.
        mUploadingTasks.put(fileId, taskId);
    }

    public final static int WANTU_HAVENT_BIND_NAMESPACE_ERRCODE = -10;// 未绑定namespace的错误

    public static WantuManager getInstance() {
        if (mInstance == null) {
            synchronized (WantuManager.class) {
                if (mInstance == null) {
                    mInstance = new WantuManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化wantu service。
     * 
     * @param ctx context
     */
    public static void initService(final Context ctx) {
        // Skips all SDK calls when the class probe failed or an earlier setup threw.
        if (!WantuManager.isWantuEnabled()) {
            return;
        }
        try {
            WantuService.enableHttpDNS();
            // 阿里系App关闭Wantu的UT功能
            if (AccountUtils.isAliGroupAppId(IMChannel.getAppId())) {
                WantuService.turnOffMediaUTInitial();
                WxLog.d(TAG + "@offCheck", " WantuService MediaUTInitial off !");
            } else {
                WxLog.d(TAG + "@offCheck", " WantuService MediaUTInitial on !");
            }
            // debug模式开启wantu 的log
            if (SysUtil.isDebug()) {
                WantuService.enableLog();
                WxLog.d(TAG + "@offCheck", " WantuService Debug on !");
            }

            // Only the pre environment overrides the static upload host; the other environments
            // keep the Config value and only log it. The host is set before the service instance
            // is fetched.
            if (IMChannel.getEnvType() == WXType.WXEnvType.pre) {
                Config.UPLOAD_HOST = "http://203.0.113.10";
                WxLog.d(TAG + "@pub", " EnvType.PRE, Config.UPLOAD_HOST " + Config.UPLOAD_HOST);
            } else if (IMChannel.getEnvType() == WXType.WXEnvType.online) {
                WxLog.d(TAG + "@pub", "set EnvType.ONLINE, Config.UPLOAD_HOST " + Config.UPLOAD_HOST);
            } else {
                WxLog.d(TAG + "@pub",
                        " EnvType = " + IMChannel.getEnvType() + ", Config.UPLOAD_HOST " + Config.UPLOAD_HOST);
            }

            wantuService = WantuService.getInstance();
            // The field is assigned before this runnable runs, so callers can get the reference
            // while asyncInit is still queued on the main looper.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    wantuService.asyncInit(ctx);
                }
            });
        } catch (Throwable e) {
            // Setup failure disables the SDK for the rest of the process: later isWantuEnabled
            // calls return the cached false, so initService and preGetWantuUploadToken return
            // early.
            sWantuEnable = false;
            WxLog.e(TAG, e.getMessage(), e);
        }
    }

    public static boolean isWantuEnabled() {
        // The first call probes for the SDK class; catching Throwable also covers linkage errors,
        // which are not Exceptions.
        if (!isInited) {
            try {
                Class.forName("com.alibaba.sdk.android.media.WantuService");
                sWantuEnable = true;
            } catch (Throwable e) {
                WxLog.i(TAG, "WantuService not found e=" + e.getMessage());
                sWantuEnable = false;
            }
            isInited = true;
            return sWantuEnable;
        } else {
            return sWantuEnable;
        }
    }

    public void preGetWantuUploadToken(final EgoAccount account) {
        if (!isWantuEnabled()) {
            return;
        }
        if (account != null) {
            // A null account skips the token request and only logs in debug builds.
            ShortVideoProtocalProcesser.preGetWantuToken(account);
        } else {
            if (IMChannel.DEBUG) {
                WxLog.d(TAG + "@sv@pub", " mEgoAccount is null when preGetWantuUploadToken");
            }
        }
    }

    public static void handleGetTokenErrorCode(int errCode) {

    }

    /**
     * 根据错误码和错误信息输出排查提示。
     */
    public static void handleUploadErrorCode(int errCode, String message) {
        // Only logs; an unlisted code, a null message or a message with no matching keyword
        // produces no output.
        switch (errCode) {
            case 200:
                // Status 200 with this keyword means the upload succeeded but the callback step
                // failed.
                if (message != null && message.contains("CallbackError")) {
                    WxLog.e(TAG, "上传成功，\t200\t但回调失败（包括业务服务器异常、tae服务器异常以及tae服务器间的网络异常），重试或加入1000000001旺旺群咨询问题，或通过百川官网多媒体服务指引联系小二");
                }
                break;
            case 400:
                if (message != null && message.contains("ServiceStop")) {
                    WxLog.e(TAG,
                            "服务被暂停\t400\t看是否有欠费，若无欠费记录，加入1000000001旺旺群咨询问题，或通过百川官网多媒体服务指引联系小二");
                } else if (message != null && message.contains("LimitExceeded")) {
                    WxLog.e(TAG,
                            "文件大小超过限制\t400\t单次上传文件大小不能超过10M 也不能超过上传策略中大小限制，加入1000000001旺旺群咨询问题，或通过百川官网多媒体服务指引联系小二");
                } else if (message != null && message.contains("NonEmpty")) {
                    WxLog.e(TAG, "非空目录不能删除\t400\t先删除子目录或文件，加入1000000001旺旺群咨询问题，或通过百川官网多媒体服务指引联系小二");
                } else if (message != null && message.contains("InvalidNamespace")) {
                    WxLog.e(TAG, "Namespace非法\t400\t检查namespace是否正确，是否是控制台里的namespace，加入1000000001旺旺群咨询问题，或通过百川官网多媒体服务指引联系小二");
                }
                break;
            case 401:
                if (message != null && message.contains("Unauthorized")) {
                    WxLog.e(TAG, "授权失败\t401\t检查key和secret是否正确，加入1000000001旺旺群咨询问题，或通过百川官网多媒体服务指引联系小二");
                }
                break;
            case 403:
                // NotAllowedFileType must be checked first because it contains NotAllowed; with
                // the order reversed, a message "NotAllowedFileType" would log the whitelist hint
                // instead of the file-type one.
                if (message != null && message.contains("NotAllowedFileType")) {
                    WxLog.e(TAG, "\t403\t不允许的文件类型，一般是因为用户被限制，加入1000000001旺旺群咨询问题，或通过百川官网多媒体服务指引联系小二");
                } else if (message != null && message.contains("NotAllowed")) {
                    WxLog.e(TAG, "\t403\t不允许的调用，有可能因为用户非白名单，加入1000000001旺旺群咨询问题，或通过百川官网多媒体服务指引联系小二");
                }
                break;
            case 404:
                if (message != null && message.contains("ResourceNotFound")) {
                    WxLog.e(TAG, "文件或目录不存在\t404\t控制台检查文件或目录是否存在，加入1000000001旺旺群咨询问题，或通过百川官网多媒体服务指引联系小二");
                }
                break;
            case 429:
                if (message != null && message.contains("RequestThrottled")) {
                    WxLog.e(TAG, "服务被限流\t429\t降低访问频率，重试或加入1000000001旺旺群咨询问题，或通过百川官网多媒体服务指引联系小二");
                }
                break;
            case 500:
                if (message != null && message.contains("InternalError")) {
                    WxLog.e(TAG, "\t500\t服务端内部错误，加入1000000001旺旺群咨询问题，或通过百川官网多媒体服务指引联系小二");
                }
                break;
            case 504:
                if (message != null && message.contains("Timeout")) {
                    WxLog.e(TAG, "请求超时，\t504\t服务端超时，重试或加入1000000001旺旺群咨询问题，或通过百川官网多媒体服务指引联系小二");
                }
                break;
            default:
                break;
        }
    }

}
