// Stand-in for the network SDK class anetwork.channel.dns.DnsMgr: only the members the app calls; no server is reachable here.
// DNS information (the IPs of a host and whether they speak SPDY, plain or over SSL) comes from the
// HTTP DNS server; none answers here, so no host has any, and no host is taken to support SPDY.
package anetwork.channel.dns;

import java.net.URL;

public class DnsMgr {

    /** What the DNS server told of one host. */
    public static class DnsInfo {
        public final String host;
        public final boolean spdy;
        public final boolean spdySsl;

        public DnsInfo(String host, boolean spdy, boolean spdySsl) {
            this.host = host;
            this.spdy = spdy;
            this.spdySsl = spdySsl;
        }

        @Override
        public String toString() {
            return "DnsInfo{host=" + host + ", spdy=" + spdy + ", spdySsl=" + spdySsl + "}";
        }
    }

    /** The DNS information of the URL's host; null, as no DNS server answers here. */
    public static DnsInfo getDnsInfo(URL url) {
        return null;
    }

    public static boolean isSupportSpdyHost(DnsInfo dnsInfo) {
        return dnsInfo != null && dnsInfo.spdy;
    }

    public static boolean isSupportSpdySslHost(DnsInfo dnsInfo) {
        return dnsInfo != null && dnsInfo.spdySsl;
    }
}
