/*
 * Shows a paged list of recommended offers from VideoRequestApi.svRecommendOfferList in a recycler
 * view backed by ContentPublishAdapter. Paging goes through an IPage whose load override fetches
 * one page and merges it into the adapter. A private EventBus is shared with the assemble layout
 * and drag-to-refresh features. Load outcomes are posted to that bus as CommonAssembleEvent and
 * RefreshEvent. Refresh, load-more and retry events come back through the bus to the onEvent
 * handlers, which call page.loadPage again. onCreate registers the bus and builds the page before
 * onCreateView wires the features and starts the first load. When a load or no-data event arrives
 * and the adapter is empty, an empty-state view with two publish shortcuts is shown.
 */
package com.alibaba.wireless.video.manager.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.NetWorkUtils;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.video.manager.PublishManagerActivity;
import com.alibaba.wireless.video.manager.adapter.ContentPublishAdapter;
import com.alibaba.wireless.video.manager.mtop.SVRecommendOfferListResponse;
import com.alibaba.wireless.video.manager.page.IPage;
import com.alibaba.wireless.video.shortvideo.mtop.VideoRequestApi;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ContentPublishFragment extends Fragment {
    /**
     * Kept so onEvent can find the empty-state container after the view has been created.
     */
    private View rootView;
    /**
     * Set only through setContext and used by onCreateView for the layout manager and adapter, so
     * it is expected to be set before the view is created.
     */
    private Context mContext;
    private TRecyclerView recyclerView;
    private ContentPublishAdapter adapter;
    private TCommonAssembleLayout assembleLayout;

    private IPage page;
    /**
     * A separate bus instance per fragment, so its loading and refresh events reach only this
     * fragment's features and handlers.
     */
    private EventBus eventBus = new EventBus();

    public void setContext(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked first because greenrobot EventBus rejects registering the same subscriber twice.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        // Built in onCreate so it already exists when onCreateView calls loadPage. The null checks
        // elsewhere cover calls made before this point.
        page = new IPage() {
            @Override
            public void load(final int pageIndex, int pageSize) {
                // Posted to the handler so the adapter is checked on the UI thread. The loading
                // state appears only when nothing is on screen yet, and it goes to this
                // fragment's bus, which the assemble layout listens to.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus eventBus = ContentPublishFragment.this.eventBus;
                        if (adapter != null) {
                            List<SVRecommendOfferListResponse.OfferDesc> list = adapter.getDataList();
                            if (list == null || list.isEmpty()) {
                                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
                            }
                        }
                    }
                });
                // Sent straight away, without waiting for the loading-state post above.
                VideoRequestApi.svRecommendOfferList(pageIndex, pageSize, new V5RequestListener<SVRecommendOfferListResponse.Data>() {
                    @Override
                    public void onUIDataArrive(Object requestCtx, final SVRecommendOfferListResponse.Data data) {
                        // The reply is handled through the handler, the same way as the loading
                        // check, before any adapter or bus work.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // Read before any merging, so it holds the rows currently shown.
                                List<SVRecommendOfferListResponse.OfferDesc> dataList = adapter.getDataList();
                                if (data == null) {
                                    // With no data, there are three outcomes. No network gives the
                                    // no-network state. Existing rows on a later page end paging.
                                    // Anything else shows no data.
                                    if (!NetWorkUtils.isNetworkAvailable(mContext)) {
                                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                                    } else if (dataList != null && !dataList.isEmpty() && pageIndex != page.getStartPageIndex()) {
                                        eventBus.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                                    } else {
                                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                                    }
                                    // Called with false on every path that adds no rows. Only a
                                    // non-empty page calls it with true.
                                    page.finishLoad(false);
                                } else {
                                    if (data.list == null || data.list.isEmpty()) {
                                        // An empty list on a later page ends paging; only the
                                        // first page reports no data.
                                        if (pageIndex == page.getStartPageIndex()) {
                                            page.finishLoad(false);
                                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                                        } else {
                                            page.finishLoad(false);
                                            eventBus.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                                        }
                                    } else {
                                        page.finishLoad(true);
                                        // A fresh list is built every time. The first page
                                        // replaces the rows, and later pages are appended. For
                                        // example, 20 existing rows plus a 20-item second page
                                        // gives 40.
                                        List<SVRecommendOfferListResponse.OfferDesc> list = new ArrayList<>();
                                        if (pageIndex != page.getStartPageIndex()) {
                                            if (dataList != null) {
                                                list.addAll(dataList);
                                            }
                                        }
                                        list.addAll(data.list);
                                        adapter.setDataList(list);
                                        adapter.notifyDataSetChanged();
                                        // Example: page 2 of size 20 against a totalNum of 35
                                        // gives 40 ≥ 35, so paging ends. With a totalNum of 50 the
                                        // refresh state resets, and more pages can be loaded.
                                        if (pageIndex * pageSize >= data.totalNum) {
                                            eventBus.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                                        } else {
                                            eventBus.post(new RefreshEvent(RefreshEvent.RESET));
                                        }
                                        // Also reaches this fragment's own CommonAssembleEvent
                                        // handler, which clears the empty-state view now that rows
                                        // exist.
                                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onUIProgress(Object requestCtx, String progressCode, int progressValue, int totalValue) {

                    }
                });
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sv_frag_content_publish, container, false);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        assembleLayout = (TCommonAssembleLayout) rootView.findViewById(R.id.assemble_lay);
        ((CommonAssembleFeature)assembleLayout.findFeature(CommonAssembleFeature.class)).setEventBus(eventBus);
        recyclerView.findFeature(DragToRefreshFeature.class).setEventBus(eventBus);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new ContentPublishAdapter(mContext);
        recyclerView.setAdapter(adapter);
        if (page != null) {
            // The first load is requested as a refresh, so it starts from the page's first index.
            page.loadPage(true);
        }
        return rootView;
    }

    /**
     * A pull-to-refresh reloads from the first page. Load-more asks for the next page.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        if (page != null) {
            switch (event.getAction()) {
                case REFRESH:
                    page.loadPage(true);
                    break;
                case LOAD_MORE:
                    page.loadPage(false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered here, matching the registration in onCreate, so the bus stops delivering
        // events to this fragment.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            if (page != null) {
                // Retry from the assemble layout restarts from the first page.
                page.loadPage(true);
            }
        } else if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD ||
                event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE ||
                event.getAction() == CommonAssembleEvent.Action.NO_DATA) {
            // The container is hidden and emptied on each of these events, so repeated events
            // never stack several empty-state views.
            RelativeLayout lay = (RelativeLayout) rootView.findViewById(R.id.lay_empty);
            lay.setVisibility(View.GONE);
            lay.removeAllViews();
            // The empty state is built only when the adapter has no rows, whichever of the three
            // events arrived.
            if (isNoData()) {
                View view = View.inflate(mContext, R.layout.sv_content_publish_empty, null);
                view.findViewById(R.id.publish_lay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The publish shortcuts act only when the context is the publish manager
                        // activity, and otherwise do nothing.
                        if (mContext instanceof PublishManagerActivity) {
                            ((PublishManagerActivity) mContext).publishVideoOffer(null);
                        }
                    }
                });
                view.findViewById(R.id.publish_lay_auto).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mContext instanceof PublishManagerActivity) {
                            ((PublishManagerActivity) mContext).publishVideoOfferAuto(null);
                        }
                    }
                });
                lay.setVisibility(View.VISIBLE);
                CommonAssembleView assembleView = (CommonAssembleView) view.findViewById(R.id.customAssemble);
                // Retry from the empty-state view reloads from the first page, just like the RETRY
                // event.
                assembleView.show(CommonViewContexts.NO_DATA).handler(new AlibabaNoView.OnNoViewCallBack() {
                    @Override
                    public void tryAgainHandler() {
                        if (page != null) {
                            page.loadPage(true);
                        }
                    }
                });
                lay.addView(view, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT)
                );
            }
        }
    }

    /**
     * Returns false while the adapter has not been created, so no empty state is shown before the
     * view exists.
     */
    boolean isNoData() {
        if (adapter != null) {
            List<SVRecommendOfferListResponse.OfferDesc> dataList = adapter.getDataList();
            if (dataList == null || dataList.isEmpty()) {
                return true;
            }
        }
        return false;
    }

}
