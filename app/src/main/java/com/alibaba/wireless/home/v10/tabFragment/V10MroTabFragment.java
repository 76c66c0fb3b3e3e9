/*
 * Drives the MRO home tab, placed at position 2, on a V11HomePageSDKInstance. render sends the
 * offer id from the sticky MroOfferIdEvent as "topOfferIds". The filter events write tag ids into
 * the page context options and force the recommendation component to load again. When the tab
 * resumes while visible after a list click, it asks MroRecommendInsertRequest for a card, and the
 * callback recommendInsertCard inserts it. pageAppear and pageDisAppear keep the visibility flag
 * that gates this. reload clears the filter tags, the top offer ids and the cached component.
 */
package com.alibaba.wireless.home.v10.tabFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.cybertron.render.ListPageRenderer;
import com.alibaba.wireless.guess.component.NewRecommendComponent;
import com.alibaba.wireless.home.event.MroOfferIdEvent;
import com.alibaba.wireless.home.event.MroTabToTopEvent;
import com.alibaba.wireless.home.v10.container.V11HomePageSDKInstance;
import com.alibaba.wireless.home.v10.data.HomeLayoutProtocolRepertory;
import com.alibaba.wireless.home.v10.morsearchfilter.MroFilterMessage;
import com.alibaba.wireless.home.v10.morsearchfilter.data.MroRecommendInsertRequest;
import com.alibaba.wireless.home.v10.morsearchfilter.filterv2.MroNewFilterEvent;
import com.alibaba.wireless.home.v10.morsearchfilter.filterv2.ScrollBackForComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Iterator;

import reload.ReloadEvent;

public class V10MroTabFragment extends V10HomeTabBaseFragment implements MroRecommendInsertRequest.CallBack {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Found lazily by initCTP on the first filter event, and set back to null by reload so that
     * the next event looks it up in the new render.
     */
    private NewRecommendComponent mCtPagingListComponent;
    /**
     * True between pageAppear and pageDisAppear; onResume requests an insertion card only while it
     * is true.
     */
    private boolean mroFragmentIsVisible;
    /**
     * Empty until a MroOfferIdEvent arrives; render passes it as "topOfferIds".
     */
    private String offerId = "";
    /**
     * The click position that already triggered a card request, or -1 for none; it stops the same
     * click from requesting again on later resumes.
     */
    private int lastClickPosition;

    public V10MroTabFragment() {
        this.lastClickPosition = -1;
    }

    /**
     * Picks the NewRecommendComponent from the renderer; with several matches the last one wins,
     * and nothing is picked when arguments are null.
     */
    private void initCTP() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            iSurgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        // Only a ListPageRenderer is searched; with any other renderer the field stays null, and
        // filter events then only update the options.
        if (this.mInstance.getRenderer() instanceof ListPageRenderer) {
            Iterator iterator = ((ListPageRenderer)this.mInstance.getRenderer()).getAllComponents().iterator();
            while (iterator.hasNext()) {
                RocUIComponent rocUIComponent = (RocUIComponent)iterator.next();
                // The loop does not stop at the first match, so each later NewRecommendComponent
                // overwrites the earlier one.
                if (this.getArguments() == null || !(rocUIComponent instanceof NewRecommendComponent)) continue;
                this.mCtPagingListComponent = (NewRecommendComponent)rocUIComponent;
            }
        }
    }

    private void scrollBackForComponent(int viewId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            iSurgeon.surgeon$dispatch("20", new Object[]{this, viewId});
            return;
        }
        // findViewById searches only views now in the list, and getTop is relative to the
        // RecyclerView, so scrolling by it brings the view to the top edge. A view that is not
        // laid out leaves the list where it is.
        View view = this.mRecyclerView.findViewById(viewId);
        if (view != null) {
            int top = view.getTop();
            this.mRecyclerView.smoothScrollBy(0, top);
        }
    }

    @Override
    public void createCtInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // The repertory is built from the tab URL, an empty parameter map, and this tab's position
        // 2.
        HomeLayoutProtocolRepertory repertory = new HomeLayoutProtocolRepertory(this.url, params, this.getPosition());
        this.mInstance = new V11HomePageSDKInstance(this.mPageContext, repertory);
        this.mInstance.setRootFragment(this);
        this.mInstance.registerRenderListener(this);
    }

    @Override
    public String getJavaClassName() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1") ? (String)iSurgeon.surgeon$dispatch("1", new Object[]{this}) : "V10MroTabFragment";
    }

    @Override
    public int getPosition() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            return (Integer)iSurgeon.surgeon$dispatch("14", new Object[]{this});
        }
        // This position is also the one passed to the layout repertory in createCtInstance.
        return 2;
    }

    @Override
    public boolean isScrollInTop() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "21")) {
            return (Boolean)iSurgeon.surgeon$dispatch("21", new Object[]{this});
        }
        View recyclerView = this.mRecyclerView;
        // With no list yet, the tab counts as scrolled to the top.
        if (recyclerView == null) {
            return true;
        }
        // canScrollVertically(-1) is false once the list cannot move further up, which means the
        // top is reached.
        return !recyclerView.canScrollVertically(-1);
    }

    @Override
    public void onCreate(Bundle bundle) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            iSurgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode=ThreadMode.MainThread)
    public void onEvent(ReloadEvent reloadEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, reloadEvent});
            return;
        }
        // Only the listed scene names reload on a ReloadEvent; any other scene ignores it.
        if (this.sceneName.equals("pegasus_1386589") || this.sceneName.equals("pegasus_1279914") || this.sceneName.equals("pegasus_1386589")) {
            this.reload();
        }
    }

    @Override
    public void onResume() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        super.onResume();
        if (this.mroFragmentIsVisible) {
            int clickPosition = this.getClickPosition();
            // Only positions above 1 that differ from the last one handled trigger a request. For
            // example, a click at 5 with the last value -1 sends a request and stores 5, and a
            // second resume at 5 sends nothing.
            if (clickPosition != -1 && clickPosition > 1 && clickPosition != this.lastClickPosition) {
                // The position is stored before the data is read, so a position whose data fails
                // to parse is not tried again.
                this.lastClickPosition = clickPosition;
                try {
                    // The component at the clicked position provides spmd from trackInfo, traceId
                    // from uiTrackInfo.clickRecommend.args, and the offerId of the first entry in
                    // offerList.
                    DinamicComponentData dinamicComponentData = (DinamicComponentData)this.adapter.getComponents().get(this.getClickPosition()).getData();
                    JSONObject trackInfo = (JSONObject)dinamicComponentData.get("trackInfo");
                    String spmd = trackInfo != null ? trackInfo.getString("spmd") : null;
                    JSONObject uiTrackInfo = trackInfo.getJSONObject("uiTrackInfo");
                    String traceId = uiTrackInfo.getJSONObject("clickRecommend").getJSONObject("args").getString("traceId");
                    JSONArray offerList = dinamicComponentData.getJSONArray("offerList");
                    JSONObject firstOffer;
                    String clickedOfferId;
                    // A request goes out only when offerList has a first entry with a non-empty
                    // offerId.
                    if (offerList != null && (firstOffer = offerList.getJSONObject(0)) != null && !TextUtils.isEmpty(clickedOfferId = firstOffer.getString("offerId"))) {
                        MroRecommendInsertRequest request = new MroRecommendInsertRequest(this, clickedOfferId, traceId, spmd, clickPosition);
                        request.getMroRecommendInsertInfo();
                    }
                } catch (Exception exception) {
                    // Any exception while reading this nested data, such as a missing object in
                    // the chain, ends onResume without a request.
                    return;
                }
            }
        }
    }

    @Override
    public void pageAppear() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // The interactive manager hears of a resume only when the user-visible hint is set; the
        // base pageAppear runs either way.
        if (this.getUserVisibleHint()) {
            InteractiveManager interactiveManager = InteractiveManager.getInstance();
            interactiveManager.getFragmentInteractive().onFragmentResume(this);
        }
        super.pageAppear();
        this.mroFragmentIsVisible = true;
    }

    @Override
    public void pageDisAppear(boolean bl) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            iSurgeon.surgeon$dispatch("18", new Object[]{this, bl});
            return;
        }
        super.pageDisAppear(bl);
        this.mroFragmentIsVisible = false;
    }

    @Override
    public void recommendInsertCard(JSONObject jSONObject) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            iSurgeon.surgeon$dispatch("17", new Object[]{this, jSONObject});
            return;
        }
        // A null response is ignored; otherwise the card goes to insertCard with the fixed
        // arguments 2 and 0L.
        if (jSONObject != null) {
            this.insertCard(jSONObject, 2, 0L);
        }
    }

    @Override
    public void reload() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            iSurgeon.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        // After the base reload renders again from the URL, the filter tags are emptied,
        // "topOfferIds" is removed, and the component and click position are reset, so filter and
        // click state from before the reload is not reused.
        super.reload();
        HashMap<String, String> options = new HashMap<String, String>();
        options.put("multiTabRec1Tag", "");
        options.put("multiTabRec2Tag", "");
        options.put("tabTagId", "");
        this.mPageContext.getOption().putAll(options);
        this.mPageContext.getOption().remove("topOfferIds");
        this.mCtPagingListComponent = null;
        this.lastClickPosition = -1;
    }

    @Override
    public void render() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // The offer id goes into the render params before the base render reads them, and it is ""
        // when no MroOfferIdEvent has arrived.
        this.mParamMap.put("topOfferIds", this.offerId);
        super.render();
    }

    @Override
    public void setUserVisibleHint(boolean bl) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this, bl});
            return;
        }
        super.setUserVisibleHint(bl);
    }

    @Subscribe(threadMode=ThreadMode.MainThread)
    public void onEvent(MroNewFilterEvent mroNewFilterEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, mroNewFilterEvent});
            return;
        }
        if (this.mCtPagingListComponent == null) {
            // The component is looked up on first use because it exists only after the page has
            // rendered.
            this.initCTP();
        }
        // Only tabTagId changes here; the level tags set by MroFilterMessage stay in the options.
        HashMap<String, String> options = new HashMap<String, String>();
        options.put("tabTagId", mroNewFilterEvent.tabTagId);
        this.mPageContext.getOption().putAll(options);
        if (this.mCtPagingListComponent != null) {
            // Emptying the component data forces loadData to load again instead of reusing the
            // old data.
            this.mCtPagingListComponent.mRocComponent.getComponentDO().setComponentData("");
            this.mCtPagingListComponent.loadData();
        }
    }

    @Subscribe(threadMode=ThreadMode.MainThread)
    public void onEvent(MroFilterMessage mroFilterMessage) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, mroFilterMessage});
            return;
        }
        if (this.mCtPagingListComponent == null) {
            this.initCTP();
        }
        HashMap<String, String> options = new HashMap<String, String>();
        // The level-1 and level-2 ids are written as the two multi-tab recommendation tags, which
        // reload later empties.
        options.put("multiTabRec1Tag", mroFilterMessage.lev1Id);
        options.put("multiTabRec2Tag", mroFilterMessage.lev2Id);
        this.mPageContext.getOption().putAll(options);
        if (this.mCtPagingListComponent != null) {
            // Emptying the component data makes loadData fetch again with the new tags instead of
            // reusing the old data.
            this.mCtPagingListComponent.mRocComponent.getComponentDO().setComponentData("");
            this.mCtPagingListComponent.loadData();
        }
    }

    /**
     * As a sticky subscriber, this also receives the latest MroOfferIdEvent posted before it
     * registered, so the id can still reach a later render.
     */
    @Subscribe(sticky=true, threadMode=ThreadMode.MainThread)
    public void onEvent(MroOfferIdEvent mroOfferIdEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, mroOfferIdEvent});
            return;
        }
        this.offerId = mroOfferIdEvent.getOfferId();
    }

    @Subscribe(threadMode=ThreadMode.MainThread)
    public void onEvent(MroTabToTopEvent mroTabToTopEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, mroTabToTopEvent});
            return;
        }
        if (mroTabToTopEvent != null && this.mRecyclerView != null) {
            int offset = mroTabToTopEvent.getOffset();
            // The list scrolls by the event's offset in pixels, with positive values moving the
            // content up.
            this.mRecyclerView.scrollBy(0, offset);
        }
    }

    /**
     * Unlike the other subscribers, this one uses the default thread mode, so it runs on the
     * thread that posts the event.
     */
    @Subscribe
    public void onEvent(ScrollBackForComponent scrollBackForComponent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            iSurgeon.surgeon$dispatch("19", new Object[]{this, scrollBackForComponent});
            return;
        }
        this.scrollBackForComponent(scrollBackForComponent.getViewId());
    }
}
