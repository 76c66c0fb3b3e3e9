// Stand-in for the Taobao APM class TaobaoOnlineStatistics (com.taobao.apm.monitor, not served): the receiver of the
// online monitor's statistics that TaobaoApm registers; the monitor stand-in hands it nothing, so it only stands registered.
package com.taobao.apm.monitor;

import com.taobao.onlinemonitor.OnLineMonitor;

public class TaobaoOnlineStatistics implements OnLineMonitor.OnlineStatistics {
    public TaobaoOnlineStatistics() {
    }
}
