package monitor;

import com.taobao.stable.probe.sdk.monitor.info.SelriTiaMonitorInfo;
import com.taobao.stable.probe.sdk.monitor.info.SelriTiaNodeMonitorInfo;

/**
 * Makes the monitor info of a tree-log node failure (codes 1001-1017): a node report carrying the
 * code, to which the node adds its message and parameters.
 */
public final class MonitorInfoFactory {

    private MonitorInfoFactory() {
    }

    public static SelriTiaMonitorInfo create(int errorCode) {
        return new SelriTiaNodeMonitorInfo(null).errorCode(errorCode);
    }
}
