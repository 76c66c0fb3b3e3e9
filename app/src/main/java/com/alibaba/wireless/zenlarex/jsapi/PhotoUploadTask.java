/*
 * Uploads one local photo over HTTPS in the background and records its progress and result in the
 * per-web-view status table held by AliAlbumHandler. The constructor must run first: it stores a
 * status entry keyed by the file's absolute path, and doInBackground reads that entry back to
 * write the result. doInBackground shrinks and rotates the image, re-encodes it as JPEG, and wraps
 * the bytes and text fields as MultipartBuilder parts. It then streams them in a fixed-length POST
 * and parses the JSON reply into the same status entry, posting toasts to the main looper on
 * failures. MultipartBuilder.advanceProgress turns written byte counts into a percentage for the
 * listener given to the builder.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.util.ImageTool;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.https.Https;
import com.alibaba.wireless.zenlarex.forwing.jsapi.AlbumHandler;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.net.ssl.HttpsURLConnection;

import app.misc2.LogUtil2;

/**
 * 照片上传的线程
 */
public final class PhotoUploadTask extends AsyncTask<Void, Void, Void> {

    private static final String URL_IMAGE_UPLOAD = "https://images.example/album/ajax/image_upload_phone.json";
    /**
     * Longest side, in pixels, that an uploaded image may keep; larger images are scaled down to
     * exactly this size.
     */
    private static final float UPLOAD_IMAGE_THUMB_MAX_SIZE = 1280;
    /**
     * Held weakly so a pending upload does not keep the web view alive; doInBackground returns at
     * once if the view has already been cleared.
     */
    public final WeakReference<IWVWebView> viewRef;
    public final String               memberId;
    public final String               sceneId;
    public final File                 file;
    public final String filePath;
    public final Context context;

    /**
     * Registers the upload before it starts: makes sure the view has an inner map, then stores a
     * fresh status at progress 0 under this file's absolute path, replacing any earlier status for
     * the same path.
     */
    public PhotoUploadTask(IWVWebView view, @Nullable final String sceneId, @NonNull final String memberId,
                           @NonNull final String uploadJsId, @NonNull final File file) {
        this.memberId = memberId;
        this.sceneId = sceneId;
        this.file = file;
        this.filePath = file.getAbsolutePath();
        this.viewRef = new WeakReference<IWVWebView>(view);
        this.context = view.getContext();

        // 初始化 Upload Status
        if (!AliAlbumHandler.UPLOAD_STATUS_MAP.containsKey(view)) {
            // Double-checked: the unlocked check skips the lock in the common case, and the second
            // check under the lock stops two tasks for the same view from each putting in a map
            // and losing the other's entries.
            synchronized (AliAlbumHandler.UPLOAD_STATUS_MAP) {
                if (!AliAlbumHandler.UPLOAD_STATUS_MAP.containsKey(view)) {
                    AliAlbumHandler.UPLOAD_STATUS_MAP.put(view, new ConcurrentHashMap<String, AliAlbumHandler.UploadStatus>());
                }
            }
        }
        AliAlbumHandler.UploadStatus uploadStatus = new AliAlbumHandler.UploadStatus();
        uploadStatus.setProgress(0);
        uploadStatus.setLocalPath(this.filePath);
        uploadStatus.setUploadJsId(uploadJsId);
        AliAlbumHandler.UPLOAD_STATUS_MAP.get(view).put(this.filePath, uploadStatus);
    }

    /**
     * Content-Length comes from getContentLength, which caches its first sum, so every part must
     * already be in builder when this is called.
     */
    public static HashMap buildHeaders(MultipartBuilder builder) {
        HashMap headers = new HashMap();
        headers.put("Content-Length", Integer.toString(builder.getContentLength()));
        headers.put("Content-Type", "multipart/form-data; boundary=" + builder.boundary);
        headers.put("Cache-Control", "no-cache");
        headers.put("Connection", "Keep-Alive");
        return headers;
    }

    /**
     * Returns null in every case; the outcome is reported only through the status entry, log lines
     * and main-thread toasts.
     */
    @Override
    public Void doInBackground(Void... params) {
        final String sceneId = this.sceneId;
        final File file = this.file;
        final String filePath = this.filePath;
        IWVWebView view = viewRef.get();
        if (view == null) return null;

        HttpsURLConnection connection = null;
        try {
            // Compute rotation degree
            final int rotate = ImageTool.readRotationDegree(file.getAbsolutePath());
            // Compress image
            Bitmap json = null;
            final String absolutePath = file.getAbsolutePath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decode: fills in width and height without loading pixels, so the sample
            // size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            json = BitmapFactory.decodeFile(absolutePath, options);
            int height = options.outHeight;
            int width = options.outWidth;
            int maxSize = (int) UPLOAD_IMAGE_THUMB_MAX_SIZE;
            // Longest side divided by 1280, rounded. For example, 4000x3000 gives round(3.125)=3,
            // and anything under 640 px rounds to 0 and is raised to 1. The decoder may use a
            // coarser sample than asked, so the size is checked again after decoding.
            int inSampleSize = Math.round((height > width ? height : width) * 1.0F / (float) maxSize);
            if (inSampleSize < 1) {
                inSampleSize = 1;
            }

            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            if (json != null) {
                json.recycle();
            }

            // Load bitmap
            Bitmap bitmap = BitmapFactory.decodeFile(absolutePath, options);
            int bitmapSize = bitmap.getWidth() > bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight();
            // Sampling can leave the longest side above the limit, e.g. 1333; it is then scaled by
            // 1280/1333 with filtering so the longest side ends at about 1280.
            if (bitmapSize > UPLOAD_IMAGE_THUMB_MAX_SIZE) {
                float ratio = UPLOAD_IMAGE_THUMB_MAX_SIZE / (float) bitmapSize;
                Matrix matrix = new Matrix();
                matrix.postScale(ratio, ratio);
                Bitmap scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                bitmap.recycle();
                bitmap = scaleBitmap;
            }
            // Turns the pixels by the rotation read from the file at the start so the uploaded
            // JPEG is upright; the new bitmap replaces the old one, which is recycled.
            if (rotate > 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotate);
                Bitmap scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                bitmap.recycle();
                bitmap = scaleBitmap;
            }

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Encoded in memory at JPEG quality 90; the byte count is handed to FilePartEntity
            // together with a stream over the same bytes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
            byte[] imageBytes = byteArrayOutputStream.toByteArray();
            bitmap.recycle();

            // Write request payload
            MultipartBuilder builder = new MultipartBuilder(new UploadProgressListener(this));
            ArrayList<AlbumHandler.HttpEntityInterface> parts = builder.parts;
            parts.add(new TextPartEntity(builder, "memberId", memberId));
            if (!TextUtils.isEmpty(sceneId)) {
                parts.add(new TextPartEntity(builder, "sceneId", sceneId));
            }
            parts.add(new FilePartEntity(builder, new ByteArrayInputStream(imageBytes), imageBytes.length));

            // Headers are built here, after all parts are added, so the cached content length
            // covers the whole body.
            connection = Https.openConnection2(URL_IMAGE_UPLOAD, buildHeaders(builder), Https.Method.POST);

            // Enter stream mode
            connection.setFixedLengthStreamingMode(builder.getContentLength());
            // Not use caches
            connection.setUseCaches(false);
            // Each part writes its own bytes and the closing boundary ends the body; the total
            // must match the fixed length declared above.
            OutputStream outputStream = connection.getOutputStream();
            for (AlbumHandler.HttpEntityInterface part : builder.parts) {
                part.output(outputStream);
            }
            outputStream.write(builder.closingBoundary);
            outputStream.flush();
            outputStream.flush();
            outputStream.close();

            // Only HTTP 200 is parsed; any other code posts the network-error toast and marks the
            // status with progress -1 and errorMsg "netError".
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedInputStream bufferedInputStream = new BufferedInputStream(connection.getInputStream());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                for (int count = 0; (count = bufferedInputStream.read(buffer)) != -1; baos.write(buffer, 0, count)) {
                }
                bufferedInputStream.close();
                String responseText = new String(baos.toByteArray(), "GBK");

                IWVWebView newView = viewRef.get();
                // The view is read again from the weak reference after the upload; if no status
                // map is found for it, the else branch below posts the network-error toast.
                ConcurrentMap<String, AliAlbumHandler.UploadStatus> viewUploadStatusMap = AliAlbumHandler.UPLOAD_STATUS_MAP.get(newView);
                if (viewUploadStatusMap != null) {
                    JSONObject jsonObject = JSON.parseObject(responseText);
                    AliAlbumHandler.UploadStatus uploadStatus = viewUploadStatusMap.get(filePath);
                    // On success the status moves to 100 and stores the returned imageUrl.
                    if (jsonObject.getBooleanValue("success")) {
                        String imageUrl = null;
                        uploadStatus.setProgress(100);
                        imageUrl = jsonObject.getString("imageUrl");
                        uploadStatus.setUrl(imageUrl);
                        imageUrl = jsonObject.getString("imageUrl");
                    } else {
                        // Only the first errorDesc entry can choose a quota toast, and two values
                        // are matched. Any errMsg is shown as a further toast and kept on the
                        // status, with progress -1 marking the failure.
                        JSONArray errDescs = jsonObject.getJSONArray("errorDesc");
                        if (errDescs != null) {
                            Object errDesc = errDescs.get(0);
                            if ("maxImageSpaceExceed".equals(errDesc)) {
                                new Handler(Looper.getMainLooper()).post(new ImageLimitToast(this));
                            } else if ("maxImgPerAlbumExceeded".equals(errDesc)) {
                                new Handler(Looper.getMainLooper()).post(new PublishLimitToast(this));
                            }
                        }
                        String errorMsg = jsonObject.getString("errMsg");
                        if (errorMsg != null) {
                            new Handler(Looper.getMainLooper()).post(new MessageToast(this, errorMsg));
                        }
                        uploadStatus.setProgress(-1);
                        uploadStatus.setErrorMsg(errorMsg);
                        LogUtil2.debug("AlbumHandler.uploadPhoto", "Photo [" + filePath + "] onSuccess (fail):" + jsonObject.getString("errorDesc"));
                    }
                } else {
                    new Handler(Looper.getMainLooper()).post(new NetworkErrorToast(this));
                    AliAlbumHandler.UploadStatus uploadStatus;
                    if (viewUploadStatusMap != null && (uploadStatus = viewUploadStatusMap.get(filePath)) != null) {
                        uploadStatus.setProgress(-1);
                        uploadStatus.setErrorMsg("netError");
                    }
                    LogUtil2.debug("AlbumHandler.uploadPhoto", "Photo [" + filePath + "] onFailure with responseCode: " + responseCode);
                }
            } else {
                new Handler(Looper.getMainLooper()).post(new NetworkErrorToast(this));
                ConcurrentMap<String, AliAlbumHandler.UploadStatus> viewUploadStatusMap = AliAlbumHandler.UPLOAD_STATUS_MAP.get(view);
                AliAlbumHandler.UploadStatus uploadStatus;
                if (viewUploadStatusMap != null && (uploadStatus = viewUploadStatusMap.get(filePath)) != null) {
                    uploadStatus.setProgress(-1);
                    uploadStatus.setErrorMsg("netError");
                }
                LogUtil2.debug("AlbumHandler.uploadPhoto", "Photo [" + filePath + "] onFailure with responseCode: " + responseCode);
            }

        } catch (Throwable throwable) {
            // Any exception from decoding, encoding, I/O or JSON parsing ends here. The status is
            // marked -1 with errorMsg "Throwable", and no toast is posted on this path.
            LogUtil2.error("AlbumHandler.UploadPhotoRunnable", "File " + file + " process fail!", throwable);
            ConcurrentMap<String, AliAlbumHandler.UploadStatus> viewUploadStatusMap = AliAlbumHandler.UPLOAD_STATUS_MAP.get(view);
            AliAlbumHandler.UploadStatus uploadStatus;
            if (viewUploadStatusMap != null && (uploadStatus = viewUploadStatusMap.get(filePath)) != null) {
                uploadStatus.setProgress(-1);
                uploadStatus.setErrorMsg("Throwable");
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * Holds the parts of one multipart/form-data body, a random boundary and the counters used for
     * progress. Callers add parts to the public list and write them in list order, followed by
     * closingBoundary.
     */
    public static final class MultipartBuilder {
        public final static byte[] CRLF = "\r\n".getBytes();
        public final static byte[] TRANSFER_ENCODING_HEADER = "Content-Transfer-Encoding: binary\r\n".getBytes();
        public final static char[] BOUNDARY_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

        public final ArrayList<AlbumHandler.HttpEntityInterface> parts = new ArrayList<>();
        public final String boundary;
        public final byte[] firstBoundary;
        public final byte[] closingBoundary;

        /**
         * Zero until getContentLength first runs; after that the value stays fixed even if more
         * parts are added.
         */
        public volatile int cachedLength;
        /**
         * Running total of body bytes reported through advanceProgress.
         */
        public volatile int writtenBytes;
        public AlbumHandler.ProgressListener progressListener = null;

        /** Advance the progress, with given bytes count. */
        public static void advanceProgress(MultipartBuilder builder, int diff) {
            builder.writtenBytes += diff;
            AlbumHandler.ProgressListener pv = builder.progressListener;
            if (pv != null) {
                pv.onProgress(builder.writtenBytes * 100 / builder.getContentLength());
            }
        }

        /**
         * Returns one header line with the part's MIME type, using application/octet-stream when
         * mimeType is null.
         */
        public static byte[] contentTypeHeader(MultipartBuilder builder, String mimeType) {
            StringBuilder stringBuilder = new StringBuilder("Content-Type: ");
            stringBuilder.append(mimeType == null ? "application/octet-stream" : mimeType);
            stringBuilder.append("\r\n");
            return stringBuilder.toString().getBytes();
        }

        /**
         * The boundary is 30 characters drawn at random from BOUNDARY_CHARS. firstBoundary opens a
         * part, and closingBoundary, which adds a trailing "--", ends the body.
         */
        public MultipartBuilder(final UploadProgressListener progressListener) {
            this.progressListener = progressListener;
            StringBuilder stringBuilder = new StringBuilder();
            Random random = new Random();
            for (int s = 0; s < 30; ++s) {
                final char ch = BOUNDARY_CHARS[random.nextInt(BOUNDARY_CHARS.length)];
                stringBuilder.append(ch);
            }
            this.boundary = stringBuilder.toString();
            this.firstBoundary = ("--" + this.boundary + "\r\n").getBytes();
            this.closingBoundary = ("--" + this.boundary + "--\r\n").getBytes();
        }

        /**
         * Sum of every part's getSize plus the closing boundary, which alone is 36 bytes ("--" +
         * 30 chars + "--\r\n"). With non-negative part sizes the first sum is positive, so it is
         * cached for good.
         */
        public final int getContentLength() {
            if (this.cachedLength > 0) {
                return this.cachedLength;
            } else {
                int sum = 0;
                for (AlbumHandler.HttpEntityInterface part : this.parts) {
                    sum += part.getSize();
                }
                sum += this.closingBoundary.length;
                return this.cachedLength = sum;
            }
        }

    }
}
