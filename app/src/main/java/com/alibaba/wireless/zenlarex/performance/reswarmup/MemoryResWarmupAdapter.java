/*
 * Warms one resource in a way chosen by its mode. "normal" first tries a cache-only warmup and
 * falls back to a remote fetch. only_remote always fetches. Any other mode, null included, goes
 * straight to MemoryResWarmupManager. The remote path downloads the body through
 * NetworkProxyService and keeps it only on an HTTP 200 with a non-empty body that either has the
 * TelvoTec headers or a matching Content-MD5. It then hands the body to
 * StorageUtils.precacheResources.
 */
package com.alibaba.wireless.zenlarex.performance.reswarmup;

import android.os.Looper;
import android.taobao.windvane.export.cache.memory.MemoryResWarmupManager;
import android.taobao.windvane.export.cache.memory.model.ResourceItemModel;
import android.taobao.windvane.export.network.NetworkProxyService;
import android.taobao.windvane.export.network.Request;
import android.taobao.windvane.export.network.RequestCallback;
import android.taobao.windvane.util.MimeTypeEnum;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;

import com.alibaba.wireless.util.security.MD5;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.extension.StorageUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MemoryResWarmupAdapter {

  public static final String WarmupMode_ONLY_REMOTE = "only_remote";

  public static void warmup(ResourceItemModel item, WVWarmupCallback callback) {
    if ("normal".equals(item.mode)) {
      // 先尝试本地缓存，失败后再走远端
      ResourceItemModel tempItem = new ResourceItemModel();
      // Only src and type are copied, so the original item keeps its mode. The fallback sends the
      // original item, not this copy, to the remote fetch.
      tempItem.src = item.src;
      tempItem.type = item.type;

      tempItem.mode = "only_if_cached";
      MemoryResWarmupManager.warmup(
          tempItem,
          (success, msg) -> {
            if (success) {
              WVWarmupCallback.Helper.notify(callback, tempItem.src, true, msg);
            } else {
              warmupFromRemote(item, callback);
            }
          });

    } else if (WarmupMode_ONLY_REMOTE.equals(item.mode)) {
      // On the main thread the remote fetch is moved onto AliThreadPool.runNow; on any other
      // thread it runs inline.
      if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
        AliThreadPool.runNow(() -> warmupFromRemote(item, callback));
      } else {
        warmupFromRemote(item, callback);
      }

    } else {
      MemoryResWarmupManager.warmup(
          item, (success, msg) -> WVWarmupCallback.Helper.notify(callback, item.src, success, msg));
    }
  }

  /**
   * Sends a map with one entry, keyed by src. A type of "html" marks it as the main resource in
   * the cache params.
   */
  private static void precacheWebResponse(ResourceItemModel item, WebResourceResponse rsp) {
    Map<String, WebResourceResponse> preload = new HashMap<>();
    preload.put(item.src, rsp);
    Map<String, String> params = createCacheParams("html".equals(item.type));
    StorageUtils.precacheResources(preload, params);
  }

  private static Map<String, String> createCacheParams(boolean isMainRes) {
    Map<String, String> params = new HashMap<>();
    params.put("maxAge", String.valueOf(3600));
    params.put("ignoreQuery", String.valueOf(0));
    params.put("isMainRes", isMainRes ? "1" : "0");
    params.put("useOnce", "1");
    return params;
  }

  /**
   * Unknown or null types fail here, before any request is built. Remote results reach the
   * callback only through the request callback below.
   */
  private static void warmupFromRemote(ResourceItemModel item, WVWarmupCallback callback) {
    String resUrl = item.src;

    int resourceType;
    if ("css".equals(item.type)) {
      resourceType = 3;
    } else if ("js".equals(item.type)) {
      resourceType = 2;
    } else if ("image".equals(item.type)) {
      resourceType = 1;
    } else if ("html".equals(item.type)) {
      resourceType = 0; // 主资源
    } else {
      WVWarmupCallback.Helper.notify(callback, resUrl, false, "invalid type");
      TaoLog.i(
          "MemoryResWarmupManager",
          "warmup "
              + item.src
              + " "
              + item.mode
              + " "
              + item.type
              + " "
              + false
              + " invalid type");
      return;
    }

    // Computed once, before sending, so the anonymous callback can capture it. It can be null, for
    // example for an image URL with an unlisted extension.
    String realMimeType = getMimeType(item);

    Request request =
        new Request.Builder().setUrl(item.src).setResourceType(resourceType).build();
    NetworkProxyService networkProxyService = new NetworkProxyService();
    networkProxyService.asyncSend(
        request,
        new RequestCallback() {
          // Per-request state, filled in by the header and data callbacks and read in onFinish.
          private final ByteArrayOutputStream mDataOutputStream = new ByteArrayOutputStream();
          // Stays -1 if no headers arrive, so a finish without headers reports "code=-1".
          private int mResponseCode = -1;
          private String mContentMD5 = null;
          private boolean mHitTelvoTec = false;

          private void onReceiveResponseHeader(int responseCode, Map<String, List<String>> headers) {
            this.mResponseCode = responseCode;

            // Only the exact "Content-MD5" and the all-lowercase spelling are tried, and only the
            // first value is kept.
            List<String> md5Values = headers.get("Content-MD5");
            if (md5Values == null) {
              md5Values = headers.get("content-md5");
            }
            if (md5Values != null && !md5Values.isEmpty()) {
              this.mContentMD5 = md5Values.get(0);
            }

            String xTelvoTecInfo = null;
            List<String> xTelvoTecInfoValues = headers.get("X-TelvoTec-Info");
            if (xTelvoTecInfoValues != null && !xTelvoTecInfoValues.isEmpty()) {
              xTelvoTecInfo = xTelvoTecInfoValues.get(0);
            }
            String via = null;
            List<String> viaValues = headers.get("Via");
            if (viaValues != null && !viaValues.isEmpty()) {
              via = viaValues.get(0);
            }
            // Counts as a TelvoTec hit only if X-TelvoTec-Info is non-empty and Via starts with
            // "TelvoTec/".
            if (!TextUtils.isEmpty(xTelvoTecInfo)
                && via != null
                && via.startsWith("TelvoTec/")) {
              this.mHitTelvoTec = true;
            }
          }

          private void closeStream() {
            try {
              mDataOutputStream.close();
            } catch (IOException ignored) {
            }
          }

          // Every outcome of the remote path goes through here, so each message carries the "from
          // remote: " prefix, is logged, and closes the buffer.
          private void notifyAndCloseStream(
              WVWarmupCallback cb, String resUrl, boolean success, String msg) {
            WVWarmupCallback.Helper.notify(cb, resUrl, success, "from remote: " + msg);
            TaoLog.i(
                "MemoryResWarmupManager",
                "warmup " + resUrl + " only_remote " + item.type + " " + success + " " + msg);
            closeStream();
          }

          @Override
          public void onNetworkResponse(int responseCode, Map<String, List<String>> headers) {
            super.onNetworkResponse(responseCode, headers);
            onReceiveResponseHeader(responseCode, headers);
          }

          @Override
          public void onReceiveData(byte[] bytes) {
            // The body is buffered only for a 200 response; bytes for any other status are
            // dropped.
            if (mResponseCode == 200) {
              try {
                this.mDataOutputStream.write(bytes);
              } catch (IOException e) {
                // Closing a ByteArrayOutputStream has no effect, so toByteArray in onFinish still
                // returns the bytes that were written.
                closeStream();
              }
            }
          }

          @Override
          public void onFinish() {
            // The checks run in order: status, non-empty body, TelvoTec shortcut, MD5 present, MD5
            // equal. Only the two success paths precache.
            if (mResponseCode != 200) {
              notifyAndCloseStream(
                  callback, resUrl, false, "request failed, code=" + mResponseCode);
              return;
            }
            byte[] data = this.mDataOutputStream.toByteArray();
            if (data == null || data.length == 0) {
              notifyAndCloseStream(callback, resUrl, false, "empty data");
              return;
            }
            // A TelvoTec hit skips the MD5 check.
            if (mHitTelvoTec) {
              // The body is labelled UTF-8 whatever the resource type, with the mime type found
              // before sending.
              WebResourceResponse rsp =
                  new WebResourceResponse(
                      realMimeType,
                      StandardCharsets.UTF_8.toString(),
                      new ByteArrayInputStream(data));
              precacheWebResponse(item, rsp);
              notifyAndCloseStream(callback, resUrl, true, "succeed, hit telvotec.");
              return;
            }

            // Without a TelvoTec hit, Content-MD5 is required and must equal the Base64 MD5 of the
            // body. The comparison is case-sensitive.
            if (mContentMD5 == null || mContentMD5.isEmpty()) {
              notifyAndCloseStream(callback, resUrl, false, "miss md5 in response header");
              return;
            }
            String actualMD5 = MD5.getMD5ByBase64(data);
            if (!mContentMD5.equals(actualMD5)) {
              notifyAndCloseStream(callback, resUrl, false, "md5 not match");
              return;
            }

            WebResourceResponse rsp =
                new WebResourceResponse(
                    realMimeType,
                    StandardCharsets.UTF_8.toString(),
                    new ByteArrayInputStream(data));
            precacheWebResponse(item, rsp);
            notifyAndCloseStream(callback, resUrl, true, "succeed");
          }

          // Transport errors pass errorMsg through unchanged, apart from the remote prefix.
          @Override
          public void onError(int errorCode, String errorMsg) {
            notifyAndCloseStream(callback, resUrl, false, errorMsg);
          }
        },
        null);
  }

  /**
   * For images the type comes from a case-sensitive suffix match on the full src. For example,
   * "a.jpg" gives JPG, while "a.JPG" or "a.jpg?w=1" give null. Unlisted types give null.
   */
  private static String getMimeType(ResourceItemModel item) {
    String type = item.type;
    String mimeType = null;
    if ("html".equals(type)) {
      mimeType = MimeTypeEnum.HTML.getMimeType();
    } else if ("js".equals(type)) {
      mimeType = MimeTypeEnum.JS.getMimeType();
    } else if ("css".equals(type)) {
      mimeType = MimeTypeEnum.CSS.getMimeType();
    } else if ("image".equals(type)) {
      String imgUrl = item.src;
      if (TextUtils.isEmpty(imgUrl)) {
        return null;
      }

      if (imgUrl.endsWith(".jpg")) {
        mimeType = MimeTypeEnum.JPG.getMimeType();
      } else if (imgUrl.endsWith(".png")) {
        mimeType = MimeTypeEnum.PNG.getMimeType();
      } else if (imgUrl.endsWith(".heic")) {
        mimeType = MimeTypeEnum.HEIC.getMimeType();
      } else if (imgUrl.endsWith(".gif")) {
        mimeType = MimeTypeEnum.GIF.getMimeType();
      } else if (imgUrl.endsWith(".webp")) {
        mimeType = MimeTypeEnum.WEBP.getMimeType();
      }
    }
    return mimeType;
  }
}
