/*
 * Sends an HTTP request described by a Request and reports its progress through a
 * NetRequestListener whose calls are posted to a shared Handler_. The public post and get helpers
 * fill a Request and pass it to executeRequest, which wraps it in a NetTask and runs it either on
 * the calling thread or on a new Thread. NetTask.run opens the connection, writes a
 * multipart/form-data body of text params followed by file parts, then reads the whole reply into
 * a Response. Sync helpers return that reply's text when run finishes; async helpers return at
 * once, and results arrive only as posted onStart, onProgress, onSuccess or onError, then onFinish
 * calls. FileUploadListener parses the reply as JSON to pull out an image URL.
 */
package com.alibaba.wireless.video.shortvideo.upload;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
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

public class FileUploader {

    private static final String TAG = FileUploader.class.getSimpleName();

    /**
     * Values for Request.type. executeRequest tests only for TASK_ASYNC, so TASK_SYNC and any
     * other value run the task inline on the caller's thread.
     */
    public static final int TASK_SYNC = 0;

    public static final int TASK_ASYNC = 1;

    /**
     * Charset names used for String.getBytes and the Charset header; GBK is the Request default
     * and is also used to decode every response body, whatever charset the request declared.
     */
    public static final String CHARSET_UTF8 = "UTF-8";

    public static final String CHARSET_ISO = "ISO-8859-1";

    public static final String CHARSET_GBK = "GBK";

    /**
     * Multipart delimiters: each part starts with PREFIX + boundary + CRLF, and the body ends with
     * PREFIX + boundary + PREFIX + CRLF.
     */
    private static final String PREFIX = "--";

    private static final String LINE_END = "\r\n";

    public static final String METHOD_POST = "POST";

    public static final String METHOD_GET = "GET";

    private static final long MAX_FILE_LENGTH = 3 * 1024 * 1024L;

    /**
     * Handed to every NetTask this uploader creates, so all listener calls for its requests go
     * through this one handler.
     */
    private Handler_ mUiHandler = Handler_.getInstance();


    /**
     * Callbacks for one request. NetTask never calls them directly; it posts each call through the
     * Handler_ it was given.
     */
    public interface NetRequestListener {

        void onStart();

        void onFinish();

        /**
         * current is the running byte count of the file now being sent and max is that file's
         * length; for a request with several files the count restarts at 0 for each file.
         */
        void onProgress(long current, long max);

        /**
         * NetTask always passes what = 0 with the IOException message; FileUploadListener uses 2
         * and 3 for its own parse failures.
         */
        void onError(int what, String msg);

        /**
         * Receives the whole reply body, posted only when reading it finished without an
         * IOException.
         */
        void onSuccess(String result);

    }

    /**
     * Mutable description of one call; each helper on FileUploader builds a fresh instance, and
     * NetTask only reads it.
     */
    public static class Request {

        private int type;

        private String url;

        private Map<String, String> params;

        /**
         * Maps a form field name to a local file path; each entry becomes one file part.
         */
        private Map<String, String> files;

        /**
         * Passed unchanged to HttpURLConnection.setRequestMethod.
         */
        private String method;

        /**
         * Sent in the Charset header and in each text part's header, and used to encode the text
         * params.
         */
        private String charset = CHARSET_GBK;

        private NetRequestListener listener;

        public Request() {

        }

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

        /**
         * True when url is neither null nor empty. NetTask does not call this check itself.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(url);
        }
    }

    /**
     * Holds the HTTP status and the body read as GBK text, with line breaks removed.
     */
    public static class Response {

        private int responseCode;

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
    }

    /**
     * Performs one request on whatever thread calls run. response stays null until a reply has
     * been read in full, so it is still null after an IOException.
     */
    public static class NetTask implements Runnable {

        private Request request;
        private Response response;

        private Handler_ uiHandler;

        public Response getResponse() {
            return response;
        }

        public NetTask(Request request, Handler_ handler_) {
            this.request = request;
            this.uiHandler = handler_;
        }

        /**
         * A null map and an empty map both count as absent, so neither causes an output stream to
         * be opened.
         */
        private boolean hasParam() {
            return request.getParams() != null && request.getParams().size() > 0;
        }

        private boolean hasFile() {
            return request.getFiles() != null && request.getFiles().size() > 0;
        }

        @Override
        public void run() {
            // onStart is queued on the handler before any network work begins.
            if (request.getListener() != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        request.getListener().onStart();
                    }
                });
            }

            HttpURLConnection httpURLConnection = null;
            try {
                // The random UUID string (36 characters in hex groups of 8-4-4-4-12) is the
                // multipart boundary, chosen so it is unlikely to appear inside param values or
                // file bytes.
                String bound = UUID.randomUUID().toString();
                URL url = new URL(request.getUrl());
                httpURLConnection = (HttpURLConnection) url.openConnection();
                // 10 000 ms each for connecting and for every read.
                httpURLConnection.setConnectTimeout(1000 * 10);
                httpURLConnection.setReadTimeout(1000 * 10);
                httpURLConnection.setRequestMethod(request.getMethod());

                httpURLConnection.setRequestProperty("Charset", request.getCharset());

                httpURLConnection.setRequestProperty("Connection", "Keep-Alive");

                // The multipart Content-Type is set for GET too; with no params and no files, no
                // body is written.
                httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + bound);

                httpURLConnection.setDoInput(true);
                //noinspection ConstantConditions
                httpURLConnection.setUseCaches(false);

                DataOutputStream dos = null;
                StringBuilder paramsInfo = new StringBuilder();
                // Output is opened only when there is something to send. dos stays null otherwise,
                // which is why every write below sits behind hasParam, hasFile or isRequestData.
                boolean isRequestData = hasParam() || hasFile();
                if (isRequestData) {
                    httpURLConnection.setDoOutput(true);
                    OutputStream os = httpURLConnection.getOutputStream();
                    dos = new DataOutputStream(os);
                    // The leading CRLF puts an empty preamble line before the first boundary.
                    paramsInfo.append(LINE_END);
                }

                if (hasParam()) {

                    for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
                        // Every param part opens with its own boundary line.
                        paramsInfo.append(PREFIX)
                                .append(bound).append(LINE_END)
                                .append("Content-Disposition: form-data; name=\"")
                                .append(entry.getKey())
                                .append("\"").append(LINE_END)
                                .append("Content-Type: text/plain; charset=")
                                .append(request.getCharset())
                                .append(LINE_END)
                                .append(LINE_END)
                                .append(entry.getValue())
                                .append(LINE_END);
                    }

                    // The text is encoded in the charset declared in the part header.
                    dos.write(paramsInfo.toString().getBytes(request.getCharset()));
                    Log.e(TAG, "Request Header:" + paramsInfo.toString());
                }
                // Cleared so the file loop starts from an empty builder. After the loop it holds
                // the last file part's header, which is what the Request Params log shows.
                paramsInfo.setLength(0);
                if (hasFile()) {
                    for (Map.Entry<String, String> entry : request.getFiles().entrySet()) {
                        // The map value is a path on disk; only f.getName() is sent to the server,
                        // as the part's filename.
                        File f = new File(entry.getValue());

                        // Each file part opens with its own boundary line.
                        paramsInfo.setLength(0);
                        paramsInfo.append(PREFIX).append(bound).append(LINE_END);
                        paramsInfo.append("Content-Disposition: form-data; name=\"")
                                .append(entry.getKey())
                                .append("\"; filename=\"")
                                .append(f.getName())
                                .append("\"")
                                .append(LINE_END)
                                .append("Content-Type: application/octet-stream")
                                .append(LINE_END)
                                .append(LINE_END);

                        // File part headers are encoded with the platform default charset, not
                        // request.getCharset() as the text params are.
                        dos.write(paramsInfo.toString().getBytes());
                        FileInputStream fs = new FileInputStream(f);

                        byte[] buffer = new byte[1024 * 8];
                        // max is read once before streaming. For example, a 20 000-byte file read
                        // in full 8 192-byte chunks reports 8192, 16384 and 20000 against max
                        // 20000.
                        long curr = 0, max = f.length();
                        int l;

                        try {
                            while ((l = fs.read(buffer)) != -1) {
                                curr = curr + l;
                                // The posted Runnable needs an unchanging copy of curr, because
                                // curr keeps growing while the Runnable waits in the handler.
                                final long currf = curr;
                                dos.write(buffer, 0, l);

                                if (request.getListener() != null) {
                                    uiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            request.getListener().onProgress(currf, max);
                                        }
                                    });
                                }
                            }
                        } finally {
                            // Closed in finally so that a failed write to the connection still
                            // releases the file.
                            fs.close();
                        }
                        // The CRLF ends this file's data before the next boundary line or the
                        // closing delimiter.
                        dos.write(LINE_END.getBytes());
                    }
                }

                if (isRequestData) {
                    Log.e(TAG, "Request Params : " + paramsInfo.toString());
                    byte[] endData = (PREFIX + bound + PREFIX + LINE_END).getBytes();
                    dos.write(endData);
                    dos.flush();
                }

                // getResponseCode sends the request if needed and waits for the status. For a
                // status of 400 or above, getInputStream throws IOException, so such replies end
                // in onError, not onSuccess.
                final int code = httpURLConnection.getResponseCode();

                paramsInfo.setLength(0);

                InputStream in = httpURLConnection.getInputStream();
                // Always decoded as GBK, and the lines are joined with no separators; for example,
                // lines "a" and "b" become "ab".
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in, CHARSET_GBK));
                String line;

                while ((line = bufferedReader.readLine()) != null) {
                    paramsInfo.append(line);
                }
                bufferedReader.close();
                httpURLConnection.disconnect();

                Log.e(TAG, "Response :" + paramsInfo.toString());

                // Set before onSuccess is posted, so both the posted Runnable and a sync caller
                // read the finished Response.
                response = new Response(code, paramsInfo.toString());

                if (request.getListener() != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.getListener().onSuccess(response.getResponse());
                        }
                    });
                }

            } catch (final IOException e) {
                // Only IOException is caught. On it the connection is closed, response stays null
                // and onError(0, message) is posted; onFinish is still posted below.
                e.printStackTrace();
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }

                if (request.getListener() != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.getListener().onError(0, e.getMessage());
                        }
                    });
                }
            }

            // Reached on both the success and the IOException path, so onFinish is posted after
            // onSuccess or onError.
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

    /**
     * Sends memberId as a text part and the file at bytes as field imageBytes; bytes must be a
     * local file path, since NetTask opens it with new File. Blocks until the reply is read.
     */
    public String syncUpload(String url, String memberId, String bytes) {
        Map<String, String> param = new HashMap<>();
        param.put("memberId", memberId);
        Map<String, String> fs = new HashMap<>();
        fs.put("imageBytes", bytes);
        return syncPost(url, param, fs);
    }

    /**
     * Same request as syncUpload but run on a new thread; the result arrives only through
     * listener.
     */
    public void asyncUpload(String url, String memberId, String bytes, NetRequestListener listener) {
        Map<String, String> param = new HashMap<>();
        param.put("memberId", memberId);
        Map<String, String> fs = new HashMap<>();
        fs.put("imageBytes", bytes);
        asyncPost(url, param, fs, listener);
    }

    /**
     * Blocks the calling thread for the whole upload and returns the body, or null after an
     * IOException, since response is never set on that path.
     */
    public String syncPost(String url, Map<String, String> params, Map<String, String> files) {
        Request request = new Request();
        request.setUrl(url);
        request.setParams(params);
        request.setFiles(files);
        request.setMethod(METHOD_POST);
        request.setType(TASK_SYNC);
        Response response = executeRequest(request);
        return response == null ? null : response.getResponse();
    }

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
     * Params go only into the query string, and files stay null, so no request body is written.
     */
    public void asyncGet(String url, Map<String, String> params, NetRequestListener listener) {
        Request request = new Request();
        request.setUrl(addParamToUrl(url, params));
        request.setMethod(METHOD_GET);
        request.setType(TASK_ASYNC);
        request.setListener(listener);
        executeRequest(request);
    }

    public String syncGet(String url, Map<String, String> params) {
        Request request = new Request();
        request.setUrl(addParamToUrl(url, params));
        request.setMethod(METHOD_GET);
        request.setType(TASK_SYNC);
        Response response = executeRequest(request);
        return response == null ? null : response.getResponse();
    }

    /**
     * Joins entries as key=value&key=value, URL-encoding keys and values so reserved characters
     * cannot split or merge parameters.
     */
    private String convertParamString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(Uri.encode(entry.getKey()))
                    .append("=")
                    .append(Uri.encode(entry.getValue()))
                    .append("&");
        }
        // Each entry adds a trailing & that is trimmed here; for example, entries a=1 and b=x y
        // give a=1&b=x%20y& and then a=1&b=x%20y, in the map's iteration order.
        String ret = sb.toString();
        if(ret.endsWith("&")) {
            ret = ret.substring(0, ret.length() - 1);
        }
        return ret;
    }

    /**
     * Null or empty params return url unchanged. With {a=1}, "/p" becomes "/p?a=1", "/p?x=2"
     * becomes "/p?x=2&a=1", and "/p?" becomes "/p?a=1".
     */
    private String addParamToUrl(String url, Map<String, String> params) {
        if(params != null && params.size() > 0) {
            // When the url already holds a "?", the params are appended after an "&" unless the
            // url already ends with one.
            if(url.contains("?")) {
                url = url + (url.endsWith("?") || url.endsWith("&") ? "" : "&") + convertParamString(params);
            } else {
                url = url + "?" + convertParamString(params);
            }
        }
        return url;
    }

    /**
     * TASK_ASYNC starts a new Thread for each request and returns null at once. Any other type
     * runs the task inline and returns its Response, which is null after an IOException.
     */
    private Response executeRequest(Request request) {
        final NetTask task = new NetTask(request, mUiHandler);

        if (request.getType() == TASK_ASYNC) {
            Thread async = new Thread() {
                @Override
                public void run() {
                    task.run();
                }
            };
            async.start();
        } else {
            task.run();
            return task.getResponse();
        }
        return null;
    }


    /**
     * Listener for image uploads. Its onSuccess expects a JSON object with a boolean success and a
     * string imageUrl and turns the reply into onUploadSuccess or onError; the other callbacks
     * here do nothing.
     */
    public static class FileUploadListener implements NetRequestListener {

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onProgress(long current, long max) {

        }

        @Override
        public void onSuccess(String result) {
            // Any exception becomes onError(2, message). This covers text that is not JSON, a null
            // result from parseObject, and a missing success field, whose null Boolean fails when
            // unboxed.
            try {
                JSONObject json = JSON.parseObject(result);
                boolean success = json.getBoolean("success");
                String imageUrl = json.getString("imageUrl");
                // Code 3 means the JSON parsed, but success was false or imageUrl was empty.
                if (success && !TextUtils.isEmpty(imageUrl)) {
                    onUploadSuccess(imageUrl);
                } else {
                    onError(3, "Parse Json Get Empty Image Url");
                }
            } catch (Exception ex) {
                onError(2, ex.getMessage());
            }
        }

        public void onUploadSuccess(String imageUrl) {

        }

        @Override
        public void onError(int what, String msg) {
            // Only logs. Besides NetTask's code 0, onSuccess above can route codes 2 and 3 here.
            Log.d(TAG, "what = " + what + "; msg = " + msg);
        }
    }

}
