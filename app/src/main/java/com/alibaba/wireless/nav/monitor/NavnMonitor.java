/*
 * Forwards navigation events to one replaceable INavnMonitor held by the INSTANCE singleton: the
 * start of a navigation, a failed loop check, a redirect, the page actually opened, a back
 * navigation and a rule count. Until setMonitorImpl installs another implementation, events go to
 * DefaultNavnMonitor, which writes each one to the log under the "Navn" tag. Every method in both
 * classes first lets surgeon$dispatch take the call when InstrumentAPI.support claims its key, and
 * then skips its own body.
 */
package com.alibaba.wireless.nav.monitor;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Log;

public class NavnMonitor implements INavnMonitor {
    private static transient ISurgeon $surgeonFlag;

    public static final String TAG = "Navn";

    /**
     * Created eagerly when the class loads, so the delegate is in place before any event arrives.
     */
    public static final NavnMonitor INSTANCE = new NavnMonitor();

    /**
     * Never null: the constructor sets the default, and setMonitorImpl ignores null.
     */
    private INavnMonitor mMonitor;

    private NavnMonitor() {
        mMonitor = new DefaultNavnMonitor();
    }

    /**
     * Replaces the delegate for all later events; passing null keeps the current delegate instead
     * of clearing it.
     */
    public void setMonitorImpl(INavnMonitor mImpl) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, mImpl});
            return;
        }
        if (mImpl != null) {
            this.mMonitor = mImpl;
        }
    }

    @Override
    public void beginNavTo(String url) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, url});
            return;
        }
        // Plain delegation: the facade adds no filtering or state of its own, and the other event
        // methods below work the same way.
        mMonitor.beginNavTo(url);
    }

    @Override
    public void loopCheckFailed(String url) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, url});
            return;
        }
        mMonitor.loopCheckFailed(url);
    }

    @Override
    public void redirect(String originUrl, String finalUrl, String interceptor, Boolean success, String errorInfo){
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, originUrl, finalUrl, interceptor, success, errorInfo});
            return;
        }
        // All five values reach the delegate unchanged, including a null success Boolean.
        mMonitor.redirect(originUrl, finalUrl, interceptor, success, errorInfo);
    }

    @Override
    public void realNavToPage(Boolean isReuse, String pageName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, isReuse, pageName});
            return;
        }
        mMonitor.realNavToPage(isReuse, pageName);
    }

    @Override
    public void navBack(String pageName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, pageName});
            return;
        }
        mMonitor.navBack(pageName);
    }

    @Override
    public void countRule(String url) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, url});
            return;
        }
        mMonitor.countRule(url);
    }

    /**
     * Fallback used by INSTANCE. It keeps no state and only formats each event into one log line.
     */
    public static class DefaultNavnMonitor implements INavnMonitor {
        /**
         * This flag is separate from the outer class's, so its dispatch keys "1" to "6" are its
         * own and do not clash with the outer keys "1" to "7".
         */
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void beginNavTo(String url) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this, url});
                return;
            }
            // Written at error level with the event name as a prefix, as are all events below.
            Log.e(TAG, "beginNavTo: " + url);
        }

        @Override
        public void loopCheckFailed(String url) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this, url});
                return;
            }
            Log.e(TAG, "loopCheckFailed: " + url);
        }

        @Override
        public void redirect(String originUrl, String finalUrl, String interceptor, Boolean success, String errorInfo) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                iSurgeon.surgeon$dispatch("3", new Object[]{this, originUrl, finalUrl, interceptor, success, errorInfo});
                return;
            }
            // Joins every argument as name=value pairs; null values print as "null" through string
            // concatenation.
            Log.e(TAG, "redirect: originUrl=" + originUrl + ", finalUrl=" + finalUrl + ", interceptor=" + interceptor + ", success=" + success + ", errorInfo=" + errorInfo);
        }

        @Override
        public void realNavToPage(Boolean isReuse, String pageName) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "4")) {
                iSurgeon.surgeon$dispatch("4", new Object[]{this, isReuse, pageName});
                return;
            }
            // The Boolean argument prints as true, false or null.
            Log.e(TAG, "realNavToPage: isReuse=" + isReuse + ", pageName=" + pageName);
        }

        @Override
        public void navBack(String pageName) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "5")) {
                iSurgeon.surgeon$dispatch("5", new Object[]{this, pageName});
                return;
            }
            Log.e(TAG, "navBack: pageName=" + pageName);
        }

        @Override
        public void countRule(String url) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "6")) {
                iSurgeon.surgeon$dispatch("6", new Object[]{this, url});
                return;
            }
            Log.e(TAG, "countRule: url=" + url);
        }
    }
}
