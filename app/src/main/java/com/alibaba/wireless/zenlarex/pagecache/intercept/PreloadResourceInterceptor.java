/*
 * Intercepts WebView requests for combo URLs, which join several versioned resources after a "??",
 * and answers them with the resources' text concatenated into one JavaScript or CSS response built
 * from memory cache, local cache files or a remote API. setUrl must run first: it sets pageUrl,
 * pageName and preloadEnabled, which isComboRequest (via shouldIntercept) uses to gate
 * interception. shouldInterceptRequest then takes one of two paths: a direct path when the
 * WebView's simple class name is "InteractionWebView", and buildComboResponse otherwise, which
 * checks each local file against a stored MD5 before using it. Both paths hand their
 * URL-to-content map to fetchMissingResources to fill gaps, and both share
 * TextCacheManager.instance and the static requestCount.
 */
package com.alibaba.wireless.zenlarex.pagecache.intercept;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.alibaba.wireless.container.res.ResourceInitializer;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.util.CamelCaseUtil;
import com.alibaba.wireless.util.ListUtil;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import buffer.BufferConfig;
import app.zenlarex.config.WvGlobalConfig;
import app.convert.FileToStringConverter;
import util.digest.Md5Utils;
import app.dlog.DLog;
import logging.AppLog;
import logging.GlobalFlags;
import logging.TaskExecutor2;
import perf.PerfTracker;
import service.ServiceLocator;
import app.textcache.TextCacheManager;

/**
 * 离线包资源预加载拦截器
 */
public final class PreloadResourceInterceptor implements IResourceIntercept {
    /**
     * Static, so it is shared by every instance and never reset in this class; only the
     * non-InteractionWebView branch of shouldInterceptRequest increments it.
     */
    public static int requestCount;
    /**
     * Used with matches(), so the whole segment must contain a digit followed by one or two
     * ".digits" groups: "lib/1.2.3/a.js" passes (1, ".2", ".3") while "lib/a.js" has no digit and
     * fails.
     */
    public final Pattern comboPattern = Pattern.compile(".*\\d(\\.\\d+){1,2}.*");

    /**
     * Appends each URL's content in allUrls order, each followed by CRLF, including after the last
     * one. Callers here only call it once every URL has non-empty content, since a missing map
     * entry would be appended as the text "null".
     */
    public static String joinContents(ArrayList<String> allUrls, HashMap<String, String> contentMaps) {
        StringBuilder sb = new StringBuilder(1024 * 4);
        for (String url : allUrls) {
            String content = contentMaps.get(url);
            sb.append(content).append("\r\n");
        }
        return sb.toString();
    }

    public static String getFileExtension(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Uri uri = Uri.parse(url);
        if (uri == null) {
            return null;
        }

        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        int lastDotIndex = path.lastIndexOf(".");
        if (lastDotIndex <= -1) {
            return null;
        }

        return path.substring(lastDotIndex);
    }

    /**
     * Returns the joined content when every URL already has content; otherwise schedules a
     * background download of the missing URLs and, unless disabled by WvGlobalConfig, blocks on a
     * remote call for their text. Returns "" when the call is disabled, fails, lacks a "data"
     * object, or any requested URL comes back empty.
     */
    public static String fetchMissingResources(HashMap<String, String> contentMaps, ArrayList<String> allUrls, TextCacheManager textCacheManager){
        ArrayList<String> missingUrls = new ArrayList<>();
        for (String url : allUrls) {
            String content = contentMaps.get(url);
            if (TextUtils.isEmpty(content)) {
                missingUrls.add(url);
            }
        }

        if (ListUtil.isEmpty(missingUrls)) {
            return joinContents(allUrls, contentMaps);
        }

        // The background download runs whatever the remote call's outcome, so later requests can
        // find the files locally.
        TaskExecutor2.execute(() -> {
            AppLog.logDebug("PreloadResourceInterceptor", "not found：" + missingUrls);
            ResourceInitializer.getInstance().downloadAll(missingUrls);
        });
        if (!WvGlobalConfig.SingletonHolder.instance.disableUrlContentRequest) {
            MtopApi api = new MtopApi();
            api.API_NAME = "mtop.ali.1688.smartui.geturlcontent";
            api.VERSION = "1.0";
            // The missing URLs are sent as one JSON array string; the reply's "data" object is
            // expected to be keyed by those same URLs.
            api.put("urls", JSON.toJSONString(missingUrls));
            NetService netService = ServiceLocator.get(NetService.class);
            // syncConnect runs on the calling thread, so interception waits for the network round
            // trip here.
            NetResult netResult = netService.syncConnect(
                    new NetRequest(api, JSONObject.class));
            if (netResult != null && netResult.isApiSuccess()) {
                JSONObject result = (JSONObject) netResult.getData();
                JSONObject data = result.getJSONObject("data");
                if(data != null){
                    for (String url : missingUrls) {
                        String content = data.getString(url);
                        if(TextUtils.isEmpty(content)){
                            // One missing URL abandons the whole combo; entries already stored in
                            // contentMaps and textCacheManager during this loop stay there.
                            return "";
                        } else {
                            contentMaps.put(url, content);
                            if(textCacheManager != null){
                                textCacheManager.put(url,content);
                            }
                        }
                    }
                    missingUrls.size();
                    GlobalFlags.isDebuggable();
                    return joinContents(allUrls, contentMaps);
                }
            }
        }
        return "";
    }

    /**
     * Looks up each URL in the memory cache, and on a miss reads its local cache file and uses it
     * only if its MD5 matches the value stored under the URL. Unverified or absent files leave the
     * entry empty so fetchMissingResources fetches it. Returns null for a null WebView, a URL that
     * cannot be split, any segment failing comboPattern, a missing extension, or when no content
     * could be assembled.
     */
    public final WebResourceResponse buildComboResponse(WebView webView, WebResourceRequest webResourceRequest) {
        if (webView == null) {
            return null;
        }

        long start_process = System.currentTimeMillis();
        long loadStartTime = System.currentTimeMillis();

        String url = webResourceRequest.getUrl().toString();
        int paramsIndex = url.indexOf("?");
        String urlPrefix;
        String urlSuffix;
        // With no '?' the index is -1 and substring throws, which is caught and turns into a null
        // return.
        try {
            urlPrefix = url.substring(0, paramsIndex);
            urlSuffix = url.substring(paramsIndex + 2);
        } catch (Exception ex) {
            return null;
        }

        String[] split = urlSuffix.split(",");

        ArrayList<String> allUrls = new ArrayList<>(split.length);
        for (String resource : split) {
            Matcher matcher = comboPattern.matcher(resource);
            // A single unversioned segment rejects the whole combo rather than serving part of it.
            if (!matcher.matches()) {
                allUrls.clear();
                return null;
            }
            String allUrl = urlPrefix + resource;
            allUrls.add(allUrl);
        }
        AppLog.logDebug(TAG, "pattern cost time:" + (System.currentTimeMillis() - start_process));

        start_process = System.currentTimeMillis();
        TextCacheManager textCacheManager = TextCacheManager.instance;
        FileToStringConverter fileToStringConverter = new FileToStringConverter();
        HashMap<String, String> contentMaps = new HashMap<>();
        String fileExtension = null;
        if(!allUrls.isEmpty()){
            fileExtension = getFileExtension(allUrls.get(0));
        }

        // This count event is recorded for every well-formed combo, before the extension check can
        // reject it.
        HashMap<String,String>dimens = new HashMap<>(2);
        dimens.put("pageUrl",pageUrl);
        dimens.put("count", String.valueOf(allUrls.size()));
        UTLog.customEvent("ZenlaRex_WhiteError_Count", dimens);

        // Only the first URL's extension is read; it decides the MIME type for the whole combo.
        if(TextUtils.isEmpty(fileExtension)) {
            DLog.logErrorMessage("WhiteError","9005","后缀为空",null,null);
            return null;
        }

        ContainerCacheFacade md5CacheFacade = new ContainerCacheFacade("preload_js_md5");

        for (String remoteUrl : allUrls) {
            if (TextUtils.isEmpty(remoteUrl)) {
                return null;
            }

            // Reads largeCache directly, while writes below go through textCacheManager.put.
            String fileContent = textCacheManager.largeCache.get(remoteUrl);
            // 内存缓存未命中时读取本地文件
            if (TextUtils.isEmpty(fileContent)) {
                AppLog.logDebug(TAG_CACHE, remoteUrl + " read local");
                File file = ResourceInitializer.getInstance().getCacheFile(remoteUrl);
                if (file != null) {
                    System.currentTimeMillis();
                    String json = "";
                    try {
                        // The stored checksum for this URL; a NullPointerException from the lookup
                        // is logged and leaves json as "", which means the file is not accepted.
                        json = (String) md5CacheFacade.getObject(remoteUrl);
                    } catch (NullPointerException e) {
                        AppLog.warn(TAG_CACHE, e.getMessage());
                    }
                    byte[] content;
                    if (file.exists()) {
                        // The output buffer is pre-sized to the file length so reading usually
                        // needs no regrowth.
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream((int) file.length());
                        BufferedInputStream inputStream = null;
                        try {
                            inputStream = new BufferedInputStream(new FileInputStream(file));
                            int bufferSize = BufferConfig.getBufferSize();
                            byte[] buffer = new byte[bufferSize];
                            int read;
                            while (-1 != (read = inputStream.read(buffer, 0, bufferSize))) {
                                outputStream.write(buffer, 0, read);
                            }
                            content = outputStream.toByteArray();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // On a read error the checksum is taken over zero bytes, which is then
                            // compared like any other value.
                            content = new byte[0];
                        } finally {
                            try {
                                outputStream.close();
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        content = new byte[0];
                    }
                    String md5_file = Md5Utils.md5Base64(content);
                    System.currentTimeMillis();
                    boolean isMD5SuccessFlag = false;
                    // Acceptance rules: if either value is empty the file is rejected without an
                    // event; an exact match accepts; a value wrapped in "[...]" is passed through
                    // a_2.a(json, 1, 1) and that result compared; any other mismatch records an
                    // MD5_Fail event with both values.
                    if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(md5_file)) {
                        if(json.equals(md5_file)) {
                            isMD5SuccessFlag = true;
                        } else {
                            if(json.startsWith("[") && json.endsWith("]") && json.length() > 1) {
                                String trimmedMd5 = android.taobao.zenlarex.extra.performance.a_2.a(json, 1, 1);
                                if(!TextUtils.isEmpty(trimmedMd5) && trimmedMd5.equals(md5_file)) {
                                    isMD5SuccessFlag = true;
                                } else {
                                    HashMap<String,String>md5Dimens = new HashMap<>(4);
                                    md5Dimens.put("pageUrl",pageUrl);
                                    md5Dimens.put("comboUrl",remoteUrl);
                                    md5Dimens.put("md5",json);
                                    md5Dimens.put("fileMd5",md5_file);
                                    UTLog.customEvent("ZenlaRex_WhiteError_MD5_Fail", md5Dimens);
                                }
                            } else {
                                HashMap<String,String>md5Dimens = new HashMap<>(4);
                                md5Dimens.put("pageUrl",pageUrl);
                                md5Dimens.put("comboUrl",remoteUrl);
                                md5Dimens.put("md5",json);
                                md5Dimens.put("fileMd5",md5_file);
                                UTLog.customEvent("ZenlaRex_WhiteError_MD5_Fail", md5Dimens);
                            }
                        }
                    }

                    // An accepted file is read again as text by FileToStringConverter; a null
                    // result is not cached, and fileContent stays null so the URL counts as
                    // missing.
                    if(isMD5SuccessFlag){
                        fileContent = fileToStringConverter.convert(file);
                        if(remoteUrl != null) {
                            if(fileContent != null) {
                                textCacheManager.put(remoteUrl, fileContent);
                            }
                        }
                    } else {
                        // Rejected or absent files are cached as "", and fileContent keeps its
                        // empty value so fetchMissingResources treats this URL as missing.
                        textCacheManager.put(remoteUrl, "");
                    }
                } else {
                    textCacheManager.put(remoteUrl, "");
                }
            } else {
                AppLog.logDebug(TAG_CACHE, remoteUrl + " hit cache");
            }
            // A null or empty value here is what marks the URL for remote fetching.
            contentMaps.put(remoteUrl, fileContent);
        }

        GlobalFlags.isDebuggable();

        AppLog.logDebug(TAG, "covert file cost time:" + (System.currentTimeMillis() - start_process));
        start_process = System.currentTimeMillis();

        // handle cache map
        // 本地缓存不足，获取远端文件
        final String finalContent = fetchMissingResources(contentMaps, allUrls, textCacheManager);

        // Any extension other than ".css" is served as JavaScript.
        String mimeType = "application/javascript";
        if (fileExtension.equals(".css")) {
            mimeType = "text/css";
        }
        WebResourceResponse response = null;
        if (!TextUtils.isEmpty(finalContent)) {
            final ByteArrayInputStream contentInputStream = new ByteArrayInputStream(finalContent.getBytes());
            response = new WebResourceResponse(mimeType, "UTF-8", contentInputStream);
            final String finalMimeType = mimeType;
            // Headers are set through an anonymous HashMap subclass whose initializer block fills
            // it; "wh_pha_res_cache_hit" marks the response as served by this interceptor.
            response.setResponseHeaders(new HashMap<String, String>() {
                {
                    put("content-type", finalMimeType + "; charset=utf-8");
                    put("Access-Control-Allow-Origin", "*");
                    put("wh_pha_res_cache_hit", "true");
                    put("Timing-Allow-Origin", "*");
                    put("Cache-Control", "max-age=7200,s-maxage=3600");
                    put("Content-Encoding", "gzip");
                }
            });
            // Records 1 or 0 for whether a response was built, plus the total elapsed time, under
            // pageName.
            PerfTracker.getInstance().addProperty(pageName, "tsp_whpha_bundle_hit", "1");
        } else {
            PerfTracker.getInstance().addProperty(pageName, "tsp_whpha_bundle_hit", "0");
        }
        PerfTracker.getInstance().addProperty(pageName, "tsp_whpha_bundle_load", (System.currentTimeMillis() - loadStartTime) + "");
        AppLog.logDebug(TAG, "handle cache map cost time: " + (System.currentTimeMillis() - start_process));
        AppLog.logDebug(TAG, "resource intercept cost time: " + (System.currentTimeMillis() - loadStartTime));
        return response;
    }

    private static final String TAG = "PreloadResourceInterceptor";
    private static final String TAG_CACHE = "ResourceCache";
    private static final String PAGE_NAME_PREFIX = "Page_";
    /**
     * Set only by setUrl and false until then; an empty page URL leaves the previous value
     * unchanged.
     */
    public boolean preloadEnabled;

    public String pageUrl;
    public String pageName;


    /**
     * Requires setUrl to have enabled preloading and the request URL to contain "??", the combo
     * separator.
     */
    public final boolean isComboRequest(WebResourceRequest webResourceRequest) {
        if (!preloadEnabled) {
            return false;
        }
        final String url = webResourceRequest.getUrl().toString();
        return !TextUtils.isEmpty(url) && url.contains("??");
    }

    @Override
    public final void setUrl(String url) {
        this.pageUrl = url;
        // Derives the page name used as the PerfTracker key for bundle hit and load properties.
        this.pageName = PAGE_NAME_PREFIX + CamelCaseUtil.urlToCamelCase(pageUrl);
        if (!TextUtils.isEmpty(pageUrl)) {
            try {
                // Android's getBooleanQueryParameter gives false when "wh_pha" is absent, "false"
                // or "0" and true for any other value; a parse exception also disables preloading.
                preloadEnabled = Uri.parse(pageUrl).getBooleanQueryParameter("wh_pha", false);
            } catch (Exception ignored) {
                preloadEnabled = false;
            }
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // Direct path for "InteractionWebView": same URL splitting and remote fallback, but local
        // files are converted and cached without the checksum check, and there is no extension or
        // null-WebView guard.
        if("InteractionWebView".equals(webView.getClass().getSimpleName())){
            long loadStartTime = System.currentTimeMillis();
            long start_process = loadStartTime;
            String url = webResourceRequest.getUrl().toString();
            // Same split as buildComboResponse: prefix before the first '?', suffix after the
            // "??".
            int paramsIndex = url.indexOf("?");
            String urlPrefix;
            String urlSuffix;
            try {
                urlPrefix = url.substring(0, paramsIndex);
                urlSuffix = url.substring(paramsIndex + 2);
            } catch (Exception ex) {
                return null;
            }

            String[] split = urlSuffix.split(",");

            ArrayList<String> allUrls = new ArrayList<>(split.length);
            for (String resource : split) {
                Matcher matcher = comboPattern.matcher(resource);
                if (!matcher.matches()) {
                    allUrls.clear();
                    return null;
                }
                String allUrl = urlPrefix + resource;
                allUrls.add(allUrl);
            }
            AppLog.logDebug(TAG, "pattern cost time:" + (System.currentTimeMillis() - start_process));

            start_process = System.currentTimeMillis();
            TextCacheManager textCacheManager = TextCacheManager.instance;
            HashMap<String, String> contentMaps = new HashMap<>();
            String fileExtension = null;
            if(!allUrls.isEmpty()){
                fileExtension = getFileExtension(allUrls.get(0));
            }

            FileToStringConverter fileToStringConverter = new FileToStringConverter();

            for (String remoteUrl : allUrls) {
                String fileContent = textCacheManager.largeCache.get(remoteUrl);
                // 内存缓存未命中时读取本地文件
                if (TextUtils.isEmpty(fileContent)) {
                    AppLog.logDebug(TAG_CACHE, remoteUrl + " read local");
                    File file = ResourceInitializer.getInstance().getCacheFile(remoteUrl);
                    // Whatever the converter returns, including null or "", is cached and placed
                    // in the map; empty values are later fetched remotely.
                    fileContent = fileToStringConverter.convert(file);
                    textCacheManager.put(remoteUrl, fileContent);
                    TextUtils.isEmpty(fileContent);
                } else {
                    AppLog.logDebug(TAG_CACHE, remoteUrl + " hit cache");
                }
                contentMaps.put(remoteUrl, fileContent);
            }

            AppLog.logDebug(TAG, "covert file cost time:" + (System.currentTimeMillis() - start_process));
            start_process = System.currentTimeMillis();

            // handle cache map
            // 本地缓存不足，获取远端文件
            final String finalContent = fetchMissingResources(contentMaps, allUrls, textCacheManager);

            WebResourceResponse response = null;
            if (!TextUtils.isEmpty(finalContent)) {
                final ByteArrayInputStream contentInputStream = new ByteArrayInputStream(finalContent.getBytes());
                // The MIME type is only worked out once content exists, from the first URL's
                // extension.
                String mimeType = "application/javascript";
                if (fileExtension.equals(".css")) {
                    mimeType = "text/css";
                }
                response = new WebResourceResponse(mimeType, "UTF-8", contentInputStream);
                final String finalMimeType = mimeType;
                response.setResponseHeaders(new HashMap<String, String>() {
                    {
                        put("content-type", finalMimeType + "; charset=utf-8");
                        put("Access-Control-Allow-Origin", "*");
                        put("wh_pha_res_cache_hit", "true");
                        put("Timing-Allow-Origin", "*");
                        put("Cache-Control", "max-age=7200,s-maxage=3600");
                        put("Content-Encoding", "gzip");
                    }
                });
                PerfTracker.getInstance().addProperty(pageName, "tsp_whpha_bundle_hit", "1");
            } else {
                PerfTracker.getInstance().addProperty(pageName, "tsp_whpha_bundle_hit", "0");
            }
            PerfTracker.getInstance().addProperty(pageName, "tsp_whpha_bundle_load", (System.currentTimeMillis() - loadStartTime) + "");
            AppLog.logDebug(TAG, "handle cache map cost time: " + (System.currentTimeMillis() - start_process));
            AppLog.logDebug(TAG, "resource intercept cost time: " + (System.currentTimeMillis() - loadStartTime));
            return response;

        } else {
            {
                // Pre-increment: the first ten calls overall build the response, filling caches
                // and scheduling downloads, but return null; from the eleventh call on the built
                // response is returned.
                if(++requestCount > 10){
                    return buildComboResponse(webView, webResourceRequest);
                } else {
                    buildComboResponse(webView, webResourceRequest);
                    return null;
                }
            }
        }
    }

    /**
     * Interception is decided solely by isComboRequest, so setUrl must already have run for this
     * page.
     */
    @Override
    public final boolean shouldIntercept(WebResourceRequest webResourceRequest) {
        // 解析 URL，判断是否使用combo request方式
        return isComboRequest(webResourceRequest);
    }
}
