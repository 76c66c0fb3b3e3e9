/*
 * Uploads form fields and files to a fixed HTTPS endpoint as one multipart/form-data POST and
 * reports its course through NetRequestListener callbacks posted to a shared Handler_. uploadImage
 * fills an UploadRequest with a fields map and a files map whose values are file paths, then runs
 * an UploadTask either on TaskExecutor2 or inline. UploadTask.run opens the connection with a
 * random UUID boundary, writes every field part, streams every file in 8192-byte chunks, closes
 * the body with the final boundary and reads the whole response as GBK text. Callbacks are posted
 * as onStart, onProgress per chunk, onSuccess or onError, then onFinish, and
 * UploadResponseListener turns a response into onImageUrl or onError. Most methods defer to
 * surgeon$dispatch when the $surgeonFlag hook supports their id.
 */
package com.alibaba.wireless.workbench.util;

import android.taobao.windvane.extra.uc.e;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.https.Https;
import com.alibaba.wireless.util.Handler_;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import logging.GlobalFlags;
import logging.TaskExecutor2;

public final class FileUploader {
    private static transient ISurgeon $surgeonFlag;
    public static final int DEFAULT_FLAG = 0;
    /**
     * One Handler_ per uploader, handed to each UploadTask; run sends every listener callback
     * through its post rather than calling the listener from the upload thread.
     */
    public final Handler_ handler = Handler_.getInstance();

    /**
     * Plain holder read by UploadTask; fields and files may be null or empty, and UploadTask
     * treats both the same way, as absent.
     */
    public static final class UploadRequest {
        private static transient ISurgeon $surgeonFlag;
        /**
         * 1 means uploadImage hands the task to TaskExecutor2; any other value, including the
         * default 0, runs it on the calling thread.
         */
        public int asyncMode;
        public Map<String, String> fields;
        public Map<String, String> files;
        public NetRequestListener listener;

        /**
         * Outside the hook path this changes no state; run always sends the request with
         * Https.Method.POST.
         */
        public final void setPost() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                surgeon.surgeon$dispatch("8", new Object[]{this, "POST"});
            }
        }

        public final void setAsync() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "10")) {
                surgeon.surgeon$dispatch("10", new Object[]{this, 1});
                return;
            }
            this.asyncMode = 1;
        }

        public final void setListener(NetRequestListener netRequestListener) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, netRequestListener});
                return;
            }
            this.listener = netRequestListener;
        }

        public final int getAsyncMode() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                return (Integer) surgeon.surgeon$dispatch("9", new Object[]{this});
            }
            return this.asyncMode;
        }

        public final NetRequestListener getListener() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (NetRequestListener) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return this.listener;
        }

        /**
         * Fixed at GBK. It is used in the Charset header, in each field part's Content-Type and to
         * encode the field text, while run decodes the response as GBK on its own.
         */
        public final String getCharset() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return "GBK";
        }

        /**
         * Like setPost, this stores nothing outside the hook path; run connects to its own
         * hard-coded endpoint.
         */
        public final void setUrl() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, "https://picman.1688.com/album/ajax/image_upload_phone.json"});
            }
        }

        public final void setFields(HashMap hashMap) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "12")) {
                surgeon.surgeon$dispatch("12", new Object[]{this, hashMap});
                return;
            }
            this.fields = hashMap;
        }

        public final Map<String, String> getFields() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "11")) {
                return (Map) surgeon.surgeon$dispatch("11", new Object[]{this});
            }
            return this.fields;
        }

        /**
         * Keys become part names and values are read as paths on disk by run. A missing file makes
         * FileInputStream throw FileNotFoundException, an IOException, so the upload ends in
         * onError(0, ...).
         */
        public final void setFiles(HashMap hashMap) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "14")) {
                surgeon.surgeon$dispatch("14", new Object[]{this, hashMap});
                return;
            }
            this.files = hashMap;
        }

        public final Map<String, String> getFiles() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "13")) {
                return (Map) surgeon.surgeon$dispatch("13", new Object[]{this});
            }
            return this.files;
        }
    }

    /**
     * Holds the raw response text, with its lines joined without separators.
     */
    public static final class UploadResult {
        private static transient ISurgeon $surgeonFlag;
        public String response;

        public UploadResult(String str) {
            this.response = str;
        }

        public UploadResult() {
        }

        public final String getResponse() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return this.response;
        }
    }

    /**
     * Performs its request once. result stays null until a response has been read, and it is still
     * null after an IOException.
     */
    public static final class UploadTask implements Runnable {
        private static transient ISurgeon $surgeonFlag;
        public final Handler_ handler;
        public UploadResult result;
        public final UploadRequest request;

        public UploadTask(UploadRequest uploadRequest, Handler_ handler2) {
            this.request = uploadRequest;
            this.handler = handler2;
        }

        public final UploadResult getResult() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (UploadResult) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return this.result;
        }

        /**
         * str is the boundary. The Content-Type header tells the server which token separates the
         * parts, so it must match the delimiters run writes; with boundary U the header is
         * multipart/form-data; boundary=U.
         */
        public static Map<String, String> buildHeaders(UploadRequest uploadRequest, String str) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (Map) surgeon.surgeon$dispatch("4", new Object[]{uploadRequest, str});
            }
            HashMap hashMap = new HashMap();
            hashMap.put("Charset", uploadRequest.getCharset());
            hashMap.put("Connection", "Keep-Alive");
            hashMap.put("Content-Type", "multipart/form-data; boundary=" + str);
            return hashMap;
        }

        @Override
        public final void run() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this});
                return;
            }
            UploadRequest uploadRequest = this.request;
            NetRequestListener listener = uploadRequest.getListener();
            Handler_ handler_ = this.handler;
            // A null listener skips this post, and the same check guards each callback below.
            if (listener != null) {
                handler_.post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public final void run() {
                        ISurgeon innerSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(innerSurgeon, "1")) {
                            innerSurgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        UploadTask.this.request.getListener().onStart();
                    }
                });
            }
            HttpsURLConnection openConnection2 = null;
            try {
                // A fresh random UUID per upload serves as the boundary, which in practice keeps
                // it from matching bytes inside field values or file contents.
                String uuid = UUID.randomUUID().toString();
                openConnection2 = Https.openConnection2("https://picman.1688.com/album/ajax/image_upload_phone.json", buildHeaders(uploadRequest, uuid), Https.Method.POST);
                openConnection2.setUseCaches(false);
                StringBuilder sb = new StringBuilder();
                // hasBody decides whether an output stream is opened at all; with no fields and no
                // files the request goes out with no body and no closing boundary.
                boolean hasBody = hasFields() || hasFiles();
                DataOutputStream dataOutputStream = null;
                if (hasBody) {
                    openConnection2.setDoOutput(true);
                    dataOutputStream = new DataOutputStream(openConnection2.getOutputStream());
                    // This leading CRLF reaches the stream only together with the field text. With
                    // files alone, the setLength(0) after the field block discards it, so the
                    // first file part starts directly with its boundary.
                    sb.append("\r\n");
                }
                // Each field part starts with its own boundary line. One field memberId=7 writes
                // "\r\n--U\r\nContent-Disposition: form-data; name=\"memberId\"\r\nContent-Type:
                // text/plain; charset=GBK\r\n\r\n7\r\n".
                if (hasFields()) {
                    for (Map.Entry entry : uploadRequest.getFields().entrySet()) {
                        sb.append("--");
                        sb.append(uuid);
                        sb.append("\r\n");
                        sb.append("Content-Disposition: form-data; name=\"");
                        sb.append((String) entry.getKey());
                        sb.append("\"");
                        sb.append("\r\n");
                        sb.append("Content-Type: text/plain; charset=");
                        sb.append(uploadRequest.getCharset());
                        sb.append("\r\n");
                        sb.append("\r\n");
                        sb.append((String) entry.getValue());
                        sb.append("\r\n");
                    }
                    // All field parts go out in a single write, encoded with getCharset(), which
                    // is GBK.
                    dataOutputStream.write(sb.toString().getBytes(uploadRequest.getCharset()));
                    if (GlobalFlags.isDebuggable()) {
                        int defaultFlag = FileUploader.DEFAULT_FLAG;
                        String str = "FileUploader";
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("Request Header:");
                        sb2.append(sb.toString());
                        Log.e(str, sb2.toString());
                    }
                }
                // Clears the field text so that the file loop and the later debug log do not
                // repeat it.
                sb.setLength(0);
                if (hasFiles()) {
                    for (Map.Entry entry2 : uploadRequest.getFiles().entrySet()) {
                        // The map value is a path; only its last name segment, from
                        // file.getName(), goes into filename.
                        File file = new File((String) entry2.getValue());
                        sb.setLength(0);
                        sb.append("--");
                        sb.append(uuid);
                        sb.append("\r\n");
                        sb.append("Content-Disposition: form-data; name=\"");
                        sb.append((String) entry2.getKey());
                        sb.append("\"; filename=\"");
                        sb.append(file.getName());
                        sb.append("\"");
                        sb.append("\r\n");
                        sb.append("Content-Type: application/octet-stream");
                        sb.append("\r\n");
                        sb.append("\r\n");
                        // These part headers are encoded with String.getBytes(), which uses the
                        // platform default charset, not getCharset().
                        dataOutputStream.write(sb.toString().getBytes());
                        // The body follows as the file streamed in 8192-byte chunks. Progress is
                        // counted per file, so the running total restarts at 0 for each file.
                        FileInputStream fileInputStream = new FileInputStream(file);
                        byte[] bArr = new byte[8192];
                        long length = file.length();
                        long j = 0;
                        try {
                            while (true) {
                                int read = fileInputStream.read(bArr);
                                if (read == -1) {
                                    break;
                                }
                                // Running byte total for this file. Example: a 20000-byte file
                                // reports progress 8192, 16384 and 20000, each against a total of
                                // 20000 taken from file.length().
                                long j2 = j + ((long) read);
                                dataOutputStream.write(bArr, 0, read);
                                if (uploadRequest.getListener() != null) {
                                    // Copied into a final local because the posted runnable runs
                                    // later and must report this chunk's total, not a later one.
                                    final long j3 = j2;
                                    handler_.post(new Runnable() {
                                        private static transient ISurgeon $surgeonFlag;

                                        @Override
                                        public final void run() {
                                            ISurgeon innerSurgeon = $surgeonFlag;
                                            if (InstrumentAPI.support(innerSurgeon, "1")) {
                                                innerSurgeon.surgeon$dispatch("1", new Object[]{this});
                                                return;
                                            }
                                            UploadTask.this.request.getListener().onProgress(j3, length);
                                        }
                                    });
                                }
                                j = j2;
                            }
                        } finally {
                            // Closed in finally so a failed read or write still releases the file
                            // before the IOException reaches the outer catch.
                            fileInputStream.close();
                        }
                        // Ends this file part; the next boundary line, or the closing one, follows
                        // it.
                        dataOutputStream.write("\r\n".getBytes());
                    }
                }
                if (hasBody) {
                    if (GlobalFlags.isDebuggable()) {
                        int defaultFlag = FileUploader.DEFAULT_FLAG;
                        String str2 = "FileUploader";
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append("Request Params : ");
                        // By now sb holds only the last file part's header, or nothing when there
                        // were no files.
                        sb3.append(sb.toString());
                        Log.e(str2, sb3.toString());
                    }
                    // Closing delimiter: the boundary followed by "--" tells the server that no
                    // more parts follow.
                    dataOutputStream.write(("--" + uuid + "--\r\n").getBytes());
                    dataOutputStream.flush();
                }
                // Reading the status code sends the request and waits for the response. The code
                // is not compared here, but for an HTTP error status getInputStream below throws
                // an IOException, so the upload ends in onError(0, ...).
                openConnection2.getResponseCode();
                sb.setLength(0);
                // readLine strips line breaks, so a multi-line response becomes one string.
                // Decoding is always GBK, whatever the response headers say.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(openConnection2.getInputStream(), "GBK"));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                }
                bufferedReader.close();
                openConnection2.disconnect();
                if (GlobalFlags.isDebuggable()) {
                    int defaultFlag = FileUploader.DEFAULT_FLAG;
                    String str3 = "FileUploader";
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append("Response :");
                    sb4.append(sb.toString());
                    Log.e(str3, sb4.toString());
                }
                // Stored before posting, so the onSuccess runnable, which reads result when it
                // runs, finds it set.
                this.result = new UploadResult(sb.toString());
                if (uploadRequest.getListener() != null) {
                    handler_.post(new Runnable() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public final void run() {
                            ISurgeon innerSurgeon = $surgeonFlag;
                            if (InstrumentAPI.support(innerSurgeon, "1")) {
                                innerSurgeon.surgeon$dispatch("1", new Object[]{this});
                                return;
                            }
                            UploadTask.this.request.getListener().onSuccess(UploadTask.this.result.getResponse());
                        }
                    });
                }
            } catch (IOException e) {
                // Any IOException from connecting, writing, reading a file or reading the response
                // lands here. The listener gets code 0 and the exception message, which may be
                // null.
                e.printStackTrace();
                if (openConnection2 != null) {
                    openConnection2.disconnect();
                }
                if (uploadRequest.getListener() != null) {
                    handler_.post(new Runnable() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public final void run() {
                            ISurgeon innerSurgeon = $surgeonFlag;
                            if (InstrumentAPI.support(innerSurgeon, "1")) {
                                innerSurgeon.surgeon$dispatch("1", new Object[]{this});
                                return;
                            }
                            UploadTask.this.request.getListener().onError(0, e.getMessage());
                        }
                    });
                }
            }
            // Posted after both the success path and the IOException path, so onFinish always
            // comes after onSuccess or onError.
            if (uploadRequest.getListener() != null) {
                handler_.post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public final void run() {
                        ISurgeon innerSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(innerSurgeon, "1")) {
                            innerSurgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        UploadTask.this.request.getListener().onFinish();
                    }
                });
            }
        }

        public final boolean hasFiles() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            UploadRequest uploadRequest = this.request;
            // Null and empty maps both count as having no files; hasFields applies the same rule
            // to fields.
            return uploadRequest.getFiles() != null && uploadRequest.getFiles().size() > 0;
        }

        public final boolean hasFields() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            UploadRequest uploadRequest = this.request;
            return uploadRequest.getFields() != null && uploadRequest.getFields().size() > 0;
        }
    }

    public FileUploader() {
    }

    /**
     * Adapts the raw callbacks. onSuccess is final and turns the response into onImageUrl or
     * onError, while onStart, onProgress and onFinish do nothing unless a subclass overrides them.
     */
    public static class UploadResponseListener implements NetRequestListener {
        private static transient ISurgeon $surgeonFlag;

        // Meant to be overridden by subclasses.
        public void onImageUrl(String str) {
            // throw null raises a NullPointerException, so a subclass that does not override this
            // fails whenever a response carries an image URL.
            throw null;
        }

        @Override
        public void onError(int i, String str) {
            // Error codes: transport failures arrive from UploadTask with 0, a parse failure from
            // onSuccess with 2, and a missing image URL with 3.
            throw null;
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onProgress(long j, long j2) {
        }

        @Override
        public void onStart() {
        }

        @Override
        public final void onSuccess(String str) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, str});
                return;
            }
            try {
                JSONObject parseObject = JSON.parseObject(str);
                // getBoolean returns a Boolean, so a missing success key makes this unboxing throw
                // a NullPointerException, which the catch reports as code 2.
                boolean booleanValue = parseObject.getBoolean("success");
                String string = parseObject.getString("imageUrl");
                // Example: {"success":true,"imageUrl":"u"} calls onImageUrl("u"), while
                // {"success":false} or an empty imageUrl gives onError(3, ...).
                if (!booleanValue || TextUtils.isEmpty(string)) {
                    onError(3, "Parse Json Get Empty Image Url");
                    return;
                }
                onImageUrl(string);
            } catch (Exception e) {
                onError(2, e.getMessage());
            }
        }
    }

    public interface NetRequestListener {
        void onError(int code, String message);

        void onFinish();

        void onProgress(long current, long total);

        void onStart();

        void onSuccess(String response);
    }

    /**
     * str is passed to e.a with the key memberId to make the fields map, and str2 with the key
     * imageBytes to make the files map. run reads every files-map value as a path on disk.
     */
    public final void uploadImage(String str, String str2, NetRequestListener feedbackUploadCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, "https://picman.1688.com/album/ajax/image_upload_phone.json", str, str2, feedbackUploadCallback});
            return;
        }
        HashMap hashMap = e.a("memberId", str);
        HashMap hashMap2 = e.a("imageBytes", str2);
        ISurgeon uploadSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(uploadSurgeon, "4")) {
            uploadSurgeon.surgeon$dispatch("4", new Object[]{this, "https://picman.1688.com/album/ajax/image_upload_phone.json", hashMap, hashMap2, feedbackUploadCallback});
            return;
        }
        UploadRequest uploadRequest = new UploadRequest();
        uploadRequest.setUrl();
        uploadRequest.setFields(hashMap);
        uploadRequest.setFiles(hashMap2);
        uploadRequest.setPost();
        // On the direct path this sets mode 1, so the task goes to TaskExecutor2 and uploadImage
        // returns before any callback runs.
        uploadRequest.setAsync();
        uploadRequest.setListener(feedbackUploadCallback);
        ISurgeon taskSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(taskSurgeon, "9")) {
            UploadResult patchedResult = (UploadResult) taskSurgeon.surgeon$dispatch("9", new Object[]{this, uploadRequest});
            return;
        }
        UploadTask uploadTask = new UploadTask(uploadRequest, this.handler);
        if (uploadRequest.getAsyncMode() == 1) {
            TaskExecutor2.execute(uploadTask);
            return;
        }
        // Inline run, taken only when the mode is not 1; it blocks the calling thread for the
        // whole network round trip.
        uploadTask.run();
        uploadTask.getResult();
    }
}
