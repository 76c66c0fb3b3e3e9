/*
 * Handles a DinamicX event that switches the moments page to a tab, or opens a link when the
 * event's Activity is not a MomentsActivity. The first argument is the tab position as a decimal
 * string, and the optional second is a URI. The Activity is found from either a Dinamic or a Cyber
 * user context. If it is a MomentsActivity, the tab is selected there; otherwise the URI is opened
 * through Navn.
 */
package com.alibaba.wireless.privatedomain.moments.event;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.alibaba.wireless.cyber.v2.component.CyberDXUserContext;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.privatedomain.home.MomentsActivity;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXCbu_private_switch_tabEventHandler extends DXAbsEventHandler {
    public static final long DX_EVENT_CBU_PRIVATE_SWITCH_TAB = 1714063627417482545L;

    @Override
    public void prepareBindEventWithArgs(Object[] params, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(params, dxRuntimeContext);
    }

    /**
     * Walks from a Context to an Activity: the Activity itself, the base context of a component's
     * page context, or the base context of a page context; anything else gives null.
     */
    private Activity getActivityContext(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ComponentContext) {
            PageContext pageContext = ((ComponentContext) context).getPageContext();
            if (pageContext != null && pageContext.getBaseContext() instanceof Activity) {
                return (Activity) pageContext.getBaseContext();
            }
        }
        if (context instanceof PageContext) {
            Context pageContext = ((PageContext) context).getBaseContext();
            if (pageContext instanceof Activity) {
                return (Activity) pageContext;
            }
        }
        return null;
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext dxRuntimeContext) {
        if (args == null || args.length <= 0) {
            return;
        }
        String pos = (String) args[0];
        // parseInt runs before any context lookup, so a non-numeric first argument throws
        // NumberFormatException even when only the link would be used.
        int position = Integer.parseInt(pos);
        Activity activity = null;
        // A Dinamic context is tried first and a Cyber context second; with neither, activity
        // stays null.
        if (dxRuntimeContext != null && dxRuntimeContext.getDxUserContext() instanceof DinamicContext) {
            DinamicContext dinamicContext = (DinamicContext) dxRuntimeContext.getDxUserContext();
            activity = getActivityContext(dinamicContext.getUiComponent().mContext);
        } else if (dxRuntimeContext != null && dxRuntimeContext.getUserContext() instanceof CyberDXUserContext) {
            CyberDXUserContext cyberDXUserContext = (CyberDXUserContext) dxRuntimeContext.getUserContext();
            activity = getActivityContext(cyberDXUserContext.getContext());
        }

        // A null activity fails the instanceof test and falls through to the link branch; with a
        // single argument and no MomentsActivity, nothing happens.
        if (activity instanceof MomentsActivity) {
            ((MomentsActivity) activity).selectTab(position);
        } else if (args.length > 1) {
            //当前不在MomentsActivity时，通过传入的链接跳转
            String uriString = (String) args[1];
            Navn.from().to(Uri.parse(uriString));
        }
    }
}
