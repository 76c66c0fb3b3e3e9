/*
 * Keeps tracking configuration in one lazily created instance. It holds a set of tracked view
 * names, a set of excluded pages seeded with PageUtil's flutter, pha and shop page names, a map of
 * common params, and a lazily built DataCommitter. It also writes the global tracker switches and,
 * in single mode, commits page exposures through ViewTrackManager. Every method but sendExposures
 * first checks the surgeon flag under its own id and, when supported, hands the whole call over.
 */
package app.tracker;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.constants.GlobalsContext;
import com.alibaba.wireless.ut.event.UTEvent;
import com.alibaba.wireless.ut.event.UTEventCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.viewtracker.api.IDataCommit;

import exposure.ViewTrackManager;

import java.util.HashMap;
import java.util.Set;

/**
 * 数据采集
 */
public final class TrackerManager {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Set by getInstance on first use.
     */
    public static TrackerManager instance;

    /**
     * Filled through addTrackedView and queried by isViewTracked.
     */
    public final Set<String> trackedViews = android.taobao.zenlarex.extra.uc.b_2.b();

    /**
     * Filled by the constructor and by excludeChatPage; isPageTrackable returns false for any name
     * in it.
     */
    public final Set<String> excludedPages = android.taobao.zenlarex.extra.uc.b_2.b();

    /**
     * getCommonParams returns this same map, so a caller's changes are seen by every later user.
     */
    public final HashMap<String, String> commonParams = new HashMap<>();

    public DataCommitter dataCommitter;

    public static TrackerManager getInstance() {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return (TrackerManager) surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        if (instance == null) {
            instance = new TrackerManager();
        }
        return instance;
    }

    public TrackerManager() {
        excludedPages.add(PageUtil.flutterPageName);
        excludedPages.add(PageUtil.phaPageName);
        excludedPages.add(PageUtil.shopPageName);
    }

    public final void onPageLeave() {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Nothing happens here when singleOpen is off. Otherwise exposures are committed before
        // event 5001 is posted, and the page name is read from PageUtil for each of the two steps.
        if (GlobalsContext.singleOpen) {
            ViewTrackManager.commitPageExposure(3, PageUtil.getPageName());
            UTEventCenter.getDefault().post(new UTEvent(5001, PageUtil.getPageName()));
        }
    }

    /**
     * Commits the exposures collected on the current page: on leaving the page as onPageLeave does,
     * otherwise (after a list refresh) without announcing a page leave.
     */
    public final void sendExposures(boolean pageLeave) {
        // The page-leave path goes through onPageLeave and so through its surgeon check. The
        // refresh path skips that check and posts no 5001 event.
        if (pageLeave) {
            onPageLeave();
            return;
        }
        if (GlobalsContext.singleOpen) {
            ViewTrackManager.commitPageExposure(3, PageUtil.getPageName());
        }
    }

    public final void setTrackerSwitches(boolean trackerOpen, boolean trackerExposureOpen, boolean dataBoardOpen) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (!InstrumentAPI.support(surgeonFlag, "2")) {
            // These are global static flags, so the change affects every reader of GlobalsContext,
            // not just this instance.
            GlobalsContext.trackerOpen = trackerOpen;
            GlobalsContext.trackerExposureOpen = trackerExposureOpen;
            GlobalsContext.dataBoardOpen = dataBoardOpen;
        } else {
            surgeonFlag.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(trackerOpen), Boolean.valueOf(trackerExposureOpen), Boolean.valueOf(dataBoardOpen)});
        }
    }

    public final void addTrackedView(String viewName) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            ((Boolean) surgeonFlag.surgeon$dispatch("9", new Object[]{this, viewName})).booleanValue();
            return;
        }
        this.trackedViews.add(viewName);
    }

    public final boolean isViewTracked(String viewName) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            return ((Boolean) surgeonFlag.surgeon$dispatch("8", new Object[]{this, viewName})).booleanValue();
        }
        return this.trackedViews.contains(viewName);
    }

    public final void excludeChatPage() {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "11")) {
            surgeonFlag.surgeon$dispatch("11", new Object[]{this, "ChatActivity"});
        } else {
            // Adding a name that is already excluded leaves the set as it was.
            this.excludedPages.add("ChatActivity");
        }
    }

    public final boolean isPageTrackable(String pageName) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "12")) {
            return ((Boolean) surgeonFlag.surgeon$dispatch("12", new Object[]{this, pageName})).booleanValue();
        }
        // Any page not in excludedPages counts as trackable, so tracking is on by default.
        return !this.excludedPages.contains(pageName);
    }

    public final HashMap<String, String> getCommonParams() {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            return (HashMap) surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        return this.commonParams;
    }

    public final IDataCommit getDataCommitter() {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            return (IDataCommit) surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        // Built on first request and then reused, so the non-surgeon path never returns null.
        if (this.dataCommitter == null) {
            this.dataCommitter = new DataCommitter();
        }
        return this.dataCommitter;
    }
}
