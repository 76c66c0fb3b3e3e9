/*
 * Handles a dynamic-template event by turning its first argument into a share model and launching
 * the share activity inside this app's own package. The event data must be a non-empty ArrayList
 * whose first element is a JSONObject. Any other shape, or a null model from the builder, ends the
 * handler without action.
 */
package com.alibaba.wireless.detail_dx.dxui;

import android.content.Intent;
import android.view.View;

import app.ui.ShareModelBuilder;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;

public final class ShareEventHandler extends AbsDinamicEventHandler {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void handleEvent(View view, String eventName, Object eventData, Object extendParams, Object unuse) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view, eventName, eventData, extendParams, unuse});
            return;
        }
        // The base handler runs first, before any of the share checks below.
        super.handleEvent(view, eventName, eventData, extendParams, unuse);
        if(eventData == null){
            return;
        }
        if (eventData instanceof ArrayList) {
            ArrayList args = (ArrayList) eventData;
            if(args.size() == 0){
                return;
            }
            if (args.get(0) != null && args.get(0) instanceof JSONObject) {
                JSONObject params = (JSONObject) args.get(0);
                ShareModel shareModel = ShareModelBuilder.buildShareModel(params);
                if (shareModel == null) {
                    return;
                }
                // The intent names an action and also an explicit package, so only a matching
                // activity in this application receives it; the model travels as the "shareModel"
                // extra.
                Intent shareIntent = new Intent("com.alibaba.android.share.ShareActivity");
                shareIntent.setPackage(AppUtil.getPackageName());
                shareIntent.putExtra("shareModel", shareModel);
                IntentPackageAdapter.startActivity(view.getContext(), shareIntent);
            }
        }
    }
}
