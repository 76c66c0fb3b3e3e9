// Stand-in for the network SDK class anet.channel.strategy.StrategyResultParser: the parsed answer of the
// dispatch server (hosts, their IPs and protocol aisles).
package anet.channel.strategy;

public class StrategyResultParser {

    /** Protocol of one way to a host. */
    public static class Aisles {
        public String protocol;
        public int port;
        public int cto;
        public int rto;
        public int retry;
        public int heartbeat;
        public String rtt;
        public String publicKey;
    }

    public static class DnsInfo {
        public String host;
        public String[] ips = new String[0];
        public Aisles[] aisleses = new Aisles[0];
        public String safeAisles;
        public int ttl;
    }

    public static class HttpDnsResponse {
        public DnsInfo[] dnsInfo = new DnsInfo[0];
    }
}
