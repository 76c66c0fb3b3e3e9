/*
 * Opens a pop-up page activity described by five template arguments, then records a click.
 * handleEvent reads a page name, url, data object, parameter string and height fraction. It puts
 * them into an Intent for the action android.alibaba.action.offer.pop_ng, limited to the app's own
 * package, and starts it from the application Context. It then tracks a coupon_dx click, adding
 * the offerId from the page data when there is one.
 */
package com.alibaba.wireless.detail_ng.event.dxevent;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.cyber.v2.component.CyberDXUserContext;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import app.track.OfferDetailTracker;

import java.util.ArrayList;
import java.util.HashMap;

public class DXOd_open_discount_popEventHandler extends DXAbsEventHandler {
    public static final long DX_EVENT_OD_OPEN_DISCOUNT_POP = -7883299870771909010L;
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, dxEvent, args, dxRuntimeContext});
            return;
        }
        // The copy only feeds the size check; with fewer than five arguments nothing happens.
        ArrayList<Object> params = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            params.add(args[i]);
        }
        if (params.size() >= 5) {
            String pageName = (String) params.get(0);
            String pageUrl = (String) params.get(1);
            Object pageData = params.get(2);
            String pageParam = (String) params.get(3);
            String pageHeightPercent = (String) params.get(4);
            // The height fraction defaults to 0.5 when the string is null or empty; "0.8" gives
            // 0.8f.
            float percent = 0.5f;
            if (!TextUtils.isEmpty(pageHeightPercent)) {
                percent = Float.valueOf(pageHeightPercent).floatValue();
            }
            JSONObject jsonObject = null;
            // Only JSONObject page data is forwarded, sent as JSON text; any other value is sent
            // as an empty string.
            if (pageData instanceof JSONObject) {
                jsonObject = (JSONObject) pageData;
            }
            Intent intent = new Intent("android.alibaba.action.offer.pop_ng");
            intent.putExtra("pageName", pageName);
            intent.putExtra("pageUrl", pageUrl);
            intent.putExtra("pageData", jsonObject != null ? jsonObject.toJSONString() : "");
            intent.putExtra("pageParam", pageParam);
            intent.putExtra("pageHeightPercent", percent);
            intent.setPackage(AppUtil.getPackageName());
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application Context rather than from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent);
            HashMap trackArgs = new HashMap<>();
            // offerId is added only when the data holds a non-empty value; otherwise the click is
            // tracked with empty args.
            if (!(jsonObject == null || TextUtils.isEmpty(jsonObject.getString("offerId")))) {
                trackArgs.put("offerId", jsonObject.getString("offerId"));
            }
            // Tracking needs the Context from a CyberDXUserContext; with any other user context
            // the page still opens but no click is recorded.
            if (dxRuntimeContext.getUserContext() instanceof CyberDXUserContext) {
                OfferDetailTracker.trackClickWithArgs(((CyberDXUserContext) dxRuntimeContext.getUserContext()).getContext(), "coupon_dx", trackArgs);
            }
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, objArr, dXRuntimeContext});
        } else {
            super.prepareBindEventWithArgs(objArr, dXRuntimeContext);
        }
    }
}
