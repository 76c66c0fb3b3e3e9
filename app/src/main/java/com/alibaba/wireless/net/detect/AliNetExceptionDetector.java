package com.alibaba.wireless.net.detect;

import android.text.TextUtils;

import anet.channel.status.NetworkStatusHelper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.Enumeration;
import java.util.regex.Pattern;

import logging.AppLog;
import logging.TaskExecutor2;

/**
 * Runs the network diagnosis items (network info, local ping, connect probes of the configured
 * hosts) and hands each item's result to the callback: first {"isStart":true}, then one result
 * per item with its "type", last {"isFinish":true}. A probe result carries a "ping" object in the
 * form AliPrireRexAnalyzer.PingInfo reads (errCode, pingCnt, successCnt, response of hop/rtt/seq).
 */
public class AliNetExceptionDetector {

    private static final String TAG = "AliNetExceptionDetector";
    private static final Pattern HOST_PATTERN = Pattern.compile("[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*");
    private static final int CONNECT_PORT = 443;
    private static final int CONNECT_TIMEOUT_MS = 2000;
    private static final int DEFAULT_PING_COUNT = 3;

    /** The user diagnosis: DiagnosisConfig's hosts, results for DiagnosisReporter. */
    public void startUserDiagnosis(INetworkDiagnosisCallback callback, String bizHost) {
        TaskExecutor2.execute(new UserDiagnosisTask(this, bizHost, callback));
    }

    /** The page diagnosis: AliPrireRexConfig's hosts, results for AliNetworkDiagnosisTask. */
    public void startNetworkDiagnosis(final INetworkDiagnosisCallback callback, final String bizHost) {
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    notifyStart(AliNetExceptionDetector.this, callback);
                    NetworkStatusHelper.NetworkStatus status = NetworkStatusHelper.getStatus();
                    dispatchResult(AliNetExceptionDetector.this, "networkInfo", detectNetworkInfo(AliNetExceptionDetector.this, status), callback);
                    dispatchResult(AliNetExceptionDetector.this, "localDetect", detectLocal(AliNetExceptionDetector.this, status), callback);
                    String[] hosts = {AliPrireRexConfig.getMTOPHost(), AliPrireRexConfig.getCDNHost(),
                            AliPrireRexConfig.getCDNHostExt(), AliPrireRexConfig.getACCSHost(),
                            isValidHost(AliNetExceptionDetector.this, bizHost) ? bizHost : null};
                    for (int i = 0; i < hosts.length; i++) {
                        // MTOP and CDN are always probed; the others only when configured.
                        if (i < 2 || hosts[i] != null) {
                            dispatchResult(AliNetExceptionDetector.this, "internetDetect",
                                    buildConnectResult(AliNetExceptionDetector.this, detectConnect(AliNetExceptionDetector.this, hosts[i], null)), callback);
                        }
                    }
                } catch (Exception e) {
                    AppLog.errorText(TAG, "[network_diagnosis]error.");
                } finally {
                    if (callback != null) {
                        JSONObject finish = new JSONObject();
                        finish.put("isFinish", true);
                        callback.onNetworkDiagnosisFinished(finish);
                    }
                }
            }
        });
    }

    /** A plain host name (no scheme, port or path). */
    public static boolean isValidHost(AliNetExceptionDetector detector, String host) {
        return !TextUtils.isEmpty(host) && HOST_PATTERN.matcher(host).matches();
    }

    public static void notifyStart(AliNetExceptionDetector detector, INetworkDiagnosisCallback callback) {
        if (callback != null) {
            JSONObject start = new JSONObject();
            start.put("isStart", true);
            callback.onNetworkDiagnosisFinished(start);
        }
    }

    public static void dispatchResult(AliNetExceptionDetector detector, String type, JSONObject result, INetworkDiagnosisCallback callback) {
        if (result == null) {
            result = new JSONObject();
        }
        result.put("type", type);
        AppLog.logInfo(TAG, "[network_diagnosis]" + type + ": " + result);
        if (callback != null) {
            callback.onNetworkDiagnosisFinished(result);
        }
    }

    /** {"status": "NO"/"NONE"/"2G"/"3G"/"4G"/"5G"/"WIFI"} as AliPrireRexAnalyzer reads it. */
    public static JSONObject detectNetworkInfo(AliNetExceptionDetector detector, NetworkStatusHelper.NetworkStatus status) {
        JSONObject info = new JSONObject();
        String value;
        if (status == null || status == NetworkStatusHelper.NetworkStatus.NONE) {
            value = "NONE";
        } else {
            value = status.getType();
        }
        info.put("status", value);
        return info;
    }

    /** Pings this device's own address on its active interface. */
    public static JSONObject detectLocal(AliNetExceptionDetector detector, NetworkStatusHelper.NetworkStatus status) {
        JSONObject local = new JSONObject();
        InetAddress address = localAddress();
        if (address != null) {
            local.put("ip", address.getHostAddress());
        }
        local.put("ping", ping(address, pingCount()));
        return local;
    }

    /** Connect probe of host (at ip when given, else the host's own address). */
    public static JSONObject detectConnect(AliNetExceptionDetector detector, String host, String ip) {
        JSONObject connect = new JSONObject();
        connect.put("host", host);
        InetAddress address = null;
        try {
            if (!TextUtils.isEmpty(ip)) {
                address = InetAddress.getByName(ip);
            } else if (!TextUtils.isEmpty(host)) {
                address = InetAddress.getByName(host);
            }
        } catch (Exception e) {
            address = null;
        }
        if (address != null) {
            connect.put("ip", address.getHostAddress());
        }
        connect.put("ping", ping(address, pingCount()));
        return connect;
    }

    public static JSONObject buildConnectResult(AliNetExceptionDetector detector, JSONObject connect) {
        JSONObject result = new JSONObject();
        if (connect != null) {
            result.putAll(connect);
        }
        return result;
    }

    private static int pingCount() {
        int count = DiagnosisConfig.getPingMaxTime();
        return count > 0 ? count : DEFAULT_PING_COUNT;
    }

    /**
     * Times count TCP connects; a failed try counts as lost. errCode 0 when at least one try
     * succeeded, -1 otherwise.
     */
    private static JSONObject ping(InetAddress address, int count) {
        JSONObject ping = new JSONObject();
        JSONArray response = new JSONArray();
        int success = 0;
        for (int seq = 0; address != null && seq < count; seq++) {
            double rtt = address.isLoopbackAddress() || isLocal(address) ? reach(address) : connect(address);
            JSONObject sequence = new JSONObject();
            sequence.put("seq", seq);
            sequence.put("hop", 1);
            sequence.put("rtt", rtt);
            response.add(sequence);
            if (rtt > 0) {
                success++;
            }
        }
        ping.put("pingCnt", address == null ? 0 : count);
        ping.put("successCnt", success);
        ping.put("errCode", success > 0 ? 0 : -1);
        ping.put("response", response);
        return ping;
    }

    private static double connect(InetAddress address) {
        long start = System.nanoTime();
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(address, CONNECT_PORT), CONNECT_TIMEOUT_MS);
            return Math.max((System.nanoTime() - start) / 1e6, 0.001);
        } catch (Exception e) {
            return -1;
        } finally {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }

    private static double reach(InetAddress address) {
        long start = System.nanoTime();
        try {
            if (address.isReachable(CONNECT_TIMEOUT_MS)) {
                return Math.max((System.nanoTime() - start) / 1e6, 0.001);
            }
        } catch (Exception ignored) {
        }
        return -1;
    }

    private static boolean isLocal(InetAddress address) {
        try {
            return NetworkInterface.getByInetAddress(address) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** The first IPv4 address of an up, non-loopback interface. */
    private static InetAddress localAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (address instanceof Inet4Address) {
                        return address;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
