// Stand-in for the network SDK class anet.channel.util.Utils: the system HTTP proxy.
package anet.channel.util;

public class Utils {
    public static String getProxyIp() {
        return System.getProperty("http.proxyHost");
    }

    public static int getProxyPort() {
        try {
            return Integer.parseInt(System.getProperty("http.proxyPort", "-1"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
