/*
 * Sends HTTP GET requests and multipart POST requests, mainly to upload an image together with a
 * member id. Each public helper fills a Request, and executeRequest wraps it in a NetTask. A sync
 * task runs on the calling thread and returns the reply body, or null after an I/O failure. An
 * async task runs on a new thread and returns null, so its caller learns the outcome only through
 * the request's NetRequestListener, whose callbacks are posted through the shared Handler_.
 * FileUploadListener reads a JSON reply and extracts an image URL from it.
 */
package com.alibaba.wireless.v5.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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

/**
 * Stateless apart from mUiHandler, so one instance can serve many requests; each request builds
 * its own Request and NetTask.
 */
public class FileUploader{
    public static final int TASK_SYNC = 0;
    public static final int TASK_ASYNC = 1;
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    private static final String TAG = FileUploader.class.getSimpleName();
    /**
     * Handed to every NetTask, which posts each listener callback through it instead of calling
     * the listener on the worker thread.
     */
    private Handler_ mUiHandler = Handler_.getInstance();
    public static final String CHARSET_UTF8 = "UTF-8";
    public static final String CHARSET_GBK = "GBK";
    public static final String CHARSET_ISO = "ISO-8859-1";
    private static final String PREFIX = "--";
    private static final String LINE_END = "\r\n";
    private static final long MAX_FILE_LENGTH = 1024 * 1024 * 3;

    /**
     * Blocks until the reply is read. The text field is named "memberId" and the file part is
     * named "imageBytes". Returns null if any I/O step fails.
     */
    public String syncUpload(String url, String memberId, String filePath) {
        Map<String ,String> params = new HashMap<String, String>();
        params.put("memberId",memberId);
        Map<String ,String> files = new HashMap<String, String>();
        files.put("imageBytes", filePath);
        return   syncPost(url, params, files);
    }

    /**
     * Same request as syncUpload, but the body is sent on a new thread and the result reaches only
     * the listener.
     */
    public void asyncUpload(String url, String memberId, String filePath,NetRequestListener listener) {
        Map<String ,String> params = new HashMap<String, String>();
        params.put("memberId",memberId);
        Map<String ,String> files = new HashMap<String, String>();
        files.put("imageBytes", filePath);
        asyncPost(url, params, files,listener);
    }

    /**
     * Runs on the caller's thread, so it must not be called where blocking network I/O is not
     * allowed.
     */
    public String syncPost(String url, Map<String ,String> params,Map<String, String> files) {
        Request request = new Request();
        request.setUrl(url);
        request.setParams(params);
        request.setFiles(files);
        request.setMethod(METHOD_POST);
        request.setType(TASK_SYNC);
        Response response = executeRequest(request);
        return (response == null) ? null : response.getResponse();
    }

    /**
     * 上传图片及文件
     * @param url
     * @param files
     */
    public void asyncPost(String url, Map<String ,String> params, Map<String , String > files, NetRequestListener listener) {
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
     * Params go into the query string rather than a body, because no files or params are set on
     * the Request and NetTask then writes no body.
     */
    public void asyncGet(String url,Map<String ,String> params,NetRequestListener listener) {
        Request request = new Request();
        request.setUrl(addParamToUrl(url,params));
        request.setMethod(METHOD_GET);
        request.setType(TASK_ASYNC);
        request.setListener(listener);
        executeRequest(request);
    }

    /**
     * A null result means an IOException occurred, since a successful read always stores a
     * Response.
     */
    public String syncGet(String url, Map<String ,String> params) {
        Request request = new Request();
        request.setUrl(addParamToUrl(url,params));
        request.setMethod(METHOD_GET);
        request.setType(TASK_SYNC);
        Response response = executeRequest(request);
        return  (response == null) ? null : response.getResponse();
    }

    /**
     * Joins URL-encoded entries as key=value pairs separated by "&", in the map's iteration order.
     * For {a=1, b=2} the result may be "a=1&b=2" or "b=2&a=1", since HashMap order is not fixed.
     * An empty map gives "".
     */
    private String convertParamString(Map<String ,String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String,String> entry : params.entrySet()) {
            builder.append(Uri.encode(entry.getKey()))
                   .append("=")
                   .append(Uri.encode(entry.getValue()))
                   .append("&");
        }
        String paramStr = builder.toString();
        if (paramStr.endsWith("&"))
            paramStr = paramStr.substring(0,paramStr.length() -1);
        return paramStr;
    }

    private String addParamToUrl(String url,Map<String ,String> params) {
        if (params != null && params.size() > 0) {
            if (url.contains("?")) {
                url = url + (url.endsWith("?") || url.endsWith("&") ? "" : "&") + convertParamString(params);
            } else {
                url = url + "?" + convertParamString(params);
            }
        }
        return url;
    }

    /**
     * The async branch always returns null, even after the thread finishes, because the result is
     * not stored anywhere this method can reach.
     */
    private Response executeRequest(Request request){
        final NetTask task = new NetTask(request, mUiHandler);
        if (request.getType() == TASK_ASYNC) {
            Thread thread = new Thread() {
                public void run() {
                    task.run();
                }
            };
            thread.start();
        } else {
            task.run();
            return task.getResponse();
        }
        return null;
    }

    /**
     * Mutable holder read by NetTask. It is not copied, so changing it after execution has started
     * affects the running task.
     */
    public static class Request {
        /**
         * Charset used to encode the text parts and named in their headers. The file-part headers
         * and the reply decoding do not use it.
         */
        private String charset = CHARSET_GBK;
        private NetRequestListener listener;
        private String url;
        private String method;
        /**
         * Defaults to 0, which equals TASK_SYNC, so a Request whose type is never set runs on the
         * caller's thread.
         */
        private int type;
        private Map<String ,String> params;
        private Map<String, String> files;

        public Request(){

        }

        public Request(String url, Map<String , String> params) {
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

        public boolean isValid(){
            return !TextUtils.isEmpty(url);
        }
    }

    /**
     * For one request, the listener gets onStart first, then onProgress after every chunk of every
     * file, then one of onSuccess or onError, then onFinish last, each posted in that order.
     */
    public static interface NetRequestListener {
        public void onStart();
        public void onSuccess(String response);
        public void onError(int what,String msg);
        public void onFinish();
        public void onProgress(long current,long total);
    }

    /**
     * Base class whose no-op methods are meant to be overridden; callers typically override
     * onUploadSuccess and onError.
     */
    public static class FileUploadListener implements NetRequestListener {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String response) {
            // Error code 3 means the reply parsed but reported failure or had no image URL. Code 2
            // means an exception while parsing or reading fields. NetTask uses code 0 for I/O
            // failures.
            try {
                JSONObject json = JSON.parseObject(response);
                // If "success" is absent, getBoolean yields null and unboxing throws; the catch
                // below turns that into code 2.
                boolean ret = json.getBoolean("success");
                String image = json.getString("imageUrl");
                if (!ret || TextUtils.isEmpty(image)) {
                    onError(3,"Parse Json Get Empty Image Url");
                } else {
                    onUploadSuccess(image);
                }
            } catch (Exception e) {
                onError(2,e.getMessage());
            }
        }

        @Override
        public void onError(int what, String msg) {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onProgress(long current, long total) {

        }

        public void onUploadSuccess(String url) {

        }
    }

    public static class Response{
        private int responseCode;
        private String response;

        public Response(){

        }

        public Response(int code, String res){
            responseCode = code;
            response = res;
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

    public static class NetTask implements  Runnable{
        private Request request;
        private Handler_ uiHandler;
        /**
         * Written on the worker thread once the whole reply has been read. The onSuccess runnable
         * reads this field rather than a local.
         */
        private Response response;

        public Response getResponse() {
            return response;
        }

        public NetTask(Request request, Handler_ handler){
            this.request = request;
            uiHandler = handler;
        }

        private boolean hasParam() {
            return (request.getParams() != null && request.getParams().size() > 0);
        }

        private boolean hasFile() {
            return (request.getFiles() != null && request.getFiles().size() > 0);
        }

        /**
         * Steps run strictly in order: post onStart, write the body, read the reply, post
         * onSuccess or onError, then post onFinish. onFinish is posted after both the success path
         * and the IOException path.
         */
        @Override
        public void run() {
            if (request.getListener()!=null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        request.getListener().onStart();
                    }
                });
            }
            HttpURLConnection conn = null;
            try {
                // A fresh random boundary per request, so the delimiter is unlikely to appear
                // inside field values or file bytes.
                String boundary = UUID.randomUUID().toString();
                URL url = new URL(request.getUrl());
                conn = (HttpURLConnection)url.openConnection();
                // Both timeouts are 10 seconds. A slow upload of a large file can still run
                // longer, because the read timeout applies to each read, not to the whole
                // exchange.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestMethod(request.getMethod());
                conn.setRequestProperty("Charset",request.getCharset());
                conn.setRequestProperty("Connection", "Keep-Alive");
                // Set even for GET requests that carry no body.
                conn.setRequestProperty("Content-Type","multipart/form-data; boundary=" + boundary);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                DataOutputStream dos = null;
                String newLine = "\r\n";
                StringBuilder sb = new StringBuilder();
                // The output stream is opened only when there is a body. A GET therefore never
                // calls setDoOutput, which would otherwise turn it into a POST.
                boolean writeData = hasParam() || hasFile();
                if (writeData) { //上传参数
                   conn.setDoOutput(true);
                   OutputStream os = conn.getOutputStream();
                   dos = new DataOutputStream(os);
                   // The body starts with a blank line before the first boundary. Multipart
                   // parsers treat text before the first boundary as preamble and skip it.
                   sb.append(newLine);
                }
                //1.写入参数
                if (hasParam()) {
                    // Each text part is laid out as "--boundary", a Content-Disposition line
                    // naming the field, a text/plain Content-Type line with the request charset, a
                    // blank line, the value, then CRLF.
                    for (Map.Entry<String,String > entry : request.getParams().entrySet()) {
                        sb.append(PREFIX)
                                .append(boundary)
                                .append(newLine);
                        sb.append("Content-Disposition:").append(" form-data; name=\"")
                                .append(entry.getKey())
                                .append("\"")
                                .append(newLine);
                        sb.append("Content-Type:").append(" text/plain; charset=")
                                .append(request.getCharset()).append(newLine);
                        sb.append(newLine);
                        sb.append(entry.getValue());
                        sb.append(newLine);
                    }
                    // All text parts go out in one write, encoded in request.getCharset().
                    dos.write(sb.toString().getBytes(request.getCharset()));
                    Log.e(TAG,"Request Header:" + sb.toString());
                }
                //2.写入文件
                sb.setLength(0);
                if (hasFile()) {
                    for (Map.Entry<String,String > entry : request.getFiles().entrySet()) {
                        File file = new File(entry.getValue());
                        sb.setLength(0);
                        sb.append(PREFIX).append(boundary).append(newLine);
                        sb.append("Content-Disposition:")
                                .append(" form-data; name=\"").append(entry.getKey()).append("\"")
                                .append("; filename=\"").append(file.getName()).append("\"")
                                .append(newLine);
                        sb.append("Content-Type:").append(" application/octet-stream").append(newLine);
                        sb.append(newLine);
                        // Unlike the text parts, this header is encoded with the platform default
                        // charset, so non-ASCII field names or file names depend on the device's
                        // default charset.
                        dos.write(sb.toString().getBytes());
                        FileInputStream fis = new FileInputStream(file);
                        // The file is streamed in chunks of up to 8192 bytes, so it is never
                        // loaded into memory whole. A 20000-byte file reports progress 8192,
                        // 16384, then 20000, each out of 20000.
                        byte[] buff = new byte[8192];
                        int cnt;
                        long curr = 0;
                        // Taken once before reading. If the file does not exist, the
                        // FileInputStream constructor above has already thrown an IOException,
                        // which ends the request in onError.
                        final long totalBytes = file.length();
                        try {
                            while ( (cnt = fis.read(buff)) != -1) {
                                curr += cnt;
                                dos.write(buff,0,cnt);
                                // Copied into a final local because the posted runnable may run
                                // after curr has changed.
                                final long current = curr;
                                if (request.getListener() != null) {
                                    uiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            request.getListener().onProgress(current,totalBytes);
                                        }
                                    });
                                }
                            }
                        } finally {
                            fis.close();
                        }
                        // Ends the file part's data before the next boundary or the closing
                        // boundary.
                        dos.write(newLine.getBytes());
                    }
                }
                if (writeData) {
                    // At this point sb holds only the header of the last file part, or nothing if
                    // there were no files.
                    Log.e(TAG, "Request Params : " + sb.toString());
                    // The closing delimiter "--boundary--" marks the end of the multipart body.
                    dos.write((PREFIX + boundary + PREFIX + newLine).getBytes());
                    dos.flush();
                }
                //3. 获取返回内容
                int code = conn.getResponseCode();
                sb.setLength(0);
                InputStream input = conn.getInputStream();
                // The reply is always decoded as GBK, whatever charset the request used or the
                // server declares.
                BufferedReader br = new BufferedReader(new InputStreamReader(input,"GBK"));
                String line;
                // readLine drops line breaks, so a reply spread over several lines is joined into
                // one string without them.
                while ( (line = br.readLine()) != null)
                    sb.append(line);
                br.close();
                conn.disconnect();
                Log.e(TAG,"Response :" + sb.toString());
                Response result = new Response(code,sb.toString());
                response = result;
                if (request.getListener() != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.getListener().onSuccess(response.getResponse());
                        }
                    });
                }
            } catch (final IOException ex) {
                // Only IOException is caught here. A malformed URL is a subclass of IOException,
                // so it also ends in onError with code 0, after which onFinish still follows.
                ex.printStackTrace();
                if (conn != null) {
                    conn.disconnect();
                }
                if (request.getListener() != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.getListener().onError(0,ex.getMessage());
                        }
                    });
                }
            }
            if (request.getListener()!=null) {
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
