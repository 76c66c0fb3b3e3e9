/*
 * Checks whether the newest gallery image carries a share token in its QR code. recognize fetches
 * the most recently modified JPEG or PNG from the media store. It drops the image if it sits in
 * the app's own capture directory, matches the last saved picture time, or is older than the
 * interval; otherwise it scans the image with the picture engine. QR text containing secret= is
 * fetched over HTTP, following redirects by hand, and the response body is read as a URL whose
 * imgcode parameter is the token. A token that differs from the one stored in shared preferences
 * goes to the parse request, whose callback stores it and shows the back-flow view.
 */
package com.alibaba.wireless.share.recognizer;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.comp.QContentResolver;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.share.ShareHelper;
import com.alibaba.wireless.share.ShareRequestListener;
import com.alibaba.wireless.share.SharedPrefsUtil;
import com.alibaba.wireless.share.mtop.MtopAlibabaChinaActivitySharetokenParseResponseData;
import com.alibaba.wireless.share.mtop.ShareRequestApi;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ImageUtils;
import com.alibaba.wireless.util.ToastUtil;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MaScanType;
import com.alipay.mobile.mascanengine.impl.MaPictureEngineServiceImpl;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ZhiTokenImgRecognizer implements ITokenRecognizer {

  public static final String QR_IMAGE_PREFIX = "imgcode=";
  public static final String QR_SECRET_PREFIX = "secret=";
  public static final String QR_IMAGE_FLAG = "imgcode";
  /**
   * Freshness window in milliseconds: 120000 ms is two minutes.
   */
  public static final long intervalTime = 120000;

  /**
   * Returns true only when a parse request was issued; every filter miss, scan failure or caught
   * exception yields false, and finally closes the cursor on all paths.
   */
  @Override public boolean recognize(final Context context) {
    Cursor cursor = null;
    try {
      ContentResolver contentResolver = context.getContentResolver();
      Uri localUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
      // The sort string appends limit 1, so at most the single newest image by modification date
      // comes back.
      cursor = QContentResolver.query(contentResolver, localUri, null,
          "mime_type=? or mime_type=?",
          new String[] {
              "image/jpeg", "image/png"
          },
          "date_modified desc limit 1");
      if (null == cursor || cursor.getCount() <= 0)
        return false;

      cursor.moveToFirst();
      String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
      if (TextUtils.isEmpty(path))
        return false;

      //1688截屏图片不识别
      String aliCaptureDir;
      // Images under the DCIM directory of the app's external files, in this subdirectory, are
      // excluded from recognition.
      aliCaptureDir = AppUtil.getApplication().getExternalFilesDir(Environment.DIRECTORY_DCIM) + File.separator + "1688";
      if (path.contains(aliCaptureDir)) {
        return false;
      }

      File imageFile = new File(path);
      if (!imageFile.exists())
        return false;

      // savePicTime is in milliseconds and is cut to whole seconds to match DATE_MODIFIED, which
      // the media store keeps in seconds; e.g. 12345678 ms becomes 12345, and an equal value means
      // the newest image is the one the app last saved.
      long lastSavePicTime = SharedPrefsUtil.getLong(context, "savePicTime");
      int lastModifyTime = (int) (lastSavePicTime / 1000);
      long  imageModifyTime = cursor.getLong((cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)));
      if (lastModifyTime == imageModifyTime) {
        if (Global.isDebug()) {
          ToastUtil.showToast("\u4e0d\u8bc6\u522b\u81ea\u5df1\u4fdd\u5b58\u7684\u56fe\u7247");
        }
        return false;
      }

      // The modification time is scaled back to milliseconds; e.g. modified at 1000 s and checked
      // at 1121000 ms gives 121000 > 120000, so the image is skipped.
      long modifyTime = System.currentTimeMillis();
      if (modifyTime - imageModifyTime * 1000 > intervalTime) {
        return false;
      }

      if (Global.isDebug()) {
        ToastUtil.showToast("\u5b58\u5728\u4e24\u5206\u949f\u5185\u7684\u7167\u7247 path=" + path);
        Log.e(this.getClass().getSimpleName(), "\u5b58\u5728\u4e24\u5206\u949f\u5185\u7684\u7167\u7247 path=" + path);
      }
      Bitmap bitmap = ImageUtils.URI2Bimap(path);
      MaPictureEngineServiceImpl picService = new MaPictureEngineServiceImpl();
      // A null result or empty text ends the check; only results of type QR go on, other code
      // types fall through to false.
      MaScanResult qrResult = picService.process(bitmap);
      if (qrResult == null) {
        return false;
      }
      if (TextUtils.isEmpty(qrResult.text)) {
        if (Global.isDebug()) {
          ToastUtil.showToast("\u65e0\u6cd5\u8bc6\u522b\u4e8c\u7ef4\u7801 " + path);
          Log.e(this.getClass().getSimpleName(), "\u65e0\u6cd5\u8bc6\u522b\u4e8c\u7ef4\u7801 " + path);
        }
        return false;
      }
      if (qrResult.type == MaScanType.QR) {
        //二维码中的Utf-8 Url Encoding 解码
        String targetCodeUrl = qrResult.text;
        try {
          // If decoding fails the raw text is kept; the decoded text is then resolved to a target
          // URL, which is null unless it contains secret=.
          targetCodeUrl = URLDecoder.decode(targetCodeUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
        return recgnizeImageCode(context, tryVisitMaResultUrl(targetCodeUrl));
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (null != cursor) {
        cursor.close();
      }
    }
    return false;
  }

  @Override public Observable<Boolean> recognizeRx(Context context, String text) {
    // The text argument is unused; observeOn after just moves the map, and with it the blocking
    // query, scan and HTTP calls, onto an io thread.
    return Observable.just(context).observeOn(Schedulers.io()).map(new Function<Context, Boolean>() {
      @Override public Boolean apply(Context context) {
        return recognize(context);
      }
    });
  }

  /**
   * Returns true as soon as the request is sent, before any response; empty input, no imgcode=
   * marker, an empty token or a token equal to the stored one gives false.
   */
  private boolean recgnizeImageCode(final Context context, String neirongImageCodeQRResult) {

    if (TextUtils.isEmpty(neirongImageCodeQRResult)) {
      if (Global.isDebug()) {
        ToastUtil.showToast("\u4e8c\u7ef4\u7801\u4e2d\u7684\u76ee\u6807\u9875url\u4e3a\u7a7a");
        Log.e(this.getClass().getSimpleName(), "\u4e8c\u7ef4\u7801\u4e2d\u7684\u76ee\u6807\u9875url\u4e3a\u7a7a");
      }
      return false;
    }
    if (neirongImageCodeQRResult.contains(QR_IMAGE_PREFIX)) {
      //获取图片二维码口令
      final String zhiToken = getImageCode(neirongImageCodeQRResult);
      if (!TextUtils.isEmpty(zhiToken) && !hadBeenRecognized(context, zhiToken)) {
        ShareRequestApi.requestParseZhiToken(zhiToken, true, new ShareRequestListener<MtopAlibabaChinaActivitySharetokenParseResponseData>() {
          @Override public void onUIProgress(Object apiContext, String desc, int size, int total) {
          }

          @Override public void onUIDataArrive(Object apiContext, final MtopAlibabaChinaActivitySharetokenParseResponseData res) {
            if (res != null) {
              // The token is stored only after a non-null response, so a failed request leaves it
              // eligible on the next check; responses with source myali are stored but show
              // nothing.
              res.setPicToken(true);
              setLastRecognizedToken(context, zhiToken);
              String source = res.getSource();
              if (!TextUtils.isEmpty(source) && source.equals("myali")) {
                return;
              } else {
                Map<String, String> args = new HashMap<String, String>();
                args.put("originUrl", res.getOriginUrl());
                // The exposure event name is suffixed with the response source and carries the
                // origin URL as an argument.
                DataTrack.getInstance().viewExpose("Page_ShareTokenRecDialog", "alicodepic_rec_show_1688_android_"+res.getSource(), 0, args);
                ShareHelper.addBackFlowView(context, res);
              }
            }
          }
        });
        return true;
      }
    } else {
      if (Global.isDebug()) {
        ToastUtil.showToast("\u4e8c\u7ef4\u7801\u4e2d\u7684\u76ee\u6807\u9875url\u6ca1\u6709\u53d1\u73b0\u56fe\u7247\u4e8c\u7ef4\u7801\u53e3\u4ee4");
        Log.e(this.getClass().getSimpleName(), "\u4e8c\u7ef4\u7801\u4e2d\u7684\u76ee\u6807\u9875url\u6ca1\u6709\u53d1\u73b0\u56fe\u7247\u4e8c\u7ef4\u7801\u53e3\u4ee4");
      }
    }
    return false;
  }

  /**
   * 记录最后一次识别的imagecode图片二维码口令
   */
  private void setLastRecognizedToken(Context mContext, String lastImageCode) {
    // Only one token is kept; each new one overwrites the last under the key imgcode=.
    SharedPrefsUtil.putString(mContext, "imgcode=", lastImageCode);
  }

  private boolean hadBeenRecognized(Context mContext, String imageCode) {
    String lastImageCode = SharedPrefsUtil.getString(mContext, "imgcode=");
    // Compares with the single stored token only, so any token seen before the latest counts as
    // new; an empty stored or given token counts as not recognized.
    boolean result = !TextUtils.isEmpty(lastImageCode) && !TextUtils.isEmpty(imageCode)
        && lastImageCode.equals(imageCode);

    if (result && Global.isDebug()) {
      ToastUtil.showToast("\u5b58\u5728\u4e24\u5206\u949f\u5185\u7684\u7167\u7247 \u4f46\u5df2\u7ecf\u8bc6\u522b\u8fc7\u4e86");
      Log.e(this.getClass().getSimpleName(), "\u5b58\u5728\u4e24\u5206\u949f\u5185\u7684\u7167\u7247 \u4f46\u5df2\u7ecf\u8bc6\u522b\u8fc7\u4e86");
    }
    return result;
  }

  /**
   * Returns null without a network call when the url lacks secret=; otherwise returns the decoded
   * response body of the final hop, or null when any exception is caught.
   */
  private String tryVisitMaResultUrl(String url) {
    String targetUrl = null;
    if (url.contains(QR_SECRET_PREFIX)) {
      HttpURLConnection conn = null;
      URL u;
      try {
        u = new URL(url);
        conn = (HttpURLConnection) u.openConnection();
        // Both timeouts work out to 20000 * 1 + 10000 = 30000 ms.
        conn.setConnectTimeout(20000 * 1 + 10000);
        conn.setReadTimeout(20000 * 1 + 10000);
        // Automatic redirects are off, so each hop goes through needRedirect and the recursive
        // call, which applies the secret= check again to the new location.
        conn.setInstanceFollowRedirects(false);
        if (needRedirect(conn.getResponseCode())) {
          String location = conn.getHeaderField("Location");
          if (location == null) {
            location = conn.getHeaderField("location");
          }
          // A relative Location such as /next is rebuilt from the original URL's protocol and
          // host.
          if (!(location.startsWith("http://") || location.startsWith("https://"))) {
            URL origUrl = new URL(url);
            location = origUrl.getProtocol() + "://" + origUrl.getHost() + location;
          }
          //递归访问
          targetUrl = tryVisitMaResultUrl(location);
        } else {
          StringBuffer sb = new StringBuffer();
          String temp = "";
          // Lines are joined without separators before decoding; error statuses make
          // getInputStream throw, which ends in the IOException branch with a null result.
          BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
          while ((temp = in.readLine()) != null) {
            sb.append(temp);
          }
          in.close();
          targetUrl=sb.toString();
          if (!TextUtils.isEmpty(targetUrl)) {
            targetUrl = URLDecoder.decode(targetUrl, "utf-8");
          }
        }
      } catch (MalformedURLException e) {
        Log.w("ZhiTokenImgRecognizer", "recursiveTracePath MalformedURLException");
      } catch (IOException e) {
        Log.w("ZhiTokenImgRecognizer", "recursiveTracePath IOException");
      } catch (Exception e) {
        Log.w("ZhiTokenImgRecognizer", "unknow exception");
      } finally {
        if (conn != null) {
          conn.disconnect();
        }
      }
    }
    return targetUrl;
  }

  /**
   * 获取图片二维码口令
   */
  private String getImageCode(String url) {
    // Gives the imgcode value, or null when the URL has no parsable query or no such parameter.
    HashMap<String, String> params = parseUrlParam(url);
    if (null != params && !params.isEmpty()) {
      return params.get(QR_IMAGE_FLAG);
    }
    return null;
  }

  public HashMap<String, String> parseUrlParam(String url) {
    // A query that itself starts with url= is unwrapped once; e.g. p?url=q?imgcode=T&k=v gives
    // url=q?imgcode=T&k=v, then q?imgcode=T&k=v, then imgcode=T&k=v, parsed to imgcode→T and k→v.
    url = getQuery(url);
    if (url.startsWith("url=")) {
      url = url.substring("url=".length());
      url = getQuery(url);
    }
    HashMap<String, String> urlParams = new HashMap<String, String>();
    if (!TextUtils.isEmpty(url)) {
      String[] params = url.split("&");
      if (params != null && params.length > 0) {
        for (String param : params) {
          // Pairs are split on the first = only, so a=b=c maps a to b=c; a name with no = is
          // dropped, and a later duplicate name overwrites an earlier one.
          String[] parts = splitFirst(param, "=");
          if (parts != null && parts.length == 2) {
            urlParams.put(parts[0], parts[1]);
          }
        }
      }
    }
    return urlParams;
  }

  public String getQuery(String url) {
    if (TextUtils.isEmpty(url)) {
      return "";
    }
    int length = url.length();
    if (url.contains("?")) {
      // Takes the text between the first ? and the first #, or the end of the string; e.g. p?x=1#f
      // gives x=1, and input that is empty or has no ? gives an empty string.
      return url.substring(url.indexOf("?") + 1, url.contains("#") ? url.indexOf("#") : length);
    } else {
      return "";
    }
  }

  /**
   * Returns null for an empty source or separator or when the separator is absent; a separator at
   * the very end gives an empty second part, e.g. a= becomes a and an empty string.
   */
  private String[] splitFirst(String src, String separator) {
    if (TextUtils.isEmpty(src)) {
      return null;
    }
    if (TextUtils.isEmpty(separator)) {
      return null;
    }
    if (!src.contains(separator)) {
      return null;
    }
    int index = src.indexOf(separator);
    String[] result = new String[2];
    result[0] = src.substring(0, index);
    if ((index + separator.length()) < src.length()) {
      result[1] = src.substring(index + separator.length());
    } else {
      result[1] = "";
    }
    return result;
  }

  private boolean needRedirect(int responseCode) {
    // Only 301, 302, 303 and 307 are followed; every other status, 308 included, is read as a
    // body.
    return responseCode == 301 || responseCode == 302 || responseCode == 303 || responseCode == 307;
  }
}
