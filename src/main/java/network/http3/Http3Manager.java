package network.http3;

import anet.channel.entity.ConnType;
import anet.channel.status.NetworkStatusHelper;
import anet.channel.strategy.IConnStrategy;
import anet.channel.strategy.IStrategyFilter;
import anet.channel.thread.ThreadPoolExecutorFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * State of the network layer's HTTP/3 detection: the hosts to probe, the filter choosing their
 * HTTP/3 strategies, the probe sequence, and the detector told about network changes.
 */
public final class Http3Manager {

    /** The detector told about network changes on HTTP/3 sessions; null until one is registered. */
    public static volatile anet.channel.detect.a_2 detector;

    /** Hosts probed for HTTP/3; empty until configured. */
    public static final List<String> hostList = new CopyOnWriteArrayList<>();

    /** Numbers the probes of one process. */
    public static final AtomicInteger detectSeq = new AtomicInteger();

    /** Accepts only strategies whose connection type carries the HTTP/3 flag. */
    public static final IStrategyFilter strategyFilter = new IStrategyFilter() {
        @Override
        public boolean accept(IConnStrategy strategy) {
            return strategy != null && strategy.getProtocol() != null
                    && (ConnType.h(strategy.getProtocol()).a & ConnType.FLAG_HTTP3) != 0;
        }
    };

    private Http3Manager() {
    }

    /** Probes the configured hosts for the given network status on a pool thread. */
    public static void startDetect(NetworkStatusHelper.NetworkStatus status) {
        if (status == null) {
            return;
        }
        ThreadPoolExecutorFactory.submitScheduledTask(new Http3DetectTask(status, String.valueOf(detectSeq.get())));
    }
}
