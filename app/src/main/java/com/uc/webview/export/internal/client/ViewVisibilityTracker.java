/*
 * Tracks whether any tracked web view is visible, keeping visibilityState at 1 while something is
 * shown and at 0 otherwise, and drives PageUrlRecorder from it. A view becoming visible sets the
 * state directly. A view leaving visibility schedules a check on the handler, which scans all
 * views and flushes the recorder once none is visible. Removing the last view pauses the recorder.
 */
package com.uc.webview.export.internal.client;

import com.uc.webview.export.internal.BaseViewTracker;
import com.uc.webview.export.internal.interfaces.IWebView;
import com.uc.webview.export.internal.stats.page.PageUrlRecorder;
import com.uc.webview.export.utility.Utils;

import java.util.Iterator;

public final class ViewVisibilityTracker extends BaseViewTracker {
    Runnable visibilityChecker = new Runnable() { // from class: com.uc.webview.export.internal.client.ViewVisibilityTracker.1
        @Override // java.lang.Runnable
        public final void run() {
            boolean anyVisible;
            Iterator it = ViewVisibilityTracker.this.views.iterator();
            while (true) {
                if (!it.hasNext()) {
                    anyVisible = false;
                    break;
                } else if (((IWebView) it.next()).getView().getWindowVisibility() == 0) {
                    anyVisible = true;
                    break;
                }
            }
            // no tracked view is visible any more: flush and mark as invisible
            if (!anyVisible && ViewVisibilityTracker.this.visibilityState == 1) {
                boolean sWAPrintLog = Utils.sWAPrintLog;
                PageUrlRecorder.getInstance().flush();
                ViewVisibilityTracker.this.visibilityState = 0;
            }
        }
    };

    @Override // com.uc.webview.export.internal.BaseViewTracker
    public final void onVisibilityChanged(IWebView view, int visibility) {
        if (visibility == 0) {
            if (this.visibilityState != 1) {
                this.visibilityState = 1;
            }
        } else if (this.visibilityState == 1) {
            // Removing any pending run first keeps repeated hide events from queueing duplicate
            // checks.
            this.handler.removeCallbacks(this.visibilityChecker);
            this.handler.post(this.visibilityChecker);
        }
    }

    @Override // com.uc.webview.export.internal.BaseViewTracker
    public final void onViewRemoved(IWebView view) {
        this.views.remove(view);
        // Only the last removal pauses the recorder; removing a view that is not tracked still
        // reaches this check.
        if (this.views.isEmpty()) {
            boolean sWAPrintLog = Utils.sWAPrintLog;
            PageUrlRecorder.getInstance().pause();
        }
    }
}
