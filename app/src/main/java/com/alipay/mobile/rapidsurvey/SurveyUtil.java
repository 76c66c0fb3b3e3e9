/*
 * Static helpers for the questionnaire feature, mostly backed by the shared ColumbusService
 * singleton for context and app data. They read host app facts (debuggable flag, app data fields,
 * installed version name), measure screen insets, and build survey URLs by appending encoded query
 * parameters and an encoded JSON block of device details. They also encrypt text with an RSA
 * public key chosen by build type and gateway setting. A version-range check compares the
 * installed version name segment by segment against optional bounds.
 */
package com.alipay.mobile.rapidsurvey;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.alibaba.mtl.log.utils.NetworkUtil;
import com.alipay.android.app.framework.encrypt.Base64;
import com.alipay.mobile.columbus.AppDataProvider;
import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.ResourceResolver;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobile.rapidsurvey.behavior.Behavior;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorPath;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorType;
import com.alipay.mobile.rapidsurvey.behavior.MatchMode;
import com.alipay.mobile.rapidsurvey.behaviorquestion.BehaviorQuestion;
import com.alipay.mobile.rapidsurvey.question.Page;
import com.alipay.mobile.rapidsurvey.question.Questionnaire;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

import org.json.JSONObject;

public class SurveyUtil {
    private static final String TAG = "[Questionnaire]SurveyUtil";
    /**
     * Cached result of isDebuggable; null until the first call, after which the value is reused
     * for the life of the process.
     */
    private static Boolean sIsDebuggable = null;
    // 线上版本公钥（默认）
    public static final String RSA_KEY_ONLINE = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDZ6i9VNEGEaZaYE7XffA9XRj15cp/ZKhHYY43EEva8LIhCWi29EREaF4JjZVMwFpUAfrL"
            + "+9gpA7NMQmaMRHbrz1KHe2Ho4HpUhEac8M9zUbNvaDKSlhx0lq/15TQP+57oQbfJ9oKKd+he4Yd6jpBI3UtGmwJyN/T1S0DQ0aXR8OQIDAQAB";

    // 测试版本公钥
    public static final String RSA_KEY_DEV = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC8H6Gp7XP6UvEQzvUgGnt9nPX4exn1aNlmeyloMl6g2rEggeTNMp7I3iLPzQDbt6yedCru971fducKc2DgF/y2CcwAdqaKdxm0dSI2Zs4QLNYbKwWJ65wkgUh8+TJBnk+PGTgoxZ2wzvhJyRGjGhsFvLmZkUYPPxAPSNfjB3+/4wIDAQAB";

    /**
     * True when the host package name starts with a fixed prefix; an empty package name gives
     * false.
     */
    public static boolean isWallet() {
        String appId = ColumbusService.getInstance().getApplicationContext().getPackageName();
        if (!TextUtils.isEmpty(appId) && appId.startsWith("com.eg.android.AlipayGphone")) {
            return true;
        }
        return false;
    }

    /**
     * The first call's context fixes the cached answer for all later calls. If the package lookup
     * throws, false is cached, so the failure is not retried.
     */
    public static boolean isDebuggable(Context context) {
        if (sIsDebuggable == null) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        16384);
                // Masks the debuggable bit out of the application flags; other flags are ignored.
                boolean isDebug = (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE;
                sIsDebuggable = new Boolean(isDebug);
            } catch (Throwable t) {
                LogUtil.warn(TAG, "getMetaDataAppInfo", t);
                sIsDebuggable = new Boolean(false);
            }
        }
        return sIsDebuggable.booleanValue();
    }

    /**
     * This getter and the three below all return an empty string when no AppDataProvider is
     * registered, instead of failing.
     */
    public static String getUtdid() {
        AppDataProvider appDataProvider = ColumbusService.getInstance().getAppDataProvider();
        return appDataProvider == null ? "" : appDataProvider.getUtdid();
    }

    public static String getProductId() {
        AppDataProvider appDataProvider = ColumbusService.getInstance().getAppDataProvider();
        return appDataProvider == null ? "" : appDataProvider.getProductId();
    }

    public static String getProductVersion() {
        AppDataProvider appDataProvider = ColumbusService.getInstance().getAppDataProvider();
        return appDataProvider == null ? "" : appDataProvider.getProductVersion();
    }

    public static String getCurrentUserId() {
        AppDataProvider appDataProvider = ColumbusService.getInstance().getAppDataProvider();
        return appDataProvider == null ? "" : appDataProvider.getCurrentUserId();
    }

    /**
     * Resources are looked up by bundle name rather than taken from the caller's context.
     */
    public static Resources getBundleResource() {
        return ResourceResolver.getBundleResource("android-phone-wallet-questionnaire");
    }

    /*
     * 对字符串md5加密(小写十六进制)
     */
    public static String md5Encrypt(String input) {
        // Whitespace-only input is rejected like null, with an unchecked exception, while a digest
        // failure is only logged and yields null.
        if (input == null || "".equals(input.trim())) {
            throw new IllegalArgumentException("input is null");
        }
        try {
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("md5");
            // 使用指定的字节更新摘要
            mdInst.update(input.getBytes("UTF8"));
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            return hex(md);
        } catch (Exception e) {
            LogUtil.warn(TAG, e);
        }
        return null;
    }

    /**
     * Each byte is masked to 0..255 and left-padded to two lowercase hex digits, e.g. 0x0A gives
     * "a", then "0a", so an MD5 digest always turns into 32 characters.
     */
    private static String hex(byte[] arr) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < arr.length; i++) {
            String str = Integer.toHexString(arr[i] & 0xFF);
            if (str.length() == 1) {
                str = "0" + str;
            }
            sb.append(str);
        }
        return sb.toString();
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) ColumbusService.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network counts as disconnected.
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network != null) {
            return network.isConnected();
        }
        return false;
    }

    public static int getStatusBarHeight(Activity activity) {
        int statusBarHeight = 0;
        // Reads the platform dimension by name; if the platform does not define it, the id is 0
        // and the height stays 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
            LogUtil.info(TAG, "状态栏高度：" + statusBarHeight);
        }
        return statusBarHeight;
    }

    /**
     * Returns 0 when the bar is judged hidden. Otherwise it only checks that the platform config
     * resource exists (not its value) before reading the bar-height dimension.
     */
    public static int getNavigationHeight(Activity activity) {
        if (!isNavigationBarShow(activity)) {
            return 0;
        }
        int navigationBarHeight = 0;
        int rid = activity.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (rid != 0) {
            int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            navigationBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
            LogUtil.info(TAG, "导航栏高度：" + navigationBarHeight);
            return navigationBarHeight;
        }
        return navigationBarHeight;
    }

    /**
     * Two strategies by API level. On 17 and above the visible display height is compared with the
     * real height. Below that, a bar is assumed when the device has neither a permanent menu key
     * nor a back key.
     */
    public static boolean isNavigationBarShow(Activity activity) {
        // 有导航，包括不同状态下的全面屏
        boolean show = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            com.alibaba.wireless.security.aopsdk.replace.android.view.Display.getSize(display, size);
            com.alibaba.wireless.security.aopsdk.replace.android.view.Display.getRealSize(display, realSize);
            LogUtil.info(TAG, "查看导航栏是否显示 size y:" + size.y + ", resize y:"
                    + realSize.y);
            // Only heights are compared, so a bar that takes width instead of height is not
            // detected. For example, a 2340 real height against a 2210 usable height means shown.
            return realSize.y != size.y;
        }
        boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        if (!hasMenuKey && !hasBackKey) {
            show = true;
        }
        return show;
    }

    /**
     * 附加外部传入详细信息
     */
    public static String addExternalQuerys(String questionnaireUrl, Map<String, String> externalQuerys) {
        // A null or empty map leaves the URL untouched.
        if (externalQuerys == null || externalQuerys.isEmpty()) {
            return questionnaireUrl;
        }
        Set<String> keys = externalQuerys.keySet();
        StringBuilder querys = new StringBuilder();
        for (String key : keys) {
            // Every pair is written with a leading '&'. A null value is passed through as null and
            // so appears as the text "null" in the query.
            querys.append("&").append(key).append("=").append(encodeQueryValue(externalQuerys.get(key)));
        }
        int pos = questionnaireUrl.indexOf("?");
        // When the URL has no '?' (or starts with it), the first '&' becomes '?'. For example,
        // "x/y" with {k:"a b"} becomes "x/y?k=a+b".
        if (pos > 0) {
            questionnaireUrl += querys.toString();
        } else {
            questionnaireUrl += querys.replace(0, 1, "?").toString();
        }
        return questionnaireUrl;
    }

    private static String encodeQueryValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            // URLEncoder uses form encoding, so spaces become '+'. If encoding throws, the raw
            // value is used.
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            LogUtil.warn(TAG, e);
            return value;
        }
    }

    /**
     * 附加设备详细信息，用于调查问卷日志跟踪
     */
    public static String addDeviceInfo(String questionnaireUrl, String questionnaireKey, int questionType,
                                       String triggerType) {
        // Controlled by the questionnaire singleton's flag; when it is off, no device data is
        // added.
        if (!Questionnaire.getInstance().isUploadDeviceInfo) {
            return questionnaireUrl;
        }
        try {
            // The key, question type, network type, trigger and the singleton's device info are
            // bundled into one JSON object. That object is URL-encoded and sent as the single
            // _survey_biz parameter.
            JSONObject devInfo = new JSONObject();
            devInfo.put("key", questionnaireKey);
            devInfo.put("questionType", questionType);
            devInfo.put("network", NetworkUtil.getNetworkType());
            devInfo.put("trigger", triggerType);
            devInfo.put("devInfo", Questionnaire.getInstance().getDeviceInfo());

            String devDetail = devInfo.toString();
            devDetail = URLEncoder.encode(devDetail, "UTF-8");
            if (!TextUtils.isEmpty(devDetail)) {
                int hasQueryParam = questionnaireUrl.indexOf("?");
                questionnaireUrl += hasQueryParam > 0 ? "&_survey_biz=" : "?_survey_biz=";
                questionnaireUrl += devDetail;
            }
        } catch (Exception e) {
            LogUtil.warn(TAG, e);
        }
        return questionnaireUrl;
    }

    /**
     * The online key is the default. The dev key is picked only in a debuggable build whose
     * configured gateway URL is non-empty and starts with neither of the two listed gateway
     * prefixes.
     */
    public static String getRsaKey() {
        String key = RSA_KEY_ONLINE;
        Context context = ColumbusService.getInstance().getContext();
        if (isDebuggable(context)) {
            String gwfurl = ReadSettingServerUrl.getInstance().getGWFURL(context);
            if (!TextUtils.isEmpty(gwfurl)) {
                if (!gwfurl.startsWith("https://mobilegw.alipay.com/mgw.htm")
                        && !gwfurl.startsWith("https://mobilegwpre.alipay.com/mgw.htm")) {
                    key = RSA_KEY_DEV;
                }
            }
        }
        return key;
    }

    /**
     * Encrypts the UTF-8 bytes in chunks of the cipher's block size, concatenates each chunk's
     * ciphertext, and Base64-encodes the whole. Any failure is logged and gives null.
     */
    public static String encrypt(String content, String publicKey) {
        byte[] enBytes;
        ByteArrayOutputStream out = null;
        try {
            PublicKey pubKey = getPublicKeyFromX509("RSA", publicKey);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);

            byte[] data = content.getBytes("UTF-8");
            // 加密时超过117字节就报错，为此采用分段加密的办法来加密
            int blockSize = cipher.getBlockSize();
            out = new ByteArrayOutputStream();
            int i = 0;
            // Each chunk is a separate doFinal call, so every chunk is padded and encrypted on its
            // own. With a block size of 100, 250 bytes split into 100, 100 and 50.
            while (i < data.length) {
                int len = blockSize;
                if (data.length - i < blockSize) {
                    len = data.length - i;
                }
                byte[] enBuff = cipher.doFinal(data, i, len);
                out.write(enBuff);
                i += blockSize;
            }
            enBytes = out.toByteArray();
            return new String(Base64.encode(enBytes));
        } catch (Exception e) {
            LogUtil.warn(TAG, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtil.warn(TAG, e);
                }
            }
        }
        return null;
    }

    /**
     * The key string is treated as Base64 of an X.509 SubjectPublicKeyInfo structure, with no PEM
     * header lines.
     */
    private static PublicKey getPublicKeyFromX509(String algorithm, String pemFileData) throws Exception {
        byte[] encodedKey = Base64.decode(pemFileData);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encodedKey);
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        return keyFactory.generatePublic(keySpec);
    }

    /**
     * Divides by screen density and rounds half up. With density 3.0, 100 px gives 33.33 + 0.5,
     * truncated to 33.
     */
    public static int px2dip(float pxValue) {
        final float scale = ColumbusService.getInstance().getApplicationContext().getResources()
                .getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 用于测试子进程关闭小程序的Question
     */
    public static BehaviorQuestion newTestTinyAppCloseQuestion() {
        BehaviorQuestion question = new BehaviorQuestion("TinyAppCloseQuestionLite", 7);
        question.debug = "true";
        question.title = "子进程小程序关闭测试";
        question.url = "https://survey.alipay.com/apps/zhiliao/6guivrO4k";
        question.mTargetPage = new Page();
        question.mTargetPage.type = "h5";
        question.mTargetPage.name = "https://tinyapp.example/index.html#/pages/detail/index";
        question.displayTime = 8000L;
        question.inviteType = "behavior_and_tiny_app_close";
        question.containerType = "full_screen";
        Behavior behavior = new Behavior();
        behavior.behaviorType = BehaviorType.click;
        behavior.action = "behavior.spm";
        // 想监听的SPM完整表达
        String spmStr = "a1.b2.c3.d4";
        behavior.value = spmStr;
        HashMap<String, Behavior> unexpectedBehaviors = new HashMap<>();
        // The same SPM string is the map key and the behavior's value. The behavior's action name
        // is the single expected event for fuzzy matching.
        unexpectedBehaviors.put(behavior.value, behavior);
        BehaviorPath path = new BehaviorPath();
        path.unexpectedBehaviors = unexpectedBehaviors;
        path.matchMode = MatchMode.fuzzy;
        path.expectedEvents = new HashSet<>();
        path.expectedEvents.add(behavior.action);
        question.behaviorPath = path;
        return question;
    }

    /**
     * Empty input gives -1. Otherwise the dots are dropped and the digits are read as one number,
     * e.g. "10.2.1" becomes 1021. A non-numeric segment throws NumberFormatException.
     */
    public static long convertVersionNameToLongCode(String versionName) {
        if (TextUtils.isEmpty(versionName)) {
            return -1;
        }
        return Long.parseLong(versionName.replace(".", ""));
    }

    /**
     * Empty bounds become the sentinels "MIN" and "MAX", which disable that side. The lower bound
     * is inclusive and the upper bound exclusive. For example, with min "10.1" and max "10.3",
     * "10.2" passes, while "10.3" compares 0 to the max and fails.
     */
    public static boolean isTargetVersion(String minVersion, String maxVersion) {
        minVersion = TextUtils.isEmpty(minVersion) ? "MIN" : minVersion;
        maxVersion = TextUtils.isEmpty(maxVersion) ? "MAX" : maxVersion;
        Context context = ColumbusService.getInstance().getContext();
        PackageManager packageManager = context.getPackageManager();
        String versionName = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            boolean isMinTarget = isMinTarget(versionName, minVersion);
            boolean isMaxTarget = isMaxTarget(versionName, maxVersion);
            return isMinTarget && isMaxTarget;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.warn(TAG, "版本号获取失败");
        }
        return false;
    }

    public static boolean isMinTarget(String versionName, String minVersion) {
        if ("MIN".equalsIgnoreCase(minVersion)) {
            return true;
        }
        int version = compareVersion(versionName, minVersion);
        // Equal (0) or newer (1) than the minimum passes.
        if (version == -1) {
            return false;
        }
        return true;
    }

    public static boolean isMaxTarget(String versionName, String maxVersion) {
        if ("MAX".equalsIgnoreCase(maxVersion)) {
            return true;
        }
        int version = compareVersion(versionName, maxVersion);
        // Only strictly older than the maximum passes; equal to the maximum fails.
        if (version == -1) {
            return true;
        }
        return false;
    }

    /**
     * Returns 1, 0 or -1 by comparing numeric segments left to right, so "10.10" is newer than
     * "10.9". Extra trailing segments count only if non-zero: "10.1.0" vs "10.1" gives 0, and
     * "10.1.2" vs "10.1" gives 1.
     */
    public static int compareVersion(String left, String right) {
        String[] leftList = left.split("\\.");
        String[] rightList = right.split("\\.");
        int minLength = Math.min(leftList.length, rightList.length);
        for (int i = 0; i < minLength; i++) {
            // Integer.parseInt also accepts leading zeros, so "01" equals "1".
            if (Integer.parseInt(leftList[i]) > Integer.parseInt(rightList[i])) {
                return 1;
            } else if (Integer.parseInt(leftList[i]) < Integer.parseInt(rightList[i])) {
                return -1;
            }
        }
        // The left list is longer, so all shared segments are equal. Any positive trailing segment
        // makes left newer.
        if (leftList.length > minLength) {
            for (int i = minLength; i < leftList.length; i++) {
                if (Integer.parseInt(leftList[i]) > 0) {
                    return 1;
                }
            }
            return 0;
        }
        // Mirror case: a positive trailing segment on the right makes left older.
        if (rightList.length > minLength) {
            for (int i = minLength; i < rightList.length; i++) {
                if (Integer.parseInt(rightList[i]) > 0) {
                    return -1;
                }
            }
        }
        return 0;
    }
}
