/*
 * Resolves one host name to an IP address by sending an HTTP GET query and reading a JSON reply,
 * and is packaged as a Callable so it can run on an executor. call opens a connection with
 * 10-second timeouts and reads the body from the normal or the error stream. On a 200 status it
 * parses the JSON into a HostObject, which is also inserted into the shared HttpDNSCache. Any
 * other status, or any exception, repeats the whole request once, and after that the result is
 * null.
 */
package com.alibaba.sdk.android.media.httpdns;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

class QueryHostTask implements Callable<HostObject> {

    private String hostName;
    /**
     * Per-instance flag that limits call to a single retry; it is never reset, so calling call
     * again on the same task after a failure makes no further retry.
     */
    private boolean isRequestRetried = false;

    public QueryHostTask(String host) {
        this.hostName = host;
    }

    @Override
    public HostObject call() {
        try {
            String buildUrl = "http://203.107.1.1/YOUR_ACCOUNT_ID/d?host="+hostName;

            HttpDNSLog.logD("[QueryHostTask.call] - buildUrl: " + buildUrl);

            HttpURLConnection conn = openConnection(buildUrl);

            // The status is read first; if getInputStream then throws for an error status,
            // getResponseContent takes the body from the error stream instead.
            int responseCode = conn.getResponseCode();
            String responseContent = getResponseContent(conn);

            if (responseCode == 200){
                HttpDNSLog.logD("[QueryHostTask.call] - success code: " + responseCode + ", message: " + responseContent);
                // A 200 reply with an empty body or no host field returns null here without a
                // retry, while a JSON parse error throws into the catch below and is retried.
                return getHostFromJson(responseContent);
            } else {
                // The error body is parsed for a code field; a body that is not JSON throws here
                // and also reaches the retry path.
                HttpDNSLog.logW("[QueryHostTask.call] - failed code: " + responseCode + ", message: " + getErrorCodeStr(responseContent));
            }
        } catch (Exception e) {
            if (HttpDNSLog.isEnabled()) {
                e.printStackTrace();
            }
        }

        if (!isRequestRetried) {
            //重试一次
            isRequestRetried = true;
            // Recursion goes only one level deep because the flag is set before the nested call,
            // so a second failure falls through to return null.
            return call();
        }

        return null;
    }

    private HttpURLConnection openConnection(String url) throws Exception{
        URL urlObj = new URL(url);
        HttpURLConnection conn = (HttpURLConnection)urlObj.openConnection();
        conn.setUseCaches(true);
        conn.setDoOutput(false);
        conn.setConnectTimeout(10*1000);
        conn.setReadTimeout(10*1000);
        return conn;
    }

    /**
     * Lines are appended without separators, so line breaks are dropped; the result is an empty
     * string if neither stream is available or reading fails before the first line.
     */
    private String getResponseContent(HttpURLConnection conn) throws Exception{
        StringBuilder sb = new StringBuilder();

        InputStream is = null;

        try {
            is = conn.getInputStream();
        } catch (Exception e){
            is = conn.getErrorStream();
            HttpDNSLog.logD("[QueryHostTask.getResponseContent] - Exception: " + e.toString());
        }

        if (is != null){
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                String line;
                while((line = reader.readLine()) != null){
                    sb.append(line);
                }
            } catch (Exception e) {
                HttpDNSLog.logD("[QueryHostTask.getResponseContent] - Exception: " + e.toString());
            } finally {
                is.close();
                if (reader != null){
                    reader.close();
                }
            }
        }

        return sb.toString();
    }

    /**
     * Needs a host field; ttl defaults to 60 when absent, and only the first entry of ips is kept,
     * so ip is null when the array is missing or empty. The query time is stored in seconds, and
     * the object is put into the singleton cache before it is returned.
     */
    private HostObject getHostFromJson(String response) throws Exception {
        if (response == null || response.length() == 0){
            return null;
        }

        JSONObject obj = new JSONObject(response);

        final String host = obj.optString("host", null);
        if (host == null){
            return null;
        }

        final long ttl = obj.optLong("ttl", 60);

        String ip = null;
        JSONArray array = obj.optJSONArray("ips");
        if (array != null){
            ip = array.optString(0, null);
        }
        HttpDNSLog.logD("[QueryHostTask.call] - resolve host:" + host + " ip:" + ip + " ttl:" + ttl);


        HostObject hostObj = new HostObject();
        hostObj.setHostName(host);
        hostObj.setTtl(ttl);
        hostObj.setIp(ip);
        hostObj.setQueryTime(System.currentTimeMillis()/1000);

        HttpDNSCache.getInstance().insert(hostObj);

        return hostObj;
    }

    private String getErrorCodeStr(String response) throws Exception {
        if (response == null || response.length() == 0){
            return null;
        }

        JSONObject obj = new JSONObject(response);
        return obj.optString("code", null);
    }

}
