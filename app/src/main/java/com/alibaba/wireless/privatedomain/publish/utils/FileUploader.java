/*
 * Sends HTTP requests through HttpURLConnection, mostly multipart POST uploads of image files,
 * either on the calling thread or on AliThreadPool. Each public helper fills a Request with URL,
 * form fields, file paths, method, sync or async type and a listener, then hands it to
 * executeRequest, which wraps it in a NetTask. Sync calls run the task inline and return its
 * Response; async calls return right away and report only through the listener. NetTask writes the
 * form fields, then each file re-encoded as JPEG and shrunk toward a 3 MB cap, reads the whole
 * reply as GBK, and posts start, progress, success or error, and finish callbacks through the UI
 * handler. FileUploadListener also parses an upload reply into an image URL.
 */
package com.alibaba.wireless.privatedomain.publish.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class FileUploader {
    private static final String TAG = "FileUploader";

    /**
     * Read by executeRequest: TASK_SYNC runs on the calling thread and returns a Response,
     * TASK_ASYNC runs on AliThreadPool and returns null.
     */
    public static final int TASK_SYNC = 0;
    public static final int TASK_ASYNC = 1;

    public static final String METHOD_POST = "POST";
    public static final String METHOD_GET = "GET";

    /**
     * GBK is the default Request charset, and replies are always decoded as GBK whatever charset
     * the request used.
     */
    public static final String CHARSET_GBK = "GBK";
    public static final String CHARSET_UTF8 = "UTF-8";
    public static final String CHARSET_ISO = "ISO-8859-1";

    /**
     * These build the multipart delimiters "--boundary\r\n" between parts and "--boundary--\r\n"
     * at the end of the body.
     */
    private static final String PREFIX = "--";
    private static final String LINE_END = "\r\n";

    /**
     * JPEG size target: 3 * 1024 * 1024 = 3,145,728 bytes.
     */
    private static final long MAX_FILE_LENGTH = 3 * 1024 * 1024;

    /**
     * NetTask posts every listener callback through this handler instead of calling the listener
     * on the worker thread.
     */
    private Handler_ mUiHandler = Handler_.getInstance();


    //---------------------------------- wrap public methods -------------------------------------
    public interface NetRequestListener {
        void onStart();

        /**
         * Both counts are bytes of the current file's re-encoded JPEG; currentSize starts again
         * from zero for each file.
         */
        void onProgress(long currentSize, long sumSize);

        void onFinish();

        /**
         * Receives the whole reply body, with its lines joined together without line breaks.
         */
        void onSuccess(String response);

        /**
         * NetTask passes 0 with the exception message, which may be null; FileUploadListener uses
         * 2 and 3 for its own parse failures.
         */
        void onError(int what, String msg);
    }

    /**
     * Receives a whole-number percentage from syncPost's progress wrapper.
     */
    public interface ProgressListener {
        void onProgress(int progress);
    }

    /**
     * Base listener for upload replies; subclasses override onUploadSuccess to get the image URL
     * and onError to handle failures.
     */
    public static class FileUploadListener implements NetRequestListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(long currentSize, long sumSize) {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onSuccess(String s) {
            // A reply counts as success only when its JSON has success true and a non-empty
            // imageUrl; other replies report 3, and any exception while parsing or reading the
            // fields reports 2.
            try {
                JSONObject jsonObject = JSON.parseObject(s);
                boolean success = jsonObject.getBoolean("success");
                String imageUrl = jsonObject.getString("imageUrl");
                if (!success || TextUtils.isEmpty(imageUrl)) {
                    onError(3, "Parse Json Get Empty Image Url");
                } else {
                    onUploadSuccess(imageUrl);
                }
            } catch (Exception e) {
                onError(2, e.getMessage());
            }
        }

        @Override
        public void onError(int what, String msg) {
            Log.d(TAG, "what = " + what + "; msg = " + msg);
        }

        /**
         * Hook for the parsed image URL; it does nothing by default.
         */
        public void onUploadSuccess(String imageUrl) {
        }
    }

    /**
     * Sends memberId and sceneId as form fields and the image under the part name "imageBytes". It
     * blocks the caller for the whole network exchange, so it cannot run on Android's main thread.
     * It returns null if the task fails before the reply is read.
     */
    public Response syncUpload(String url, String memberId, String imagePath, ProgressListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("memberId", memberId);
        params.put("sceneId", "1");
        Map<String, String> files = new HashMap<>();
        files.put("imageBytes", imagePath);
        return syncPost(url, params, files, listener);
    }

    /**
     * Unlike syncUpload, no sceneId field is sent, and the result arrives only through the
     * listener callbacks.
     */
    public void asyncUpload(String url, String memberId, String imagePath, NetRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("memberId", memberId);
        Map<String, String> files = new HashMap<>();
        files.put("imageBytes", imagePath);
        asyncPost(url, params, files, listener);
    }

    /**
     * Wraps the ProgressListener in a NetRequestListener whose only active callback is progress.
     * The reply comes back in the returned Response, not through onSuccess. Progress is posted to
     * the UI handler, so percentages arrive there while this thread stays blocked in the upload.
     */
    public Response syncPost(String url, Map<String, String> reqParams, Map<String, String> files, ProgressListener progressListener) {
        Request request = new Request();
        request.setUrl(url);
        request.setParams(reqParams);
        request.setFiles(files);
        request.setMethod(METHOD_POST);
        request.setType(TASK_SYNC);
        request.setListener(new NetRequestListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(long currentSize, long sumSize) {
                if (progressListener != null) {
                    // Converts bytes sent to a 0-100 percentage, for example 1,048,576 of
                    // 3,145,728 gives 33. The total is the compressed size actually sent.
                    progressListener.onProgress((int) (((double) currentSize / sumSize) * 100));
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onError(int what, String msg) {

            }
        });
        return executeRequest(request);
    }


    /**
     * Returns at once; onSuccess or onError, then onFinish, come through the listener after the
     * pool runs the task.
     */
    public void asyncPost(String url, Map<String, String> params, Map<String, String> files, NetRequestListener listener) {
        Request request = new Request();
        request.setUrl(url);
        request.setParams(params);
        request.setFiles(files);
        request.setMethod(METHOD_POST);
        request.setType(TASK_ASYNC);
        request.setListener(listener);
        executeRequest(request);
    }

    /**
     * Parameters go into the query string, and the Request has no fields or files, so NetTask
     * writes no body.
     */
    public void asyncGet(String url, Map<String, String> params, NetRequestListener listener) {
        Request request = new Request();
        request.setUrl(addParamToUrl(url, params));
        request.setMethod(METHOD_GET);
        request.setType(TASK_ASYNC);
        request.setListener(listener);
        executeRequest(request);
    }

    /**
     * No listener is set, so no callbacks run; the result is the body string, or null when the
     * task failed.
     */
    public String syncGet(String url, Map<String, String> params) {
        Request request = new Request();
        request.setUrl(addParamToUrl(url, params));
        request.setMethod(METHOD_GET);
        request.setType(TASK_SYNC);
        Response response = executeRequest(request);
        return response == null ? null : response.getResponse();
    }

    //---------------------------------- helper functions ----------------------------------------
    private String convertParamString(Map<String, String> params) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            stringBuilder.append(Uri.encode(entry.getKey()));
            stringBuilder.append("=");
            stringBuilder.append(Uri.encode(entry.getValue()));
            stringBuilder.append("&");
        }

        String result = stringBuilder.toString();
        if (result.endsWith("&")) {
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }

    private String addParamToUrl(String url, Map<String, String> params) {
        if (params != null && params.size() > 0) {
            // When the URL already has a "?", parameters are appended after an "&" separator
            // unless the URL already ends with one.
            if (url.contains("?")) {
                url += (url.endsWith("?") || url.endsWith("&") ? "" : "&") + convertParamString(params);
            } else {
                url += ("?" + convertParamString(params));
            }
        }
        return url;
    }

    /**
     * Async requests always return null here; the sync branch returns the task's Response, which
     * stays null when the task failed.
     */
    private Response executeRequest(final Request request) {
        final NetTask task = new NetTask(request, mUiHandler);
        if (request.getType() == TASK_ASYNC) {
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    task.run();
                }
            });
        } else {
            task.run();
            return task.getResponse();
        }
        return null;
    }


    //---------------------------------- inner class defination ----------------------------------
    public static class Request {
        /**
         * Used for the Charset header and to encode the form-field parts; none of the helpers
         * above changes it.
         */
        private String charset = CHARSET_GBK;

        private NetRequestListener listener;

        private String url;
        private String method;
        private Map<String, String> params;
        private Map<String, String> files;
        /**
         * Stays 0, which is TASK_SYNC, when no type is set.
         */
        private int type;

        public Request() {
        }

        /**
         * Sets only the URL and parameters; method, files, type and listener keep their defaults.
         */
        public Request(String url, Map<String, String> params) {
            this.url = url;
            this.params = params;
        }

        public String getCharset() {
            return charset;
        }

        public void setCharset(String charset) {
            this.charset = charset;
        }

        public NetRequestListener getListener() {
            return listener;
        }

        public void setListener(NetRequestListener listener) {
            this.listener = listener;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public void setParams(Map<String, String> params) {
            this.params = params;
        }

        public Map<String, String> getFiles() {
            return files;
        }

        public void setFiles(Map<String, String> files) {
            this.files = files;
        }

        public boolean isValid() {
            return !TextUtils.isEmpty(url);
        }
    }


    /**
     * Holds the HTTP status and body, plus the width and height of the last uploaded bitmap after
     * any rotation; both sizes stay 0 when no file is sent.
     */
    public static class Response {
        private int responseCode;
        private int width;
        private int height;
        private String response;

        public Response() {
        }

        public Response(int responseCode, String response) {
            this.responseCode = responseCode;
            this.response = response;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public void setResponseCode(int responseCode) {
            this.responseCode = responseCode;
        }

        public String getResponse() {
            return response;
        }

        public void setResponse(String response) {
            this.response = response;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * Runs one Request on whichever thread calls run and stores the result in response, which
     * stays null if an exception happens before the reply is read.
     */
    public static class NetTask implements Runnable {
        private Handler_ uiHandler;
        private Request request;
        private Response response;

        public Response getResponse() {
            return response;
        }

        public NetTask(Request request, Handler_ uiHandler) {
            this.request = request;
            this.uiHandler = uiHandler;
        }

        private boolean hasParam() {
            return null != request.getParams() && request.getParams().size() > 0;
        }

        private boolean hasFile() {
            return null != request.getFiles() && request.getFiles().size() > 0;
        }

        @Override
        public void run() {
            // onStart is posted before any network work starts, so it is the first callback
            // queued.
            if (request.getListener() != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        request.getListener().onStart();
                    }
                });
            }

            // Declared outside the try so the error tracking in the catch can report them; they
            // hold the last file processed.
            long fileLength = 0L;
            String fileName = "";
            HttpURLConnection conn = null;
            try {
                boolean mayHasParam = false;
                // A new random boundary for each request keeps it from matching bytes inside the
                // parts.
                final String boundary = UUID.randomUUID().toString();
                conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                conn.setConnectTimeout(1000 * 20);
                conn.setReadTimeout(1000 * 20);

                conn.setRequestMethod(request.getMethod());
                conn.setRequestProperty("Charset", request.getCharset());
                conn.setRequestProperty("Connection", "Keep-Alive");
                // The multipart Content-Type is set on every request, GET included; a body is
                // written only when there are fields or files.
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                conn.setDoInput(true);
                conn.setUseCaches(false);

                final StringBuilder sb = new StringBuilder();
                // getOutputStream opens the body only in this case, which keeps a body out of
                // requests that have nothing to send.
                mayHasParam = hasParam() || hasFile();

                DataOutputStream outputStream = null;
                if (mayHasParam) {
                    conn.setDoOutput(true);
                    outputStream = new DataOutputStream(conn.getOutputStream());
                    // A line break is written before the first boundary line, ahead of the first
                    // part.
                    sb.append(LINE_END);
                }

                if (hasParam()) {
                    for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
                        // Each parameter part opens with its own boundary line.
                        sb.append(PREFIX)
                                .append(boundary)
                                .append(LINE_END)
                                .append("Content-Disposition: form-data; name=\"")
                                .append(entry.getKey())
                                .append("\"")
                                .append(LINE_END)
                                .append("Content-Type: text/plain; charset=")
                                .append(request.getCharset())
                                .append(LINE_END)
                                .append(LINE_END)
                                .append(entry.getValue())
                                .append(LINE_END);
                    }
                    // Field parts are encoded in the request charset, while file part headers
                    // below use the platform default charset.
                    outputStream.write(sb.toString().getBytes(request.getCharset()));
                    Log.e(TAG, "Request Header:" + sb.toString());
                }

                // Clears the field text so the file headers start from an empty builder.
                sb.setLength(0);
                int height = 0, width = 0;
                if (hasFile()) {
                    Iterator<Map.Entry<String, String>> entryIterator = request.getFiles().entrySet().iterator();
                    while (entryIterator.hasNext()) {
                        Map.Entry<String, String> fileEntry = entryIterator.next();
                        // Entries with a null or empty path are skipped and write no part.
                        if (null != fileEntry && !TextUtils.isEmpty(fileEntry.getValue())) {
                            File file = new File(fileEntry.getValue());
                            fileName = file.getName();
                            // Each file part opens with its own boundary line.
                            sb.setLength(0);
                            sb.append(PREFIX).append(boundary).append(LINE_END);
                            sb.append("Content-Disposition: form-data; name=\"")
                                    .append(fileEntry.getKey())
                                    .append("\"; filename=\"")
                                    .append(file.getName())
                                    .append("\"")
                                    .append(LINE_END)
                                    .append("Content-Type: application/octet-stream")
                                    .append(LINE_END)
                                    .append(LINE_END);

                            outputStream.write(sb.toString().getBytes());
                            InputStream fileInputStream = new FileInputStream(file);
                            // The whole file is decoded into memory. A file that cannot be decoded
                            // yields null here; the compress call below then throws, and the
                            // request takes the error path.
                            Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
                           // When PhotoUtil.readPictureDegree gives a non-zero degree, the bitmap
                           // is replaced with PhotoUtil.rotate's result before encoding, so the
                           // width and height read later reflect that step.
                           int degree = PhotoUtil.readPictureDegree(file.getAbsolutePath());
                            if (degree != 0) {
                                bitmap = PhotoUtil.rotate(bitmap, degree);
                            }
                            ByteArrayOutputStream outputStream1 = new ByteArrayOutputStream();
                            int quality = 100;
                            // Every file is re-encoded as JPEG at quality 100 whatever its source
                            // format, and these bytes are what gets sent, not the original file.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream1);

                            // lower JPEG quality until the data fits into MAX_FILE_LENGTH, stopping
                            // after quality 0 since a negative quality makes compress throw
                            while(((double) outputStream1.toByteArray().length) / MAX_FILE_LENGTH > 1
                                    && quality >= 0){
                                // Example: a 5,000,000-byte first result is encoded again at 100,
                                // 90, 80 and lower until one result fits; if even the quality 0
                                // result is over 3,145,728 bytes, that result is sent anyway.
                                outputStream1.reset();
                                bitmap.compress(Bitmap.CompressFormat.JPEG,quality,outputStream1);
                                quality-=10;
                            }

                            // With several files, the last file's size overwrites the earlier ones
                            // in the Response.
                            width = bitmap.getWidth();
                            height = bitmap.getHeight();

                            fileInputStream.close();
                            // The input is switched to the compressed bytes. Closing a
                            // ByteArrayOutputStream has no effect, so size() below still returns
                            // their length.
                            fileInputStream = new ByteArrayInputStream(outputStream1.toByteArray());
                            outputStream1.close();
                            int bufferSize = 8 * 1024;
                            int length;
                            byte[] buffer = new byte[bufferSize];
                            // Progress totals use the compressed size actually sent; the original
                            // file length is kept for tracking.
                            fileLength = file.length();
                            long currentSize = 0L, sumSize = outputStream1.size();
                            // The data is copied in 8 KB chunks with a progress post after each
                            // one; a 3,145,728-byte JPEG makes 384 posts.
                            while ((length = fileInputStream.read(buffer)) != -1) {
                                currentSize += length;
                                outputStream.write(buffer, 0, length);
                                if (request.getListener() != null) {
                                    // currentSize keeps changing, so each posted runnable captures
                                    // its own copy of the value at that moment.
                                    final long postedSize = currentSize;
                                    uiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            request.getListener().onProgress(postedSize, sumSize);
                                        }
                                    });
                                }
                            }

                            fileInputStream.close();
                            // A line break closes the file part before the next boundary.
                            outputStream.write(LINE_END.getBytes());
                        }
                    }
                }

                if (mayHasParam) {
                    Log.e(TAG, "Request Params : " + sb.toString());
                    // The closing delimiter ends the multipart body. It is flushed and closed
                    // before getResponseCode so the request is complete before the reply is read.
                    outputStream.write((PREFIX + boundary + PREFIX + LINE_END).getBytes());
                    outputStream.flush();
                    outputStream.close();
                }

                final int responseCode = conn.getResponseCode();
                sb.setLength(0);
                // HttpURLConnection throws from getInputStream on error statuses, so those
                // requests end in the catch with onError rather than onSuccess.
                InputStream inputStream = conn.getInputStream();
                // The reply is always decoded as GBK, and readLine drops the line breaks, so the
                // body arrives as one joined string.
                BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream, CHARSET_GBK));
                String line;

                while ((line = bf.readLine()) != null) {
                    sb.append(line);
                }
                bf.close();
                conn.disconnect();

                Log.e(TAG, "Response :" + sb.toString());
                response = new Response(responseCode, sb.toString());
                response.setWidth(width);
                response.setHeight(height);
                // onSuccess runs for any reply that could be read, so listeners decide from the
                // body whether the upload worked, as FileUploadListener does.
                if (request.getListener() != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.getListener().onSuccess(response.getResponse());
                        }
                    });
                }

                // The success event fires for every completed request, GETs included; with no file
                // it reports size 0 and an empty fileName. The size is the original file's length,
                // not the compressed length.
                Map<String,String> values = new HashMap<>();
                values.put("size",""+fileLength);
                values.put("fileName",fileName);
                DataTrack.getInstance().customEvent("","uploadImgSuccess",values);

            } catch (Exception e) {
                // On any failure the connection is dropped, onError is posted with code 0, and an
                // error event is recorded with the last file's name and size.
                e.printStackTrace();
                if (conn != null) {
                    conn.disconnect();
                }
                if (request.getListener() != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.getListener().onError(0, e.getMessage());
                        }
                    });
                }
                Map<String,String> values = new HashMap<>();
                values.put("msg",e.getMessage());
                values.put("size",""+fileLength);
                values.put("fileName",fileName);
                DataTrack.getInstance().customEvent("","uploadImgError",values);
            }

            // onFinish is posted last, after success or error.
            if (request.getListener() != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        request.getListener().onFinish();
                    }
                });
            }
        }
    }
}
