/*
 * Gathers static helpers for the mini-app container: screen metrics and dp/px conversion, color
 * and Base64 checks, MD5 hex digests, window-style conversion from a Bundle, share-URL building,
 * spm lookup and plugin monitoring alarms. Many methods are feature switches that fetch a config
 * group from IConfigProxy on each call, mostly "triver_common_config", read one key and fall back
 * to a fixed default when the group, key or value is missing. The screen helpers share one lazily
 * cached density, read from the Application that RVEnvironmentService supplies. The keep-alive
 * decision combines page state, the launch Bundles and the closeAlive switch, so enableKeepAlive's
 * outcome depends on closeAlive's default.
 */
package com.alibaba.triver.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.center.AppInfoStrategy;
import com.alibaba.triver.error.TriverErrors;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IABTestProxy;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.ITriverToolsProxy;
import com.alibaba.wireless.belrevia.Dog;
import com.ut.mini.UTAnalytics;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Common utils for Ariver-Triver Module
 */
public class CommonUtils {
    /**
     * Log tag used by checkIsBase64, getSpm and isShowPubAccountPop.
     */
    private static final String TAG = "TriverCommonUtils";
    /**
     * Default pattern list for mtopErrorCheck, used when the config has no mtopErrorCheck key.
     */
    private static final String MTOP_ERROR = "ANDROID_SYS";

    static {
        Dog.watch(4, "com.taobao.android:triver");

    }

    /**
     * Cached display density; -1 marks "not read yet" because real densities are positive, and
     * getDensity fills it on first use.
     */
    private static float density = -1;

    /**
     * Resolves the Application through the RVEnvironmentService proxy; the screen helpers call
     * getResources() on the result directly, while isApkDebug guards against null.
     */
    private static Application getApplicationContext() {
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        return environmentService.getApplicationContext();
    }


    /**
     * Reads FLAG_DEBUGGABLE from the environment's Application; a null Application or any
     * exception yields false, so a failed lookup is treated as a release build.
     */
    public static boolean isApkDebug() {
        try {
            Application context = getApplicationContext();
            if (context != null) {
                android.content.pm.ApplicationInfo info = context.getApplicationInfo();
                return (info.flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Same flag check against the given Context's ApplicationInfo; a null context or an exception
     * gives false.
     */
    public static boolean isApkDebug(Context context) {
        if (context != null) {
            try {
                android.content.pm.ApplicationInfo info = context.getApplicationInfo();
                return (info.flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Fills the cache on the first call; later calls return the stored value without reading the
     * display metrics again.
     */
    private static float getDensity() {
        if (density < 0) {
            density = getApplicationContext().getResources().getDisplayMetrics().density;
        }
        return density;
    }

    /**
     * Not cached, unlike density: widthPixels is read from the Application's resources on every
     * call.
     */
    public static int getScreenWidth() {
        return getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Truncates toward zero: with density 2.75, 10dp is 27.5 and returns 27.
     */
    public static int dp2px(int dp) {
        return (int) (dp * getDensity());
    }

    /**
     * Also truncates, so round trips can lose a unit: dp2px(10) is 27 at density 2.75, and 27 /
     * 2.75 = 9.8 returns 9.
     */
    public static int px2dp(int pixelValue) {
        return (int) (pixelValue / getDensity());
    }

    /**
     * 解析颜色字符串
     *
     * @param colorStr e.g. "#0089FF"
     * @return the int color value which ready for {@link android.graphics.Paint#setColor(int)}
     */
    public static int parseColor(String colorStr) {
        // Null or empty input skips parsing, and an unknown format makes Color.parseColor throw
        // IllegalArgumentException, which is logged. Both paths return 0, which is fully
        // transparent black, so a caller cannot tell a failure from a parsed "#00000000".
        if (!TextUtils.isEmpty(colorStr)) {
            try {
                return Color.parseColor(colorStr);
            } catch (Exception e) {
                RVLogger.e("", "", e);
            }
        }
        return 0;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {

        // The 25dp fallback (75px at density 3) is returned whenever the reflective lookup below
        // fails.
        int statusBarHeight = dp2px(25);
        try {
            // Loads the framework's internal status_bar_height resource id by reflection on
            // com.android.internal.R$dimen, then resolves it through this Context's resources so
            // the pixel size matches the device.
            Class c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The static field holds the resource id; toString followed by parseInt turns the
            // boxed value into an int.
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            RVLogger.e("CommonUtils", "getStatusBarHeight error", e1);
        }
        return statusBarHeight;
    }


    /**
     * An MD5 digest is always 16 bytes, so the result is 32 uppercase hex characters of the UTF-8
     * bytes. A null input makes getBytes throw NullPointerException, which, like a digest lookup
     * failure, is rethrown wrapped in a RuntimeException.
     */
    public static String MD5(String string) {
        String md5 = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(string.getBytes("utf-8"));
            md5 = toHex(bytes);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return md5;
    }

    /**
     * Emits two uppercase hex characters per byte, high nibble first, into a builder sized exactly
     * for the output.
     */
    private static String toHex(byte[] bytes) {
        final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // The mask is needed because Java bytes are signed: for byte 0xF3 (-13), >> 4
            // sign-extends to -1, and & 0x0f yields 15 ('F'); the low nibble gives 3, so the pair
            // is "F3".
            ret.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0f]);
            ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return ret.toString();
    }


    /**
     * 是否开启keepalive
     *
     * @return keepalive开关状态
     */
    public static boolean enableKeepAlive(App app) {
        // Requires, in order: a loaded active page, no forceCloseKeepAliveWhenExit=true in the
        // scene params, a start param enableKeepAlive whose toString() is exactly "YES", and
        // closeAlive() returning false. Because closeAlive defaults to true, keep-alive stays off
        // unless the common config sets closeAlive to a non-empty value other than "true".
        boolean keepAlive = false;
        // 页面未加载完成时不开启keepalive
        if (app.getActivePage() == null || !app.getActivePage().isPageLoaded()) {
            return keepAlive;
        }
        Bundle sceneBundle = app.getSceneParams();
        // Either Bundle may be null; each is checked before it is read.
        Bundle startParamsBundle = app.getStartParams();

        // forceCloseKeepAliveWhenExit的优先级高于功能配置
        if (sceneBundle != null && sceneBundle.getBoolean("forceCloseKeepAliveWhenExit", false)) {
            return false;
        }
        if (startParamsBundle != null) {
            // get() is used instead of a typed getter so the flag works for any stored type, but
            // only toString() equal to "YES" counts: "yes" or a Boolean true (whose toString is
            // "true") leave keep-alive off.
            Object miniapp_keepalive = startParamsBundle.get("enableKeepAlive");
            if (miniapp_keepalive != null && "YES".equals(miniapp_keepalive.toString())
                    && !CommonUtils.closeAlive()) {
                keepAlive = true;
            }
        }
        return keepAlive;
    }

    /**
     * 获取KeepAlive的时间
     */
    public static long getKeepAliveSeconds() {
        // Seconds; 300 when the group or key is absent or empty, and also when the value is not a
        // valid long, e.g. "5m" is logged and 300 returned. Negative numbers parse and are
        // returned unchanged.
        Map<String, String> tinyContainerParams = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        long time = 300;
        if (null != tinyContainerParams) {
            String keepAliveSeconds = tinyContainerParams.get("keepAliveSeconds");
            if (!TextUtils.isEmpty(keepAliveSeconds)) {
                try {
                    time = Long.parseLong(keepAliveSeconds);
                } catch (Exception e) {
                    RVLogger.e("AriverTriver", "getKeepAliveSeconds error", e);
                }
            }
        }
        return time;
    }

    /**
     * 关闭alive功能
     */
    public static boolean closeAlive() {
        // Defaults to true, which disables keep-alive. A non-empty value is compared exactly:
        // "true" keeps it true, any other text such as "false" or "TRUE" turns it false.
        boolean closeAlive = true;
        Map<String, String> tinyContainerParams = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (null != tinyContainerParams) {
            String closeAliveStr = tinyContainerParams.get("closeAlive");
            if (!TextUtils.isEmpty(closeAliveStr)) {
                closeAlive = "true".equals(closeAliveStr) ? true : false;
            }
        }
        return closeAlive;
    }

    /**
     * 是否降级反馈页面逻辑
     *
     * @return 开关状态
     */
    public static boolean isDownGradeFeedBack() {
        // Boolean.parseBoolean is case-insensitive and never throws, so "TRUE" gives true and any
        // other non-empty text gives false; the default false applies when the group or key is
        // missing or empty.
        boolean downgradeFeedbackApp = false;
        Map<String, String> tinyContainerParams = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (null != tinyContainerParams) {
            String downgrade = tinyContainerParams.get("downgradeFeedbackApp");
            if (!TextUtils.isEmpty(downgrade)) {
                try {
                    downgradeFeedbackApp = Boolean.parseBoolean(downgrade);
                } catch (Exception e) {
                    RVLogger.e("AriverTriver", "isDownGradeFeedBack error", e);
                }
            }
        }
        return downgradeFeedbackApp;
    }

    /**
     * 是否降级下拉刷新
     *
     * @return 是否降级
     */
    public static boolean isDowngradePullDownRefresh() {
        // Defaults to false; the downgradePullDownRefresh value is parsed case-insensitively, so
        // "True" enables the downgrade.
        boolean downgradePullDownRefresh = false;
        Map<String, String> tinyContainerParams = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (null != tinyContainerParams) {
            String downgrade = tinyContainerParams.get("downgradePullDownRefresh");
            if (!TextUtils.isEmpty(downgrade)) {
                try {
                    downgradePullDownRefresh = Boolean.parseBoolean(downgrade);
                } catch (Exception e) {
                    RVLogger.e("AriverTriver", "isDowngradePullDownRefresh error", e);
                }
            }
        }
        return downgradePullDownRefresh;
    }

    /**
     * 是否使用开发者版本来存储本地数据库字段
     *
     * @return 开关状态
     */
    public static boolean useDeveloperVersionForDB() {
        // Defaults to false; the useDeveloperVersionForDB value goes through the same
        // case-insensitive parse.
        boolean useDeveloperVersionForDB = false;
        Map<String, String> tinyContainerParams = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (null != tinyContainerParams) {
            String developer = tinyContainerParams.get("useDeveloperVersionForDB");
            if (!TextUtils.isEmpty(developer)) {
                try {
                    useDeveloperVersionForDB = Boolean.parseBoolean(developer);
                } catch (Exception e) {
                    RVLogger.e("AriverTriver", "useDeveloperVersionForDB error", e);
                }
            }
        }
        return useDeveloperVersionForDB;
    }

    /**
     * 是否关闭分析工具入口
     *
     * @return 是否关闭
     */
    public static boolean closeAnalyzerTools() {
        // Default false keeps the analyzer tools entrance open unless closeAnalyzerTools parses as
        // true.
        boolean closeTools = false;
        Map<String, String> tinyContainerParams = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (null != tinyContainerParams) {
            String closeToolsResult = tinyContainerParams.get("closeAnalyzerTools");
            if (!TextUtils.isEmpty(closeToolsResult)) {
                try {
                    closeTools = Boolean.parseBoolean(closeToolsResult);
                } catch (Exception e) {
                    RVLogger.e("AriverTriver", "closeAnalyzerTools error", e);
                }
            }
        }
        return closeTools;
    }

    /**
     * 线上环境下是否关闭tools捞日志能力
     *
     * @return 是否关闭
     */
    public static boolean closeToolsInRelease() {
        // Defaults to true, so release tools stay closed unless the config holds a non-empty value
        // that does not parse as true, e.g. "false" or "no".
        boolean closeTools = true;
        Map<String, String> tinyContainerParams = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (null != tinyContainerParams) {
            String closeToolsResult = tinyContainerParams.get("closeToolsInRelease");
            if (!TextUtils.isEmpty(closeToolsResult)) {
                try {
                    closeTools = Boolean.parseBoolean(closeToolsResult);
                } catch (Exception e) {
                    RVLogger.e("AriverTriver", "closeToolsInRelease error", e);
                }
            }
        }
        return closeTools;
    }

    /**
     * 调试线上是否显示流量监控悬浮框
     *
     * @return 是否显示
     */
    public static boolean isShowFlowViewForRelease() {
        // 如果关闭了线上捞取工具入口，则返回
        if (closeToolsInRelease()) {
            return false;
        }

        // Reached only when closeToolsInRelease() is false; the answer then comes solely from
        // ITriverToolsProxy.isToolsOpen(). Unlike isCatchToolsLogForRelease, debuggable builds are
        // not excluded here.
        return RVProxy.get(ITriverToolsProxy.class).isToolsOpen();
    }

    /**
     * 调试线上是否可以捞取日志
     *
     * @return 是否可以
     */
    public static boolean isCatchToolsLogForRelease() {

        // 测试包不走线上捞取逻辑
        if (isApkDebug()) {
            // Debuggable builds return false before any config or tools proxy is consulted.
            return false;
        }

        // 如果关闭了线上捞取工具入口，则返回
        if (closeToolsInRelease()) {
            return false;
        }

        // Reached only after both gates pass: a non-debuggable build and release tools not closed
        // by config.
        return RVProxy.get(ITriverToolsProxy.class).isToolsOpen();
    }

    /**
     * A null Bundle yields a WindowInfoModel with its field defaults untouched. Otherwise each
     * field is copied from its key; boolean keys go through convertBoolean, whose third argument
     * is the value used only when the key is absent.
     */
    public static WindowInfoModel convertWindowModel(Bundle attrs) {
        WindowInfoModel windowModel = new WindowInfoModel();
        if (null != attrs) {
            if (attrs.containsKey("titleBarColor")) {
                // With the key present, a string value is kept as given and an int value becomes
                // an opaque ARGB decimal string via convertColor; without the key the color stays
                // null.
                windowModel.titleBarColor = convertColor(attrs, "titleBarColor");
            } else {
                windowModel.titleBarColor = null;
            }
            windowModel.backgroundImageResize = attrs.getString("backgroundImageResize");
            windowModel.backgroundImageUrl = attrs.getString("backgroundImageUrl");
            windowModel.defaultTitle = attrs.getString("defaultTitle");
            windowModel.navigationBarBackgroundBg = attrs.getString("navigationBarBackgroundBg");
            windowModel.navigationBarForceEnable = convertBoolean(attrs, "navigationBarForceEnable", false);
            windowModel.navigationBarTag = attrs.getString("navigationBarTag");
            // navigationBarTitleBg is filled from the titleImage key, not from a key of its own
            // name.
            windowModel.navigationBarTitleBg = attrs.getString("titleImage");
            // A null default means a missing key leaves the model with null rather than true or
            // false.
            windowModel.showNavigationBarLogo = convertBoolean(attrs, "showNavigationBarLogo", null);
            windowModel.showNavigationBarTitle = convertBoolean(attrs, "showNavigationBarTitle", true);
            windowModel.showNavigationBar = convertBoolean(attrs, "showNavigationBar", true);

            String pullDistance = attrs.getString("pullInterceptDistance");
            if (!TextUtils.isEmpty(pullDistance)) {
                // A non-numeric value is logged and leaves pullInterceptDistance at the model's
                // default.
                try {
                    windowModel.pullInterceptDistance = Integer.parseInt(pullDistance);
                } catch (Exception e) {
                    RVLogger.e("Triver:CommonUtils", "convertWindowModel parseInt error", e);
                }
            }

            String transparentTitle = attrs.getString("transparentTitle");
            // Only a missing or empty value or exactly "none" is opaque; any other string, e.g.
            // "always" or "auto", makes the window translucent.
            windowModel.translucent = TextUtils.isEmpty(transparentTitle) || "none".equals(transparentTitle) ? false : true;

            String textStyle = attrs.getString("navigationBarTextStyle");
            // Maps "white" to "light" and "black" to "dark"; any other value, including null, is
            // stored unchanged.
            if ("white".equals(textStyle)) {
                textStyle = "light";
            } else if ("black".equals(textStyle)) {
                textStyle = "dark";
            }
            windowModel.navigationBarTextStyle = textStyle;
        }
        return windowModel;
    }

    private static String convertColor(Bundle attrs, String key) {
        try {

            // A non-empty string value is returned verbatim, e.g. "#0089FF".
            String color = attrs.getString(key);

            if (TextUtils.isEmpty(color)) {
                // Falls back to the key read as an int through BundleUtils.getInt; OR-ing
                // 0xff000000 forces full alpha and the result is turned into a signed decimal
                // string, so 0x0089FF becomes 0xFF0089FF, i.e. "-16741889". Any exception is
                // logged and null returned.
                color = (BundleUtils.getInt(attrs, key) | 0xff000000) + "";
            }
            return color;
        } catch (Exception e) {
            RVLogger.e("Triver:CommonUtils", "color convert error", e);
        }
        return null;
    }

    private static Boolean convertBoolean(Bundle attrs, String key, Boolean nullDefault) {
        // Any stored type is compared through toString(): "false" gives false, "true" gives true,
        // and other text such as "1" or "yes" gives false. Only a missing key or a stored null
        // returns nullDefault.
        Object value = attrs.get(key);
        if (null != value) {
            return "false".equals(value.toString()) ? false : "true".equals(value.toString());
        }
        return nullDefault;
    }

    /**
     * Six numbered levels followed by UNKNOWN; ordinal() of LevelN is N and UNKNOWN's is 6.
     */
    public enum DeviceLevel {
        Level0,
        Level1,
        Level2,
        Level3,
        Level4,
        Level5,
        UNKNOWN
    }

    public static Uri getSharedUrl(TinyApp app, String shareToken, JSONObject templateData) {
        // Keeps the start URL's scheme, query and fragment but replaces the authority with a fixed
        // share domain and clears the path.
        Uri sharedUri = Uri.parse(app.getStartUrl()).buildUpon()
                .authority("m.duanqu.com").path("").build();

        JSONObject data = new JSONObject();
        // The app id, the host app name from IEnvProxy and, only when non-empty, the share token
        // as "page" are merged into the query through the kit's appUrlQuery.
        data.put("_ariver_appid", app.getAppId());
        data.put("_ariver_ua", RVProxy.get(IEnvProxy.class).getEnvValue("appName"));
        if (!TextUtils.isEmpty(shareToken)) {
            data.put("page", shareToken);
        }
        sharedUri = com.alibaba.triver.kit.api.utils.CommonUtils.appUrlQuery(sharedUri, data);

        sharedUri = sharedUri.buildUpon().build();

        // Template data is merged last, after the container's own keys.
        if (null != templateData) {
            sharedUri = com.alibaba.triver.kit.api.utils.CommonUtils.appUrlQuery(sharedUri, templateData);
        }

        return sharedUri;
    }

    /**
     * 关闭无白名单时上传日志
     */
    public static boolean closeRemoteLogWhite() {
        // Defaults to false; the closeRemoteLogWhite value is parsed case-insensitively like the
        // other Boolean.parseBoolean switches.
        boolean closeRemoteLogWhite = false;
        Map<String, String> tinyContainerParams = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (null != tinyContainerParams) {
            String closeRemoteLogWhiteResult = tinyContainerParams.get("closeRemoteLogWhite");
            if (!TextUtils.isEmpty(closeRemoteLogWhiteResult)) {
                try {
                    closeRemoteLogWhite = Boolean.parseBoolean(closeRemoteLogWhiteResult);
                } catch (Exception e) {
                    RVLogger.e("AriverTriver", "closeRemoteLogWhite error", e);
                }
            }
        }
        return closeRemoteLogWhite;
    }

    public static boolean checkIsBase64(String key) {
        try {
            // Null or empty input returns false before the regex, which on its own would accept an
            // empty string.
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            // Standard alphabet only, with length a multiple of 4 and at most two trailing '=':
            // "QUJD" and "QUI=" match, while "QUI" (length 3) or any URL-safe '-' or '_' does not.
            return Pattern.matches("^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)?$", key);
        } catch (Exception e) {
            RVLogger.e(TAG, e);
            return false;
        }
    }

    /**
     * 关闭喵币逻辑
     */
    public static boolean closeMiaoBiLogic() {
        // Defaults to true, so the MiaoBi logic stays closed unless closeMiaoBiLogic holds a value
        // that does not parse as true.
        boolean closeMiaoBiLogic = true;
        Map<String, String> tinyContainerParams = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (null != tinyContainerParams) {
            String closeAliveStr = tinyContainerParams.get("closeMiaoBiLogic");
            if (!TextUtils.isEmpty(closeAliveStr)) {
                try {
                    closeMiaoBiLogic = Boolean.parseBoolean(closeAliveStr);
                } catch (Exception e) {
                    RVLogger.e("AriverTriver", "closeMiaoBiLogic error", e);
                }
            }
        }
        return closeMiaoBiLogic;
    }

    /**
     * 关闭隐藏小程序加载逻辑
     */
    public static boolean closeHideAppLoading() {
        // Defaults to true; the closeHideAppLoading value is parsed case-insensitively.
        boolean closeMiaoBiLogic = true;
        Map<String, String> tinyContainerParams = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (null != tinyContainerParams) {
            String closeAliveStr = tinyContainerParams.get("closeHideAppLoading");
            if (!TextUtils.isEmpty(closeAliveStr)) {
                try {
                    closeMiaoBiLogic = Boolean.parseBoolean(closeAliveStr);
                } catch (Exception e) {
                    RVLogger.e("AriverTriver", "closeHideAppLoading error", e);
                }
            }
        }
        return closeMiaoBiLogic;
    }

    /**
     * 获取小程序显示喵币弹层的时间间隔(秒)
     * 未配置或解析失败时返回-1
     */
    public static long getShowMiaoBiIntervalSecond() {
        // Seconds; -1 when the group or key is missing or empty, and also when the value does not
        // parse, e.g. "abc" is logged and -1 returned.
        long showMiaoBiIntervalSecond = -1;
        Map<String, String> tinyContainerParams = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (null != tinyContainerParams) {
            String closeAliveStr = tinyContainerParams.get("showMiaoBiIntervalSecond");
            if (!TextUtils.isEmpty(closeAliveStr)) {
                try {
                    showMiaoBiIntervalSecond = Long.parseLong(closeAliveStr);
                } catch (Exception e) {
                    RVLogger.e("AriverTriver", "showMiaoBiIntervalSecond error", e);
                }
            }
        }
        return showMiaoBiIntervalSecond;
    }

    /**
     * 判断是否关闭超级闪屏
     */
    public static boolean closeSuperSplash() {
        // Exact, case-sensitive match on "true"; "TRUE", a missing key or a missing group all give
        // false.
        Map<String, String> rvParams = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (rvParams != null) {
            return "true".equals(rvParams.get("closeSuperSplash"));
        }
        return false;
    }

    /**
     * 关闭预下载品牌入口
     */
    public static boolean closePreloadBrandZone() {
        // True only for the exact string "true" under closePreloadBrandZone.
        Map<String, String> rvParams = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (rvParams != null) {
            return "true".equals(rvParams.get("closePreloadBrandZone"));
        }
        return false;
    }

    public static boolean closeClearCacheByUrl() {
        // True only for the exact string "true" under closeClearCacheByUrl; default false.
        Map<String, String> rvParams = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (rvParams != null) {
            return "true".equals(rvParams.get("closeClearCacheByUrl"));
        }
        return false;
    }

    public static Map<String, String> queryToMap(String query) {
        // Null or empty input returns null, while any non-empty input returns a map, possibly
        // empty.
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        try {
            String[] features = query.split("&");
            for(String feature : features) {
                // Only pairs with a non-empty value after '=' are kept, using the text between the
                // first and second '=': "a=1&b=&c" yields {a=1}. Values are not URL-decoded, and a
                // repeated key keeps its last value.
                String[] strings = feature.split("=");
                if (strings.length > 1) {
                    params.put(strings[0], strings[1]);
                }
            }
        } catch (Exception e) {
            RVLogger.e("Triver:CommonUtils", "queryToMap error", e);
        }
        return params;
    }

    public static boolean closeCollectTransferFollowBar() {
        // Defaults to false; the closeCollectTransferFollowBar value is parsed case-insensitively.
        boolean collectBarTransfer = false;
        Map<String, String> tinyContainerParams = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (null != tinyContainerParams) {
            String collectBarTransferResult = tinyContainerParams.get("closeCollectTransferFollowBar");
            if (!TextUtils.isEmpty(collectBarTransferResult)) {
                try {
                    collectBarTransfer = Boolean.parseBoolean(collectBarTransferResult);
                } catch (Exception e) {
                    RVLogger.e("AriverTriver", "closeCollectTransferFollowBar error", e);
                }
            }
        }
        return collectBarTransfer;
    }

    public static boolean closeOfflineOpen() {
        // True only for the exact string "true" under closeOfflineOpen.
        Map<String, String> rvParams = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (rvParams != null) {
            return "true".equals(rvParams.get("closeOfflineOpen"));
        }
        return false;
    }

    public static long getCacheClearCheckTime() {
        // Default 604800 seconds (7 × 24 × 3600, one week). A malformed value throws inside the
        // try, is logged, and the default stays because the assignment never ran.
        long clearCheckTime = 7 * 24 * 3600;
        try {
            Map<String, String> rvParams = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
            if (rvParams != null) {
                String time = rvParams.get("clear_check_time");
                if (!TextUtils.isEmpty(time)) {
                    clearCheckTime = Long.parseLong(time);
                }
            }
        } catch (Exception e) {
            RVLogger.e("Triver", "getCacheClearCheckTime error", e);
        }
        return clearCheckTime;
    }


    /**
     * 变更vhost逻辑
     */
    public static void changeAppInfoVHost(AppInfoModel appInfoModel) {
        // A null model does nothing. Otherwise the vhost is overwritten only when render preload
        // is enabled for this app id and template id (the template id is null without a template
        // config) and closeChangeVHost is not exactly "true".
        if (null != appInfoModel) {
            String templateId = null;
            if (appInfoModel.getTemplateConfig() != null) {
                templateId = appInfoModel.getTemplateConfig().getTemplateId();
            }
            boolean enableRenderPreload = TROrangeController.enableRenderPreload(appInfoModel.getAppId(), templateId);
            if (!enableRenderPreload) {
                return;
            }
            Map<String, String> tinyContainerParams = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
            if (tinyContainerParams != null && "true".equals(tinyContainerParams.get("closeChangeVHost"))) {
                return;
            }
            // isRrenderPreloadVHost compares against this same constant, so the two must change
            // together.
            appInfoModel.setVhost("https://hybrid.miniapp.taobao.com");
        }
    }

    public static boolean isRrenderPreloadVHost(String vHost) {
        // Null or empty gives false; surrounding whitespace is trimmed before the exact comparison
        // with the host that changeAppInfoVHost sets.
        if (TextUtils.isEmpty(vHost)) {
            return false;
        }
        return TextUtils.equals(vHost.trim(),"https://hybrid.miniapp.taobao.com");
    }

    public static boolean closeAppxPreload() {
        // Exact "true" match under closeAppxPreload; false when the group is missing.
        Map<String, String> tinyContainerParams = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (tinyContainerParams != null) {
            return "true".equals(tinyContainerParams.get("closeAppxPreload"));
        }
        return false;
    }

    public static boolean unableCloseWindowEventIntercept() {
        // Reads triver_white_list_config, not the common group used by the neighbouring switches.
        Map<String, String> tinyContainerParams = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_white_list_config");
        if (tinyContainerParams != null) {
            return "true".equals(tinyContainerParams.get("unableCloseWindowEventIntercept"));
        }
        return false;
    }

    public static boolean closeMenuAuthSettingEntrance() {
        // Unlike the other switches, the whole lookup sits inside the try, so a failing config
        // proxy is logged and false returned.
        boolean closeMenuAuthSettingEntrance = false;
        try {
            Map<String, String> tinyContainerParams = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
            if (null != tinyContainerParams) {
                String closeAliveStr = tinyContainerParams.get("closeMenuAuthSettingEntrance");
                if (!TextUtils.isEmpty(closeAliveStr)) {
                    closeMenuAuthSettingEntrance = Boolean.parseBoolean(closeAliveStr);
                }
            }
        } catch (Exception e) {
            RVLogger.e("AriverTriver", "closeMenuAuthSettingEntrance error ", e);
        }

        return closeMenuAuthSettingEntrance;
    }

    public static String getVhost(App app) {
        // Walks App, then AppModel, then AppInfoModel; a null at any step returns null instead of
        // throwing.
        if (null == app) {
            return null;
        }
        AppModel appModel = app.getData(AppModel.class);
        if (appModel == null) {
            return null;
        }
        AppInfoModel appInfoModel = appModel.getAppInfoModel();
        if (appInfoModel == null) {
            return null;
        }
        return appInfoModel.getVhost();
    }

    public static boolean hasMyTaobaoCard(String appId) {
        // Reads group_windmill_common; a missing or empty group returns false without parsing
        // anything.
        Map<String, String> configParams = RVProxy.get(IConfigProxy.class).getConfigsByGroup("group_windmill_common");
        if (configParams == null || configParams.size() == 0) {
            return false;
        }
        try {
            if (!TextUtils.isEmpty(appId)) {
                // The key holds a JSON array of app ids; malformed JSON is caught and yields
                // false, and matching is exact, e.g. appId "123" against ["123","456"] returns
                // true at index 0.
                String customFirstFavorAnimResAppIds = configParams.get("customFirstFavorAnimResAppIds");
                if (customFirstFavorAnimResAppIds != null) {
                    JSONArray array = JSONArray.parseArray(customFirstFavorAnimResAppIds);
                    for (int i = 0; i < array.size(); i++) {
                        String k1 = array.getString(i);
                        if (TextUtils.equals(appId, k1)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e("AriverTriver", "hasMyTaobaoCard error ", e);
        }
        return false;
    }

    public static boolean closeAppInfoRouter() {
        // Exact "true" match under closeAppInfoRouter; default false.
        boolean closeAppInfoRouter = false;
        Map<String, String> tinyContainerParams = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (null != tinyContainerParams) {
            String closeAppInfoRouterResult = tinyContainerParams.get("closeAppInfoRouter");
            if (!TextUtils.isEmpty(closeAppInfoRouterResult)) {
                closeAppInfoRouter = "true".equals(closeAppInfoRouterResult);
            }
        }
        return closeAppInfoRouter;
    }
    public static String getSpm(@Nullable Activity activity, String uri) {
        try {
            // An spm query parameter in the uri wins; otherwise, with a non-null activity, the UT
            // tracker's page spm is used. With no parameter and a null activity the result is
            // null, while any Throwable yields an empty string.
            String spm = Uri.parse(uri).getQueryParameter("spm");
            if (TextUtils.isEmpty(spm) && activity != null) {
                spm = UTAnalytics.getInstance().getDefaultTracker().getPageSpmUrl(activity);
            }
            return spm;
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
            return "";
        }
    }

    public static String getSpm(@Nullable Activity activity, com.alibaba.triver.kit.api.Page page) {
        try {
            // Same lookup as the String overload, but the spm comes from the page's app start URL;
            // a null page or app is caught as a Throwable and returns an empty string.
            String spm = Uri.parse(page.getApp().getStartUrl()).getQueryParameter("spm");
            if (TextUtils.isEmpty(spm) && activity != null) {
                spm = UTAnalytics.getInstance().getDefaultTracker().getPageSpmUrl(activity);
            }
            return spm;
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
            return "";
        }
    }

    /**
     * 是否显示公众号弹窗
     */
    public static boolean isShowPubAccountPop() {
        try {
            // AB test value for triver/pubArea/showPubAccountPop with default "false", parsed
            // case-insensitively; any proxy failure returns false.
            return Boolean.parseBoolean(RVProxy.get(IABTestProxy.class)
                .getABTestValue("triver", "pubArea", "showPubAccountPop", "false"));
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        return false;
    }

    public static boolean closeAppxForceUndateError() {
        // Exact "true" match under closeAppxForceUndateError; default false.
        boolean closeAppxForceUndateError = false;
        Map<String, String> tinyContainerParams = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (null != tinyContainerParams) {
            String closeAppxForceUndateErrorResult = tinyContainerParams.get("closeAppxForceUndateError");
            if (!TextUtils.isEmpty(closeAppxForceUndateErrorResult)) {
                closeAppxForceUndateError = "true".equals(closeAppxForceUndateErrorResult);
            }
        }
        return closeAppxForceUndateError;
    }

    public static boolean closeAppxForceUndate() {
        // Exact "true" match under closeAppxForceUndate; default false.
        boolean closeAppxForceUndate = false;
        Map<String, String> tinyContainerParams = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (null != tinyContainerParams) {
            String closeAppxForceUndateResult = tinyContainerParams.get("closeAppxForceUndate");
            if (!TextUtils.isEmpty(closeAppxForceUndateResult)) {
                closeAppxForceUndate = "true".equals(closeAppxForceUndateResult);
            }
        }
        return closeAppxForceUndate;
    }

    public static void  monitorPluginModelRequest(String pluginId, String pluginVersion, App app, HashMap<String, String> errorMap, PluginModel pluginModel, long timeCost, AppInfoStrategy strategy) {
        //记录是否获取成功，还有请求的耗时
        JSONObject data = new JSONObject();
        // The payload carries the plugin id and version plus the app's basic monitor data, and is
        // sent as a JSON string in each alarm below.
        data.put("pluginId", pluginId);
        data.put("pluginVersion", pluginVersion);
        data.putAll(com.alibaba.triver.kit.api.utils.CommonUtils.getBasicAppMonitorData(app));
        // The DynamicPluginInfo alarm fires only for a positive timeCost: a failure carrying
        // errorMap's errorCode and errorMsg when pluginModel is null (so errorMap must then be
        // non-null), a success otherwise.
        if (timeCost > 0) {
            data.put("timeCost", timeCost);
            if (pluginModel == null) {
                RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(false, "Triver", "DynamicPluginInfo", errorMap.get("errorCode"), errorMap.get("errorMsg"), data.toString());
            } else {
                RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(true, "Triver", "DynamicPluginInfo", null, null, data.toString());
            }
        }
        // Independently of the first alarm, DynamicPluginInfoCache is reported as success for NONE
        // and failure for SYNC_LOAD; other strategies send nothing, and one call can send both
        // alarms.
        if (strategy == AppInfoStrategy.NONE) {
            RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(true, "Triver", "DynamicPluginInfoCache", null, null, data.toString());
        } else if (strategy == AppInfoStrategy.SYNC_LOAD) {
            RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(false, "Triver", "DynamicPluginInfoCache", null, null, data.toString());
        }
    }

    public static boolean closeAppInfoManagerDeepClone() {
        // Exact "true" match under closeAppInfoManagerDeepClone; default false.
        boolean result = false;
        Map<String, String> tinyContainerParams = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (null != tinyContainerParams) {
            String downgradePreventCloseChangeResult = tinyContainerParams.get("closeAppInfoManagerDeepClone");
            if (!TextUtils.isEmpty(downgradePreventCloseChangeResult)) {
                result = "true".equals(downgradePreventCloseChangeResult);
            }
        }
        return result;
    }

    //降级preventCloseChange逻辑
    public static boolean downgradePreventCloseChange() {
        // Exact "true" match under downgradePreventCloseChange; default false.
        boolean result = false;
        Map<String, String> tinyContainerParams = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (null != tinyContainerParams) {
            String downgradePreventCloseChangeResult = tinyContainerParams.get("downgradePreventCloseChange");
            if (!TextUtils.isEmpty(downgradePreventCloseChangeResult)) {
                result = "true".equals(downgradePreventCloseChangeResult);
            }
        }
        return result;
    }

    public static boolean closePreventBackPressInLoading() {
        // Defaults to true, but a present value must be exactly "true" to stay true; "TRUE" or
        // "false" turns it false.
        boolean result = true;
        Map<String, String> tinyContainerParams = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (null != tinyContainerParams) {
            String closePreventBackPressInLoading = tinyContainerParams.get("closePreventBackPressInLoading");
            if (!TextUtils.isEmpty(closePreventBackPressInLoading)) {
                result = "true".equals(closePreventBackPressInLoading);
            }
        }
        return result;
    }

    //关闭newInstance版本检查
    public static boolean closeNewInstanceVersionCheck() {
        // Exact "true" match under closeNewInstanceVersionCheck; default false.
        boolean result = false;
        Map<String, String> tinyContainerParams = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (null != tinyContainerParams) {
            String closeNewInstanceVersionCheck = tinyContainerParams.get("closeNewInstanceVersionCheck");
            if (!TextUtils.isEmpty(closeNewInstanceVersionCheck)) {
                result = "true".equals(closeNewInstanceVersionCheck);
            }
        }
        return result;
    }

    public static boolean mtopErrorCheck(String errorCode) {
        Map<String, String> rvParams = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        // A configured mtopErrorCheck value replaces MTOP_ERROR entirely rather than adding to it.
        String content = MTOP_ERROR;
        if (rvParams != null && rvParams.get("mtopErrorCheck") != null) {
            content = rvParams.get("mtopErrorCheck");
        }

        // Entries are split on commas without trimming, so "A, B" tests "A" and " B"; the loop
        // returns true at the first entry that TriverErrors.isMtopErrorCodeMatch accepts.
        String[] appList = content.split(",");
        for (String s: appList) {
            if (TriverErrors.isMtopErrorCodeMatch(errorCode, s)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOfficial(AppModel appModel) {
        // True only when both the model and its AppInfoModel exist and there is no
        // PermissionModel; a null model or app info returns false.
        if (null == appModel) {
            return false;
        }
        if (null == appModel.getAppInfoModel()) {
            return false;
        }
        return null == appModel.getPermissionModel();
    }
}
