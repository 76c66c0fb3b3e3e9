// Stand-in for the stability probe SDK's view monitor engine (renamed package "viewmonitor"), which analyses a shown
// view against its monitor info and reports the outcome to an observer. The probe's analysis is not present here, so
// no view is analysed and the observer is never called.
package viewmonitor;

import android.view.View;

import com.taobao.stable.probe.monitor.TBMsgViewMonitorObserver;
import com.taobao.stable.probe.proxy.monitor.TBMsgViewMonitorInfo;

public class ViewMonitorEngine {

    /** The shared engine, made by its first user. */
    public static ViewMonitorEngine instance;

    public ViewMonitorEngine() {
    }

    public void monitor(View view, TBMsgViewMonitorInfo monitorInfo, TBMsgViewMonitorObserver observer) {
    }
}
