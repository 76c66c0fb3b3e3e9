/*
 * Opens a popup page for a DinamicX event. The first event argument is the content URL. The
 * handler finds the Activity behind the component's context and navigates through Navn to a fixed
 * popup page, passing the content URL as the "contentUrl" query parameter. encode percent-encodes
 * that URL, and getActivityContext unwraps the component's context to reach an Activity.
 */
package com.alibaba.wireless.cybertron.pelrito.eventhandler;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DXCBUOpenPopupWindowEventHandler extends DXAbsEventHandler {
    public DXCBUOpenPopupWindowEventHandler() {
    }

    /**
     * Returns null for a null or empty URL. Otherwise it UTF-8 form-encodes the URL, for example
     * "a b&c" becomes "a+b%26c". The result is also null if the encoding is rejected.
     */
    private static String encode(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            String encodeUrl = null;

            try {
                encodeUrl = URLEncoder.encode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return encodeUrl;
        }
    }

    /**
     * Checks in order: the context itself; for a ComponentContext, the base context of its page
     * context; for a PageContext, its base context. Only one wrapper level is unwrapped, and null
     * is returned when none of these is an Activity.
     */
    private Activity getActivityContext(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else {
            if (context instanceof ComponentContext) {
                ContextWrapper pageContext = ((ComponentContext) context).getPageContext();
                if (pageContext != null && pageContext.getBaseContext() instanceof Activity) {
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

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext context) {
        // The runtime context must be non-null here, since getDxUserContext is called on it before
        // any check.
        if (objects != null && objects.length > 0 && context.getDxUserContext() instanceof DinamicContext) {
            DinamicContext pageContext = (DinamicContext) context.getDxUserContext();
            if (pageContext != null) {
                // A null argument gives a null URL, and the empty check below then skips
                // navigation.
                String contentUrl = objects[0] == null ? null : objects[0].toString();
                RocUIComponent uiComponent = pageContext.getUiComponent();
                if (uiComponent != null) {
                    Activity activity = this.getActivityContext(uiComponent.mContext);
                    // Without an Activity or a non-empty URL nothing is opened, and no error is
                    // reported.
                    if (activity != null && !TextUtils.isEmpty(contentUrl)) {
                        String POPUP_URL = "http://popups.m.market.example/index.htm";

                        Uri.Builder builder = Uri.parse(POPUP_URL).buildUpon();
                        // The URL is encoded twice: once by encode and again by
                        // appendQueryParameter. For example "a b" becomes "a+b" and then "a%2Bb"
                        // in the final query.
                        builder.appendQueryParameter("contentUrl", encode(contentUrl));

                        Navn.from(activity).to(builder.build());
                    }
                }
            }
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }

    /**
     * DinamicX event id for this handler.
     */
    public static final long DX_EVENT_CBUOPENPOPUPWINDOW = -5605900953409060086L;
}
