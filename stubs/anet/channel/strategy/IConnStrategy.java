// Stand-in for the network SDK interface anet.channel.strategy.IConnStrategy: one way (ip, port, protocol,
// timeouts) to reach a host.
package anet.channel.strategy;

import anet.channel.entity.ConnType;

import java.util.List;
import java.util.Map;

public interface IConnStrategy {
    String getIp();

    int getPort();

    ConnProtocol getProtocol();

    /** The connection type that the protocol gives. */
    default ConnType getConnType() {
        return ConnType.h(getProtocol());
    }

    int getConnectionTimeout();

    int getReadTimeout();

    int getRetryTimes();

    int getHeartbeat();

    int getIpType();

    int getIpSource();

    int getStatus();

    String getUnit();

    String getAccessPoint();

    boolean isSupportMultiPath();

    Map<String, Object> getCommonInfo();

    List<ProxyStrategy> getProxyStrategies();
}
