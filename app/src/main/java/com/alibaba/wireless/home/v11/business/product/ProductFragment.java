/*
 * A home tab fragment that renders a list page through V11PageSDKInstance and reacts to event-bus
 * messages. Filter events write tab and category tags into the page-context options, then make the
 * recommend list component reload. A sticky offer-id event is stored and sent as topOfferIds on
 * the next render. Scroll events move the RecyclerView. When the fragment resumes after the user
 * clicked a list item, it reads tracking data from that item and requests a recommendation card,
 * which is inserted when the request calls back. The list component is found lazily on the first
 * filter event and forgotten on reload.
 */
package com.alibaba.wireless.home.v11.business.product;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.cybertron.render.ListPageRenderer;
import com.alibaba.wireless.guess.component.NewRecommendComponent;
import com.alibaba.wireless.home.event.MroOfferIdEvent;
import com.alibaba.wireless.home.event.MroTabToTopEvent;
import com.alibaba.wireless.home.v10.data.HomeLayoutProtocolRepertory;
import com.alibaba.wireless.home.v10.morsearchfilter.MroFilterMessage;
import com.alibaba.wireless.home.v10.morsearchfilter.data.MroRecommendInsertRequest;
import com.alibaba.wireless.home.v10.morsearchfilter.filterv2.MroNewFilterEvent;
import com.alibaba.wireless.home.v10.morsearchfilter.filterv2.ScrollBackForComponent;
import com.alibaba.wireless.home.v11.business.cybertorn.V11HomeTabBaseFragment;
import com.alibaba.wireless.home.v11.business.cybertorn.V11PageSDKInstance;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

import event.TabReloadEvent;
import logging.AppLogger;

/**
 * Acts as the callback of MroRecommendInsertRequest, so an insert request made in onResume reports
 * back to recommendInsertCard.
 */
public class ProductFragment extends V11HomeTabBaseFragment implements MroRecommendInsertRequest.CallBack {
    /**
     * Starts null and is filled by initCTP when a filter event arrives; reload clears it so the
     * rebuilt renderer is searched again.
     */
    private NewRecommendComponent mCtPagingListComponent;
    /**
     * Set by pageAppear and cleared by pageDisAppear; onResume only requests insert cards while it
     * is true.
     */
    private boolean mroFragmentIsVisible;

    /**
     * Filled by the sticky MroOfferIdEvent and stays empty until one arrives; render passes it as
     * topOfferIds.
     */
    private String offerId = "";
    public static final String TAG = "ProductFragment";
    /**
     * Stays -1 until a click is handled; onResume skips a position equal to this, so each clicked
     * position triggers at most one request until reload resets it.
     */
    private int lastClickPosition = -1;

    /**
     * Only the two filter handlers call this, and only while the cached component is still null.
     */
    private void initCTP() {
        // Takes the last NewRecommendComponent in the renderer, and only when arguments are set; a
        // non-list renderer leaves the field null.
        if (this.mInstance.getRenderer() instanceof ListPageRenderer) {
            for (RocUIComponent component : ((ListPageRenderer) this.mInstance.getRenderer()).getAllComponents()) {
                if (this.getArguments() != null && component instanceof NewRecommendComponent) {
                    this.mCtPagingListComponent = (NewRecommendComponent) component;
                }
            }
        }
    }

    /**
     * Scrolls by the view's current top offset so the view ends at the list top; a top of 300
     * scrolls 300 px down, and a negative top scrolls up. A view not currently laid out is not
     * found, and nothing happens.
     */
    private void scrollBackForComponent(int viewId) {
        View view = mRecyclerView.findViewById(viewId);
        if (view != null) {
            int top = view.getTop();
            mRecyclerView.smoothScrollBy(0, top);
        }
    }

    @Override
    public void createCtInstance() {
        HashMap<String, String> params = new HashMap<>();
        // The repository gets an empty parameter map and this tab's fixed position, 2.
        mInstance = new V11PageSDKInstance(mPageContext, new HomeLayoutProtocolRepertory(url, params, getPosition()));
        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);
    }

    @Override
    public boolean isScrollInTop() {
        if (null == mRecyclerView) {
            return true;
        }
        // canScrollVertically(-1) is false when the list cannot move further up, so that case
        // reports "at top"; a missing RecyclerView is also treated as at top.
        return !mRecyclerView.canScrollVertically(-1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(TabReloadEvent event) {
        // Only these two scene names reload on a TabReloadEvent; other scenes ignore it.
        if (sceneName.equals("pegasus_1386589") || sceneName.equals("pegasus_1279914")) {
            reload();
        }
    }

    @Override
    public void pageAppear() {
        // Fragment interaction is resumed only when the user-visible hint is set, and this runs
        // before the base class handles the appearance.
        if (this.getUserVisibleHint()) {
            InteractiveManager.getInstance().getFragmentInteractive().onFragmentResume(this);
        }
        super.pageAppear();
        mroFragmentIsVisible = true;
    }

    @Override
    public void pageDisAppear(boolean param) {
        super.pageDisAppear(param);
        mroFragmentIsVisible = false;
    }

    @Override
    public void recommendInsertCard(JSONObject jsonObject) {
        if (null != jsonObject) {
            // Receives the result of the request made in onResume; a null result inserts nothing.
            insertCard(jsonObject, 2, 0L);
        }
    }

    @Override
    public void reload() {
        super.reload();
        HashMap<String, String> option = android.taobao.zenlarex.file.a_2.c(
                "multiTabRec1Tag", "",
                "multiTabRec2Tag", "");
        // Clears the tab filter and removes topOfferIds so the reloaded page starts without
        // earlier filters.
        option.put("tabTagId", "");
        mPageContext.getOption().putAll(option);
        mPageContext.getOption().remove("topOfferIds");
        // Dropping the cached component forces the next filter event to look it up in the new
        // renderer.
        mCtPagingListComponent = null;
        lastClickPosition = -1;
    }

    @Override
    public void render() {
        // Must be put before super.render so the render request carries the current offer id.
        mParamMap.put("topOfferIds", offerId);
        super.render();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(MroNewFilterEvent event) {
        if (mCtPagingListComponent == null) {
            initCTP();
        }
        HashMap<String, String> option = new HashMap<String, String>();
        // Only tabTagId changes here, and other options already in the page context stay in place.
        option.put("tabTagId", event.tabTagId);
        mPageContext.getOption().putAll(option);
        if (mCtPagingListComponent != null) {
            // Clearing the component data before loadData makes the list fetch again with the new
            // option instead of reusing cached data.
            mCtPagingListComponent.mRocComponent.getComponentDO().setComponentData("");
            mCtPagingListComponent.loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(MroFilterMessage event) {
        if (mCtPagingListComponent == null) {
            initCTP();
        }
        HashMap<String, String> option = new HashMap<String, String>();
        // The two category levels overwrite any earlier values, and reload then clears them.
        option.put("multiTabRec1Tag", event.lev1Id);
        option.put("multiTabRec2Tag", event.lev2Id);
        mPageContext.getOption().putAll(option);
        if (mCtPagingListComponent != null) {
            mCtPagingListComponent.mRocComponent.getComponentDO().setComponentData("");
            mCtPagingListComponent.loadData();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onEvent(MroOfferIdEvent event) {
        // Because the subscription is sticky, an event posted before this fragment registered is
        // still delivered when it registers.
        this.offerId = event.getOfferId();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(MroTabToTopEvent event) {
        if (null == event || null == mRecyclerView) {
            return;
        }
        int offset = event.getOffset();
        // Scrolls by the event's offset: positive values move the content down the list and
        // negative values move it up.
        mRecyclerView.scrollBy(0, offset);
    }

    /**
     * No thread mode is given, so EventBus delivers this on the thread that posted the event.
     */
    @Subscribe
    public void onEvent(ScrollBackForComponent scrollBackForComponent) {
        scrollBackForComponent(scrollBackForComponent.getViewId());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mroFragmentIsVisible) {
            // Only positions above 1 take part, so the first two list items never trigger an
            // insert request.
            final int clickPosition = getClickPosition();
            if (clickPosition > 1 && clickPosition != lastClickPosition) {
                // The position is recorded before any lookup, so a lookup that fails below is not
                // retried for the same position.
                lastClickPosition = clickPosition;
                try {
                    // getClickPosition() is read again here, and the index must be below the size,
                    // so for 5 components position 5 is rejected.
                    if (null == adapter || null == adapter.getComponents()
                            || adapter.getComponents().size() <= getClickPosition()) {
                        AppLogger.error(TAG, "[onResume]get componentData failed");
                        return;
                    }
                    RocUIComponent component = adapter.getComponents().get(getClickPosition());
                    // A component whose data is not a DinamicComponentData throws here, and the
                    // catch below logs it.
                    JSONObject componentData = ((DinamicComponentData) component.getData());
                    // trackInfo.uiTrackInfo.clickRecommend.args is read step by step, and a
                    // missing level logs and stops without a request.
                    JSONObject trackInfo = (JSONObject) componentData.get("trackInfo");
                    if (null == trackInfo) {
                        AppLogger.debug(TAG, "[onResume]get trackInfo failed");
                        return;
                    }
                    String spmUrlD = trackInfo.getString("spmd");
                    JSONObject uiTrackInfo = trackInfo.getJSONObject("uiTrackInfo");
                    if (null == uiTrackInfo) {
                        AppLogger.debug(TAG, "[onResume]get uiTrackInfo failed");
                        return;
                    }
                    JSONObject clickRecommend = uiTrackInfo.getJSONObject("clickRecommend");
                    if (null == clickRecommend) {
                        AppLogger.debug(TAG, "[onResume]get clickRecommend failed");
                        return;
                    }
                    JSONObject args = clickRecommend.getJSONObject("args");
                    if (null == args) {
                        AppLogger.debug(TAG, "[onResume]get args failed");
                        return;
                    }
                    String traceId = args.getString("traceId");
                    JSONArray offerList = componentData.getJSONArray("offerList");
                    JSONObject offerInfo;
                    // Only the first entry of offerList supplies the offer id; an empty offer id
                    // sends no request.
                    if (null != offerList && null != (offerInfo = offerList.getJSONObject(0))) {
                        String offerId = offerInfo.getString("offerId");
                        if (!TextUtils.isEmpty(offerId)) {
                            // The request returns through recommendInsertCard on this fragment.
                            new MroRecommendInsertRequest(this, offerId, traceId,
                                    spmUrlD, clickPosition).getMroRecommendInsertInfo();
                        }
                    }
                } catch (Exception ex) {
                    AppLogger.exception(TAG, "[onResume]get args failed", ex);
                }
            }
        }
    }

    @Override
    public String getJavaClassName() {
        // Returns a fixed name that differs from this class's own name.
        return "V10MroTabFragment";
    }

    @Override
    public int getPosition() {
        // The same fixed position is passed to HomeLayoutProtocolRepertory in createCtInstance.
        return 2;
    }
}
