/*
 * Opens a share popup for the live room when a template share event fires. handleEvent takes the
 * share URL from the tapped component's data, or from its attached component when one exists,
 * keeps it in mShareUrl, resolves an Activity from the component's context and calls share. If the
 * URL, the activity or the shared info from LiveDataManager is missing, share falls back to
 * LiveShareHandler with the shared info's own URL and template. It does nothing when those are
 * missing too.
 */
package com.alibaba.wireless.livecore.pelrito;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.dialog.CTPopupWindow;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;
import com.alibaba.wireless.livecore.util.handler.LiveShareHandler;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * Handles the share event from a PelriTo template. It takes the share URL from the bound
 * component and opens a share popup, or falls back to the live room's default share flow.
 */
public class DXCBULiveShareEventHandler extends DXAbsEventHandler {
    public static final long DX_EVENT_CBULIVESHARE = -164984177272534423l;

    /**
     * Written by each handleEvent just before share reads it; kept on the instance, so it holds
     * the last event's URL between calls.
     */
    private String mShareUrl;

    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(objects, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext) {
        // Expects the DX user context to be a DinamicContext with a non-null UI component; the
        // cast and the call fail otherwise.
        RocUIComponent component = ((DinamicContext)dxRuntimeContext.getDxUserContext()).getUiComponent();
        RocUIComponent shareComponent = component;
        if (component.getAttachedUIComponent() != null) {
            shareComponent = component.getAttachedUIComponent();
        }
        // The data must be a JSONObject; a missing "shareUrl" key yields null, which share treats
        // as empty and routes to the fallback.
        mShareUrl = ((JSONObject)shareComponent.getData()).getString("shareUrl");
        RocUIComponent roc = ((DinamicContext)dxRuntimeContext.getDxUserContext()).getUiComponent();
        // A null activity still reaches share, which then skips the popup.
        Activity activity = getActivityContext(roc.mContext);
        share(activity);
    }

    /**
     * The popup needs a non-empty share URL, an activity and shared info. Each sharedInfo field is
     * appended after "&", so mShareUrl is expected to already carry a query string. Values are
     * URL-encoded, and a null field becomes the text "null".
     */
    private void share(Activity activity) {
        if (!TextUtils.isEmpty(mShareUrl) && activity != null) {
            AliLiveNewDetailData detailData = LiveDataManager.getInstance().getLiveNewDetailData();
            if (detailData != null && detailData.sharedInfo != null) {
                AliLiveNewDetailData.SharedInfo sharedInfo = detailData.sharedInfo;
                // Builds the popup URL from 17 "&name=value" pairs in fixed order; for mShareUrl
                // "u?a=1" and feedTitle "Hi there" it starts
                // "u?a=1&feedTitle=Hi%20there&streamerLoginId=...". Only the values are encoded,
                // so mShareUrl is used exactly as given.
                CTPopupWindow.newInstance(activity, mShareUrl + "&feedTitle=" +
                        enc(sharedInfo.feedTitle) + "&streamerLoginId=" + enc(sharedInfo.streamerLoginId) +
                        "&streamerMemberId=" + enc(sharedInfo.streamerMemberId) + "&topicType=" +
                        enc(sharedInfo.topicType) + "&streamerCompanyName=" +
                        enc(sharedInfo.streamerCompanyName) + "&streamerUserId=" +
                        enc(sharedInfo.streamerUserId) + "&offerIds=" + enc(sharedInfo.offerIds) +
                        "&liveId=" + enc(sharedInfo.liveId) + "&pm=" + enc(sharedInfo.pm) +
                        "&exhibitionId=" + enc(sharedInfo.exhibitionId) + "&shareTemplateUrl=" +
                        enc(sharedInfo.shareTemplateUrl) + "&oldTopicType=" + enc(sharedInfo.oldTopicType) + "" +
                        "&pmPlus=" + enc(sharedInfo.pmPlus) + "&miniappPagePath=" + enc(sharedInfo.miniappPagePath) + "" +
                        "&miniappOriginalId=" + enc(sharedInfo.miniappOriginalId) + "&houseNo=" +
                        enc(sharedInfo.houseNo) + "&couponPrice=" + enc(sharedInfo.couponPrice)).startShow();
                // Returning here keeps the fallback share from also running after the popup is
                // shown.
                return;
            }
        }
        // fall back to the default share flow
        AliLiveNewDetailData liveDetailData = LiveDataManager.getInstance().getLiveNewDetailData();
        if (liveDetailData == null || liveDetailData.sharedInfo == null) {
            return;
        }
        String shareUrl = liveDetailData.sharedInfo.shareUrl;
        String shareTemplateUrl = liveDetailData.sharedInfo.shareTemplateUrl;
        // The third argument is passed as null.
        if (!TextUtils.isEmpty(shareUrl) && !TextUtils.isEmpty(shareTemplateUrl)) {
            LiveShareHandler.share(shareUrl, shareTemplateUrl, null);
        }
    }


    private static String enc(Object value) {
        // String.valueOf maps null to the text "null", and Uri.encode percent-escapes reserved
        // characters, e.g. "a b&c" becomes "a%20b%26c", so a value cannot split the query.
        return Uri.encode(String.valueOf(value));
    }

    /**
     * Tries, in order, the context itself, the page context behind a ComponentContext, and the
     * base of a PageContext, returning the first that is an Activity; anything else, including
     * null, gives null.
     */
    private Activity getActivityContext(Context c) {
        if (c instanceof Activity) {
            return (Activity) c;
        }
        if (c instanceof ComponentContext) {
            PageContext pageContext = ((ComponentContext) c).getPageContext();
            if (pageContext != null && pageContext.getBaseContext() instanceof Activity) {
                return (Activity) pageContext.getBaseContext();
            }
        }
        if (c instanceof PageContext) {
            Context ctx = ((PageContext) c).getBaseContext();
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
        }
        return null;
    }
}
