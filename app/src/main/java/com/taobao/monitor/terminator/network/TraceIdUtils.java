/*
 * Builds trace-id strings by joining five parts in a fixed order: a hex local IP, the current
 * millisecond time, a rolling counter, the letter 'e', and the process id in hex. The IP source
 * can be swapped, and the default one caches its lookup for five minutes. The counter is a static
 * atomic shared by every caller in the process.
 */
package com.taobao.monitor.terminator.network;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicInteger;

public class TraceIdUtils {
static{ReportUtil.addClassCallTime(-1979038446);}

    /** Represents a traceId synchronized counter */
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static IpInterface ipInterface = new IpImpl();

    public static String generate() {
        // Example: ip "0a000005", time 1700000000000, id 1002, biz 'e', pid "03f2" gives
        // "0a0000051700000000000" + "1002e03f2".
        return  ip() + traceId() + id() + biz() + pid();
    }

    public static void setIpInterface(IpInterface ipInterface) {
        // A null argument is ignored, so some IP source is always set.
        if(ipInterface == null) {
            return;
        }
        TraceIdUtils.ipInterface = ipInterface;
    }

    private static String ip() {
        return ipInterface.ip();
    }

    private static String traceId () {
        return String.valueOf(System.currentTimeMillis());
    }

    private static String id() {
        // For counts from 1 to 7999 this yields 1002 to 9000, and a count of 8000 wraps it to
        // 1001. It stays four digits while the count is positive.
        int id = (COUNT.incrementAndGet() % 8000) + 1001;
        return String.valueOf(id);
    }

    private static String pid() {
        return appendString(Holder.PID, 4);
    }

    /**
     * Left-pads with zeros up to len and leaves longer strings unchanged. Example: "3f" with len 4
     * becomes "003f".
     */
    private static String appendString(String pid, int len) {
        for(int i=pid.length(); i<len; i++) {
            pid = "0" + pid;
        }
        return pid;
    }

    private static char biz() {
        return 'e';
    }

    /**
     * Holder class, so the pid is read only when pid() is first used.
     */
    private static class Holder {
        private static final String PID = Integer.toHexString(android.os.Process.myPid());
    }

    public interface IpInterface{
        String ip();
    }

    private static class IpImpl implements IpInterface {
        private long getIpTime = 0;
        private String ipString = null;
        public String ip() {
            long tmpTime = System.currentTimeMillis();
            // Refreshes at most once per 300000 ms while lookups succeed.
            if (tmpTime - getIpTime > 5 * 60 * 1000) {
                String tmpIp = ip2IntString(getLocalIpAddr());
                if(tmpIp != null){
                    // The timestamp advances only on success, so a failed lookup is retried on the
                    // next call instead of keeping the fallback for five minutes.
                    getIpTime = tmpTime;
                } else {
                    tmpIp = "7f000001";
                }
                ipString = tmpIp;
            }
            String result = ipString;
            if (result == null) {
                result = "7f000001";
                ipString = result;
            }
            return result;
        }

        private String ip2IntString(final byte[] ipBytes) {
            if (ipBytes == null) {
                return null;
            }
            int result = 0;
            try {
                for (int i = 0; i < ipBytes.length; i++) {
                    result = (result << 8) | (ipBytes[i] & 0xff);
                }
                return appendString(Integer.toHexString(result), 8);
            } catch (Exception e) {
                e.printStackTrace();
                result = Integer.MIN_VALUE;
                return appendString(Integer.toHexString(result), 8);
            }
        }


        private byte[] getLocalIpAddr() {
            Enumeration<NetworkInterface> nis = null;

            try {
                nis = NetworkInterface.getNetworkInterfaces();// 获取本机所有的网络接口
            } catch (SocketException e) {
                e.printStackTrace();
            }

            if (nis == null) {
                return null;
            }

            while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();// 得到每一个网络接口绑定的所有ip
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    InetAddress ia = ias.nextElement();
                    // Only the first site-local address found is considered. If its host string is
                    // empty, null is returned without checking any later address.
                    if (ia != null && ia.isSiteLocalAddress()) {
                        if (ia.getHostAddress() != null && ! "".equals(ia.getHostAddress())) {
                            return ia.getAddress();
                        }
                        return null;
                    }
                }
            }
            return null;
        }
    }

}
