/*
 * Static helpers for the tools layer: lenient number parsing, reading config and environment
 * services through RVProxy, reflective start/end calls on a task-control manager, and small
 * null-tolerant queries on App and Page objects. Most helpers return an empty list, an empty
 * string, null or a default instead of throwing when their input or a service is absent. The
 * thread-control pair shares one lazily loaded class reference, and each of the two calls loads it
 * if needed.
 */
package com.alibaba.ariver.tools.utils;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RVToolsCommonUtil {

    /**
     * Filled by loadTaskControlClassIfNeeded. If the class is absent it stays null, the reflective
     * getInstance call fails inside RVToolsReflectUtils and returns null, and the start or end
     * call is skipped.
     */
    private static Class<?> sTaskControlManagerClass;

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    private RVToolsCommonUtil() {
    }

    /**
     * This method returns whether it is current on ui thread.
     *
     * @return true if it is current thread is ui thread.
     */
    public static boolean isUiThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Returns defaultValue for null, empty, non-numeric or out-of-range text; e.g. "12a" and
     * "2147483648" both give the default.
     */
    public static int safeParseInt(String num, int defaultValue) {
        try {
            return Integer.parseInt(num);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Same fallback rule as safeParseInt, over the long range.
     */
    public static long safeParseLong(String num, long defaultValue) {
        try {
            return Long.parseLong(num);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 是否开启线程休眠，默认是关的。
     */
    public static boolean isThreadControlOpen() {
        final RVConfigService rvConfigService = RVProxy.get(RVConfigService.class);
        // Only the value "yes", in any letter case, turns thread control on; a missing service or
        // key (default "") leaves it off.
        return (rvConfigService != null && "yes".equalsIgnoreCase(rvConfigService.getConfig("h5_doThreadControl_v2", "")));
    }

    /**
     * A failed lookup leaves the field null, so every later call tries Class.forName again.
     */
    private static void loadTaskControlClassIfNeeded() {
        if (sTaskControlManagerClass == null) {
            try {
                sTaskControlManagerClass = Class
                    .forName("com.alipay.mobile.framework.pipeline.TaskControlManager");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static void callThreadControlStart() {
        loadTaskControlClassIfNeeded();
        // Null parameterTypes and parameters select and invoke a no-argument static getInstance.
        Object taskControlManager = RVToolsReflectUtils
            .callStaticMethod(sTaskControlManagerClass, "getInstance", null, null);
        if (taskControlManager != null) {
            RVToolsReflectUtils.callMethod(taskControlManager, "start", null, null);
        }
    }

    /**
     * Mirror of callThreadControlStart that invokes "end" instead of "start" on the same
     * singleton.
     */
    public static void callThreadControlEnd() {
        loadTaskControlClassIfNeeded();
        Object taskControlManager = RVToolsReflectUtils
            .callStaticMethod(sTaskControlManagerClass, "getInstance", null, null);
        if (taskControlManager != null) {
            RVToolsReflectUtils.callMethod(taskControlManager, "end", null, null);
        }
    }

    /**
     * Always returns a new mutable list, either a copy of the configured pages or an empty list,
     * so callers may modify it without touching the AppConfigModel.
     */
    @NonNull
    public static List<String> getAvailablePages(App app) {
        if (app == null) {
            return new ArrayList<>();
        }
        final AppConfigModel appConfigModel = app.getData(AppConfigModel.class);
        if (appConfigModel == null || appConfigModel.getPages() == null
            || appConfigModel.getPages().size() <= 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(appConfigModel.getPages());
    }

    public static String getPageUrl(Page page) {
        if (page == null) {
            return "";
        }
        String url = "";
        final String pageURI = page.getPageURI();
        if (!TextUtils.isEmpty(pageURI)) {
            // The result is whatever UrlUtils.getHash extracts from the URI; a null page or an
            // empty URI yields "".
            url = UrlUtils.getHash(pageURI);
        }
        return url;
    }

    public static void disableKeepAlive(App app) {
        if (app == null || app.getStartParams() == null) {
            return;
        }

        // The main process is left unchanged; only apps running in other processes get
        // enableKeepAlive set to "NO" in their start params.
        if (ProcessUtils.isMainProcess()) {
            return;
        }

        //设置是否开启keepAlive
        app.getStartParams().putString("enableKeepAlive", "NO");
    }

    public static Application getApplicationContext() {
        final RVEnvironmentService environmentService = RVProxy
            .get(RVEnvironmentService.class);
        if (environmentService != null) {
            // Null when no RVEnvironmentService is registered with RVProxy; readRawFile relies on
            // this and returns null in that case.
            return environmentService.getApplicationContext();
        }
        return null;
    }

    public static String readRawFile(int rawId) {
        final Context context = getApplicationContext();
        if (context == null) {
            return null;
        }
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            final InputStream inputStream = context.getResources().openRawResource(rawId);
            byte[] buffer = new byte[4096];
            int len;
            // Copies the resource in 4096-byte chunks; read returns -1 at end of stream, which
            // ends the loop.
            while ((len = inputStream.read(buffer)) > 0) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            inputStream.close();
        } catch (IOException e) {
            return null;
        }
        // Decodes the bytes with the platform default charset.
        return byteArrayOutputStream.toString();
    }

    public static void sendToRender(Page page, String event, JSONObject params) {
        if (page == null) {
            return;
        }
        // Events go to the page's render; a null page drops the event without sending.
        EngineUtils.sendToRender(page.getRender(), event, params, null);
    }

    public static String getHost(String url) {
        // getHost is null when the text has no authority part, e.g. "/a/b".
        final Uri uri = Uri.parse(url);
        return uri.getHost();
    }

    public static boolean isFirstPage(Page page) {
        // Each link in the chain is null-checked, so a page without an app is reported as not
        // first.
        return page != null && page.getApp() != null && page.getApp().isFirstPage();
    }

}
