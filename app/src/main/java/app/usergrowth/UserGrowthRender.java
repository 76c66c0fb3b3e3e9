/*
 * List page renderer for the user growth page that reports one exposure event for the first offer
 * once data arrives. notifyDataChange lets the parent handle the update, then, on its first call
 * only, queues trackOfferExposure on TaskExecutor. trackOfferExposure finds the first
 * PagingListComponent child, takes trackInfo from offerList[0] and sends its expoData and position
 * through DataTrack. Each method first hands its call to surgeon$dispatch when InstrumentAPI
 * supports its key, and then skips its own body.
 */
package app.usergrowth;

import android.taobao.zenlarex.extra.uc.e;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.component.list.ListComponentData;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.protocol.ICTPageComponent;
import com.alibaba.wireless.cybertron.render.ListPageRenderer;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.ut.DataTrack;

import app.list.PagingListComponent;
import logging.TaskExecutor;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UserGrowthRender extends ListPageRenderer {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Set to true after the first tracking task is queued, so later data changes refresh the list
     * without reporting again.
     */
    public final AtomicBoolean notified = new AtomicBoolean(false);

    public UserGrowthRender(LayoutProtocolDO data, CTSDKInstance sdkInstance) {
        super(data, sdkInstance);
    }

    @Override
    public final void destroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        super.destroy();
        // Setting the adapter to null and back to mAdapter makes the RecyclerView drop its current
        // item views and bind fresh ones from the same adapter.
        mRecyclerView.setAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public final void notifyDataChange(ICTPageComponent component) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, component});
            return;
        }
        super.notifyDataChange(component);
        if (notified.get()) {
            return;
        }
        // The task captures the outer renderer and the component passed to this call, so tracking
        // reads the page data as it stands when the task runs.
        TaskExecutor.execute(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void run() {
                ISurgeon runSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(runSurgeon, "1")) {
                    runSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                trackOfferExposure(UserGrowthRender.this, component);
            }
        });
        notified.set(true);
    }

    // Reports the exposure of the first offer of the first paging list in the page.
    public static void trackOfferExposure(UserGrowthRender ugRender, ICTPageComponent component) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{ugRender, component});
            return;
        }
        List<RocUIComponent> children = component.getUIComponents();
        RocUIComponent ugList = null;
        // Only the first PagingListComponent among the direct children counts; if there is none,
        // the method returns without tracking.
        for (RocUIComponent child : children) {
            if (child instanceof PagingListComponent) {
                ugList = (PagingListComponent) child;
                break;
            }
        }
        if (ugList == null) {
            return;
        }
        ListComponentData listData = (ListComponentData) ugList.getData();
        // Each level is checked for presence and type before use, so a missing or mistyped
        // offerList or trackInfo, or an empty array, ends tracking without error.
        if (!listData.containsKey("offerList") || !(listData.get("offerList") instanceof JSONArray)) {
            return;
        }
        JSONArray offerArr = listData.getJSONArray("offerList");
        if (offerArr == null || offerArr.isEmpty()) {
            return;
        }
        JSONObject first = offerArr.getJSONObject(0);
        if (!first.containsKey("trackInfo") || !(first.get("trackInfo") instanceof JSONObject)) {
            return;
        }
        JSONObject trackInfo = first.getJSONObject("trackInfo");
        if (!trackInfo.containsKey("expoData")) {
            return;
        }
        String expoData = trackInfo.getString("expoData");
        // Tracking is skipped when position is missing or not numeric.
        int positionIndex;
        try {
            positionIndex = Integer.parseInt(trackInfo.getString("position"));
        } catch (NumberFormatException ex) {
            return;
        }
        // For an offer whose trackInfo has position "3", viewExpose gets 3 as its last argument,
        // with args taken from e.a.
        HashMap args = e.a("expoData", expoData);
        DataTrack.getInstance().viewExpose("Page_pegasus_2402515", "amug_offer_item_240251519014900", 0L, args, positionIndex);
    }
}
