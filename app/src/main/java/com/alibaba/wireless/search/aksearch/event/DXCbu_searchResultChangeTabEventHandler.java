/*
 * Handles a DinamicX event that switches the search result tab. The first argument is a tab code,
 * which is mapped to a tracking name, announced as a ChangeTabEvent on the default EventBus, and
 * used to pick the spm-cnt value recorded as the previous spm. A non-null second argument is
 * written as the page's from_where property. Each overridden method first offers its call to the
 * static $surgeonFlag and runs its own body only when that hook declines.
 */
package com.alibaba.wireless.search.aksearch.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.SpmManager;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import de.greenrobot.event.EventBus;

/**
 * 改变Tab标签
 */
public class DXCbu_searchResultChangeTabEventHandler extends DXAbsEventHandler {
    /**
     * Shared by all instances; when InstrumentAPI.support accepts it for a method's key, that
     * method hands its arguments to it and returns early.
     */
    private static transient ISurgeon $surgeonFlag;

    public final static long DX_EVENT_CBU_SEARCHRESULTCHANGETAB = 3216118212002125060L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        if (InstrumentAPI.support(this.$surgeonFlag, "1")) {
            this.$surgeonFlag.surgeon$dispatch("1", new Object[]{this, args, runtimeContext});
            return;
        }
        super.prepareBindEventWithArgs(args, runtimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        if (InstrumentAPI.support(this.$surgeonFlag, "2")) {
            this.$surgeonFlag.surgeon$dispatch("2", new Object[]{this, dxEvent, args, dxRuntimeContext});
            return;
        }
        if (args == null || args.length == 0) {
            return;
        }

        // A null first argument becomes an empty string, so the switch below never sees null; a
        // non-String value would fail the cast.
        String tabCode = args[0] != null ? (String) args[0] : "";

        String tabTrackName = "";
        // Only three codes are known, e.g. "wapfactory" gives "findFactoryTab"; any other code
        // leaves the name empty, so neither the event nor the spm update happens.
        switch (tabCode) {
            case "appnewproduct":
                tabTrackName = "newProductTab";
                break;
            case "wapsupersale":
                tabTrackName = "superSaleTab";
                break;
            case "wapfactory":
                tabTrackName = "findFactoryTab";
                break;
        }

        if (!TextUtils.isEmpty(tabTrackName)) {
            EventBus.getDefault().post(new ChangeTabEvent(tabTrackName));
            JSONObject data = dxRuntimeContext.getData();
            if (data.getJSONObject("trackInfo") != null && data.getJSONObject("trackInfo").getJSONObject("uiTrackInfo") != null) {
                JSONObject uiTrackInfo = data.getJSONObject("trackInfo").getJSONObject("uiTrackInfo");
                // The tab-specific entry wins: for findFactoryTab the value comes from
                // trackInfo.uiTrackInfo.findFactoryTab.args["spm-cnt"], and the generic click
                // entry supplies it only when that is missing.
                if (uiTrackInfo.getJSONObject(tabTrackName) != null && uiTrackInfo.getJSONObject(tabTrackName).getJSONObject("args") != null) {
                    String spmCnt = uiTrackInfo.getJSONObject(tabTrackName).getJSONObject("args").getString("spm-cnt");
                    SpmManager.getInstance().setSpm_pre(spmCnt, "custom");
                } else if (uiTrackInfo.getJSONObject("click") != null && uiTrackInfo.getJSONObject("click").getJSONObject("args") != null) {
                    String spmCnt = uiTrackInfo.getJSONObject("click").getJSONObject("args").getString("spm-cnt");
                    SpmManager.getInstance().setSpm_pre(spmCnt, "custom");
                }
            }
        }

        // The from_where update does not depend on the tab mapping and runs even for unknown tab
        // codes.
        if (args[1] != null && dxRuntimeContext.getRootView().getContext() instanceof ComponentContext) {
            if (((ComponentContext)dxRuntimeContext.getRootView().getContext()).getPageContext() != null) {
                DataTrack.getInstance().updatePageProperty(((ComponentContext) dxRuntimeContext.getRootView().getContext())
                        .getPageContext().getBaseContext(), "from_where", (String) args[1]);
            }
        }
    }
}
