/*
 * Uploads text fields and local files to an HTTP endpoint as one multipart/form-data POST, either
 * on the calling thread or on a separate thread. A caller fills an UploadRequest with URL, params,
 * file paths, method, mode and an optional listener. executeRequest wraps it in an UploadTask,
 * which writes the body, reads the reply as GBK text and stores it as an UploadResponse. With a
 * listener set, start, progress, result and finish callbacks are posted to the shared Handler_.
 * Most methods first ask InstrumentAPI whether their index is supported and, if so, hand the call
 * to $surgeonFlag and skip their own body.
 */
package com.alibaba.wireless.share.model;

import android.taobao.zenlarex.extra.uc.e;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.Handler_;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import logging.AppLog;

/**
 * @Description 上传图片模块实现类
 *
 */
public final class FileUploader {
    private static transient ISurgeon $surgeonFlag;

    public static final int DEFAULT_CODE = 0;

    /**
     * Passed to every UploadTask this uploader creates; listener callbacks are posted through it
     * rather than called directly on the uploading thread.
     */
    public final Handler_ handler = Handler_.getInstance();

    /**
     * @Title: uploadImage
     * @Description: 上传图片至服务器
     *
     * @param memberId
     *            :上传者id
     * @param imageBytes
     *            :上传图片的绝对路径
     */
    public final void uploadImage(String memberId, String imageBytes, ImageUploadListener listener) {
        if(InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, "https://images.example/album/ajax/image_upload_phone.json", memberId, imageBytes, listener});
            return;
        }
        // The imageBytes argument is used as a file path: UploadTask opens it with FileInputStream
        // and streams its contents as the file part named imageBytes.
        HashMap<String, String> params = e.a("memberId", memberId);
        HashMap<String, String> files = e.a("imageBytes", imageBytes);
        if(InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, "https://images.example/album/ajax/image_upload_phone.json", params, files, listener});
            return;
        }
        UploadRequest uploadRequest = new UploadRequest();
        uploadRequest.setDefaultUploadUrl();
        uploadRequest.setParams(params);
        uploadRequest.setFiles(files);
        uploadRequest.setPostMethod();
        // Mode 1 makes executeRequest start the task on its own thread and return null at once, so
        // the result reaches the caller only through the listener's callbacks.
        uploadRequest.setAsync();
        uploadRequest.setListener(listener);
        executeRequest(uploadRequest);
    }

    /**
     * Uploads the image at path on the calling thread and returns the response body, or null
     * when the request failed. Must not run on the main thread.
     */
    public final String syncUpload(String bizCode, String memberId, String path) {
        // No listener is set and setAsync is not called, so mode stays 0, the task runs on this
        // thread and nothing is posted to the handler; bizCode is sent as a second text part.
        HashMap<String, String> params = e.a("memberId", memberId, "bizCode", bizCode);
        HashMap<String, String> files = e.a("imageBytes", path);
        UploadRequest uploadRequest = new UploadRequest();
        uploadRequest.setDefaultUploadUrl();
        uploadRequest.setParams(params);
        uploadRequest.setFiles(files);
        uploadRequest.setPostMethod();
        UploadResponse response = executeRequest(uploadRequest);
        return response == null ? null : response.getBody();
    }

    /**
     * @Title: executeRequest
     * @Description: 执行上传任务
     *
     * @param request
     *            :上传请求
     */
    private UploadResponse executeRequest(UploadRequest request) {
        if(InstrumentAPI.support($surgeonFlag, "9")) {
            return (UploadResponse) $surgeonFlag.surgeon$dispatch("9", new Object[]{this, request});
        }
        UploadTask task = new UploadTask(request, handler);
        // Only mode 1 is asynchronous; any other value, including the default 0, runs the task
        // inline and returns the response it stored, which is null after an I/O failure.
        if (request.getMode() == 1) {
            new DelegatingThread(task).start();
            return null;
        } else {
            task.run();
            return task.getResponse();
        }
    }

    /**
     * Default listener whose start, progress and finish callbacks only perform the InstrumentAPI
     * dispatch; onSuccess reads the JSON reply and passes the image URL to onImageUrl, and onError
     * logs the code and message.
     */
    public static class ImageUploadListener implements NetRequestListener {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onStart() {
            if(InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            }
        }

        @Override
        public void onProgress(long current, long total) {
            if(InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, current, total});
            }
        }

        @Override
        public final void onSuccess(String responseString) {
            if(InstrumentAPI.support($surgeonFlag, "3")) {
                $surgeonFlag.surgeon$dispatch("3", new Object[]{this, responseString});
                return;
            }
            // Error codes used here are 3 when the reply parses but success is false or imageUrl
            // is empty, and 2 when parsing or reading throws; UploadTask uses 0 for I/O failures.
            // For example {"success":true,"imageUrl":""} gives code 3.
            try {
                JSONObject jsonObject = JSON.parseObject(responseString);
                // If the success key is absent, unboxing the returned null Boolean throws and the
                // catch reports code 2; a null reply also ends in the catch.
                boolean success = jsonObject.getBoolean("success");
                String imageUrl = jsonObject.getString("imageUrl");
                if (success && !TextUtils.isEmpty(imageUrl)) {
                    onImageUrl(imageUrl);
                } else {
                    onError(3, "Parse Json Get Empty Image Url");
                }
            } catch (Exception e) {
                onError(2, e.getMessage());
            }
        }

        @Override
        public void onError(int code, String msg) {
            if(InstrumentAPI.support($surgeonFlag, "4")) {
                $surgeonFlag.surgeon$dispatch("4", new Object[]{this, code, msg});
                return;
            }
            AppLog.logDebug("FileUploader", "what = " + code + "; msg = " + msg);
        }

        public void onImageUrl(String imageurl) {
            throw null;
        }

        @Override
        public void onFinish() {
            if(InstrumentAPI.support($surgeonFlag, "5")) {
                $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            }
        }
    }

    /**
     * UploadTask posts these in a fixed sequence: onStart first, onProgress once per chunk written
     * from each file, then onSuccess with the raw reply or onError, and onFinish last.
     */
    public interface NetRequestListener {

        public void onStart();

        public void onFinish();

        public void onProgress(long current, long total);

        public void onError(int code, String msg);

        public void onSuccess(String responseString);
    }

    /**
     * Holder read by UploadTask; its setters fix the method to POST, the mode to 1 and the URL to
     * the built-in endpoint, so callers choose only params, files and listener. Unset fields stay
     * null or 0, and getCharset returns GBK, which the task uses for the Charset header and the
     * text parts.
     */
    public static final class UploadRequest {
        private static transient ISurgeon $surgeonFlag;
        /**
         * 1 means asynchronous, as checked in executeRequest; 0, the default, means the task runs
         * inline.
         */
        public int mode;
        public Map<String, String> params;
        /**
         * Maps a form field name to a local file path; entries with an empty path are skipped when
         * the body is written.
         */
        public Map<String, String> files;
        public String uploadUrl;
        public NetRequestListener listener;
        public String method;

        public final Map<String, String> getFiles() {
            if(InstrumentAPI.support($surgeonFlag, "13")) {
                return (Map<String, String>) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
            }
            return files;
        }

        public final NetRequestListener getListener() {
            if(InstrumentAPI.support($surgeonFlag, "3")) {
                return (NetRequestListener) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            }
            return listener;
        }

        public final String getMethod() {
            if(InstrumentAPI.support($surgeonFlag, "7")) {
                return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            }
            return method;
        }

        public final Map<String, String> getParams() {
            if(InstrumentAPI.support($surgeonFlag, "11")) {
                return (Map<String, String>) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
            }
            return params;
        }

        public final int getMode() {
            if(InstrumentAPI.support($surgeonFlag, "9")) {
                return (Integer) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            }
            return mode;
        }

        public final String getUploadUrl() {
            if(InstrumentAPI.support($surgeonFlag, "5")) {
                return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            }
            return uploadUrl;
        }

        public final void setFiles(HashMap<String, String> files) {
            if(InstrumentAPI.support($surgeonFlag, "14")) {
                $surgeonFlag.surgeon$dispatch("14", new Object[]{this, files});
                return;
            }
            this.files = files;
        }

        public final void setListener(ImageUploadListener listener) {
            if(InstrumentAPI.support($surgeonFlag, "4")) {
                $surgeonFlag.surgeon$dispatch("4", new Object[]{this, listener});
                return;
            }
            this.listener = listener;
        }

        public final void setPostMethod() {
            if(InstrumentAPI.support($surgeonFlag, "8")) {
                $surgeonFlag.surgeon$dispatch("8", new Object[]{this, "POST"});
                return;
            }
            this.method = "POST";
        }

        public final void setParams(HashMap<String, String> params) {
            if(InstrumentAPI.support($surgeonFlag, "12")) {
                $surgeonFlag.surgeon$dispatch("12", new Object[]{this, params});
                return;
            }
            this.params = params;
        }

        public final void setAsync() {
            if(InstrumentAPI.support($surgeonFlag, "10")) {
                $surgeonFlag.surgeon$dispatch("10", new Object[]{this, 1});
                return;
            }
            this.mode = 1;
        }

        public final void setDefaultUploadUrl() {
            if(InstrumentAPI.support($surgeonFlag, "6")) {
                $surgeonFlag.surgeon$dispatch("6", new Object[]{this, "https://images.example/album/ajax/image_upload_phone.json"});
                return;
            }
            this.uploadUrl = "https://images.example/album/ajax/image_upload_phone.json";
        }

        public final String getCharset() {
            if(InstrumentAPI.support($surgeonFlag, "1")) {
                return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            }
            return "GBK";
        }
    }

    /**
     * Holds the reply text with its line breaks removed, because UploadTask joins the results of
     * readLine; the no-argument constructor leaves body null.
     */
    public static final class UploadResponse {
        private static transient ISurgeon $surgeonFlag;
        public String body;

        public final String getBody() {
            if(InstrumentAPI.support($surgeonFlag, "3")) {
                return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            }
            return body;
        }

        public UploadResponse(String body) {
            this.body = body;
        }

        public UploadResponse() {
        }
    }

    /**
     * Performs one request; response is set only at the end of a successful run and stays null
     * after an I/O failure, so getResponse means something only once run has returned.
     */
    public static final class UploadTask implements Runnable {
        private static transient ISurgeon $surgeonFlag;
        public final UploadRequest request;
        public UploadResponse response;
        public final Handler_ handler;

        /**
         * True only for a non-null, non-empty map; run evaluates this and hasParams several times,
         * so the maps must not change while the task runs.
         */
        public final boolean hasFiles() {
            if(InstrumentAPI.support($surgeonFlag, "3")) {
                return ((Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).booleanValue();
            }
            return request.getFiles() != null && request.getFiles().size() > 0;
        }

        public final boolean hasParams() {
            if(InstrumentAPI.support($surgeonFlag, "2")) {
                return ((Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this})).booleanValue();
            }
            return request.getParams() != null && request.getParams().size() > 0;
        }

        public UploadTask(UploadRequest request, Handler_ handler) {
            this.request = request;
            this.handler = handler;
        }

        @Override
        public final void run() {
            if(InstrumentAPI.support($surgeonFlag, "4")) {
                $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
                return;
            }
            // Every listener call is wrapped in a Runnable and posted to handler; this start
            // callback is posted before any network work so it precedes the progress and result
            // callbacks.
            if (request.getListener() != null) {
                handler.post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public final void run() {
                        if(InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        request.getListener().onStart();
                    }
                });
            }
            HttpURLConnection connection = null;
            try {
                // A new random UUID per request serves as the multipart boundary; prefix and
                // twoHyphens are both "--" and build the delimiter and closing lines.
                String boundary = UUID.randomUUID().toString();
                String prefix = "--";
                String end = "\r\n";
                String twoHyphens = "--";

                URL url = new URL(request.getUploadUrl());
                connection = (HttpURLConnection) url.openConnection();
                // 10000 ms each, so a connect or a gap between reads longer than 10 s fails with
                // an IOException.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestMethod(request.getMethod()); // Post方式
                connection.setRequestProperty("Charset", request.getCharset());
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

                connection.setDoInput(true);
                connection.setUseCaches(false);
                DataOutputStream outputStream = null;
                StringBuilder fileBuilder = new StringBuilder();
                // With neither params nor files, output is never enabled and outputStream stays
                // null, which is why each later write is guarded by hasParams or hasFiles.
                if (hasParams() || hasFiles()) {
                    connection.setDoOutput(true);
                    OutputStream _os = connection.getOutputStream();
                    outputStream = new DataOutputStream(_os);
                    fileBuilder.append(end);
                }
                // 发送文本文件参数字符串
                if (hasParams()) {
                    // For memberId=123 the text written is CRLF, --<boundary> CRLF,
                    // Content-Disposition: form-data; name="memberId" CRLF, Content-Type:
                    // text/plain; charset=GBK CRLF, CRLF, 123 CRLF. All text parts are collected
                    // first and written in one call.
                    for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
                        // Each text part has this layout: the delimiter line, the disposition and
                        // type headers, a blank line, and the value.
                        fileBuilder.append(prefix).append(boundary).append(end);
                        fileBuilder.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"");
                        fileBuilder.append(end);
                        fileBuilder.append("Content-Type: text/plain; charset=").append(request.getCharset())
                            .append(end);
                        // 参数头设置完以后需要两个换行，然后才是参数内容
                        fileBuilder.append(end);
                        fileBuilder.append(entry.getValue()).append(end);
                    }
                    outputStream.write(fileBuilder.toString().getBytes(request.getCharset()));
                    AppLog.errorText("FileUploader", "Request Header:" + fileBuilder.toString());
                }

                // Clearing here drops the leading CRLF when there were no params, so a body with
                // only files starts directly at the first delimiter.
                fileBuilder.setLength(0);
                if (hasFiles()) {
                    // 发送文件数据
                    for (Map.Entry<String, String> entry : request.getFiles().entrySet()) {
                        // Null entries and empty paths produce no part; if every entry is skipped
                        // and there are no params, the body holds only the closing delimiter.
                        if (entry == null) {
                            continue;
                        }
                        if (TextUtils.isEmpty(entry.getValue())) {
                            continue;
                        }
                        File file = new File(entry.getValue());
                        fileBuilder.setLength(0);
                        fileBuilder.append(prefix).append(boundary).append(end);
                        fileBuilder.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
                            .append("\"");
                        // The filename is the last path segment, so /sdcard/a/photo.jpg is sent as
                        // photo.jpg.
                        fileBuilder.append("; filename=\"").append(file.getName()).append("\"");
                        fileBuilder.append(end);
                        fileBuilder.append("Content-Type: application/octet-stream"); // 此处的ContentType不同于
                                                                                        // 请求头
                                                                                        // 中Content-Type
                        fileBuilder.append(end);
                        fileBuilder.append(end);
                        // Part headers are encoded with the platform default charset, not with
                        // getCharset.
                        outputStream.write(fileBuilder.toString().getBytes());

                        // A missing or unreadable file throws here, which ends the whole request
                        // in the IOException handler with code 0 and writes no further parts.
                        FileInputStream fis = new FileInputStream(file);
                        // The file is copied in chunks of up to 8192 bytes, and each chunk posts
                        // progress as running total over file.length(); a 20000-byte file reports
                        // 8192, 16384 and 20000 of 20000. progress is copied into a final local
                        // because the posted Runnable runs later.
                        byte[] buffer = new byte[1024 * 8];
                        int count = 0;
                        long current = 0;
                        final long fileLength = file.length();
                        try {
                            while ((count = fis.read(buffer)) != -1) {
                                current += count;
                                outputStream.write(buffer, 0, count);
                                if (request.getListener() != null) {
                                    final long progress = current;
                                    handler.post(new Runnable() {
                                            private static transient ISurgeon $surgeonFlag;

                                            @Override
                                            public final void run() {
                                                if(InstrumentAPI.support($surgeonFlag, "1")) {
                                                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                                                    return;
                                                }
                                                request.getListener().onProgress(progress, fileLength);
                                            }

                                    });
                                }
                            }
                        } finally {
                            // Closed in finally so a write failure partway through a file still
                            // releases the input stream before the IOException reaches the outer
                            // catch.
                            fis.close();
                        }
                        // CRLF ending the file content, needed before the next delimiter or the
                        // closing line.
                        outputStream.write(end.getBytes());
                    }

                }

                // 以multipart/form-data形式提交上传数据,上传图片
                if (hasParams() || hasFiles()) {
                    AppLog.errorText("FileUploader", "Request Params : " + fileBuilder.toString());
                    // 请求结束标志
                    String endString = twoHyphens + boundary + twoHyphens + end;
                    outputStream.write(endString.getBytes());
                    // 刷新数据
                    outputStream.flush();
                }

                // Reading the status sends the request; its value is not used, and getInputStream
                // throws for HTTP error statuses, which sends the task to the catch.
                connection.getResponseCode();
                fileBuilder.setLength(0);

                InputStream is = connection.getInputStream();
                // The reply is decoded as GBK whatever charset the server declares, and readLine
                // drops line terminators, so the lines are concatenated with nothing between them.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "GBK"));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    fileBuilder.append(line);
                }
                reader.close();
                connection.disconnect();
                AppLog.errorText("FileUploader", "Response :" + fileBuilder.toString());
                // response is assigned before the success callback is posted, and the posted
                // Runnable reads it when it runs.
                response = new UploadResponse(fileBuilder.toString()); // 这是服务器返回的字符串或者其它信息

                if (request.getListener() != null) {
                    handler.post(new Runnable() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public final void run() {
                                if(InstrumentAPI.support($surgeonFlag, "1")) {
                                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                                    return;
                                }
                                request.getListener().onSuccess(response.getBody());
                            }
                    });
                }
            } catch (final IOException e) {
                // Connect failures, timeouts, a missing file and HTTP error statuses all arrive
                // here; response stays null and onError is posted with code 0 and the exception
                // message.
                e.printStackTrace();
                if (connection != null) {
                    connection.disconnect();
                }
                if (request.getListener() != null) {
                    handler.post(new Runnable() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public final void run() {
                            if(InstrumentAPI.support($surgeonFlag, "1")) {
                                $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                                return;
                            }
                            request.getListener().onError(0, e.getMessage());
                        }
                    });
                }
            }
            // Posted after both the success path and the IOException path, so it comes after
            // onSuccess or onError.
            if (request.getListener() != null) {
                handler.post(new Runnable() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public final void run() {
                            if(InstrumentAPI.support($surgeonFlag, "1")) {
                                $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                                return;
                            }
                            request.getListener().onFinish();
                        }
                });
            }
        }

        /**
         * Returns null until a successful run finishes; executeRequest reads it right after an
         * inline run.
         */
        public final UploadResponse getResponse() {
            if(InstrumentAPI.support($surgeonFlag, "1")) {
                return (UploadResponse) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            }
            return response;
        }
    }
}
