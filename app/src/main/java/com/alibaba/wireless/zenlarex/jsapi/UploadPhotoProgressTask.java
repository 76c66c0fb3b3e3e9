/*
 * Uploads one local photo from a web page in the background and records its outcome in a map
 * shared with AliAlbumHandler. The constructor registers an UploadStatus for the photo's absolute
 * path under the web view in AliAlbumHandler.UPLOAD_STATUS_MAP. doInBackground decodes, shrinks
 * and rotates the image, JPEG-encodes it and posts it as multipart form data over HTTPS.
 * MultipartEntity streams its parts and reports percent-complete to a listener that writes into
 * the same status entry, so other code reads progress from the map rather than from a callback. A
 * successful upload ends with progress 100 and the image URL; the failure paths set -1 and an
 * error marker.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.util.ImageTool;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.https.Https;
import com.alibaba.wireless.zenlarex.core.AliWvConstant;
import com.alibaba.wireless.zenlarex.forwing.jsapi.AlbumHandler;
import com.alibaba.wireless.zenlarex.forwing.storage.IOUtils;
import com.alibaba.wireless.zenlarex.util.AliWvLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.net.ssl.HttpsURLConnection;

public class UploadPhotoProgressTask extends AsyncTask<Void, Void, Void>{

    private static final String TAG = "UploadPhotoProgressTask";
    /**
     * Longest side, in pixels, that the image is reduced to before JPEG encoding.
     */
    public static final int maxSize = 1280;
    private String memberId;
    private String sceneId;
    private File photo;
    private String photoId;
    /**
     * Held weakly, so if the page is gone before doInBackground runs, no upload happens.
     */
    private WeakReference<IWVWebView> currentWebView;
    private Context context;

    public UploadPhotoProgressTask(IWVWebView iwvWebView, String sceneId, String memberId, File file) {
        this(iwvWebView, sceneId, memberId, file, "");
    }

    public UploadPhotoProgressTask(IWVWebView iwvWebView, String sceneId, String memberId, File file, String uploadJsId) {
        this.memberId = memberId;
        this.sceneId = sceneId;
        this.photo = file;
        this.photoId = file.getAbsolutePath();
        this.currentWebView = new WeakReference<IWVWebView>(iwvWebView);
        this.context = iwvWebView.getContext();

        // Double-checked insert: the unlocked check skips the lock in the common case, and the
        // second check under the lock stops two tasks for the same web view from each putting a
        // map and losing the other's entries.
        if (!AliAlbumHandler.UPLOAD_STATUS_MAP.containsKey(iwvWebView)) {
            synchronized (AliAlbumHandler.UPLOAD_STATUS_MAP) {
                if (!AliAlbumHandler.UPLOAD_STATUS_MAP.containsKey(iwvWebView)) {
                    AliAlbumHandler.UPLOAD_STATUS_MAP.put(iwvWebView, new ConcurrentHashMap<>());
                }
            }
        }

        AliAlbumHandler.UploadStatus uploadStatus = new AliAlbumHandler.UploadStatus();
        uploadStatus.setProgress(0);
        uploadStatus.setLocalPath(photoId);
        uploadStatus.setUploadJsId(uploadJsId);
        // Keyed by absolute path, so a second upload of the same file on the same web view
        // replaces the earlier entry with a fresh one at progress 0.
        AliAlbumHandler.UPLOAD_STATUS_MAP.get(iwvWebView).put(photoId, uploadStatus);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        IWVWebView iwvWebView = currentWebView.get();
        if(iwvWebView == null) {
            return null;
        }

        try{
            //处理文件
            int rotate = ImageTool.readRotationDegree(photo.getAbsolutePath());
            Bitmap bitmap = readZoomImage(photo.getAbsolutePath(),maxSize);
            bitmap = fixBitmap(bitmap, maxSize,rotate);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream() ;
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
            byte[] data = byteArrayOutputStream.toByteArray();
            // Freed as soon as the JPEG bytes exist, since only data is used after this.
            bitmap.recycle();

            //组件Multipart
            MultipartEntity multipart = new MultipartEntity(new AlbumHandler.ProgressListener() {
                @Override
                public void onProgress(int percent) {
                    // The map and entry are looked up on each callback rather than captured, so
                    // removing either one sets the worker thread's interrupt flag instead of
                    // updating. Progress only moves forward, and a negative value, which marks
                    // failure, is never overwritten.
                    ConcurrentMap<String, AliAlbumHandler.UploadStatus> photoStatusMap = AliAlbumHandler.UPLOAD_STATUS_MAP.get(currentWebView.get());
                    if (photoStatusMap != null) {
                        AliAlbumHandler.UploadStatus uploadStatus = photoStatusMap.get(photoId);
                        if (uploadStatus != null) {
                            if (uploadStatus.getProgress() >= 0 &&  uploadStatus.getProgress() < percent) {
                                uploadStatus.setProgress(percent);
                                AliWvLog.d("AlbumHandler.uploadPhoto", "Photo [" + photoId + "] onProgress:" + uploadStatus.getProgress());
                            }
                        } else {
                            Thread.currentThread().interrupt();
                        }
                    } else {
                        Thread.currentThread().interrupt();
                        AliWvLog.d("AlbumHandler.uploadPhoto", "Photo [" + photoId + "] onProgress cancel!");
                    }
                }
            });
            // Parts go on the wire in the order they are added, and all must be added before
            // getSize is first called, because that total is cached and sent as Content-Length.
            multipart.addPart("memberId", memberId);
            if (!TextUtils.isEmpty(sceneId)) {
                multipart.addPart("sceneId", sceneId);
            }
            // A 10-byte type such as "image/jpeg" is what the fixed header allowances in the file
            // part are sized for.
            multipart.addPart("imageBytes", "upload.jpg", new ByteArrayInputStream(data), data.length, "image/jpeg");

            //上传
            Https https = new Https();
            // The headers carry Content-Length and the boundary, so getheaders must get the same
            // entity that is written below.
            HttpsURLConnection httpsURLConnection = Https.openConnection2(AliWvConstant.photoUploadHost, getheaders(multipart), Https.Method.POST);

            // The body is streamed without buffering it all in memory, so the progress callbacks
            // track bytes handed to the connection; the declared length must equal what
            // multipart.write produces.
            httpsURLConnection.setFixedLengthStreamingMode(multipart.getSize());
            httpsURLConnection.setUseCaches(false);
            OutputStream os = httpsURLConnection.getOutputStream();
            // On a write failure the connection is dropped and the exception is rethrown to the
            // outer catch, which marks the photo failed.
            try {
                multipart.write(os);
                os.flush();
                os.close();
            } catch (IOException e) {
                httpsURLConnection.disconnect();
                throw e;
            }

            //成功上传
            int responseCode;
            ConcurrentMap<String, AliAlbumHandler.UploadStatus> photoStatusMap;
            if ((responseCode = httpsURLConnection.getResponseCode()) == HttpsURLConnection.HTTP_OK) {
                InputStream inputStream = new BufferedInputStream(httpsURLConnection.getInputStream());
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int l;
                try {
                    while ((l = inputStream.read(buffer)) != -1) {
                        bos.write(buffer, 0, l);
                    }
                } finally {
                    inputStream.close();
                    httpsURLConnection.disconnect();
                }
                // The server reply is decoded as GBK before JSON parsing.
                String result = new String(bos.toByteArray(), "GBK");
                // Re-read after the network call because the map may have been removed meanwhile;
                // if it is gone, control falls through to the network-error toast below even
                // though the server answered 200.
                photoStatusMap = AliAlbumHandler.UPLOAD_STATUS_MAP.get(currentWebView.get());
                if (photoStatusMap != null) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    AliAlbumHandler.UploadStatus uploadStatus = photoStatusMap.get(photoId);
                    // Success is reported in the JSON body, not by the HTTP status, so a 200 can
                    // still be a failure.
                    if (true == jsonObject.getBooleanValue("success")) {
                        uploadStatus.setProgress(100);
                        uploadStatus.setUrl(jsonObject.getString("imageUrl"));
                        AliWvLog.d("AlbumHandler.uploadPhoto", "Photo [" + photoId + "] onSuccess:" + jsonObject.getString("imageUrl"));
                    } else {
                        JSONArray errorArray = jsonObject.getJSONArray("errorDesc");
                        if (errorArray != null) {
                            // Only the first errorDesc entry is checked, against two known codes
                            // that each get their own toast about full image storage.
                            if ("maxImageSpaceExceed".equals(errorArray.get(0))) {
                                //提示照片空间满
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (context != null) {
                                            Toast.makeText(context, "您的图片空间已达到上限，请删除多余图片！", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                };
                                // Toasts are posted to the main looper because doInBackground runs
                                // on a worker thread.
                                Handler mainThreadHandler = new Handler(Looper.getMainLooper());
                                mainThreadHandler.post(runnable);
                            } else if ("maxImgPerAlbumExceeded".equals(errorArray.get(0))) {
                                //快速发布相册满
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (context != null) {
                                            Toast.makeText(context, "您的快速发布相册空间已达到上限，请删除多余图片！", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                };
                                Handler mainThreadHandler = new Handler(Looper.getMainLooper());
                                mainThreadHandler.post(runnable);
                            }
                        }
                        // When errMsg is present it is toasted as well, so one failure can show
                        // two toasts; it is stored on the status either way, as null when absent.
                        final String errMsg = jsonObject.getString("errMsg");
                        if (errMsg != null) {
                            //弹出错误提示
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (context != null) {
                                        Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            };
                            Handler mainThreadHandler = new Handler(Looper.getMainLooper());
                            mainThreadHandler.post(runnable);

                        }
                        // -1 marks the entry failed, and the progress listener never raises it
                        // afterwards.
                        uploadStatus.setProgress(-1);
                        uploadStatus.setErrorMsg(errMsg);
                        AliWvLog.e("AlbumHandler.uploadPhoto", "Photo [" + photoId + "] onSuccess (fail):" + jsonObject.getString("errorDesc"));
                    }
                    // Returning here skips the network-error handling below, which only a non-200
                    // code or a vanished map reaches.
                    return null;
                }
            } else {
                photoStatusMap = AliAlbumHandler.UPLOAD_STATUS_MAP.get(currentWebView.get());
            }

            //没成功，报网络错误
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        Toast.makeText(context, "网络错误，请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                }
            };
            Handler mainThreadHandler = new Handler(Looper.getMainLooper());
            mainThreadHandler.post(runnable);

            if (photoStatusMap != null) {
                AliAlbumHandler.UploadStatus uploadStatus = photoStatusMap.get(photoId);
                if (uploadStatus != null) {
                    uploadStatus.setProgress(-1);
                    // "netError" is the marker readers of the status map see for this case.
                    uploadStatus.setErrorMsg("netError");
                }
            }
            AliWvLog.e("AlbumHandler.uploadPhoto", "Photo [" + photoId + "] onFailure with responseCode: " + responseCode);
        }catch (Throwable e) {
            AliWvLog.e("AlbumHandler.UploadPhotoRunnable", "File " + photo + " process fail!", e);
            // Uses the strong local reference taken at the start, not the weak one, so the web
            // view's map can still be found here.
            ConcurrentMap<String, AliAlbumHandler.UploadStatus> photoStatusMap = AliAlbumHandler.UPLOAD_STATUS_MAP.get(iwvWebView);
            if (photoStatusMap != null) {
                AliAlbumHandler.UploadStatus uploadStatus = photoStatusMap.get(photoId);
                if (uploadStatus != null) {
                    uploadStatus.setProgress(-1);
                    uploadStatus.setErrorMsg("Throwable");
                }
            }
        }

        return null;
    }

    /**
     * Builds a multipart/form-data body as a list of parts that are written only when write runs,
     * so a file part streams from its InputStream. getSize estimates the body length from fixed
     * per-part header allowances plus payload sizes.
     */
    public static class MultipartEntity {
        /**
         * A 64-character alphabet with no quotes or spaces, so the boundary can go into the
         * Content-Type header unquoted.
         */
        private final static char[] MULTIPART_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
                .toCharArray();
        private final String boundary;
        private final byte[] boundaryLine;
        private final byte[] boundaryEnd;
        private static final String STR_CR_LF = "\r\n";
        private static final byte[] CR_LF = STR_CR_LF.getBytes();
        private static final byte[] TRANSFER_ENCODING_BINARY = "Content-Transfer-Encoding: binary\r\n".getBytes();

        public static final String HEADER_CONTENT_DISPOSITION = "Content-Disposition";
        public static final String HEADER_CONTENT_TYPE = "Content-Type";
        public static final String APPLICATION_OCTET_STREAM = "application/octet-stream";
        private static final String LOG_TAG = "MultipartEntity";

        private final List<AlbumHandler.HttpEntityInterface> outputParts = new ArrayList();
        /**
         * Running total of bytes written across all parts; with getSize it gives the percent
         * passed to the listener.
         */
        private volatile int bytesWritten;
        /**
         * Cached by the first getSize call; zero means not yet computed.
         */
        private volatile int totalSize;
        private AlbumHandler.ProgressListener progressListener;

        public MultipartEntity() {
            this(null);
        }

        public MultipartEntity(final AlbumHandler.ProgressListener listener) {
            super();
            this.progressListener = listener;
            final StringBuilder buf = new StringBuilder();
            final Random rand = new Random();
            // 30 random characters give a 34-byte boundary line (dashes, boundary, CRLF) and a
            // 36-byte closing line.
            for (int i = 0; i < 30; i++) {
                buf.append(MULTIPART_CHARS[rand.nextInt(MULTIPART_CHARS.length)]);
            }
            boundary = buf.toString();
            boundaryLine = ("--" + boundary + STR_CR_LF).getBytes();
            boundaryEnd = ("--" + boundary + "--" + STR_CR_LF).getBytes();
        }

        public void addPart(final String key, final String value) {
            outputParts.add(new AlbumHandler.HttpEntityInterface() {
                @Override
                public void output(OutputStream os) throws IOException {
                    try {
                        os.write(boundaryLine);
                        os.write(createContentDisposition(key));
                        os.write(createContentType("text/plain; charset=UTF-8"));
                        os.write(CR_LF);
                        os.write(value.getBytes());
                        os.write(CR_LF);
                        os.flush();
                        // A text part reports progress once, after it is fully written, using the
                        // same count getSize assumes.
                        MultipartEntity.this.updateProgress(key.getBytes().length + 120 + value.getBytes().length);
                    } catch (IOException e) {
                        AliWvLog.e(LOG_TAG, "addPart ByteArrayOutputStream exception", e);
                        throw e;
                    }
                }

                // 120 = boundary line, header lines and line breaks around key and value
                @Override
                public int getSize() {
                    // 120 breaks down as the 34-byte boundary line, 41 bytes of disposition header
                    // around the key, the 41-byte text/plain Content-Type line and two 2-byte line
                    // breaks.
                    return key.getBytes().length + 120 + value.getBytes().length;
                }
            });
        }

        /**
         * size must equal the bytes fin will yield, since it feeds getSize and so Content-Length;
         * fin is read only when write runs.
         */
        public void addPart(final String key, final String fileName,
                            final InputStream fin, final int size, final String type)
                throws IOException {
            outputParts.add(new AlbumHandler.HttpEntityInterface() {
                public void output(final OutputStream os) throws IOException {
                    try {
                        os.write(boundaryLine);
                        os.write(createContentDisposition(key, fileName));
                        os.write(createContentType(type));
                        os.write(TRANSFER_ENCODING_BINARY);
                        os.write(CR_LF);
                        os.flush();
                        // 151 is the 34-byte boundary line, 54 bytes of disposition header around
                        // key and file name, 26 for a 10-byte type line, the 35-byte
                        // transfer-encoding line and the blank line; a type of another length
                        // makes this differ.
                        MultipartEntity.this.updateProgress(key.getBytes().length + 151 + fileName.getBytes().length);

                        final byte[] tmp = new byte[4096];
                        int l;
                        while ((l = fin.read(tmp)) != -1) {
                            os.write(tmp, 0, l);
                            os.flush();
                            // Reported after each 4096-byte (or shorter final) chunk, so the
                            // percent advances gradually through the image data.
                            MultipartEntity.this.updateProgress(l);
                        }

                        os.write(CR_LF);
                        os.flush();
                        MultipartEntity.this.updateProgress(CR_LF.length);
                        os.flush();
                    } finally {
                        // fin is closed even when writing fails, so each file part can be written
                        // only once.
                        IOUtils.closeQuietly(fin);
                    }
                }

                @Override
                public int getSize() {
                    // 153 is the 151 header bytes plus the CRLF after the data.
                    return key.getBytes().length + 153 + fileName.getBytes().length + size;
                }
            });
        }

        private byte[] createContentType(final String type) {
            String result = HEADER_CONTENT_TYPE + ": "
                    + normalizeContentType(type) + STR_CR_LF;
            return result.getBytes();
        }

        /**
         * A null type falls back to application/octet-stream.
         */
        private String normalizeContentType(final String type) {
            return type == null ? APPLICATION_OCTET_STREAM : type;
        }

        private byte[] createContentDisposition(final String name) {
            String result = HEADER_CONTENT_DISPOSITION + ": form-data; "
                    + "name" + "=\"" + name + "\"" + STR_CR_LF;
            return result.getBytes();
        }

        private byte[] createContentDisposition(final String name, final String fileName) {
            String result = HEADER_CONTENT_DISPOSITION + ": form-data; "
                    + "name" + "=\"" + name + "\"; filename=\""
                    + fileName + "\"" + STR_CR_LF;
            return result.getBytes();
        }

        /**
         * The percent is integer division of the running total by the cached size; e.g. 60,000 of
         * 200,000 bytes gives 30. Every value reaches the listener, which does its own filtering
         * for increases.
         */
        private void updateProgress(final int count) {
            bytesWritten += count;
            if (progressListener != null) {
                progressListener.onProgress(bytesWritten * 100 / getSize());
            }
        }

        /**
         * Parts are written in the order added, then the closing boundary, which completes the
         * body.
         */
        public void write(final OutputStream out) throws IOException {
            for (final AlbumHandler.HttpEntityInterface part : outputParts) {
                part.output(out);
            }
            out.write(boundaryEnd);
            out.flush();
        }

        public int getSize() {
            // Once computed the total is reused, so parts added afterwards are not counted.
            if (totalSize > 0) {
                return totalSize;
            }

            for (final AlbumHandler.HttpEntityInterface part : outputParts) {
                totalSize += part.getSize();
            }

            // The closing boundary line adds 36 bytes.
            totalSize += boundaryEnd.length;

            return totalSize;
        }
    }

    /**
     * Content-Length and the boundary come from the same entity; the private boundary is readable
     * because MultipartEntity is nested in this class.
     */
    public static Map<String, String> getheaders(UploadPhotoProgressTask.MultipartEntity multipart) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Length", Integer.toString(multipart.getSize()));
        headers.put(UploadPhotoProgressTask.MultipartEntity.HEADER_CONTENT_TYPE, "multipart/form-data; boundary=" + multipart.boundary);
        headers.put("Cache-Control", "no-cache");
        headers.put("Connection", "Keep-Alive");
        return headers;
    }

    public static Bitmap readZoomImage(String path, int zoom) {
        Bitmap bitmap = null;
        BitmapFactory.Options option = new BitmapFactory.Options();
        // The first pass reads only dimensions, so no pixel memory is allocated and decodeFile
        // returns null here.
        option.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeFile(path, option);
        int imageWidth = option.outHeight > option.outWidth ? option.outHeight
                : option.outWidth;
        // The sample factor is the longest side divided by zoom, rounded; e.g. 4000 px with zoom
        // 1280 gives 3.125, so 3. Sides under 1.5 times zoom, or unreadable sizes, give 1 (no
        // subsampling). The result can still exceed zoom, and fixBitmap corrects that.
        int sampleSize = Math.round((float) imageWidth / zoom);
        option.inSampleSize = sampleSize >= 1 ? sampleSize : 1;
        option.inJustDecodeBounds = false;
        if(bitmap!=null) {
            bitmap.recycle();
        }
        // The second pass decodes pixels with the sample factor and returns null if the file
        // cannot be decoded.
        bitmap = BitmapFactory.decodeFile(path, option);
        return bitmap;
    }

    // 读取图片属性：宽度和高度
    public static Rect readImageSize(String jpegData) {
        // A bounds-only decode, so only outWidth and outHeight are filled, and the Rect spans from
        // the origin to that width and height.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(jpegData, options);

        return new Rect(0, 0, options.outWidth, options.outHeight);
    }

    /**
     * Scales so the longest side is at most maxSize, keeping the aspect ratio, then rotates by
     * rotate degrees; e.g. 2000x1500 with maxSize 1280 gives sx 0.64, so 1280x960, and rotate 90
     * turns that into 960x1280.
     */
    public static Bitmap fixBitmap(Bitmap bitmap, int maxSize, int rotate) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int l = w > h ? w : h;
        if (l > maxSize) {
            float sx = (float) maxSize / l;
            Matrix matrix2 = new Matrix();
            matrix2.postScale(sx, sx);
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix2, true);

            // Each replaced input is recycled, so callers must use only the returned Bitmap.
            bitmap.recycle();
            bitmap = newBitmap;
        }

        // Only positive angles rotate; zero or a negative value leaves the image as it is.
        if (rotate > 0) {
            Matrix matrix2 = new Matrix();
            matrix2.setRotate(rotate);
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix2, true);

            bitmap.recycle();
            bitmap = newBitmap;
        }
        return bitmap;
    }
}
