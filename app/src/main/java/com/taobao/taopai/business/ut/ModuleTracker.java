/*
 * Builds analytics hits for a module on a page. Exposure ids get the page name as a prefix, and
 * send tags each hit with the page name that UTPageHitHelper reports at send time before the
 * inherited tracker sends it.
 */
package com.taobao.taopai.business.ut;

import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;

public class ModuleTracker extends Tracker {
    public ModuleTracker(String page, String spm) {
        super(page, spm);
    }

    public ModuleTracker() {
        this("Page_Taopai", "a211st.12087539");
    }

    protected final void send(UTHitBuilders.UTHitBuilder builder) {
        builder.setProperty("currentPage", getCurrentPage());
        tracker.send(builder.build());
    }

    protected String getCurrentPage() {
        return UTPageHitHelper.getInstance().getCurrentPageName();
    }

    /**
     * If page holds "Page_Taopai", eventId "Show" becomes the event "Page_Taopai_Show".
     */
    protected UTHitBuilders.UTHitBuilder onExposure(String eventId) {
        return super.onExposure(page + '_' + eventId);
    }

    protected void sendExposure(String eventId) {
        send(onExposure(eventId));
    }
}
