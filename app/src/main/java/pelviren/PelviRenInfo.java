package pelviren;

import com.taobao.message.kit.provider.linkmonitor.moudle.CountInfo;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Monitoring record for one link; callers set the public fields directly. extMap is a
 * ConcurrentHashMap, so it rejects null keys and values.
 */
public final class PelviRenInfo {
    public CountInfo countInfo;
    public MonitorErrorInfo errorInfo;
    public String traceName;
    public final ConcurrentHashMap<String, Object> extMap = new ConcurrentHashMap<>();
    public String traceId;
    public String state;

    @Override
    public final String toString() {
        // traceName and traceId print inside single quotes; null fields print as "null".
        StringBuilder builder = new StringBuilder("PelviRenInfo{mLinkName='");
        builder.append(this.traceName).append("', mCountInfo=").append(this.countInfo)
                .append(", mMonitorErrorInfo=").append(this.errorInfo).append(", traceId='")
                .append(this.traceId).append("', state='");
        return android.taobao.zenlarex.jsbridge.api.a_2.b(builder, this.state, "'}");
    }
}
