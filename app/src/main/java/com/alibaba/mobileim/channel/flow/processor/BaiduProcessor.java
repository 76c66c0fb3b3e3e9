/*
 * Checks outbound connectivity to a fixed public web host in three stages: network availability,
 * then a DNS lookup with a raw socket probe on port 80, then an HTTP request. Each step's outcome
 * is recorded as a CRLF-separated line of text. The text goes into a TipInfo attached to the
 * result and is also written to baidu.txt under filePath. When the network is reported down, the
 * method stops early with error code 201 and needBreak set, and runs none of the probes.
 */
package com.alibaba.mobileim.channel.flow.processor;

import com.alibaba.mobileim.channel.flow.PhoneInfoStatus;
import com.alibaba.mobileim.channel.flow.ProcessResult;
import com.alibaba.mobileim.channel.flow.TaskProcessor;
import com.alibaba.mobileim.channel.flow.socket.HttpSocketRequest;
import com.alibaba.mobileim.channel.util.WXFileTools;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

public class BaiduProcessor implements TaskProcessor {
    private static final String ENTRY = "\r\n";
    private static final String BAIDU_LOG = "baidu.txt";
    private PhoneInfoStatus phoneInfoStatus;
    private String filePath;

    public BaiduProcessor(PhoneInfoStatus statAdapter, String path) {
        this.phoneInfoStatus = statAdapter;
        this.filePath = path;
    }

    @Override
    public ProcessResult process() {
        ProcessResult processResult = new ProcessResult(200);
        // A null status object skips the availability check, so the probes always run.
        if (phoneInfoStatus != null) {
            boolean isConnected = phoneInfoStatus.isNetworkAvailable();
            if (!isConnected) {
                WXFileTools.deleteFile(new File(filePath));
                processResult.errorCode = 201;
                processResult.errorDesc = "您的网络未接通";
                processResult.needBreak = true;
                return processResult;
            }
        }
        TipInfo info = new TipInfo();
        processResult.obj = info;

        StringBuilder builder = new StringBuilder();
        InetAddress inetAddress = null;
        // DNS Check
        String urlString = "www.baidu.com";
        // falls back to the host name when DNS lookup fails
        String ip = urlString;
        try {
            inetAddress = InetAddress.getByName(urlString);
        } catch (Exception e) {
            builder.append("DNS fails for " + urlString).append(ENTRY);
        }
        // The socket probe only runs when DNS resolved; its outcome is logged but does not affect
        // success, which rests on the HTTP step alone.
        if (inetAddress != null) {
            ip = inetAddress.getHostAddress();
            builder.append("DNS success " + ip + " for:" + urlString).append(ENTRY);
            HttpSocketRequest socketRequest = new HttpSocketRequest(
                    ip, 80, "GET / HTTP/1.0");
            socketRequest.sendRequest();
            if (socketRequest.isSuccess()) {
                builder.append("socket connect baidu success!").append(ENTRY);
            } else {
                builder.append("socket connect baidu fails!").append(ENTRY);
            }
        }

        HttpURLConnection httpUrlConn = null;
        //http connect to one url
        try {
            httpUrlConn = (HttpURLConnection) new URL(
                    "http://" + ip + "/")
                    .openConnection();

            // Read and connect are each limited to 5 seconds; a timeout throws and lands in the
            // catch as a failure.
            httpUrlConn.setReadTimeout(5000);
            httpUrlConn.setConnectTimeout(5000);

            httpUrlConn.setDoOutput(false);
            httpUrlConn.setDoInput(true);
            httpUrlConn.setUseCaches(false);

            int code = httpUrlConn.getResponseCode();
            // Only 200 and 301 count as reachable; a 302 or 404, for example, is logged as a
            // failure.
            if (code == 200 ||
                    code == 301) {

                builder.append("connect success http://" + ip + "/").append(ENTRY);
                info.infoTitle = "连接百度成功";
                info.infoDetail = builder.toString();
                processResult.success = true;
            } else {
                builder.append("connect fails http://" + ip + "/").append(ENTRY);
                info.infoTitle = "连接百度失败";
                info.infoDetail = builder.toString();
                processResult.success = false;
            }
        } catch (Exception e) {
            builder.append("connect fails http://" + ip + "/").append(ENTRY);
            info.infoTitle = "连接百度失败";
            info.infoDetail = builder.toString();
            processResult.success = false;
        } finally {
            if (httpUrlConn != null) {
                httpUrlConn.disconnect();
            }
        }

        // Runs on both the success and the failure path, after the connection has been closed.
        WXFileTools.writeFile(filePath, BAIDU_LOG, builder.toString()
                .getBytes());
        return processResult;
    }

    @Override
    public String getTaskDesc() {
        return "check baidu";
    }
}
