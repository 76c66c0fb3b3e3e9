/*
 * Handles taps that fold or unfold a Dinamic card section. It reads the card's tabClose flag and
 * sends a click track carrying that state. It then flips the flag in the card data and posts a
 * rebind of the root view to the handler, so the card redraws with the new value.
 */
package com.alibaba.wireless.category.wedgit;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UnfoldAndFoldEvent extends AbsDinamicEventHandler {

    private static final String UNFOLD_AND_FOLD_EVENT = "unfold_and_fold_event";

    @Override
    public void handleEvent(View view, String event, Object params, Object arg, Object hostRef) {
        super.handleEvent(view, event, params, arg, hostRef);
        // params must be a non-empty list whose first entry is the card's DinamicComponentData;
        // any other value is ignored.
        if (!(params instanceof List)) {
            return;
        }
        DinamicComponentData mComponentModel = ((DinamicComponentData) ((ArrayList) params).get(0));
        String tabClose = mComponentModel.getString("tabClose");
        // parseBoolean gives true only for "true" in any letter case, so a missing or unknown
        // tabClose counts as open.
        boolean isClose = Boolean.parseBoolean(tabClose);
        JSONObject trackObject = (JSONObject) mComponentModel.get("trackInfo");
        if (trackObject != null) {
            // The state before the tap is what gets tracked, since the flag is flipped only
            // afterwards.
            trackObject.put("appTabClose", String.valueOf(isClose));
            Map<String, String> map = new HashMap<>();
            Iterator iterator = trackObject.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // Every trackInfo value is turned into a string; a null value is passed on as null.
                map.put(key, trackObject.getString(key));
            }
            DataTrack.getInstance().viewClick("", UNFOLD_AND_FOLD_EVENT, map);
        } else {
            // Without trackInfo, the track carries the state plus the header's mainTitle and
            // groupId when a header is present.
            Map<String, String> map = new HashMap<>();
            map.put("appTabClose", String.valueOf(isClose));

            JSONObject header = (JSONObject) mComponentModel.get("header");
            if (header != null) {
                String mainTitle = header.getString("mainTitle");
                String groupId = header.getString("groupId");
                map.put("mainTitle", mainTitle);
                map.put("groupId", groupId);
            }
            DataTrack.getInstance().viewClick("", UNFOLD_AND_FOLD_EVENT, map);

        }
        // Example: tabClose "true" is tracked as appTabClose "true" and stored back as "false".
        mComponentModel.put("tabClose", String.valueOf(!isClose));
        updateData(mComponentModel, hostRef);
    }

    private void updateData(final Object mComponentModel, final Object hostRef) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Only a DinamicContext host can be redrawn; otherwise the flipped flag stays in
                // the data until the next bind.
                if (hostRef == null || !(hostRef instanceof DinamicContext)) {
                    return;
                }
                DinamicContext dinamicContext = (DinamicContext) hostRef;
                Dinamic.bindData(dinamicContext.getRootView(), mComponentModel, hostRef);
            }
        });
    }

}
