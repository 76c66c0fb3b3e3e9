/*
 * Handles the event that opens a collection from a card, with the collection link as the event's
 * first argument. For links whose collectionType query value is shortVideo, it either shows the
 * collection dialog of the current ShortVideoHejiActivity or navigates to the link with the
 * current video's position appended. Any other link is shown in a CTPopupWindow. Two private
 * helpers find the hosting activity and fragment by walking the ComponentContext and PageContext
 * wrappers around the component's context. Each method defers to the instrumentation hook's
 * dispatch when the hook claims that method's index.
 */
package com.alibaba.wireless.video.shortvideo.pelrito;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.dialog.CTPopupWindow;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.video.shortvideo.impl.ShortVideoItemFragment;
import com.alibaba.wireless.video.shortvideo.personal.ShortVideoHejiActivity;
import com.alibaba.wireless.video.shortvideo.tab.ShortVideoFragment;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.lang.ref.Reference;

public class DXCBUEnterShortVideoCollectionEventHandler extends DXAbsEventHandler {

    public static final long DX_EVENT_CBUENTERSHORTVIDEOCOLLECTION = -8040364415736657145L;
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void handleEvent(DXEvent dXEvent, Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, dXEvent, objArr, dXRuntimeContext});
        } else if (objArr != null && objArr.length > 0 && (objArr[0] instanceof String)) {
            String str = (String) objArr[0];
            // The link is parsed twice: one Uri for reading the query and a separate builder, so
            // appended parameters never reach the original string used by the popup branch.
            Uri parse = Uri.parse(str);
            Uri.Builder buildUpon = Uri.parse(str).buildUpon();
            if (dXRuntimeContext != null && (dXRuntimeContext.getDxUserContext() instanceof DinamicContext)) {
                // The UI component is cast to DinamicUIComponent, so this path expects the card to
                // be rendered by one.
                RocUIComponent rocUIComponent = (DinamicUIComponent) ((DinamicContext) dXRuntimeContext.getDxUserContext()).getUiComponent();
                Activity activityContext = getActivityContext(rocUIComponent.mContext);
                if ("shortVideo".equals(parse.getQueryParameter("collectionType"))) {
                    // Inside the collection activity itself, the dialog is shown in place of
                    // navigation, so no new page is stacked.
                    if (activityContext instanceof ShortVideoHejiActivity) {
                        ((ShortVideoHejiActivity) activityContext).showCollectionDialog();
                        return;
                    }
                    Fragment fragment = getFragment(rocUIComponent.mContext);
                    // Only these two fragment types expose a position; from any other host the
                    // link is opened without videoPosition. For example, a link ending in
                    // collectionType=shortVideo, tapped while the video at position 3 plays, gains
                    // videoPosition=3.
                    if (fragment instanceof ShortVideoFragment) {
                        buildUpon.appendQueryParameter("videoPosition", ((ShortVideoFragment) fragment).getCurrentVideoPosition() + "");
                    } else if (fragment instanceof ShortVideoItemFragment) {
                        buildUpon.appendQueryParameter("videoPosition", ((ShortVideoItemFragment) fragment).getCurrentVideoPosition() + "");
                    }
                    Navn.from().to(buildUpon.build());
                    return;
                }
                // Reached for every other collectionType, including a link with none; the activity
                // passed here may be null when no Activity was found.
                CTPopupWindow.newInstance(activityContext, str).startShow();
            }
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, objArr, dXRuntimeContext});
        } else {
            super.prepareBindEventWithArgs(objArr, dXRuntimeContext);
        }
    }

    /**
     * Tries, in order, the context itself, the base context of a ComponentContext's page context,
     * and the base context of a PageContext, and returns the first that is an Activity, or null.
     */
    private Activity getActivityContext(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Activity) surgeon.surgeon$dispatch("4", new Object[]{this, context});
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else {
            if (context instanceof ComponentContext) {
                ContextWrapper pageContext = ((ComponentContext) context).getPageContext();
                if (pageContext != null && (pageContext.getBaseContext() instanceof Activity)) {
                    return (Activity) pageContext.getBaseContext();
                }
            }
            if (context instanceof PageContext) {
                Context baseContext = ((PageContext) context).getBaseContext();
                if (baseContext instanceof Activity) {
                    return (Activity) baseContext;
                }
            }
            return null;
        }
    }

    /**
     * Takes the page context from a ComponentContext, or uses the argument itself when it is a
     * PageContext. It returns the fragment held by that page context's weak reference, or null
     * when there is no page context or the fragment is gone.
     */
    private Fragment getFragment(Context context) {
        PageContext pageContext;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Fragment) surgeon.surgeon$dispatch("3", new Object[]{this, context});
        }
        if (context instanceof ComponentContext) {
            pageContext = ((ComponentContext) context).getPageContext();
        } else {
            pageContext = null;
        }
        if (context instanceof PageContext) {
            pageContext = (PageContext) context;
        }
        if (pageContext == null) {
            return null;
        }
        Reference<Fragment> fragmentWeakRef = pageContext.getFragmentWeakRef();
        if (fragmentWeakRef == null || fragmentWeakRef.get() == null) {
            return null;
        }
        return fragmentWeakRef.get();
    }
}
