// Stand-in for the network SDK class anet.channel.strategy.IPConnStrategy: a strategy made of an IP and a
// protocol aisle.
package anet.channel.strategy;

import java.util.List;
import java.util.Map;

public class IPConnStrategy implements IConnStrategy {
    private final String ip;
    private final int port;
    private final ConnProtocol protocol;
    private final int cto;
    private final int rto;
    private final int retry;
    private final int heartbeat;

    IPConnStrategy(String ip, int port, ConnProtocol protocol, int cto, int rto, int retry, int heartbeat) {
        this.ip = ip;
        this.port = port;
        this.protocol = protocol;
        this.cto = cto;
        this.rto = rto;
        this.retry = retry;
        this.heartbeat = heartbeat;
    }

    public static class Factory {
        /** The default strategy for the long-lived connection on the IP (TLS on 443). */
        public static IPConnStrategy createDftAccsStrategy(String ip) {
            return ip == null ? null : new IPConnStrategy(ip, 443, ConnProtocol.valueOf("http2", "0rtt", "acs"),
                    10000, 10000, 1, 45000);
        }

        public static IPConnStrategy createIpStrategy(String ip, StrategyResultParser.Aisles aisles) {
            if (ip == null || aisles == null || aisles.protocol == null) {
                return null;
            }
            return new IPConnStrategy(ip, aisles.port, ConnProtocol.valueOf(aisles.protocol, aisles.rtt, aisles.publicKey),
                    aisles.cto, aisles.rto, aisles.retry, aisles.heartbeat);
        }
    }

    @Override public String getIp() { return ip; }
    @Override public int getPort() { return port; }
    @Override public ConnProtocol getProtocol() { return protocol; }
    @Override public int getConnectionTimeout() { return cto; }
    @Override public int getReadTimeout() { return rto; }
    @Override public int getRetryTimes() { return retry; }
    @Override public int getHeartbeat() { return heartbeat; }
    @Override public int getIpType() { return ip.indexOf(':') >= 0 ? 2 : 1; }
    @Override public int getIpSource() { return 0; }
    @Override public int getStatus() { return 0; }
    @Override public String getUnit() { return null; }
    @Override public String getAccessPoint() { return null; }
    @Override public boolean isSupportMultiPath() { return false; }
    @Override public Map<String, Object> getCommonInfo() { return null; }
    @Override public List<ProxyStrategy> getProxyStrategies() { return null; }

    @Override
    public String toString() {
        return "{" + ip + ":" + port + " " + protocol + "}";
    }
}
