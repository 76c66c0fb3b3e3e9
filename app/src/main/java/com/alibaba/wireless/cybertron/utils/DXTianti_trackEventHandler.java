/*
 * Template event handler that sends a report through AppPushReportManager. The report uses the
 * first event argument as the event type and the render URL of the hosting PageContext as the
 * source of sceneName.
 */
package com.alibaba.wireless.cybertron.utils;

import com.alibaba.wireless.roc.component.page.PageContext;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * PelriTo handler that turns a template event into a push report for the hosting page's render
 * URL.
 */
public class DXTianti_trackEventHandler extends DXAbsEventHandler {

    public final static long DX_EVENT_TIANTI_TRACK = 6150894767117032457L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        if (args == null ) {
            return;
        }

        // An empty args array, a non-String first element or any exception from the report call
        // ends here as a printed stack trace. A context that is not a PageContext is skipped
        // without a report.
        try {
            if (context != null && context.getContext() instanceof PageContext) {
                PageContext pageContext = (PageContext) context.getContext();
                AppPushReportManager.report(pageContext.getRenderUrl(), (String) args[0]);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
