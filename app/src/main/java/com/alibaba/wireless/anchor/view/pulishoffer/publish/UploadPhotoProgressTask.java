/*
 * Uploads one local photo to the album upload host. doInBackground decodes the file at a reduced
 * sample size with readZoomImage, then uses fixBitmap to shrink it to at most 1280 pixels on its
 * longer side and rotate it. It JPEG-encodes the result at quality 90 and streams it over HTTPS
 * through a MultipartEntity, along with the member id and an optional scene id. MultipartEntity
 * works out the exact body length in advance, so both the Content-Length header from getheaders
 * and fixed-length streaming use the same figure. The JSON reply decides whether the callback gets
 * the image URL or a failure, with a toast for two album-full error codes.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.publish;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.util.ImageTool;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.anchor.view.pulishoffer.util.ImageUtil;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.net.https.Https;
import com.alibaba.wireless.zenlarex.core.AliWvConstant;
import com.alibaba.wireless.zenlarex.forwing.jsapi.AlbumHandler;
import com.alibaba.wireless.zenlarex.forwing.storage.IOUtils;
import com.alibaba.wireless.zenlarex.jsapi.AliAlbumHandler;
import com.alibaba.wireless.zenlarex.util.AliWvLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

/**
 * Background task that downsizes, rotates and JPEG-encodes one photo, posts it as multipart form
 * data to AliWvConstant.photoUploadHost, and reports the image URL through the callback. The
 * callback runs on the worker thread for success, for exceptions and for non-200 replies, and on
 * the main looper for failures the server reports in its reply body.
 */
public class UploadPhotoProgressTask extends AsyncTask<Void, Void, Void> {
  private static final String TAG = "UploadPhotoProgressTask";
  /**
   * Longest allowed side in pixels; doInBackground passes the same value as a literal.
   */
  public static final int maxSize = 1280;
 
  private File photo;
  private String memberId;
  private String photoId;
  private String sceneId;
  private Context context;

  private ImageUtil.BitmapUploadCallback mBitmapUploadCallback;

  static {
    Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
  }

  public UploadPhotoProgressTask(Context context, String sceneId, String memberId, File photo, ImageUtil.BitmapUploadCallback bitmapUploadCallback) {
    this.memberId = memberId;
    this.sceneId = sceneId;
    this.photo = photo;
    // The absolute path doubles as the photo id, which only appears in log lines.
    this.photoId = photo.getAbsolutePath();
    this.context = context;
    mBitmapUploadCallback = bitmapUploadCallback;
    AliAlbumHandler.UploadStatus us = new AliAlbumHandler.UploadStatus();
    us.setProgress(0);
    us.setLocalPath(photoId);
  }

  @Override
  protected Void doInBackground(Void... voids) {
    try {
      // fixBitmap rotates only when this degree is positive.
      int degree = ImageTool.readRotationDegree(photo.getAbsolutePath());
      // If the file cannot be decoded, readZoomImage yields null and fixBitmap throws; the outer
      // catch then reports failure.
      Bitmap bm = fixBitmap(readZoomImage(photo.getAbsolutePath(), 1280), 1280, degree);
      ByteArrayOutputStream os = new ByteArrayOutputStream();
      bm.compress(Bitmap.CompressFormat.JPEG, 90, os);
      final byte[] photoBytes = os.toByteArray();
      // The JPEG bytes are already copied out, so the bitmap memory can be released before the
      // network work.
      bm.recycle();


      MultipartEntity multipartEntity = new MultipartEntity(new AlbumHandler.ProgressListener() {
        @Override
        public void onProgress(int progress) {
        }
      });
      // Parts are written in the order they are added, so memberId comes first in the body.
      multipartEntity.addPart("memberId", memberId);

      if (!TextUtils.isEmpty(sceneId)) {
        multipartEntity.addPart("sceneId", sceneId);
      }

      // fileLen is the exact JPEG length, which the file part's getSize needs to produce a correct
      // total.
      multipartEntity.addPart("imageBytes", "upload.jpg", new ByteArrayInputStream(photoBytes), photoBytes.length, "image/jpeg");

      Https https2 = new Https();
      // getheaders calls getSize, which caches the total, so every part must be added before this
      // line.
      HttpsURLConnection connection = Https.openConnection2(AliWvConstant.photoUploadHost, getheaders(multipartEntity), Https.Method.POST);
      // In fixed-length mode the body written below must match getSize byte for byte, or the
      // connection fails the request.
      connection.setFixedLengthStreamingMode(multipartEntity.getSize());
      connection.setUseCaches(false);

      OutputStream out = connection.getOutputStream();
      try {
        multipartEntity.write(out);
        out.flush();
        out.close();
      } catch (IOException e) {
        // The connection is closed before the error goes to the outer catch, which then reports
        // failure.
        connection.disconnect();
        throw e;
      }

      if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
        InputStream in = new BufferedInputStream(connection.getInputStream());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n = 0;
        try {
          while ((n = in.read(buffer)) != -1) {
            baos.write(buffer, 0, n);
          }
        } finally {
          in.close();
          connection.disconnect();
        }
        byte[] data = baos.toByteArray();
        // The reply is decoded as GBK before JSON parsing; a body that is not JSON throws into the
        // outer catch.
        JSONObject result = JSON.parseObject(new String(data, "GBK"));
        if (result.getBooleanValue("success")) {
          final String imageUrl = result.getString("imageUrl");
          mBitmapUploadCallback.onFinish(true,imageUrl);
          AliWvLog.d("AlbumHandler.uploadPhoto", "Photo [" + photoId + "] onSuccess:" + result.getString("imageUrl"));
          return null;
        } else {
          // Only the first errorDesc entry is checked to choose a message; a missing array falls
          // through to the generic failure below.
          JSONArray ar = result.getJSONArray("errorDesc");
          boolean notified = false;
          if (ar != null) {
            if ("maxImageSpaceExceed".equals(ar.get(0))) {
              Runnable run = new Runnable() {
                @Override
                public void run() {
                  mBitmapUploadCallback.onFinish(false,null);
                  if (context != null) {
                    Toast.makeText(context,"图片空间已达到上限，请前往“卖家工作台-旺铺-管理相册”进行删除后重试",Toast.LENGTH_LONG).show();
                  }

                }
              };
              // Toast needs a looper thread, so the failure callback and the toast are posted to
              // the main thread rather than run here.
              Handler mHandler = new Handler(Looper.getMainLooper());
              mHandler.post(run);
              notified = true;
            } else if ("maxImgPerAlbumExceeded".equals(ar.get(0))) {
              Runnable run = new Runnable() {
                @Override
                public void run() {
                  mBitmapUploadCallback.onFinish(false,null);
                    if (context != null) {
                      Toast.makeText(context,"快速发布相册已满，请前往“卖家工作台-旺铺-管理相册”进行删除后重试",Toast.LENGTH_LONG).show();
                    }
                }
              };
              Handler mHandler = new Handler(Looper.getMainLooper());
              mHandler.post(run);
              notified = true;
            }
          }
          // For any other error code, failure is reported on the main thread without a toast.
          if (!notified) {
            Runnable run = new Runnable() {
              @Override
              public void run() {
                mBitmapUploadCallback.onFinish(false,null);
                if (context != null) {
                }
              }
            };
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(run);
          }
          AliWvLog.e("AlbumHandler.uploadPhoto", "Photo [" + photoId + "] onSuccess (fail):" + result.getString("errorDesc"));
          return null;
        }
      } else {
        // For a non-200 status, failure is reported straight from the worker thread and the reply
        // body is not read.
        mBitmapUploadCallback.onFinish(false,null);
      }

    } catch (Throwable e) {
      // Catching Throwable routes decode, IO, parse and out-of-memory errors alike into a single
      // failure callback.
      AliWvLog.e("AlbumHandler.UploadPhotoRunnable", "File " + photo + " process fail!", e);
      mBitmapUploadCallback.onFinish(false,null);
    }

    return null;
  }

  /**
   * Content-Length and the boundary in Content-Type both come from the entity, so it must be fully
   * built before this call.
   */
  public static Map<String, String> getheaders(MultipartEntity multipartEntity) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("Content-Length", Integer.toString(multipartEntity.getSize()));
    headers.put(MultipartEntity.HEADER_CONTENT_TYPE, "multipart/form-data; boundary=" + multipartEntity.boundary);
    headers.put("Cache-Control", "no-cache");
    headers.put("Connection", "Keep-Alive");
    return headers;
  }

  /**
   * Builds a multipart/form-data body as an ordered list of parts, each of which can write itself
   * and report its own byte length.
   */
  public static class MultipartEntity {
    private static final String LOG_TAG = "MultipartEntity";
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String HEADER_CONTENT_DISPOSITION = "Content-Disposition";
    public static final String APPLICATION_OCTET_STREAM = "application/octet-stream";

    private static final String STR_CR_LF = "\r\n";
    private static final byte[] CR_LF;
    private static final byte[] TRANSFER_ENCODING_BINARY;
    private static final char[] MULTIPART_CHARS;

    static {
      Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
      CR_LF = STR_CR_LF.getBytes();
      TRANSFER_ENCODING_BINARY = ("Content-Transfer-Encoding: binary" + STR_CR_LF).getBytes();
      // There are 64 characters in this alphabet; each boundary character is drawn uniformly from
      // it.
      MULTIPART_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    }

    private final String boundary;
    private final byte[] boundaryLine;
    private final byte[] boundaryEnd;
    private final List<AlbumHandler.HttpEntityInterface> outputParts = new ArrayList<AlbumHandler.HttpEntityInterface>();
    private AlbumHandler.ProgressListener progressListener = null;
    /**
     * Caches the computed body length; zero means it has not been computed yet.
     */
    private volatile int totalSize;
    private volatile int bytesWritten;

    public MultipartEntity() {
      this((AlbumHandler.ProgressListener) null);
    }

    public MultipartEntity(AlbumHandler.ProgressListener progressListener) {
      this.progressListener = progressListener;
      StringBuilder buf = new StringBuilder();
      Random rand = new Random();
      // The boundary is always 30 characters long, which the fixed +30 in the part size formulas
      // relies on.
      for (int i = 0; i < 30; i++) {
        buf.append(MULTIPART_CHARS[rand.nextInt(MULTIPART_CHARS.length)]);
      }
      this.boundary = buf.toString();
      // The opening boundary line is 34 bytes and the closing one, with its trailing dashes, is 36
      // bytes.
      this.boundaryLine = ("--" + this.boundary + STR_CR_LF).getBytes();
      this.boundaryEnd = ("--" + this.boundary + "--" + STR_CR_LF).getBytes();
    }

    /**
     * Each text part takes 120 fixed bytes plus the key and value bytes; for example, key memberId
     * (8 bytes) with a 6-byte value comes to 134.
     */
    public void addPart(final String key, final String value) {
      outputParts.add(new AlbumHandler.HttpEntityInterface() {
        @Override
        public void output(OutputStream out) throws IOException {
          try {
            out.write(boundaryLine);
            out.write(createContentDisposition(key));
            out.write(createContentType("text/plain; charset=UTF-8"));
            out.write(CR_LF);
            out.write(value.getBytes());
            out.write(CR_LF);
            out.flush();
            // 120 = fixed bytes of boundary line, part headers and line breaks
            updateProgress(key.getBytes().length + 30 + 90 + value.getBytes().length);
          } catch (IOException e) {
            AliWvLog.e(LOG_TAG, "addPart ByteArrayOutputStream exception", e);
            throw e;
          }

        }

        @Override
        public int getSize() {
          return key.getBytes().length + 30 + 90 + value.getBytes().length;
        }
      });
    }

    /**
     * The 123 fixed bytes break down as a 34-byte boundary line, 54 bytes of Content-Disposition
     * around the key and filename, a 26-byte Content-Type line, a 35-byte transfer-encoding line
     * and two 2-byte line breaks. That breakdown matches a 10-character type such as image/jpeg.
     */
    public void addPart(final String key, final String filename, final InputStream fin, final int fileLen, final String type) throws IOException {
      outputParts.add(new AlbumHandler.HttpEntityInterface() {
        @Override
        public void output(OutputStream out) throws IOException {
          try {
            out.write(boundaryLine);
            out.write(createContentDisposition(key, filename));
            out.write(createContentType(type));
            out.write(TRANSFER_ENCODING_BINARY);
            out.write(CR_LF);
            out.flush();
            // fixed bytes of boundary line and part headers, excluding the trailing line break
            updateProgress(key.getBytes().length + 30 + 121 + filename.getBytes().length);
            final byte[] tmp = new byte[4096];
            int l;
            // The stream is copied to its end in 4096-byte chunks, with progress reported after
            // each chunk.
            while ((l = fin.read(tmp)) != -1) {
              out.write(tmp, 0, l);
              out.flush();
              updateProgress(l);
            }
            out.write(CR_LF);
            out.flush();
            updateProgress(CR_LF.length);
            out.flush();
          } finally {
            // The input stream is closed even when writing fails, so a file part can be written
            // only once.
            IOUtils.closeQuietly(fin);
          }
        }

        @Override
        public int getSize() {
          return key.getBytes().length + 30 + 123 + filename.getBytes().length + fileLen;
        }
      });
    }

    private byte[] createContentType(String type) {
      return ("Content-Type: " + normalizeContentType(type) + STR_CR_LF).getBytes();
    }

    private byte[] createContentDisposition(String name) {
      return (HEADER_CONTENT_DISPOSITION + ": form-data; name=\"" + name + "\"" + STR_CR_LF).getBytes();
    }

    private byte[] createContentDisposition(String name, String filename) {
      return (HEADER_CONTENT_DISPOSITION + ": form-data; name=\"" + name + "\"; filename=\"" + filename + "\"" + STR_CR_LF).getBytes();
    }

    /**
     * Progress is an integer percent of the cached total; for example, 500 bytes written out of
     * 2000 reports 25.
     */
    private void updateProgress(int count) {
      bytesWritten += count;
      if (progressListener != null) {
        progressListener.onProgress(bytesWritten * 100 / getSize());
      }
    }

    /**
     * The closing boundary is written after the last part, which is why getSize adds boundaryEnd.
     */
    public void write(OutputStream out) throws IOException {
      for (AlbumHandler.HttpEntityInterface outputPart : outputParts) {
        outputPart.output(out);
      }
      out.write(boundaryEnd);
      out.flush();
    }

    /**
     * Once a nonzero total is cached, parts added afterwards are not counted.
     */
    public int getSize() {
      if (totalSize > 0) {
        return totalSize;
      }
      int len = 0;
      for (AlbumHandler.HttpEntityInterface outputPart : outputParts) {
        len += outputPart.getSize();
      }
      len += boundaryEnd.length;

      totalSize = len;
      return totalSize;
    }

    private String normalizeContentType(String type) {
      // A null type falls back to application/octet-stream.
      return type == null ? APPLICATION_OCTET_STREAM : type;
    }
  }

  /**
   * Decodes a file with a power-of-two-style subsample close to maxSize. For a 4000x3000 image and
   * maxSize 1280, the sample is round(3.125) = 3, which the decoder treats as 2, giving 2000x1500.
   * fixBitmap then does the exact scaling.
   */
  public static Bitmap readZoomImage(String path, int maxSize) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    // A bounds-only decode returns no bitmap and just fills outWidth and outHeight.
    Bitmap bitmap = BitmapFactory.decodeFile(path, options);

    int maxSide = options.outHeight > options.outWidth ? options.outHeight : options.outWidth;
    int sample = Math.round((float) maxSide / (float) maxSize);
    // Images already smaller than maxSize decode at full size.
    if (sample < 1) {
      sample = 1;
    }
    options.inSampleSize = sample;
    options.inJustDecodeBounds = false;
    if (bitmap != null) {
      bitmap.recycle();
    }
    bitmap = BitmapFactory.decodeFile(path, options);
    return bitmap;
  }

  /**
   * Reads only the header; if decoding fails, both outWidth and outHeight are -1.
   */
  public static Rect readImageSize(String path) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    return new Rect(0, 0, options.outWidth, options.outHeight);
  }

  /**
   * Scales the bitmap down so its longer side equals maxSide, then rotates it. For example,
   * 2000x1500 with maxSide 1280 gives a rate of 0.64 and a 1280x960 bitmap, and rotating by 90
   * turns that into 960x1280.
   */
  public static Bitmap fixBitmap(Bitmap bitmap, int maxSide, int rotate) {
    int w0 = bitmap.getWidth();
    int h0 = bitmap.getHeight();
    int maxSide0 = w0 > h0 ? w0 : h0;
    if (maxSide0 > maxSide) {
      float rate = (float) maxSide / (float) maxSide0;
      Matrix matrix = new Matrix();
      matrix.postScale(rate, rate);
      Bitmap tmp = Bitmap.createBitmap(bitmap, 0, 0, w0, h0, matrix, true);
      // The caller's bitmap is recycled once it has been replaced, so callers must use only the
      // returned bitmap.
      bitmap.recycle();
      bitmap = tmp;
    }
    // Zero or negative degrees leave the orientation unchanged.
    if (rotate > 0) {
      Matrix matrix = new Matrix();
      matrix.setRotate(rotate);
      Bitmap tmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
      bitmap.recycle();
      bitmap = tmp;
    }
    return bitmap;
  }



}
