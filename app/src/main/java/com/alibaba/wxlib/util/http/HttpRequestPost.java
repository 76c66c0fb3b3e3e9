/*
 * Sends an HTTP POST and either returns the response body as bytes or passes the response text to
 * jsonInterpret. execute picks the plain form path or the upload path, which adds files as a
 * multipart body. Both paths strip the query from the URL, count the call and report success or
 * failure to AppMonitorWrapper by HTTP code. A failed attempt is retried once, always through
 * doUploadHttpPost, and mIsRetried records that the retry has happened. A nested MultipartEntity
 * subclass counts bytes written and reports upload progress as a percentage.
 */
package com.alibaba.wxlib.util.http;

import android.os.SystemClock;

import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.http.mime.MultipartEntity;
import com.alibaba.wxlib.util.https.CreateHttpOrHtppsUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class HttpRequestPost extends HttpRequest {

    private static final String TAG = "HttpRequestPost";
    /**
     * Delimits multipart parts: each part opens with CRLF, "--", BOUNDARY, CRLF, and the body
     * closes with "--" BOUNDARY "--".
     */
    private final String BOUNDARY = "-------HTTPPOST";
    private final String charset = "UTF-8";
    /**
     * Form fields sent in the body; the constructor adds an "appId" entry, so a non-null map
     * passed in by the caller is changed.
     */
    protected Map<String, String> params;
    /**
     * Maps a form field name to a local file path whose bytes are streamed into the body; any
     * non-null map, even an empty one, makes execute take the upload path.
     */
    protected Map<String, String> fileParams;
    /**
     * Stays false until the first failed attempt; once true, a later failure ends in onError or a
     * null result instead of another retry, for the rest of this object's life.
     */
    private boolean mIsRetried;

    static {
        ReportUtil.addClassCallTime(-124621087);
    }

    public HttpRequestPost(Map<String, String> params, String url) {
        this(params, null, null, url);
    }

    public HttpRequestPost(Map<String, String> params, Map<String, String> fileParams, IWxCallback callback, String url) {
        super(callback, url);
        this.params = params;
        this.fileParams = fileParams;
        appendAppid(this.params);
    }

    @Override
    public byte[] execute() {
        // An empty but non-null fileParams still goes to doUploadHttpPost, which then sends a
        // form-urlencoded body.
        if (fileParams != null) {
            return doUploadHttpPost();
        } else {
            return doHttpPostDefault();
        }
    }

    private void appendAppid(Map<String, String> params) {
        Map<String, String> outParam = params;
        if (outParam == null) {
            outParam = new HashMap<String, String>();
        }
        outParam.put("appId", sAppType + "");
    }

    /**
     * Keys and values are both URL-encoded as UTF-8 and joined with "&", e.g. {"a":"x y"} gives
     * "a=x+y"; pair order follows the map's iteration order.
     */
    private String getPostDataString(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }

            result.append(URLEncoder.encode(entry.getKey(), this.charset));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), this.charset));
        }

        return result.toString();
    }

    /**
     * Posts params as an encoded form body; on failure it retries once through doUploadHttpPost,
     * not through itself.
     */
    protected byte[] doHttpPostDefault() {
        BaseLog.d(TAG, "doUploadHttpPost");

        long startMs = SystemClock.elapsedRealtime();

        HttpURLConnection urlConn = null;
        int hc = 0;
        InputStream dis = null;
        OutputStream dos = null;
        BufferedReader bufferedReader = null;
        byte[] result = null;

        try {
            urlConn = CreateHttpOrHtppsUtil.create(new URL(this.url));
            // 设置是否使用缓存
            urlConn.setConnectTimeout(5000);
            urlConn.setDoOutput(true);
            urlConn.setDoInput(true);
            urlConn.setUseCaches(false);
            // 设置为POST
            urlConn.setRequestMethod("POST");
            int start = this.url.indexOf("?");
            String tempUrl = start == -1 ? this.url : this.url.substring(0, start);
            String monitorUrl = getMonitorUrl(tempUrl).url;
            AppMonitorWrapper.counterCommit("Core", "http", monitorUrl, 1);
            // A body is only written when params has entries; otherwise getResponseCode sends the
            // POST without one.
            if (params != null && params.size() > 0) {
                String sb = getPostDataString(this.params);
                byte[] data = sb.getBytes();
                dos = new DataOutputStream(urlConn.getOutputStream());
                dos.write(data);
                int contentLength = data.length;

                dos.flush();
                dos.close();
            }
            // getResponseCode sends the request if the body has not already triggered it and
            // blocks until the status line arrives.
            hc = urlConn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == hc) {
                AppMonitorWrapper.alarmCommitSuccess("Core", "http", monitorUrl);
            } else {
                AppMonitorWrapper.alarmCommitFail("Core", "http", monitorUrl, String.valueOf(hc), urlConn.getResponseMessage());
            }
            if (HttpURLConnection.HTTP_OK != hc) {
                BaseLog.w(TAG, "url:" + this.url + " httpCode:" + hc);
            } else {
                //解析结果
                dis = urlConn.getInputStream();

                // Lines are joined without their line breaks before onSuccess; the return of null
                // inside try still runs finally and skips the retry block below.
                if(jsonInterpret != null) {
                    //解析文本
                    bufferedReader = new BufferedReader(new InputStreamReader(dis, "UTF-8"));
                    String line = null;
                    StringBuilder sb = new StringBuilder();
                    while ((line = bufferedReader.readLine()) != null) {
                        sb.append(line);
                    }

                    if (SysUtil.isDebug()) BaseLog.d(TAG, sb.toString());
                    jsonInterpret.onSuccess(sb.toString());

                    int length = sb.length();
                    return null;
                } else {
                    // Without a callback the raw body is collected in 1024-byte reads; a 200 with
                    // an empty body yields an empty array, not null.
                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];

                    int len = -1;
                    while ((len = dis.read(buffer)) != -1) {
                        outStream.write(buffer, 0, len);
                    }
                    result = outStream.toByteArray();
                    outStream.close();

                    if (SysUtil.isDebug()) BaseLog.d(TAG, new String(result));
                }
            }
        } catch (Exception e) {
            // Any failure here (bad URL, timeout, read error) leaves result null and hc at its
            // last value, then falls through to the retry logic.
            BaseLog.w(TAG, e.toString());
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    BaseLog.e(TAG, e.getMessage(), e);
                }
            }
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    BaseLog.e(TAG, e.getMessage(), e);
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    BaseLog.e(TAG, e.getMessage(), e);
                }
            }
        }
        //result为null，服务器返回错误
        if ((jsonInterpret != null)) {
            if(mIsRetried) {
                jsonInterpret.onError(hc, "");
                return result;
            }else {
                mIsRetried = true;
                BaseLog.d(TAG, "doUploadHttpPost retry");
                return doUploadHttpPost();
            }
        } else {
            // Without a callback only a null result counts as failure, so a successful empty body
            // is returned as is.
            if (result == null && !mIsRetried) {
                mIsRetried = true;
                BaseLog.d(TAG, "doUploadHttpPost retry");
                return doUploadHttpPost();
            }

            return result;
        }
    }

    /**
     * Sends params and files as multipart/form-data when both are present, otherwise a
     * form-urlencoded body, then reads the response the same way as doHttpPostDefault.
     */
    protected byte[] doUploadHttpPost() {
        BaseLog.d(TAG, "doUploadHttpPost");

        long startMs = SystemClock.elapsedRealtime();

        HttpURLConnection urlConn = null;
        int hc = 0;
        InputStream dis = null;
        OutputStream dos = null;
        byte[] result = null;
        BufferedReader bufferedReader = null;


        try {
            URL url = new URL(this.url);
            urlConn = CreateHttpOrHtppsUtil.create(this.url);
            // 设置是否使用缓存
            urlConn.setConnectTimeout(5000);
            urlConn.setDoOutput(true);
            urlConn.setDoInput(true);
            urlConn.setUseCaches(false);
            // 设置为POST
            urlConn.setRequestMethod("POST");
            // Post请求必须设置允许输出
            // Post请求不能使用缓存
            // 设置Content-Type为表单
            urlConn.setRequestProperty("Connection", "Keep-Alive");
            // The multipart type is chosen whenever files are present, even if params is empty.
            if (fileParams != null && fileParams.size() > 0) {
                urlConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + this.BOUNDARY);
            } else {
                urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            }

            int start = this.url.indexOf("?");
            String tempUrl = start == -1 ? this.url : this.url.substring(0, start);
            String monitorUrl = getMonitorUrl(tempUrl).url;
            AppMonitorWrapper.counterCommit("Core", "http", monitorUrl, 1);
            // A body is written when there are params or files. With neither, nothing is
            // written.
            if ((params != null && params.size() > 0) || (fileParams != null && fileParams.size() > 0)) {
                // The field section is written first; each file then adds its own part headers and
                // bytes, and the closing delimiter goes last.
                StringBuffer sb = getRequestData(this.params, this.fileParams, null);
                byte[] data = sb.toString().getBytes();
                dos = new DataOutputStream(urlConn.getOutputStream());
                dos.write(data);
                int contentLength = data.length;
                // Each file's part headers are written right before that file's bytes.
                if (fileParams != null && fileParams.size() > 0) {
                    Iterator iter = fileParams.entrySet().iterator();
                    while (iter.hasNext()) {
                        Entry entry = (Entry) iter.next();
                        // The part header uses the file path itself as the filename and picks
                        // Content-Type from the path's extension.
                        dos.write(getFilePartHeader((String) entry.getKey(), (String) entry.getValue()).getBytes());

                        // The file is copied in 1024-byte chunks and closed in finally even if a
                        // write fails; a missing file throws to the outer catch and counts as a
                        // failed attempt.
                        DataInputStream fis = new DataInputStream(new FileInputStream((String) entry.getValue()));
                        try {
                            byte[] temp = new byte[1024];
                            int len = 0;
                            while ((len = fis.read(temp)) != -1) {
                                dos.write(temp, 0, len);
                            }
                        } finally {
                            fis.close();
                        }
                    }

                    // The closing delimiter is only written when files were sent, since only then
                    // is the body multipart.
                    byte[] tailer = ("\r\n" + "--" + this.BOUNDARY + "--" + "\r\n").getBytes();
                    dos.write(tailer);
                }
                dos.flush();
                dos.close();

            }
            hc = urlConn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == hc) {
                AppMonitorWrapper.alarmCommitSuccess("Core", "http", monitorUrl);
            } else {
                AppMonitorWrapper.alarmCommitFail("Core", "http", monitorUrl, String.valueOf(hc), urlConn.getResponseMessage());
            }

            if (HttpURLConnection.HTTP_OK != hc) {
                BaseLog.w(TAG, "url:" + this.url + " httpCode:" + hc);
            } else {
                //解析结果
                dis = urlConn.getInputStream();
                if(jsonInterpret != null) {
                    //解析文本
                    bufferedReader = new BufferedReader(new InputStreamReader(dis, "UTF-8"));
                    String line = null;
                    StringBuilder sb = new StringBuilder();
                    while ((line = bufferedReader.readLine()) != null) {
                        sb.append(line);
                    }
                    if (SysUtil.isDebug()) BaseLog.d(TAG, sb.toString());
                    jsonInterpret.onSuccess(sb.toString());
                    int length = sb.length();
                    return null;
                } else {
                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];

                    int len = -1;
                    while ((len = dis.read(buffer)) != -1) {
                        outStream.write(buffer, 0, len);
                    }
                    result = outStream.toByteArray();
                    outStream.close();

                    if (SysUtil.isDebug()) BaseLog.d(TAG, new String(result));
                }
            }
        } catch (Exception e) {
            BaseLog.w(TAG, e.toString());
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    BaseLog.e(TAG, e.getMessage(), e);
                }
            }
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    BaseLog.e(TAG, e.getMessage(), e);
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    BaseLog.e(TAG, e.getMessage(), e);
                }
            }
        }
        //result为null，服务器返回错误
        if ((jsonInterpret != null)) {
            if(mIsRetried) {
                jsonInterpret.onError(hc, "");
                return result;
            } else {
                mIsRetried = true;
                BaseLog.d(TAG, "doUploadHttpPost retry");
                return doUploadHttpPost();
            }

        } else {
            if (result == null && !mIsRetried) {
                mIsRetried = true;
                BaseLog.d(TAG, "doUploadHttpPost retry");
                return doUploadHttpPost();
            }

            return result;
        }
    }

    /**
     * Matching is exact and case-sensitive, so "PNG", an empty extension or any unknown one falls
     * back to image/jpeg; "amr" is sent as generic binary.
     */
    private String getContentType(String extension) {
        if ("jpg".equals(extension)) {
            return "image/jpeg";
        } else if ("jpeg".equals(extension)) {
            return "image/jpeg";
        } else if ("png".equals(extension)) {
            return "image/png";
        } else if ("amr".equals(extension)) {
            return "application/octet-stream";
        } else if ("zip".equals(extension)) {
            return "application/zip";
        } else {
            return "image/jpeg";
        }
    }

    /**
     * Returns the text after the last dot, e.g. "/a/b.png" gives "png"; "/a/b." and "/a/b" both
     * give "".
     */
    private String getSuffix(String filename) {
        String postfix = "";
        int indexP = filename.lastIndexOf('.');
        if (indexP != -1) {
            int subIndexP = indexP + 1;
            if (subIndexP < filename.length()) {
                postfix = filename.substring(subIndexP);
            }
        }
        return postfix;
    }

    /**
     * With both maps non-empty, each field becomes a multipart part with its raw value and no
     * trailing CRLF, as the next part header or the file part starts with one. Otherwise it builds
     * key=value pairs with only values URL-encoded, e.g. {"a":"1","b":"x y"} gives "a=1&b=x+y".
     */
    private StringBuffer getRequestData(Map<String, String> params, Map<String, String> fileParams, String encode) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            if (params != null && params.size() > 0 && fileParams != null && fileParams.size() > 0) {
                for (Entry<String, String> entry : params.entrySet()) {
                    stringBuffer.append("\r\n");
                    stringBuffer.append("--");
                    stringBuffer.append(BOUNDARY);
                    stringBuffer.append("\r\n");
                    stringBuffer.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
                    stringBuffer.append(entry.getValue());
                }
            } else {
                try {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        stringBuffer.append(entry.getKey());
                        stringBuffer.append("=");
                        stringBuffer.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                        stringBuffer.append("&");
                    }
                    // Removes the trailing "&" left after the last pair; an empty params map
                    // leaves the buffer empty.
                    if(stringBuffer.length() > 0) {
                        stringBuffer.deleteCharAt(stringBuffer.length() - 1);

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            return stringBuffer;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer;
    }

    /**
     * Builds the headers of one file part. The caller streams the file contents right after them.
     */
    private String getFilePartHeader(String key, String path) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("\r\n");
        stringBuffer.append("--");
        stringBuffer.append(BOUNDARY);
        stringBuffer.append("\r\n");
        stringBuffer.append("Content-Disposition: form-data; name=\"" + key + "\"; " + "filename=\"" + path + "\"\r\n");
        stringBuffer.append("Content-Type:" + getContentType(getSuffix(path)) + "\r\n\r\n");
        return stringBuffer.toString();
    }



    /**
     * Reports progress while the entity writes itself; setTotalSize must be given a positive byte
     * count, otherwise no progress is sent.
     */
    private class CustomMultiPartEntity extends MultipartEntity {

        private float totalSize;

        public void setTotalSize(float totalSize) {
            this.totalSize = totalSize;
        }


        @Override
        public void writeTo(OutputStream outstream) throws IOException {
            // Every byte the parent entity writes passes through the counting wrapper before
            // reaching the real stream.
            super.writeTo(new CountingOutputStream(outstream));
        }

        private class CountingOutputStream extends FilterOutputStream {

            /**
             * Running count of bytes passed to the wrapped stream, used as the progress numerator.
             */
            private long transferred = 0;

            public CountingOutputStream(OutputStream out) {
                super(out);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
                transferred += len;
                if (totalSize > 0 && jsonInterpret != null) {
                    // transferred is divided by the float total, so 1024 of 2048 bytes gives 0.5 ×
                    // 100 = 50; the cast truncates, so 1023 of 2048 gives 49.
                    jsonInterpret.onProgress((int) (transferred / totalSize * 100));
                }
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                transferred++;
                // Logs on every single byte written through this path, unlike the array write
                // above.
                BaseLog.d(TAG, "totalSize" + totalSize + "transferred" + transferred);
                if (totalSize > 0 && jsonInterpret != null) {
                    jsonInterpret.onProgress((int) (transferred / totalSize * 100));
                }
            }
        }
    }
}
