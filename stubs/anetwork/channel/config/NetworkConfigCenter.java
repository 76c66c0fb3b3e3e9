// Stand-in for the network SDK class anetwork.channel.config.NetworkConfigCenter: switches of the request path.
package anetwork.channel.config;

public class NetworkConfigCenter {
    private static volatile boolean spdyEnabled = true;
    private static volatile boolean sslEnabled = true;

    public static boolean isSpdyEnabled() {
        return spdyEnabled;
    }

    public static void setSpdyEnabled(boolean enabled) {
        spdyEnabled = enabled;
    }

    public static boolean isSSLEnabled() {
        return sslEnabled;
    }

    public static void setSSLEnabled(boolean enabled) {
        sslEnabled = enabled;
    }
}
