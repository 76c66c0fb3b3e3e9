/*
 * Drives the trace-debug overlay views for one app: it shows a connecting panel, then switches the
 * panel between connected and disconnected states. All view work runs as prebuilt Runnables posted
 * through ExecutorUtils.runOnMain, while the volatile flags are checked and changed on the
 * caller's thread. Both public calls are ignored when the app had no AppContext at construction,
 * and toggling does nothing until the panel is marked shown. isNetTrace picks the network-specific
 * string for each state text.
 */
package com.alibaba.ariver.tracedebug.core;

import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.tracedebug.view.TraceDebugInfoPanelView;
import com.alibaba.ariver.tracedebug.view.TraceDebugStateView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

public class TraceDebugViewManager {

    private App app;

    private AppContext context;

    private TraceDebugInfoPanelView mPanelView;

    private TraceDebugStateView mStateView;

    private volatile boolean isValid;

    /**
     * Set only inside showPanelAction when it runs on the main thread, so a toggle that arrives
     * before that runnable has run is ignored.
     */
    private volatile boolean isPanelShow;

    private volatile boolean connStatus;

    private volatile boolean isNetTrace;


    private View.OnClickListener mExitAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            app.exit();
        }
    };

    private Runnable showPanelAction = new Runnable() {
        @Override
        public void run() {
            mPanelView = new TraceDebugInfoPanelView(context.getContext());
            mPanelView.setStateConnecting(R.string.tiny_trace_debug_connecting);
            isPanelShow = true;
        }
    };

    private Runnable connectedPanelAction = new Runnable() {
        @Override
        public void run() {
            mPanelView.setStateConnected(isNetTrace ? R.string.tiny_trace_debug_network_connected : R.string.tiny_trace_debug_connected);
        }
    };

    private Runnable disconnectedPanelAction = new Runnable() {
        @Override
        public void run() {
            mPanelView.setStateConnectFailed(isNetTrace ? R.string.tiny_trace_debug_network_disconnected : R.string.tiny_trace_debug_disconnected);
            // Each disconnect builds a new state view with the interrupt text, makes it visible,
            // and wires its exit button to mExitAction, which exits the app.
            mStateView = new TraceDebugStateView(context.getContext());
            mStateView.setStateText(isNetTrace ? R.string.tiny_trace_debug_network_connect_interrupt : R.string.tiny_trace_debug_connect_interrupt);
            mStateView.setVisibility(View.VISIBLE);
            mStateView.setExitListener(mExitAction);
        }
    };

    static {
        Dog.watch(488, "com.alibaba.ariver:ariver-tracedebug");
    }


    public TraceDebugViewManager(App app, boolean isNetTrace) {
        this.app = app;
        this.context = app.getAppContext();
        this.isValid = this.context == null ? false : true;
        this.isNetTrace = isNetTrace;
    }

    public void showTraceDebugPanel() {
        if (!isValid) {
            return;
        }
        if (!isPanelShow) {
            ExecutorUtils.runOnMain(showPanelAction);
        }
    }

    public void toggleTraceDebugPanelStatus() {
        if (!isValid || !isPanelShow) {
            return;
        }
        // connStatus is flipped after posting, so toggles alternate: the first shows connected,
        // the second disconnected, the third connected again.
        if (!connStatus) {
            ExecutorUtils.runOnMain(connectedPanelAction);
        } else {
            ExecutorUtils.runOnMain(disconnectedPanelAction);
        }
        connStatus = !connStatus;
    }
}
