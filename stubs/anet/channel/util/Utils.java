// Stand-in for the network SDK class anet.channel.util.Utils: the system HTTP proxy, and the SSL session tickets
// per domain (kept in memory here, no security guard to keep them in).
package anet.channel.util;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Utils {
    private static final Map<String, byte[]> sslTickets = new ConcurrentHashMap<>();

    /** The SSL session ticket stored for the domain, or null. */
    public static byte[] SecurityGuardGetSslTicket2(Context context, String domain) {
        return domain == null ? null : sslTickets.get(domain);
    }

    /** Stores the domain's SSL session ticket; 0 when stored, -1 when there is nothing to store. */
    public static int SecurityGuardPutSslTicket2(Context context, String domain, byte[] ticket) {
        if (domain == null || ticket == null) {
            return -1;
        }
        sslTickets.put(domain, ticket);
        return 0;
    }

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
