/*
 * Builds HTTP requests that send form parameters and files as multipart/form-data, and runs them
 * either on the calling thread or in the background. The public upload, post and get methods fill
 * a Request, and executeRequest hands it to a NetTask. NetTask.run opens an HTTPS POST to
 * AliWvConstant.photoUploadHost, writes the parameter parts, the file parts and a closing
 * boundary, then reads the reply into a Response. Listener callbacks are posted to the shared UI
 * handler in the order onStart, any onProgress calls, onSuccess or onError, then onFinish.
 * FileUploadListener reads an image address out of a JSON reply.
 */
package com.alibaba.wireless.pick.publish.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.net.https.Https;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.zenlarex.core.AliWvConstant;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

public class FileUploader {
    private static final String TAG = FileUploader.class.getSimpleName();

    private static final long MAX_FILE_LENGTH = 3 * 1024 * 1024;

    /**
     * One handler instance is passed to every NetTask this uploader creates, and it delivers all
     * listener callbacks.
     */
    private Handler_ mUiHandler = Handler_.getInstance();
    /**
     * Type 0 is also the int default, so a Request whose type is never set runs synchronously.
     */
    public static final int TASK_SYNC = 0;
    public static final int TASK_ASYNC = TASK_SYNC+1;

    public static final String METHOD_POST = "POST";
    public static final String METHOD_GET = "GET";

    private static final String PREFIX = "--";
    private static final String LINE_END = "\r\n";

    public static final String CHARSET_GBK = "GBK";
    public static final String CHARSET_UTF8 = "UTF-8";
    public static final String CHARSET_ISO = "ISO-8859-1";

    /**
     * 同步方式上传单个文件
     * @param memberId 业务参数
     * @param path 上传文件路径
     */
    public String syncUpload(String url, String memberId, String path){
        // Sends memberId as a text part and the file at path as a part named imageBytes. The
        // result is the reply body, or null if the task caught an IOException.
        Map<String, String> param = new HashMap<>();
        param.put("memberId", memberId);

        Map<String, String> files = new HashMap<>();
        files.put("imageBytes", path);
        return syncPost(url, param, files);
    }

    /**
     * 异步方式上传文件
     * @param memberId 业务参数
     * @param path 上传文件路径
     */
    public void asyncUpload(String url, String memberId, String path, NetRequestListener listener){
        // Sends the same parts as syncUpload, but runs in the background and reports only through
        // listener.
        Map<String, String> param = new HashMap<>();
        param.put("memberId", memberId);

        Map<String, String> files = new HashMap<>();
        files.put("imageBytes", path);
        asyncPost(url, param, files, listener);
    }

    /**
     * 同步提交多个文件
     */
    public String syncPost(String url, Map<String, String> param, Map<String, String> file){
        Response response = null;
        Request request = new Request();
        request.setUrl(url);
        request.setParams(param);
        request.setFiles(file);
        request.setMethod(METHOD_POST);
        request.setType(TASK_SYNC);
        response = executeRequest(request);
        // response stays null when the task caught an IOException, so callers get null rather than
        // an empty string. No listener is set here, so no callbacks fire.
        return response == null ? null : response.getResponse();
    }

    /**
     * 异步提交多个文件
     */
    public void asyncPost(String url, Map<String, String> param, Map<String, String> file, NetRequestListener listener){
        Request request = new Request();
        request.setUrl(url);
        request.setParams(param);
        request.setFiles(file);
        request.setMethod(METHOD_POST);
        request.setType(TASK_ASYNC);
        request.setListener(listener);
        executeRequest(request);
    }

    /**
     * 异步获取
     * @param url 获取地址
     * @param params 参数
     */
    public void asyncGet(String url, Map<String, String> params, NetRequestListener listener){
        Request request = new Request();
        // The query goes into the URL because GET requests carry no params or files map, so
        // NetTask writes no body for them.
        url = addParamToUrl(url, params);
        request.setUrl(url);
        request.setMethod(METHOD_GET);
        request.setType(TASK_ASYNC);
        request.setListener(listener);
        executeRequest(request);
    }

    /**
     * 同步方式获取内容
     * @return 返回内容
     */
    public String syncGet(String url, Map<String, String> params){
        Response response = null;
        Request request = new Request();
        url = addParamToUrl(url, params);
        request.setUrl(url);
        request.setMethod(METHOD_GET);
        request.setType(TASK_SYNC);
        response = executeRequest(request);
        return response == null ? null : response.getResponse();
    }

    /**
     * 把Param Map转换成字符串
     */
    private String convertParamString(Map<String, String> params){
        StringBuilder sb = new StringBuilder();

        Set<Map.Entry<String, String>> entrySet = params.entrySet();
        for(Map.Entry<String, String> entry : entrySet){
            // Keys and values are percent-encoded with Uri.encode and joined with '&'. HashMap
            // order is unspecified, so the pair order can vary; for example, {a: "x y", b: "1"}
            // may give "a=x%20y&b=1".
            sb.append(Uri.encode(entry.getKey())).append("=").append(Uri.encode(entry.getValue()))
                    .append("&");
        }

        String temp = sb.toString();
        // Drops the trailing '&' left by the loop; an empty map yields an empty string.
        if(temp.endsWith("&")){
            temp = temp.substring(0, temp.length() - 1);
        }

        return temp;
    }

    /**
     * 将参数拼接到地址后面
     */
    private String addParamToUrl(String url, Map<String, String> params){
        if(params != null && params.size() > 0){
            // With {a: 1}, "/p?x=2" becomes "/p?x=2&a=1", while "/p?" and "/p?x=2&" get no extra
            // '&'. A null or empty map leaves the URL unchanged.
            if(url.contains("?")){
                url += (url.endsWith("?") || url.endsWith("&") ? "" : "&") + convertParamString(params);
            }else{
                // With {a: 1}, "/p" becomes "/p?a=1".
                url += "?" + convertParamString(params);
            }
        }

        return url;
    }

    /**
     * 同步或者异步执行请求
     */
    private Response executeRequest(Request request){
        NetTask task = new NetTask(request, mUiHandler);
        // Async tasks go to AliThreadPool and return null at once, so results reach the caller
        // only through the listener.
        if(request.getType() == TASK_ASYNC){
            AliThreadPool.runInBackground(task);
            return null;
        }else{
            // Sync tasks run inline and block the calling thread, so the Response is complete when
            // run returns.
            task.run();
            return task.getResponse();
        }

    }

    public static class Request{
        /**
         * GBK by default. It is used for the Charset header, for each text part's declared charset
         * and for the bytes of the parameter section.
         */
        private String charset = CHARSET_GBK;
        private String url;
        // GET/POST
        private String method;
        // 同步/异步
        private int type;
        private Map<String, String> params;
        private Map<String, String> files;

        private NetRequestListener listener;

        public Request(){

        }

        public Request(String url, Map<String, String> params){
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
         * Checks only that url is non-empty.
         */
        public boolean isValid(){
            if(TextUtils.isEmpty(url)){
                return false;
            }

            return true;
        }
    }

    public static class Response{
        /**
         * Holds the HTTP status code and the reply body with its line breaks removed.
         */
        private int responseCode;
        private String response;

        public Response(){

        }

        public Response(int code, String content){
            this.responseCode = code;
            this.response = content;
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

    public static interface NetRequestListener{
        /**
         * 开始请求
         */
        void onStart();

        /**
         * 反馈当前进度
         */
        void onProgress(long current, long total);

        /**
         * 请求成功
         */
        void onSuccess(String content);

        /**
         * 请求失败
         */
        void onError(int what, String msg);

        /**
         * 请求结束
         */
        void onFinish();
    }

    /**
     * Performs one request. response is set only after the reply has been read without an
     * IOException, so getResponse returns null before run ends or after a failure.
     */
    public static class NetTask implements Runnable{
        private Request request;
        private Response response;
        private Handler_ uiHandler;

        public Response getResponse() {
            return response;
        }

        public NetTask(Request request, Handler_ uiHandler){
            this.request = request;
            this.uiHandler = uiHandler;
        }

        private boolean hasParam(){
            return request.getParams() != null && request.getParams().size() > 0;
        }

        private boolean hasFile(){
            return request.getFiles() != null && request.getFiles().size() > 0;
        }

        /**
         * Each run passes a fresh random UUID as boundary, and it must match the delimiters
         * written into the body.
         */
        public static Map<String, String> getheaders(Request request, String boundary) {
            Map<String, String> properties = new HashMap<String, String>();
            properties.put("Charset", request.getCharset());
            properties.put("Connection", "Keep-Alive");
            properties.put("Content-Type", "multipart/form-data; " + "boundary=" + boundary);
            return properties;
        }

        @Override
        public void run() {
            // onStart is posted before the connection opens, so it reaches the handler ahead of
            // every other callback from this task.
            if(request.getListener() != null){
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        request.getListener().onStart();
                    }
                });
            }

            HttpsURLConnection conn = null;

            String boundary = UUID.randomUUID().toString();
            try {
                Https net = new Https();

                // Opens a POST connection to AliWvConstant.photoUploadHost with the multipart
                // headers built for this boundary.
                conn = Https.openConnection2(AliWvConstant.photoUploadHost, getheaders(request, boundary), Https.Method.POST);
                conn.setUseCaches(false);
                DataOutputStream dos = null;

                StringBuilder sb = new StringBuilder();

                // Output is enabled and a stream opened only when there is a parameter or file
                // part to send; otherwise no body is written.
                boolean doOut = hasParam() || hasFile();
                if(doOut){
                    conn.setDoOutput(true);
                    OutputStream os = conn.getOutputStream();
                    dos = new DataOutputStream(os);
                    // This leading CRLF is written only with the parameter section. When there are
                    // no params, the builder is cleared below before anything is written, so the
                    // CRLF is dropped.
                    sb.append(LINE_END);
                }

                if(hasParam()){
                    Set<Map.Entry<String, String>> entrySet = request.getParams().entrySet();
                    for(Map.Entry<String, String> entry : entrySet){
                        // Each parameter becomes one part: the delimiter, a Content-Disposition
                        // with the key, a text/plain Content-Type, a blank line, then the value
                        // and CRLF.
                        sb.append(PREFIX).append(boundary).append(LINE_END);
                        sb.append("Content-Disposition: form-data; name=\"")
                                .append(entry.getKey())
                                .append("\"").append(LINE_END);
                        sb.append("Content-Type: text/plain;")
                                .append(" charset=").append(request.getCharset()).append(LINE_END);
                        sb.append(LINE_END);
                        sb.append(entry.getValue());
                        sb.append(LINE_END);
                    }

                    // All parameter parts are written as one block, encoded with the request
                    // charset.
                    dos.write(sb.toString().getBytes(request.getCharset()));

                    if(Global.isDebug()){
                        Log.e(TAG, "Request Header:" + sb.toString());
                    }
                }
                // Clears the parameter text so the file loop starts from an empty builder.
                sb.setLength(0);

                if(hasFile()){
                    Set<Map.Entry<String, String>> entrySet = request.getFiles().entrySet();
                    for(Map.Entry<String, String> entry : entrySet){
                        File file = new File(entry.getValue());

                        sb.setLength(0);
                        sb.append(PREFIX).append(boundary).append(LINE_END);
                        sb.append("Content-Disposition: form-data;")
                                .append(" name=\"").append(entry.getKey()).append("\"")
                                .append("; filename=\"").append(file.getName()).append("\"")
                                .append(LINE_END);
                        sb.append("Content-Type: application/octet-stream")
                                .append(LINE_END);
                        sb.append(LINE_END);

                        // File part headers are encoded with the platform default charset, unlike
                        // the parameter section.
                        dos.write(sb.toString().getBytes());
                        FileInputStream fis = new FileInputStream(file);
                        // Streams the file in 8192-byte chunks and posts progress after each
                        // chunk; a 20000-byte file reports 8192, 16384 and 20000 of 20000.
                        byte[] buff = new byte[8192];
                        int len = 0;

                        final long totalBytes = file.length();
                        long curr = 0;
                        try {
                            while((len = fis.read(buff)) != -1){
                                curr += len;
                                dos.write(buff, 0, len);

                                final long progress = curr;
                                if(request.getListener() != null){
                                    uiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            request.getListener().onProgress(progress, totalBytes);
                                        }
                                    });
                                }
                            }
                        } finally {
                            // The finally block closes the file stream even when a write to the
                            // connection throws.
                            fis.close();
                        }
                        // A CRLF after the file bytes separates them from the next delimiter.
                        dos.write(LINE_END.getBytes());
                    }
                }

                if(doOut){
                    if(Global.isDebug()){
                        Log.e(TAG, "Request Params : "+ sb.toString());
                    }

                    // The closing delimiter is "--" + boundary + "--" + CRLF, which ends the
                    // multipart body.
                    byte[] end_data = (PREFIX + boundary + PREFIX + LINE_END).getBytes();
                    dos.write(end_data);
                    dos.flush();
                }

                int code = conn.getResponseCode();
                sb.setLength(0);

                // For status codes of 400 or more, getInputStream throws, so such replies take the
                // IOException path instead of onSuccess.
                InputStream is = conn.getInputStream();
                // The reply is decoded as GBK whatever the request charset is. readLine strips
                // line breaks, so a multi-line body is joined into one string.
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(is, CHARSET_GBK));
                String line = null;
                while((line = br.readLine()) != null){
                    sb.append(line);
                }
                br.close();
                conn.disconnect();

                if(Global.isDebug()){
                    Log.e(TAG, "Response :" + sb.toString());
                }

                // response is assigned before onSuccess is posted, so the posted Runnable reads
                // the finished value.
                response = new Response(code, sb.toString());
                if(request.getListener() != null){
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.getListener().onSuccess(response.getResponse());
                        }
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
                // conn is still null if openConnection2 itself threw.
                if (conn != null) {
                    conn.disconnect();
                }

                if(request.getListener() != null){
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Transport failures are reported with what = 0.
                            request.getListener().onError(0, e.getMessage());
                        }
                    });
                }
            }

            // onFinish is posted after both the success path and the IOException path, so it
            // reaches the handler after the result callback.
            if(request.getListener() != null){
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
     * Leaves every callback empty except onSuccess, which parses the JSON reply; subclasses
     * override onUploadSuccess and onError to receive results.
     */
    public static class FileUploadListener implements FileUploader.NetRequestListener{

        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(long current, long total) {

        }

        @Override
        public void onSuccess(String content) {
            try{
                JSONObject json = JSON.parseObject(content);
                // If the success key is missing, unboxing it throws, and unparsable content throws
                // as well. Both are caught and reported with what = 2.
                boolean ret = json.getBoolean("success");
                String url = json.getString("imageUrl");
                // what = 3 means the JSON parsed, but success was false or imageUrl was empty.
                if(ret && !TextUtils.isEmpty(url)){
                    onUploadSuccess(url);
                }else{
                    onError(3, "Parse Json Get Empty Image Url");
                }
            }catch (Exception e){
                onError(2, e.getMessage());
            }
        }

        @Override
        public void onError(int what, String msg) {

        }

        /**
         * onSuccess解析出图片地址后回调
         */
        public void onUploadSuccess(String url){}

        @Override
        public void onFinish() {

        }
    }
}
