/*
 * Downloads one template file from a CDN URL with a single blocking GET and returns it wrapped
 * with its URL, headers and status. doHttpRequest checks the URL against a whitelist unless a DRM
 * degrade switch turns that check off. It then connects, logs the headers, rejects any non-200
 * reply and reads the whole body into memory. The elapsed time is logged and, when a TemplateInfo
 * is passed, stored on it. Failures surface as exceptions, and @SneakyThrows lets checked IO
 * exceptions propagate without being declared.
 */
package com.alipay.android.app.cctemplate.transport;

import android.content.Context;
import android.os.SystemClock;

import com.alipay.android.app.cctemplate.utils.DrmUtil;
import com.alipay.android.app.cctemplate.utils.SafepayBaseUtils;
import com.alipay.android.app.safepaylog.api.LogItem;
import com.alipay.android.app.safepaylog.utils.LogUtils;
import com.alipay.android.app.safepaylogv2.api.StatisticCollector;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * CDN 文件下载
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-safepaybase")
final class CdnDownloader {

    /**
     * 下载 CDN 文件
     */
    @SneakyThrows
    static CdnHttpResponse doHttpRequest(Context mContext, String templateUrl, LogItem.TemplateInfo templateInfo) {
        // elapsedRealtime is monotonic, so the measured duration is not affected by wall-clock
        // changes.
        long startTime = SystemClock.elapsedRealtime();
        CdnHttpResponse tplResponse = null;
        LogUtils.record(2,"CdnDownloader::doHttpRequest","下载 " + templateUrl);
        URL url = null;
        // 是否降级CDN URL白名单校验
        boolean degradeTplCdnWhitelist = DrmUtil.isDrmDegraded(mContext, "degrade_tpl_cdn_whitelist", false, true);
        // When the degrade switch is on, the validator is never built and any URL goes straight to
        // the network.
        if (!degradeTplCdnWhitelist && !new CdnUrlWhitelistValidator(mContext).isValid(templateUrl)) {
            // The rejection is counted in statistics under the CdnNotInWhite tag before the
            // exception ends the call.
            StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "CdnNotInWhite", templateUrl);
            // Thrown before any connection is opened, so a rejected URL makes no network request.
            throw new RuntimeException("CDN URL 验证失败: " + templateUrl);
        }
        url = new URL(templateUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Both values are in milliseconds: up to 20 s to establish the connection and up to 10 s
        // waiting on any single read.
        connection.setReadTimeout(10000);
        connection.setConnectTimeout(20000);
        connection.setRequestMethod("GET");
        connection.connect();
        int statusCode = connection.getResponseCode();
        Map<String,List<String>> responseHeaders = connection.getHeaderFields();
        LogUtils.record(2,"CdnDownloader::doHttpRequest","CDN 下载响应 Header: "+responseHeaders);
        // Any status other than 200, including other 2xx and redirects left unfollowed, is a
        // failure. The body is read only after this check.
        if (statusCode != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new RuntimeException("CDN 下载 HTTP 状态错误: "+statusCode);
        }
        // The full stream is buffered into one byte array, so memory use grows with the file size.
        byte [] body = SafepayBaseUtils.toByteArray(new BufferedInputStream(connection.getInputStream()),true);
        tplResponse = new CdnHttpResponse(templateUrl,responseHeaders,statusCode,body);
        // The measured span covers the whitelist check, the connect and the body read.
        long useTime = SystemClock.elapsedRealtime() - startTime;
        LogUtils.record(2,"CdnDownloader::doHttpRequest",
                "CDN 下载 " + templateUrl + " 完成，耗时 " + useTime + "ms: " + tplResponse);
        if (templateInfo != null) {
            // mUpdateTime records the download duration in ms as a string, not a timestamp.
            templateInfo.mUpdateTime = String.valueOf(useTime);
        }
        return tplResponse;
    }

    /**
     * The constructor stores the header map and byte array as given, without copying them.
     */
    static final class CdnHttpResponse {
        CdnHttpResponse(String url, Map<String, List<String>> responseHeaders, int status, byte[] response) {
            this.url = url;
            this.responseHeaders = responseHeaders;
            this.status = status;
            this.response = response;
        }

        final String url;
        final Map<String, List<String>> responseHeaders;
        final int status;
        final byte[] response;

        @Override
        public String toString() {
            // Only the body length is printed, or -1 for a null body, so the log line at the
            // download's end stays short.
            return String.format("<CdnHttpResponse of %s, status = %s, response length = %s>", url, status, response != null ? response.length : -1);
        }
    }

}
