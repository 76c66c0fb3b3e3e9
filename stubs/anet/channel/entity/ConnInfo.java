// Stand-in for the network SDK class anet.channel.entity.ConnInfo: host, sequence number and strategy of a
// session.
package anet.channel.entity;

import anet.channel.strategy.IConnStrategy;

public class ConnInfo {
    private final String host;
    private final String seq;
    private final IConnStrategy strategy;

    public ConnInfo(String host, String seq, IConnStrategy strategy) {
        this.host = host;
        this.seq = seq;
        this.strategy = strategy;
    }

    public String getHost() {
        return host;
    }

    public String getSeq() {
        return seq;
    }

    public String getIp() {
        return strategy == null ? null : strategy.getIp();
    }

    public int getPort() {
        return strategy == null ? 0 : strategy.getPort();
    }

    public ConnType getConnType() {
        return ConnType.h(strategy == null ? null : strategy.getProtocol());
    }
}
