package report;

import com.taobao.stable.probe.sdk.monitor.info.SelriTiaElementMonitorInfo;
import com.taobao.stable.probe.sdk.monitor.info.SelriTiaMonitorInfo;
import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;

/** Makes the monitor info of a tree-log element failure: an element report carrying the code. */
public final class ReportBuilder {

    private ReportBuilder() {
    }

    public static SelriTiaMonitorInfo combined(int errorCode, CombinedElement element) {
        return new SelriTiaElementMonitorInfo(element).errorCode(errorCode);
    }

    public static SelriTiaMonitorInfo independent(int errorCode, IndependentElement element) {
        return new SelriTiaElementMonitorInfo(element).errorCode(errorCode);
    }
}
