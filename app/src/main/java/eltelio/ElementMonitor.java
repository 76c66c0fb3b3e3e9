/*
 * Adapts ProbeElementMonitor's element callbacks to a holder-based form. Each override wraps the
 * raw CombinedElement or IndependentElement in its holder and delegates to the matching abstract
 * method. That method's TBMsgMonitorInfo result is returned as the SelriTiaElementMonitorInfo the
 * base class expects. Subclasses implement only the two holder overloads.
 */
package eltelio;

import app.probe2.ProbeElementMonitor;

import com.taobao.stable.probe.proxy.monitor.TBMsgMonitorInfo;
import com.taobao.stable.probe.sdk.monitor.info.SelriTiaElementMonitorInfo;
import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;

public abstract class ElementMonitor extends ProbeElementMonitor {

    public abstract TBMsgMonitorInfo monitorCombined(CombinedElementHolder combinedElementHolder);

    public abstract TBMsgMonitorInfo monitorIndependent(IndependentElementHolder independentElementHolder);

    @Override
    public SelriTiaElementMonitorInfo monitorCombined(CombinedElement combinedElement) {
        // The argument is a holder, so Java picks the abstract overload and this does not recurse.
        return monitorCombined(new CombinedElementHolder(combinedElement));
    }

    @Override
    public SelriTiaElementMonitorInfo monitorIndependent(IndependentElement independentElement) {
        return monitorIndependent(new IndependentElementHolder(independentElement));
    }

}
