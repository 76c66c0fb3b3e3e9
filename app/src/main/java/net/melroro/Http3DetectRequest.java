/*
 * Holds a unit, a host, an optional IConnStrategy and two counters, retryCount and failedAttempts,
 * that start at zero. Each getter reads from the strategy and falls back to a fixed value when the
 * strategy is null, so toString can print a request that has no strategy.
 */
package net.melroro;

import anet.channel.entity.ConnType;
import anet.channel.strategy.IConnStrategy;

public final class Http3DetectRequest {
    public int failedAttempts = 0;
    public final String host;
    public int retryCount = 0;
    public final IConnStrategy strategy;
    public final String unit;

    public Http3DetectRequest(String unit, String host, IConnStrategy iConnStrategy) {
        this.strategy = iConnStrategy;
        this.unit = unit;
        this.host = host;
    }

    public final ConnType getConnType() {
        IConnStrategy iConnStrategy = this.strategy;
        if (iConnStrategy != null) {
            return ConnType.h(iConnStrategy.getProtocol());
        }
        return ConnType.d;
    }

    public final int getHeartbeat() {
        IConnStrategy iConnStrategy = this.strategy;
        return iConnStrategy != null ? iConnStrategy.getHeartbeat() : 45000;
    }

    /**
     * With no strategy the IP is null, and toString prints it as "null".
     */
    public final String getIp() {
        IConnStrategy iConnStrategy = this.strategy;
        if (iConnStrategy != null) {
            return iConnStrategy.getIp();
        }
        return null;
    }

    /**
     * With no strategy the port is 0.
     */
    public final int getPort() {
        IConnStrategy iConnStrategy = this.strategy;
        if (iConnStrategy != null) {
            return iConnStrategy.getPort();
        }
        return 0;
    }

    @Override
    public final String toString() {
        // The retryTime entry shows failedAttempts, and retryCount is not printed. For example,
        // with no strategy and failedAttempts 2, the output starts "[ip=null,port=0,type=" and
        // ends ",retryTime=2]".
        StringBuilder builder = new StringBuilder("[ip=");
        builder.append(getIp());
        builder.append(",port=");
        builder.append(getPort());
        builder.append(",type=");
        builder.append(getConnType());
        builder.append(",retryTime=");
        return builder.append(this.failedAttempts).append("]").toString();
    }
}
