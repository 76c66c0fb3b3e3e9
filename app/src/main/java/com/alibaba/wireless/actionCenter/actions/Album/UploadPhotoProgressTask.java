/*
 * Uploads one local photo as a multipart HTTPS POST on a background thread and reports the result
 * through a callback. doInBackground decodes the image downsampled with readZoomImage, scales and
 * rotates it with fixBitmap, compresses it to JPEG, and builds a MultipartEntity holding memberId,
 * an optional sceneId and the image bytes. getheaders and setFixedLengthStreamingMode both read
 * the entity's cached total size, so every part is added before them. write then streams the parts
 * in order while the entity reports percentage progress. The JSON reply's success flag decides
 * what the callback receives.
 */
package com.alibaba.wireless.actionCenter.actions.Album;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

public class UploadPhotoProgressTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "UploadPhotoProgressTask";
    /**
     * Intended longest side in pixels; doInBackground passes the literal 1280 rather than this
     * constant.
     */
    public static final int maxSize = 1280;
    private BitmapUploadCallback mBitmapUploadCallback;
    private String memberId;
    private Context context;
    private String sceneId;
    private File photo;
    private AlbumHandler.ProgressListener progressListener;
    private String photoId;

    public UploadPhotoProgressTask(Context context, String sceneId, String memberId, File photo, BitmapUploadCallback bitmapUploadCallback, AlbumHandler.ProgressListener progressListener) {
        this.memberId = memberId;
        this.sceneId = sceneId;
        this.photo = photo;
        // The absolute path serves as the photo's identifier in the log lines.
        this.photoId = photo.getAbsolutePath();
        this.context = context;
        this.mBitmapUploadCallback = bitmapUploadCallback;
        this.progressListener = progressListener;
        AliAlbumHandler.UploadStatus uploadStatus = new AliAlbumHandler.UploadStatus();
        uploadStatus.setProgress(0);
        uploadStatus.setLocalPath(this.photoId);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        HttpsURLConnection conn = null;
        try {
            // EXIF rotation of the source file; fixBitmap only rotates when this is above zero.
            int degree = ImageTool.readRotationDegree(this.photo.getAbsolutePath());
            // Two stages: sampling at decode time cuts memory, then fixBitmap enforces the exact
            // 1280 limit. If the file cannot be decoded, a null bitmap reaches fixBitmap and the
            // resulting exception ends in the outer catch.
            Bitmap bitmap = fixBitmap(readZoomImage(this.photo.getAbsolutePath(), 1280), 1280, degree);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // JPEG at quality 90; the byte count becomes the file part's declared size and so part
            // of the Content-Length.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            byte[] imgBytes = baos.toByteArray();
            // The pixels are freed as soon as the JPEG bytes exist, since only the bytes are
            // uploaded.
            bitmap.recycle();
            MultipartEntity multipartEntity = new MultipartEntity(this.progressListener);
            multipartEntity.addPart("memberId", this.memberId);
            if (!TextUtils.isEmpty(this.sceneId)) {
                multipartEntity.addPart("sceneId", this.sceneId);
            }
            multipartEntity.addPart("imageBytes", "upload.jpg", new ByteArrayInputStream(imgBytes), imgBytes.length, "image/jpeg");
            new Https();
            // Building the headers calls getSize, which caches the total, so no part may be added
            // after this point.
            conn = Https.openConnection2(AliWvConstant.photoUploadHost, getheaders(multipartEntity), Https.Method.POST);
            // The body is streamed without buffering and must be exactly getSize bytes long, the
            // same figure sent as Content-Length.
            conn.setFixedLengthStreamingMode(multipartEntity.getSize());
            conn.setUseCaches(false);
            OutputStream out = conn.getOutputStream();
            try {
                // Writing the body drives the progress listener from this worker thread.
                multipartEntity.write(out);
                out.flush();
                out.close();
            } catch (IOException e) {
                // Closes the connection before the exception propagates to the outer catch, which
                // reports failure.
                conn.disconnect();
                throw e;
            }
            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {
                InputStream in = new BufferedInputStream(conn.getInputStream());
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                try {
                    while (true) {
                        int count = in.read(buffer);
                        if (count == -1) {
                            break;
                        }
                        data.write(buffer, 0, count);
                    }
                } finally {
                    in.close();
                }
                // The response body is decoded as GBK before JSON parsing.
                JSONObject resp = JSON.parseObject(new String(data.toByteArray(), "GBK"));
                if (resp.getBooleanValue("success")) {
                    // On success the callback runs directly on this worker thread, with the URL
                    // taken from the reply.
                    this.mBitmapUploadCallback.onFinish(true, resp.getString("imageUrl"));
                    AliWvLog.d("AlbumHandler.uploadPhoto", "Photo [" + this.photoId + "] onSuccess:" + resp.getString("imageUrl"));
                } else {
                    boolean posted = false;
                    JSONArray errorDesc = resp.getJSONArray("errorDesc");
                    if (errorDesc != null) {
                        // Only the first error code is checked. An empty array would throw here
                        // and reach the outer catch, which also reports failure.
                        if ("maxImageSpaceExceed".equals(errorDesc.get(0))) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    UploadPhotoProgressTask.this.mBitmapUploadCallback.onFinish(false, null);
                                    Context context = UploadPhotoProgressTask.this.context;
                                }
                            });
                            posted = true;
                        } else if ("maxImgPerAlbumExceeded".equals(errorDesc.get(0))) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    UploadPhotoProgressTask.this.mBitmapUploadCallback.onFinish(false, null);
                                    Context context = UploadPhotoProgressTask.this.context;
                                }
                            });
                            posted = true;
                        }
                    }
                    // A failed response posts onFinish exactly once.
                    if (!posted) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                UploadPhotoProgressTask.this.mBitmapUploadCallback.onFinish(false, null);
                                Context context = UploadPhotoProgressTask.this.context;
                            }
                        });
                    }
                    // Logs the raw errorDesc array as text, whichever branch posted the callback.
                    AliWvLog.e("AlbumHandler.uploadPhoto", "Photo [" + this.photoId + "] onSuccess (fail):" + resp.getString("errorDesc"));
                }
            } else {
                // A non-200 status reports failure immediately on the worker thread, without
                // reading the body.
                this.mBitmapUploadCallback.onFinish(false, null);
            }
        } catch (Throwable t) {
            AliWvLog.e("AlbumHandler.UploadPhotoRunnable", "File " + this.photo + " process fail!", t);
            this.mBitmapUploadCallback.onFinish(false, null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * The Content-Type boundary must match the one the entity writes between parts, so both come
     * from the same entity.
     */
    public static Map<String, String> getheaders(MultipartEntity multipartEntity) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Length", Integer.toString(multipartEntity.getSize()));
        headers.put("Content-Type", "multipart/form-data; boundary=" + multipartEntity.boundary);
        headers.put("Cache-Control", "no-cache");
        headers.put("Connection", "Keep-Alive");
        return headers;
    }

    /**
     * Example: a 4000x3000 file gives longer = 4000 and 4000/1280 = 3.125, which rounds to 3. A
     * 500-pixel image rounds to 0 and is clamped to 1, meaning no downsampling.
     */
    public static Bitmap readZoomImage(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the outWidth and outHeight fields are filled in; the
        // null check below covers a returned bitmap.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int longer = options.outHeight > options.outWidth ? options.outHeight : options.outWidth;
        int inSampleSize = Math.round(((float) longer) / ((float) maxSize));
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        if (bitmap != null) {
            bitmap.recycle();
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Reads only the dimensions, without decoding pixels. An unreadable file leaves both values at
     * their defaults.
     */
    public static Rect readImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Rect(0, 0, options.outWidth, options.outHeight);
    }

    /**
     * The input bitmap is recycled whenever a new one is created, so the caller must use only the
     * returned bitmap. Example: 2000x1500 with maxSize 1280 gives scale 0.64, so 1280x960; a
     * degree of 90 then yields 960x1280.
     */
    public static Bitmap fixBitmap(Bitmap bitmap, int maxSize, int degree) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longer = width > height ? width : height;
        if (longer > maxSize) {
            float scale = ((float) maxSize) / ((float) longer);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // The final true enables filtering so the downscaled image is smoothed.
            Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            bitmap.recycle();
            bitmap = newbmp;
        }
        if (degree > 0) {
            Matrix matrix2 = new Matrix();
            matrix2.setRotate((float) degree);
            Bitmap newbmp2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix2, true);
            bitmap.recycle();
            bitmap = newbmp2;
        }
        return bitmap;
    }

    /**
     * Builds a multipart/form-data body from parts that both write themselves and predict their
     * byte length, so the total can be announced before any byte is sent.
     */
    public static class MultipartEntity {
        public static final String APPLICATION_OCTET_STREAM = "application/octet-stream";
        private static final byte[] CR_LF = "\r\n".getBytes();
        public static final String HEADER_CONTENT_DISPOSITION = "Content-Disposition";
        public static final String HEADER_CONTENT_TYPE = "Content-Type";
        private static final String LOG_TAG = "MultipartEntity";
        /**
         * The random boundary is drawn from these 64 characters.
         */
        private static final char[] MULTIPART_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
        private static final String STR_CR_LF = "\r\n";
        private static final byte[] TRANSFER_ENCODING_BINARY = "Content-Transfer-Encoding: binary\r\n".getBytes();
        private final String boundary;
        private final byte[] boundaryEnd;
        private final byte[] boundaryLine;
        /**
         * Running total across all parts in one write; it is never reset.
         */
        private volatile int bytesWritten;
        /**
         * Parts are written in the order they were added.
         */
        private final List<AlbumHandler.HttpEntityInterface> outputParts = new ArrayList<>();
        private AlbumHandler.ProgressListener progressListener = null;
        /**
         * Cached sum from getSize; zero means it has not been computed yet.
         */
        private volatile int totalSize;

        public MultipartEntity() {
            this((AlbumHandler.ProgressListener) null);
        }

        public MultipartEntity(AlbumHandler.ProgressListener progressListener) {
            this.progressListener = progressListener;
            StringBuilder buf = new StringBuilder();
            Random rand = new Random();
            // A 30-character random boundary makes it unlikely to appear inside the image bytes.
            for (int i = 0; i < 30; i++) {
                buf.append(MULTIPART_CHARS[rand.nextInt(MULTIPART_CHARS.length)]);
            }
            this.boundary = buf.toString();
            this.boundaryLine = ("--" + this.boundary + STR_CR_LF).getBytes();
            this.boundaryEnd = ("--" + this.boundary + "--" + STR_CR_LF).getBytes();
        }

        public void addPart(final String key, final String value) {
            this.outputParts.add(new AlbumHandler.HttpEntityInterface() {
                public void output(OutputStream out) throws IOException {
                    try {
                        out.write(MultipartEntity.this.boundaryLine);
                        byte[] createContentDisposition = MultipartEntity.this.createContentDisposition(key);
                        out.write(createContentDisposition);
                        byte[] createContentType = MultipartEntity.this.createContentType("text/plain; charset=UTF-8");
                        out.write(createContentType);
                        out.write(MultipartEntity.CR_LF);
                        // The value uses the platform default charset, while the header declares
                        // UTF-8; the size estimate counts the same bytes.
                        out.write(value.getBytes());
                        out.write(MultipartEntity.CR_LF);
                        out.flush();
                        // 120 bytes of boundary, part headers and line breaks around key and value
                        MultipartEntity.this.updateProgress(key.getBytes().length + 120 + value.getBytes().length);
                    } catch (IOException e1) {
                        AliWvLog.e("MultipartEntity", "addPart ByteArrayOutputStream exception", e1);
                        throw e1;
                    }
                }

                // Example: key "memberId" is 8 bytes, so a 10-byte value gives 8 + 120 + 10 = 138.
                public int getSize() {
                    return key.getBytes().length + 120 + value.getBytes().length;
                }
            });
        }

        /**
         * The stream is read to its end and then closed, so this part can be written only once.
         * size must be the stream's byte count, because only getSize uses it.
         */
        public void addPart(final String key, final String fileName, final InputStream fin, final int size, final String type) throws IOException {
            this.outputParts.add(new AlbumHandler.HttpEntityInterface() {
                public void output(OutputStream out) throws IOException {
                    try {
                        out.write(MultipartEntity.this.boundaryLine);
                        byte[] createContentDisposition = MultipartEntity.this.createContentDisposition(key, fileName);
                        out.write(createContentDisposition);
                        byte[] createContentType = MultipartEntity.this.createContentType(type);
                        out.write(createContentType);
                        out.write(MultipartEntity.TRANSFER_ENCODING_BINARY);
                        out.write(MultipartEntity.CR_LF);
                        out.flush();
                        // 151 bytes of boundary and part headers around key and file name
                        MultipartEntity.this.updateProgress(key.getBytes().length + 151 + fileName.getBytes().length);
                        byte[] tmp = new byte[4096];
                        while (true) {
                            int l = fin.read(tmp);
                            if (l == -1) {
                                break;
                            }
                            out.write(tmp, 0, l);
                            out.flush();
                            // Progress is reported after every chunk of at most 4096 bytes.
                            MultipartEntity.this.updateProgress(l);
                        }
                        out.write(MultipartEntity.CR_LF);
                        out.flush();
                        MultipartEntity.this.updateProgress(MultipartEntity.CR_LF.length);
                        out.flush();
                    } finally {
                        IOUtils.closeQuietly(fin);
                    }
                }

                public int getSize() {
                    // 153 equals the 151 header bytes reported before the data plus the 2-byte
                    // trailing CR_LF. Example: "imageBytes" and "upload.jpg" are 10 bytes each, so
                    // a 200000-byte image gives 200173.
                    return key.getBytes().length + 153 + fileName.getBytes().length + size;
                }
            });
        }

        private String normalizeContentType(String type) {
            // A null type falls back to application/octet-stream.
            return type == null ? APPLICATION_OCTET_STREAM : type;
        }

        private byte[] createContentType(String type) {
            return ("Content-Type: " + normalizeContentType(type) + STR_CR_LF).getBytes();
        }

        private byte[] createContentDisposition(String name) {
            return ("Content-Disposition: form-data; name=\"" + name + '\"' + STR_CR_LF).getBytes();
        }

        private byte[] createContentDisposition(String name, String fileName) {
            return ("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + '\"' + STR_CR_LF).getBytes();
        }

        private void updateProgress(int count) {
            this.bytesWritten += count;
            if (this.progressListener != null) {
                // Percentage of the predicted total. Example: 50000 of 200000 bytes gives 25. The
                // int division truncates.
                this.progressListener.onProgress((this.bytesWritten * 100) / getSize());
            }
        }

        public void write(OutputStream outputStream) throws IOException {
            for (AlbumHandler.HttpEntityInterface entity : this.outputParts) {
                entity.output(outputStream);
            }
            // The closing boundary with a trailing "--" ends the body; its length is included in
            // getSize.
            outputStream.write(this.boundaryEnd);
            outputStream.flush();
        }

        public int getSize() {
            // After the first call the cached value is returned, so parts added later are not
            // counted.
            if (this.totalSize > 0) {
                return this.totalSize;
            }
            int size = 0;
            for (AlbumHandler.HttpEntityInterface entity : this.outputParts) {
                size += entity.getSize();
            }
            int size2 = size + this.boundaryEnd.length;
            this.totalSize = size2;
            return size2;
        }
    }
}
