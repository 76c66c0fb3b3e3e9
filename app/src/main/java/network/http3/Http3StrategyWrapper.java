/*
 * Adapts an existing connection strategy for HTTP/3 detection: access point, address, port,
 * timeouts, heartbeat, retries, status and unit come from the wrapped strategy, while the protocol
 * is fixed to http3_1rtt, multipath is reported as unsupported, and common info and proxy
 * strategies are returned as null.
 */
package network.http3;

import anet.channel.strategy.ConnProtocol;
import anet.channel.strategy.IConnStrategy;
import anet.channel.strategy.ProxyStrategy;

import java.util.List;
import java.util.Map;

public final class Http3StrategyWrapper implements IConnStrategy {
    public final IConnStrategy delegate;

    @Override
    public boolean isSupportMultiPath() {
        return false;
    }

    public Http3StrategyWrapper(IConnStrategy connStrategy) {
        this.delegate = connStrategy;
    }

    @Override
    public String getAccessPoint() {
        return this.delegate.getAccessPoint();
    }

    @Override
    public Map<String, Object> getCommonInfo() {
        // Returns null rather than the delegate's info, so callers reading common info must accept
        // null.
        return null;
    }

    @Override
    public int getConnectionTimeout() {
        return this.delegate.getConnectionTimeout();
    }

    @Override
    public int getHeartbeat() {
        return this.delegate.getHeartbeat();
    }

    @Override
    public String getIp() {
        return this.delegate.getIp();
    }

    @Override
    public int getIpSource() {
        return this.delegate.getIpSource();
    }

    @Override
    public int getIpType() {
        return this.delegate.getIpType();
    }

    @Override
    public int getPort() {
        return this.delegate.getPort();
    }

    @Override
    public ConnProtocol getProtocol() {
        // Built anew on each call and independent of the delegate's protocol, so the delegate's
        // endpoint is dialled with HTTP/3 whatever protocol it was listed under.
        return ConnProtocol.valueOf("http3_1rtt", null, null);
    }

    @Override
    public List<ProxyStrategy> getProxyStrategies() {
        // Returns null instead of delegating, so the delegate's proxy strategies are not exposed.
        return null;
    }

    @Override
    public int getReadTimeout() {
        return this.delegate.getReadTimeout();
    }

    @Override
    public int getRetryTimes() {
        return this.delegate.getRetryTimes();
    }

    @Override
    public int getStatus() {
        return this.delegate.getStatus();
    }

    @Override
    public String getUnit() {
        return this.delegate.getUnit();
    }
}
