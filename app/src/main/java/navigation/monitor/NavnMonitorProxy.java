/*
 * Forwards navigation monitoring events (start, redirect, loop-check failure, page reached, back,
 * rule count) to a replaceable INavnMonitor, by default a nested monitor that writes each event
 * through AppLog.errorText under the tag "Navn". Every method first reads the class's static
 * $surgeonFlag. When InstrumentAPI.support accepts that method's key, the call goes to
 * surgeon$dispatch with this followed by the arguments, and the normal body is skipped. The keys
 * are numbered separately in each class, so the same event can carry different keys in the proxy
 * and in the logger.
 */
package navigation.monitor;

import android.taobao.zenlarex.util.c_2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.monitor.INavnMonitor;

import logging.AppLog;

public final class NavnMonitorProxy implements INavnMonitor {
    /**
     * Static, so it is shared by every instance; each method copies it into a local so the support
     * check and the dispatch use the same reference.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final NavnMonitorProxy shared = new NavnMonitorProxy();

    /**
     * Public and non-final, so it can be replaced directly as well as through setDelegate; nothing
     * checks for null, so a null delegate makes each forwarded call throw NullPointerException.
     */
    public INavnMonitor delegate = new LoggingNavnMonitor();

    public final void setDelegate(INavnMonitor monitor) {
        ISurgeon surgeon = $surgeonFlag;
        // When key "1" is accepted, the assignment below does not run and the delegate is left as
        // it was.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, monitor});
            return;
        }
        delegate = monitor;
    }

    @Override
    public final void beginNavTo(String origin) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, origin});
            return;
        }
        delegate.beginNavTo(origin);
    }

    @Override
    public final void redirect(String originUrl, String finalUrl, String interceptor, Boolean success, String errorInfo) {
        ISurgeon surgeon = $surgeonFlag;
        // The dispatched array holds this plus the five arguments in declaration order, six
        // elements in all.
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, originUrl, finalUrl, interceptor, success, errorInfo});
            return;
        }
        delegate.redirect(originUrl, finalUrl, interceptor, success, errorInfo);
    }

    @Override
    public final void loopCheckFailed(String url) {
        ISurgeon surgeon = $surgeonFlag;
        // Keys are fixed per method rather than following the order of the methods: this one uses
        // "3", while redirect above uses "4".
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, url});
            return;
        }
        delegate.loopCheckFailed(url);
    }

    @Override
    public final void realNavToPage(Boolean isReuse, String pageName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, isReuse, pageName});
            return;
        }
        delegate.realNavToPage(isReuse, pageName);
    }

    @Override
    public final void navBack(String pageName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, pageName});
            return;
        }
        delegate.navBack(pageName);
    }

    @Override
    public final void countRule(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, url});
            return;
        }
        delegate.countRule(url);
    }

    /**
     * The default delegate keeps no state between events and only writes a line per call. It has
     * its own $surgeonFlag and its own keys, so redirect is "3" here but "4" in the proxy.
     */
    public static final class LoggingNavnMonitor implements INavnMonitor {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public final void beginNavTo(String origin) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, origin});
                return;
            }
            AppLog.errorText("Navn", "beginNavTo: " + origin);
        }

        @Override
        public final void redirect(String originUrl, String finalUrl, String interceptor, Boolean success, String errorInfo) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, originUrl, finalUrl, interceptor, success, errorInfo});
                return;
            }
            // The values are joined in the order originUrl, finalUrl, interceptor, success,
            // errorInfo, each preceded by its label.
            AppLog.errorText("Navn",
                    c_2.c("redirect: originUrl=", originUrl, ", finalUrl=", finalUrl, ", interceptor=").append(interceptor)
                    .append(", success=").append(success).append(", errorInfo=").append(errorInfo).toString());
        }

        @Override
        public final void loopCheckFailed(String origin) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, origin});
                return;
            }
            AppLog.errorText("Navn", "loopCheckFailed: " + origin);
        }

        @Override
        public final void realNavToPage(Boolean isReuse, String pageName) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, isReuse, pageName});
                return;
            }
            // String concatenation turns a null isReuse or pageName into the text "null" instead
            // of failing.
            AppLog.errorText("Navn", "realNavToPage: isReuse=" + isReuse + ", pageName=" + pageName);
        }

        @Override
        public final void navBack(String pageName) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this, pageName});
                return;
            }
            AppLog.errorText("Navn", "navBack: pageName=" + pageName);
        }

        @Override
        public final void countRule(String url) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, url});
                return;
            }
            // Only the url is recorded; counting, if any, is left to whatever reads the log.
            AppLog.errorText("Navn", "countRule: url=" + url);
        }
    }
}
