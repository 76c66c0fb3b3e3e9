/*
 * Bridges results to web-view JavaScript callbacks and adds gzip string helpers, apdid record
 * parsing and a DexOptJudger check. Each success callback goes through wrapSuccessJson, which puts
 * "success", "ret" and an optional raw "data" member into a JSON object string. successKeepAlive
 * passes the same JSON to successAndKeepAlive, and errorWithMessage sends a WVResult with success
 * set to false. The apdid loaders read one stored string and parse it with parseApdidInfo, which
 * returns null for blank or malformed input.
 */
package app.velsaro;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.util.Log;

import app.log.LogHelper;

import com.alibaba.android.split.core.internal.DexOptJudger;
import com.alibaba.android.split.core.internal.m;
import com.alibaba.fastjson.JSON;

import store.ProfileStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public final class WVCallbackUtil implements DexOptJudger {
  public static void successWithMap(WVCallBackContext wvCallBackContext, HashMap result) {
    // 回调给 H5
    if (null != wvCallBackContext) {
      // Serializes the map with fastjson and wraps it. A null context makes the call a no-op.
      wvCallBackContext.success(WVCallbackUtil.wrapSuccessJson(JSON.toJSONString(result)));
    }
  }

  /**
   * 返回错误消息
   *
   * @param context callback
   * @param message message
   */
  public static void errorWithMessage(WVCallBackContext context, String message) {
    WVResult ret = new WVResult();
    ret.setResult(message);
    ret.addData("success", false);
    // Unlike the success helpers, this one does not check the context for null.
    context.error(ret.toJsonString());
  }

  /**
   * gzip压缩
   */
  public static byte[] gzipCompress(String content) {
    byte[] fb = new byte[]{};
    if (TextUtils.isEmpty(content)) {
      // Null or empty content gives an empty array, not a gzip stream holding no data.
      return fb;
    }

    ByteArrayOutputStream baos = null;
    GZIPOutputStream gzip = null;
    try {
      baos = new ByteArrayOutputStream();
      gzip = new GZIPOutputStream(baos);
      gzip.write(content.getBytes("UTF-8"));
      // finish writes the gzip trailer before the bytes are taken. Without it the array would be
      // an incomplete stream.
      gzip.finish();
      fb = baos.toByteArray();
    } catch (Throwable e) {
      Log.e("compressStringToGzip", "compress err " + e.getMessage());
    } finally {
      if (gzip != null) {
        try {
          gzip.close();
        } catch (IOException e) {
          Log.e("compressStringToGzip", "compress close gzip err " + e.getMessage());
        }
      }
      if (baos != null) {
        try {
          baos.close();
        } catch (IOException e) {
          Log.e("compressStringToGzip", "compress close outputStream err " + e.getMessage());
        }
      }
    }
    // If compression throws, the empty array is returned.
    return fb;
  }

  public static String gzipDecompress(byte[] data) {
    try {
      ByteArrayInputStream bis = new ByteArrayInputStream(data);
      GZIPInputStream gis = new GZIPInputStream(bis, 32);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[32];
      int r = 0;
      // Reads through 32-byte chunks until end of stream.
      while ((r = gis.read(buffer)) != -1) {
        out.write(buffer, 0, r);
      }

      gis.close();
      bis.close();

      return new String(out.toByteArray(), "UTF-8");
    } catch (Throwable err) {
      com.taobao.message.datasdk.facade.dataCompose.c_2.c(err, new StringBuilder("encode err "), "EncodeUTF8");
      // Any failure, such as a null array or data that is not gzip, gives an empty string.
      return "";
    }
  }

  /**
   * Wrap a success message
   *
   * @param data success data , using a string like "{...}" if you want a json data
   * @return json string
   */
  public static String wrapSuccessJson(String data) {
    StringBuilder builder = new StringBuilder("{\"success\":true,\"ret\":\"HY_SUCCESS\"");
    if (data != null) {
      // add data message
      builder.append(",\"data\":");
      // data is appended as raw text, not quoted. For example "{\"a\":1}" yields
      // {"success":true,"ret":"HY_SUCCESS","data":{"a":1}}, while null omits the data member.
      builder.append(data);
    }
    builder.append('}');

    return builder.toString();
  }

  /**
   * 成功回调，数据包装为 {"success","ret","data"}
   */
  public static void success(final WVCallBackContext context, com.alibaba.fastjson.JSONObject data) {
    if (null != context) {
      context.success(WVCallbackUtil.wrapSuccessJson(data == null ? null : data.toJSONString()));
    }
  }

  /**
   * Queries dalvik.system.DexFile for the jar; returns false if that fails.
   */
  @Override
  public boolean hasDexOpted(Object jarLoader, File jar, File optimizedDexFile) {
    Class clazz;
    boolean canSkip;

    try {
      clazz = Class.forName("dalvik.system.DexFile");
      canSkip =
          m.c(clazz, jar.getPath());
    } catch (Exception e) {
      Log.e("SplitCompat", "Unexpected missing dalvik.system.DexFile.");
      // A failed class lookup or call is treated as not opted.
      return false;
    }

    return !canSkip;
  }

  /**
   * 成功回调，Map 数据同 JSONObject 一样包装
   */
  @SuppressWarnings("unchecked")
  public static void success(final WVCallBackContext context, java.util.Map<String, ?> data) {
    // Copies the map into a fastjson JSONObject so it is wrapped the same way as the overload
    // above.
    success(context, data == null ? null : new com.alibaba.fastjson.JSONObject((java.util.Map<String, Object>) data));
  }

  public static void successKeepAlive(final WVCallBackContext context, com.alibaba.fastjson.JSONObject data) {
    if (null != context) {
      context.successAndKeepAlive(WVCallbackUtil.wrapSuccessJson(data == null ? null : data.toJSONString()));
    }
  }

  public static ApdidInfo parseApdidInfo(String storeStr) {
    ApdidInfo info = null;
    try {
      if (!LogHelper.isBlank(storeStr)) {
        JSONObject json = new JSONObject(storeStr);
        // optString gives an empty string for any missing field, so a parsed record can carry
        // empty values.
        info = new ApdidInfo(json.optString("apdid"), json.optString("deviceInfoHash"), json.optString("timestamp"));
      }
    } catch (Exception e) {
      // A parse error is reported, and the method then returns null.
      ProofingAction.report(e);
    }

    return info;
  }

  public static synchronized ApdidInfo loadApdidInfo(Context context) {
    // Both loaders read the same store and key, so they see the same stored record.
    String storeStr = ProfileStore.getStringValue(context, "vkeyid_profiles_v3", "deviceid");
    return parseApdidInfo(storeStr);
  }

  public static synchronized ApdidInfo loadApdidInfoOrNull(Context context) {
    String storeStr = ProfileStore.getStringValue(context, "vkeyid_profiles_v3", "deviceid");
    if (LogHelper.isBlank(storeStr)) {
      return null;
    }
    return parseApdidInfo(storeStr);
  }

  // 小于 '~' 的字符查表，其余返回 0
  public static final byte charClassOf(char c) {
    // Characters from 0 up to 125 index the token table. '~' (126) and every higher character give
    // 0.
    return c < '~' ? kotlinx.serialization.json.internal.CharMappings.CHAR_TO_TOKEN[c] : (byte) 0;
  }
}
