/*
 * Adapts HttpURLConnection to the DLConnection interface. openConnection builds the connection and
 * applies the timeouts and redirect policy from Config. Callers may then add request properties,
 * connect, read the status, headers and body stream, and disconnect. Every method except
 * getErrorMsg uses the field that openConnection sets, so it must run first.
 */
package com.taobao.downloader.download.huc;

import com.taobao.downloader.download.protocol.Config;
import com.taobao.downloader.download.protocol.DLConnection;
import com.taobao.downloader.download.protocol.DLInputStream;
import com.taobao.downloader.util.Log;
import com.taobao.downloader.util.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HUCConnection implements DLConnection{
    protected HttpURLConnection httpURLConnection;

    @Override
    public void openConnection(URL url, Config config) throws IOException {
        URL tmpUrl = url;
        // For plain http on any attempt other than the last, the URL is rewritten through
        // Utils.replaceUrlByIp; https and the final attempt keep the original URL.
        if(url.getProtocol().equals("http") && !config.isLastConnect()){
            tmpUrl = new URL(Utils.replaceUrlByIp(url.toString(),config.connectTime));
        }
        httpURLConnection = (HttpURLConnection)tmpUrl.openConnection();
        // The Host header always carries the original URL's host, even when the connection goes to
        // a rewritten URL.
        httpURLConnection.addRequestProperty("Host",url.getHost());
        httpURLConnection.setConnectTimeout(config.connectTimeout);
        httpURLConnection.setReadTimeout(config.readTimeout);
        httpURLConnection.setInstanceFollowRedirects(config.canRedirect);
    }

    @Override
    public void connect() throws IOException {
        httpURLConnection.connect();
    }

    @Override
    public int getStatusCode() throws Exception {
       return httpURLConnection.getResponseCode();
    }

    @Override
    public String getHeaderField(String key) {
        return httpURLConnection.getHeaderField(key) ;
    }

    @Override
    public DLInputStream getInputStream() throws IOException {
        return new HUCInputStream(httpURLConnection.getInputStream());
    }

    @Override
    public void addRequestProperty(String key, String value) {

     httpURLConnection.addRequestProperty(key,value);
    }

    @Override
    public void disConnect() {
        httpURLConnection.disconnect();
    }

    @Override
    public String getErrorMsg() {
        if (httpURLConnection == null) {
            return "HttpResponse is empty!";
        }
        // If reading the response code fails, status stays 0, so neither redirect branch matches
        // and only Via is reported.
        int status = 0;
        StringBuilder errorMsg = new StringBuilder();
        try {
            status = httpURLConnection.getResponseCode();
            errorMsg.append(" statusCode-->" + status);
        } catch (IOException e) {
            Log.error("huc","get response code",e);
        }
        errorMsg.append(" Via-->").append(httpURLConnection.getHeaderField("Via"));
        // The Location header is added only for 301 or 302 responses.
        if (HttpURLConnection.HTTP_MOVED_PERM == status || HttpURLConnection.HTTP_MOVED_TEMP == status) {
            errorMsg.append(" Location-->").append(httpURLConnection.getHeaderField("Location"));
        }
        return errorMsg.toString();
    }
}
