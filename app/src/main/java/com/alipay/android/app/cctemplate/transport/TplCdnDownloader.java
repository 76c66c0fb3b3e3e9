/*
 * Downloads templates from CDN URLs in parallel, verifies them, and repackages them into the same
 * JSON string shape the TMS transport returns; anything not obtained from CDN goes to the original
 * TMS transport. fetchTemplates drives the flow: buildDownloadItemFromIdParamsPairs splits the
 * input into CDN items and URL-less ones, and joinDownloadCheckedTemplates runs doHttpRequest for
 * each item on a shared executor. getCdnSuccResult then decrypts each body with a key derived from
 * the template hash and checks its MD5, and fallbackFetchTemplatesFromTms fetches the rest. Along
 * the way the caller's TemplateInfo trace entries receive an update source and a download time.
 */
package com.alipay.android.app.cctemplate.transport;

import android.os.SystemClock;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.android.app.cctemplate.api.ITplTransport;
import com.alipay.android.app.cctemplate.utils.IOUtils;
import com.alipay.android.app.cctemplate.utils.MD5;
import com.alipay.android.app.safepaybase.TaskHelper;
import com.alipay.android.app.safepaylog.api.LogFactory;
import com.alipay.android.app.safepaylog.api.LogItem;
import com.alipay.android.app.safepaylogv2.api.StatisticCollector;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.Key;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class TplCdnDownloader {

    /**
     * 通过 CDN 下载模板，并填充冗余字段拼装成 tms 兼容格式
     * 注意：下载失败的模板会直接尝试用 tms 下载
     * @return 下载的结果列表，兼容 tms 的下载结果
     */
    public static List<String> fetchTemplates(ITplTransport originalTransport, Map<String, String> templates,
                                              Map<String, LogItem.TemplateInfo> traceTemplateInfo) throws Exception {
        // 待下载的模板列表
        Map<String, String> tplsToDownload = new HashMap<>(templates);

        // The input map is copied first so that removing CDN successes below never changes the
        // caller's map. It maps tplId to a JSON string holding at least tplUrl and tplHash.
        LogFactory.traceInfo("TplCdnDownloader::fetchTemplates", String.format("准备从 CDN 下载模板，tms 下载通道 %s，需要下载的模板 %s", originalTransport, tplsToDownload));

        // 创建下载项
        Pair<List<TplCdnDownloadItem>, Map<String, String>> buildDownloadItemResult = buildDownloadItemFromIdParamsPairs(tplsToDownload);
        // Entries whose JSON fails to parse land in neither list. They stay in tplsToDownload, so
        // they still reach TMS and are marked CDNFailedThenTMS below.
        List<TplCdnDownloadItem> validDownloadItems = buildDownloadItemResult.first;
        // The TMS mark set in this loop is what keeps these entries out of the later Unset check,
        // so they are not relabelled CDNFailedThenTMS.
        Map<String, String> forceTmsDownloadItems = buildDownloadItemResult.second;
        // 将没有 url 即 force tms 下载的模板标记 updateSource 为 TMS
        for (Map.Entry<String, String> entry: forceTmsDownloadItems.entrySet()) {
            String tplId = entry.getKey();
            LogItem.TemplateInfo logModel = traceTemplateInfo.get(tplId);
            if (logModel != null) {
                logModel.setUpdateSource(LogItem.TemplateUpdateSource.TMS);
            }
        }


        // 执行 HttpRequest 下载
        Map<TplCdnDownloadItem, CdnHttpResponse> requestResult = joinDownloadCheckedTemplates(validDownloadItems, traceTemplateInfo);

        // 抽出 CDN 下载成功的模板，从待下载列表中移除，并将 updateSource 标记为 CDN
        Map<String, String> tplDownloadSuccResult = getCdnSuccResult(requestResult);
        // Only templates that passed decryption and the hash check reach this map. Everything else
        // left in tplsToDownload, whether a failed request, a timeout or a bad hash, falls through
        // to TMS.
        for (Map.Entry<String, String> entry : tplDownloadSuccResult.entrySet()) {
            String tplId = entry.getKey();
            tplsToDownload.remove(tplId);

            LogItem.TemplateInfo logModel = traceTemplateInfo.get(tplId);
            if (logModel != null) {
                // 标记一下这是 CDN 下载的
                logModel.setUpdateSource(LogItem.TemplateUpdateSource.CDN);
            }
        }


        LogFactory.traceInfo("TplCdnDownloader::fetchTemplates", String.format("需要从 tms 下载的模板：%s", tplsToDownload));
        if (!tplsToDownload.isEmpty()) {
            // CDN fallback 发生过
            LogFactory.traceInfo("TplCdnDownloader::fetchTemplates", String.format("%s - 有模板需要从 tms 下载: %s", "TplCdnHasFallback", tplsToDownload.keySet()));
        }

        // 对 updateSource 仍未设置的待下载模板标记为 CDNFailedThenTMS
        for (Map.Entry<String, String> entry: tplsToDownload.entrySet()) {
            String tplId = entry.getKey();
            LogItem.TemplateInfo logModel = traceTemplateInfo.get(tplId);
            // The Unset check matters because this set also holds the URL-less templates already
            // marked TMS, and those must keep that mark.
            if (logModel != null && logModel.getInnerUpdateSource() == LogItem.TemplateUpdateSource.Unset) {
                logModel.setUpdateSource(LogItem.TemplateUpdateSource.CDNFailedThenTMS);
            }
        }


        // 用 tms 下载剩余的模板
        List<String> tmsDownloadSuccResult = fallbackFetchTemplatesFromTms(originalTransport, tplsToDownload);
        LogFactory.traceInfo("TplCdnDownloader::fetchTemplates", String.format("从 tms 下载到 %s 个模板", tmsDownloadSuccResult.size()));
        // 日志记录，下载出错的总数
        if (tplsToDownload.size() != tmsDownloadSuccResult.size()) {
            LogFactory.traceInfo("TplCdnDownloader::fetchTemplates", String.format("%s - 有模板下载失败: 成功 %s 个，共 %s 个", "TplCdnHasFailure", tmsDownloadSuccResult.size(), tplsToDownload.size()));
        }

        // 构建结果集合
        List<String> result = new ArrayList<>();
        // CDN results come first, then TMS results. Each entry is a JSON string, and the list
        // keeps no tplId keys, so consumers must read tplId from inside each string.
        result.addAll(tplDownloadSuccResult.values());
        result.addAll(tmsDownloadSuccResult);
        return result;
    }

    @NonNull
    private static Map<String, String> getCdnSuccResult(Map<TplCdnDownloadItem, CdnHttpResponse> requestResult) {
        // Builds a map from tplId to a TMS-compatible JSON string for each response that decrypts
        // and verifies. A failure at any step logs the problem and skips that template, which
        // leaves it for the TMS fallback.
        Map<String, String> tplDownloadSuccResult = new HashMap<>();
        for(Map.Entry<TplCdnDownloadItem, CdnHttpResponse> entry: requestResult.entrySet()) {
            TplCdnDownloadItem downloadItem = entry.getKey();
            CdnHttpResponse resp = entry.getValue();
            // 检查数据是否有缺失
            if (downloadItem == null) {
                // 空的下载项不应该出现
                LogFactory.traceException("tpl", "TplCdnEmptyResp", "dld=null");
                StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplCdnEmptyResp", "dld=null");
                continue;
            }
            if (resp == null) {
                // 空的 response 不应该出现
                LogFactory.traceException("tpl", "TplCdnEmptyResp", "resp=null");
                StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplCdnEmptyResp", "resp=null");
                continue;
            }
            if (resp.response == null) {
                // 空的 response body 不应该出现
                LogFactory.traceException("tpl", "TplCdnEmptyResp", "respbytes=null");
                StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplCdnEmptyResp", "respbytes=null");
                continue;
            }

            LogFactory.traceInfo("TplCdnDownloader::fetchTemplates", String.format("下载 %s 模板的结果 %s", downloadItem.tplId, resp));

            // 校验模板 hash - 先解密
            byte[] tplRawPlain;
            String decodedResp;
            try {
                // The measured time covers key derivation, AES decryption and UTF-8 decoding
                // together. A hash that is not 32 characters makes getSecretFromTplHash throw, and
                // the catch below turns that into a skip.
                long aesStart = SystemClock.elapsedRealtime();
                byte[] secret = getSecretFromTplHash(downloadItem.tplHash);
                tplRawPlain = decryptTplRaw(secret, resp.response);
                decodedResp = new String(tplRawPlain, Charset.forName("UTF-8"));
                long aesTime = SystemClock.elapsedRealtime() - aesStart;
                LogFactory.traceInfo("TplCdnDownloader::fetchTemplates", String.format("模板 %s 解码时间 %s ms", downloadItem.tplId, aesTime));
                LogFactory.tracePerf("tplUpdate", "decryptData", aesTime);
                StatisticCollector.addPerformance(StatisticCollector.GLOBAL_AGENT, "tplUpdate", "decryptData", aesTime);
            } catch (Exception e) {
                LogFactory.traceInfo("TplCdnDownloader::fetchTemplates", String.format("模板 %s 解码错误", downloadItem.tplId));
                LogFactory.traceException("tpl", "TplCdnDecryptEx", e);
                StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplCdnDecryptEx", e);
                continue;
            }

            // 校验 hash - 解密结果 hash
            String hash = MD5.encryptMd5_32_byte(tplRawPlain);
            String correctHash = downloadItem.tplHash;
            if (TextUtils.isEmpty(correctHash) || !correctHash.equalsIgnoreCase(hash)) {
                LogFactory.traceInfo("TplCdnDownloader::fetchTemplates", String.format("模板 %s 校验错误(应为 %s - 实为 %s)", downloadItem.tplId, correctHash, hash));
                LogFactory.traceException("tpl", "TplCdnHashError", "");
                StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplCdnHashError", "");
                continue;
            }

            // 拼装成 tms 兼容的下载结果
            JSONObject tmsCompatibleJson = new JSONObject();
            // Besides the decrypted data, the fields are copied from the request JSON with
            // optString. A missing field therefore becomes an empty string rather than an error.
            try {
                tmsCompatibleJson.put("data", decodedResp);
                tmsCompatibleJson.put("publishVersion", downloadItem.tplInfo.optString("publishVersion"));
                tmsCompatibleJson.put("time", downloadItem.tplInfo.optString("time"));
                tmsCompatibleJson.put("tplId", downloadItem.tplInfo.optString("tplId"));
                tmsCompatibleJson.put("tplVersion", downloadItem.tplInfo.optString("tplVersion"));
            } catch (Throwable e) {
                // JSONObject put 应当不会出错
                LogFactory.traceException("tpl", "TplCdnConvTmsEx", e);
                StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplCdnConvTmsEx", e);
                continue;
            }
            LogFactory.traceInfo("TplCdnDownloader::fetchTemplates", String.format("已经将 %s 模板 CDN 结果拼装为 tms 兼容结果", downloadItem.tplId));

            tplDownloadSuccResult.put(downloadItem.tplId, tmsCompatibleJson.toString());
        }
        return tplDownloadSuccResult;
    }

    /**
     * Decrypts the whole input with AES in ECB mode and PKCS5 padding. A wrong key or corrupt
     * input normally throws from doFinal on a padding error, and the caller treats that as a
     * decrypt failure.
     */
    static byte[] decryptTplRaw(byte[] secret, byte[] plainBytes) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        Key key = new SecretKeySpec(secret, "AES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] bytes = cipher.doFinal(plainBytes);
        return bytes;
    }

    /**
     * This lookup table maps each value 0 to 15 to its lowercase hex digit, and the key derivation
     * uses it for both XOR passes.
     */
    private static final char[] hexChars = "0123456789abcdef".toCharArray();
    /**
     * 由 32 位模板 hash 推导 16 字节的 AES 密钥：交换前后两半，两轮异或映射为十六进制字符后取中间 16 位
     */
    static byte[] getSecretFromTplHash(String tplHash) throws RuntimeException {
        char[] hashChars = tplHash.toCharArray();
        // Any length other than 32 characters is rejected, so a missing or empty hash never
        // produces a key.
        if (hashChars.length != 32) {
            throw new RuntimeException("Wrong hash length: " + hashChars.length);
        }
        // The first 16 characters move to the back and the last 16 to the front.
        char[] swappedHashChars = new char[32];
        System.arraycopy(hashChars, 0, swappedHashChars, 16, 16);
        System.arraycopy(hashChars, 16, swappedHashChars, 0, 16);

        // The XOR operand is taken from the original hash, not the swapped copy.
        char xorV1 = hashChars[1];
        char[] xorHashValues = new char[32];
        for (int i = 0; i < 32; ++i) {
            // The remainder of 16 keeps every index inside hexChars. Because XOR of two chars is
            // never negative, cValue is always between 0 and 15.
            int cValue = (swappedHashChars[i] ^ xorV1) % 16;
            xorHashValues[i] = hexChars[cValue];
        }

        // The second pass XORs with the second character of the first pass's output. That
        // character was read before the loop overwrites the array in place.
        char xorV2 = xorHashValues[1];
        for (int i = 0; i < 32; ++i) {
            int cValue = (xorHashValues[i] ^ xorV2) % 16;
            xorHashValues[i] = hexChars[cValue];
        }

        char[] result = new char[16];
        // Characters 8 through 23 of the 32 are kept.
        System.arraycopy(xorHashValues, 8, result, 0, 16);

        // Every character is a single-byte ASCII hex digit, so encoding gives exactly 16 bytes.
        // That is an AES-128 key length.
        return new String(result).getBytes(Charset.forName("UTF-8"));
    }

    @NonNull
    private static Pair<List<TplCdnDownloadItem>, Map<String, String>> buildDownloadItemFromIdParamsPairs(Map<String, String> tplsToDownload) {
        // Each input entry goes into exactly one place: a download item if its JSON has a
        // non-empty tplUrl, the force-TMS map if it has none, or nowhere if parsing throws. The
        // tplHash is not checked here; a bad one fails later at decryption.
        List<TplCdnDownloadItem> items = new ArrayList<>();
        Map<String, String> forceTmsItems = new HashMap<>();
        for (Map.Entry<String, String> template: tplsToDownload.entrySet()) {
            try {
                String tplId = template.getKey();
                JSONObject tplInfo = new JSONObject(template.getValue());
                String tplUrl = tplInfo.optString("tplUrl");
                String tplHash = tplInfo.optString("tplHash");
                if (TextUtils.isEmpty(tplUrl)) {
                    // 用 tms 强制下载
                    forceTmsItems.put(template.getKey(), template.getValue());
                } else {
                    TplCdnDownloadItem item = new TplCdnDownloadItem(tplInfo, tplId, tplUrl, tplHash);
                    items.add(item);
                }
            } catch (Exception e) {
                LogFactory.traceException("tpl", "TplCdnCreateDldEx", e.getMessage());
                StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplCdnCreateDldEx", e.getMessage());
            }
        }

        LogFactory.traceInfo("TplCdnDownloader::fetchTemplates", String.format("合法下载项: %s", items));
        return new Pair<>(items, forceTmsItems);
    }

    @NonNull
    private static Map<TplCdnDownloadItem, CdnHttpResponse> joinDownloadCheckedTemplates(List<TplCdnDownloadItem> items, Map<String, LogItem.TemplateInfo> traceTemplateInfo) {
        // A ConcurrentHashMap is used because the tasks write their results from executor threads
        // at the same time.
        final ConcurrentHashMap<TplCdnDownloadItem, CdnHttpResponse> requestResult = new ConcurrentHashMap<>();
        List<Callable<Void>> tasks = new ArrayList<>();
        for (final TplCdnDownloadItem item: items) {
            final LogItem.TemplateInfo logModel = traceTemplateInfo.get(item.tplId);

            tasks.add(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    try {
                        // An item is added only when doHttpRequest returns. A thrown error,
                        // including a non-200 status, leaves the item out, and the missing entry
                        // is what routes it to TMS.
                        requestResult.put(item, doHttpRequest(item.tplUrl, logModel));
                    } catch (Throwable t) {
                        // ignore - break job
                        LogFactory.traceException("tpl", "TplCdnDoRequestEx", t);
                        StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplCdnDoRequestEx", t);
                    }
                    return null;
                }
            });
        }

        long startMilli = SystemClock.elapsedRealtime();
        LogFactory.traceInfo("TplCdnDownloader::fetchTemplates", String.format("并发进行 %s 个模板下载", tasks.size()));
        try {
            // invokeAll blocks until every task finishes or 20 seconds pass in total, and it
            // cancels any tasks still running at that point. Those items simply have no entry in
            // requestResult. Any exception here is logged and swallowed, so partial results are
            // still returned.
            TaskHelper.ioExecutor.invokeAll(tasks, 20, TimeUnit.SECONDS);
        } catch (Throwable e) {
            // Ignore-Break job
            LogFactory.traceException("tpl", "TplCdnThreadEx", e);
            StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplCdnThreadEx", e);
        }
        long costMilli = SystemClock.elapsedRealtime() - startMilli;
        LogFactory.traceInfo("TplCdnDownloader::fetchTemplates", String.format("所有模板下载请求结束，总耗时 %sms", costMilli));
        return requestResult;
    }

    @NonNull
    private static CdnHttpResponse doHttpRequest(String url, LogItem.TemplateInfo logModel) throws Exception {
        long startMilli = SystemClock.elapsedRealtime();

        LogFactory.traceInfo("TplCdnDownloader::doHttpRequest", String.format("下载 %s...", url));
        URL targetUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) targetUrl.openConnection();
        BufferedInputStream inStream = null;
        int respStatus;
        Map<String, List<String>> respHeaders;
        byte[] respBody;
        try {
            // These limits apply per request. A slow connection can still be cut short earlier by
            // the overall 20-second invokeAll deadline.
            conn.setReadTimeout(10 * 1000);
            conn.setConnectTimeout(20 * 1000);
            conn.setRequestMethod("GET");
            conn.connect();
            respStatus = conn.getResponseCode();
            respHeaders = conn.getHeaderFields();
            LogFactory.traceInfo("TplCdnDownloader::doHttpRequest", String.format("CDN 下载响应 Header: %s", respHeaders));
            // Only status 200 is accepted; anything else throws before the body is read. The
            // finally block still disconnects the connection.
            if (respStatus != 200) {
                throw new RuntimeException(String.format("CDN 模板下载 HTTP 状态错误: %s", respStatus));
            }
            // The whole body is read into memory, and the stream is closed in the finally block
            // whether reading succeeds or fails.
            inStream = new BufferedInputStream(conn.getInputStream());
            respBody = IOUtils.toByteArray(inStream);
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Exception ignored) {
                }
            }
            conn.disconnect();
        }
        CdnHttpResponse response = new CdnHttpResponse(url, respHeaders, respStatus, respBody);


        long costMilli = SystemClock.elapsedRealtime() - startMilli;
        LogFactory.traceInfo("TplCdnDownloader::doHttpRequest", String.format("CDN 下载 %s 完成，耗时 %sms: %s", url, costMilli, response));

        // 记录更新耗时到 logModel
        if (logModel != null) {
            // The download time is written only when the request succeeds. The write happens on
            // the executor thread running this request.
            logModel.mUpdateTime = String.valueOf(costMilli);
        }

        return response;
    }

    /**
     * Holds one downloaded response. Of its fields, only response is read by getCdnSuccResult; the
     * others appear only in log output.
     */
    private static final class CdnHttpResponse {
        private CdnHttpResponse(String url, Map<String, List<String>> responseHeaders, int status, byte[] response) {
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
            return String.format("<DnsHttpResponse of %s, status = %s, response length = %s>", url, status, response != null ? response.length : -1);
        }
    }

    @NonNull
    private static List<String> fallbackFetchTemplatesFromTms(ITplTransport originalTplTransport, Map<String, String> templates) throws Exception {
        List<String> result;

        long startMilli = SystemClock.elapsedRealtime();

        // An empty or null set never calls the transport. Any exception the transport throws is
        // not caught here and propagates out of fetchTemplates.
        if (templates == null || templates.isEmpty()) {
            result = new ArrayList<>();
        } else {
            result = originalTplTransport.fetchTemplates(templates);
            // A null result from the transport becomes an empty list, so callers can always take
            // its size. The time is logged only when a result came back.
            if (result == null) {
                result = new ArrayList<>();
            } else {
                long costMilli = SystemClock.elapsedRealtime() - startMilli;
                LogFactory.traceInfo("TplCdnDownloader::fallbackFetchTemplatesFromTms", String.format("使用 tms 下载完成，耗时 %sms", costMilli));
            }
        }

        return result;
    }

    /**
     * Holds one parsed CDN download. It uses identity equality, so two items with equal fields
     * remain separate keys in the result map.
     */
    private static final class TplCdnDownloadItem {
        private TplCdnDownloadItem(JSONObject tplInfo, String tplId, String tplUrl, String tplHash) {
            this.tplInfo = tplInfo;
            this.tplId = tplId;
            this.tplUrl = tplUrl;
            this.tplHash = tplHash;
        }

        final JSONObject tplInfo;
        final String tplId;
        final String tplUrl;
        final String tplHash;

        @Override
        public String toString() {
            return String.format("<TplCdnDownloadItem id=%s url=%s hash=%s>", tplId, tplUrl, tplHash);
        }
    }
}
