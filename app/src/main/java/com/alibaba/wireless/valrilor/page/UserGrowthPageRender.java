/*
 * Renders a page and reports a one-time view exposure for the first offer on the page.
 * notifyDataChange lets the base renderer update first, then on its first call schedules
 * exposeComponentImmediately on a background thread. exposeComponentImmediately walks from the
 * page components to the first paging list, its offerList, the first offer and that offer's
 * trackInfo. It stops silently at any missing or mistyped step. destroy tears down through the
 * base class, then reattaches the adapter.
 */
package com.alibaba.wireless.valrilor.page;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.component.list.CTPagingListComponent;
import com.alibaba.wireless.cybertron.component.list.ListComponentData;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.protocol.ICTPageComponent;
import com.alibaba.wireless.cybertron.render.PageRenderer;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class UserGrowthPageRender extends PageRenderer {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Starts false and becomes true once an exposure has been scheduled; destroy does not reset
     * it, so one renderer reports at most one scheduled exposure.
     */
    private final AtomicBoolean immediatelyExposeFlag = new AtomicBoolean(false);

    @Override
    public void destroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        super.destroy();
        // 重新设置一次 adapter，让 recyclerview 完全重新绑定
        mRecyclerView.setAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
    }

    public UserGrowthPageRender(LayoutProtocolDO layoutProtocolDO, CTSDKInstance ctsdkInstance) {
        super(layoutProtocolDO, ctsdkInstance);
    }

    @Override
    protected void notifyDataChange(final ICTPageComponent ctPageData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, ctPageData});
            return;
        }
        super.notifyDataChange(ctPageData);
        // 如果已经曝光了 直接退出 保证只曝光一次
        if (immediatelyExposeFlag.get()) {
            return;
        }
        // 在后台线程中执行曝光
        AliThreadPool.runInBackground(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon runSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(runSurgeon, "1")) {
                    runSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                exposeComponentImmediately(ctPageData);
            }
        });
        // The flag is set whether or not the background walk finds anything to report, so if the
        // first data has no usable offer, later data changes still report nothing.
        immediatelyExposeFlag.set(true);

    }

    private void exposeComponentImmediately(ICTPageComponent ctPageData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, ctPageData});
            return;
        }
        List<RocUIComponent> uiComponents = ctPageData.getUIComponents();
        CTPagingListComponent firstComponent = null;
        // Only the first CTPagingListComponent in list order is used; later ones are ignored.
        for (RocUIComponent uiComponent : uiComponents) {
            if (uiComponent instanceof CTPagingListComponent) {
                firstComponent = (CTPagingListComponent) uiComponent;
                break;
            }
        }
        if (firstComponent == null) {
            return;
        }
        ListComponentData data = firstComponent.getData();
        // The type check makes sure getJSONArray returns the stored array; the null and empty
        // checks below still guard the case with no offers.
        if (data.containsKey("offerList") && data.get("offerList") instanceof JSONArray) {
            JSONArray offerList = data.getJSONArray("offerList");
            if (offerList == null || offerList.isEmpty()) {
                return;
            }
            // Only the first offer is examined, matching the single exposure per page.
            JSONObject firstOffer = offerList.getJSONObject(0);
            if (firstOffer.containsKey("trackInfo") && firstOffer.get("trackInfo") instanceof JSONObject) {
                JSONObject trackInfo = firstOffer.getJSONObject("trackInfo");
                // The key must be present, though its value may still be null.
                if (!trackInfo.containsKey("expoData")) {
                    return;
                }
                String expoData = trackInfo.getString("expoData");
                int position;
                try {
                    // For example "3" gives 3; a missing value or text such as "3a" makes parseInt
                    // throw, so nothing is reported.
                    position = Integer.parseInt(trackInfo.getString("position"));
                } catch (NumberFormatException e) {
                    return;
                }
                Map<String, String> propertyMap = new HashMap<>();
                propertyMap.put("expoData", expoData);
                // Sends one exposure event with fixed page and control names, 0L, a map holding
                // only expoData, and the parsed position.
                DataTrack.getInstance().viewExpose("Page_pegasus_2402515", "amug_offer_item_240251519014900", 0L, propertyMap, position);
            }

        }
    }
}
