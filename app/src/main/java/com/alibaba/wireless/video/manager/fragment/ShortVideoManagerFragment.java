/*
 * Shows a paged list of managed short videos in a pull-to-refresh recycler view, and drives its
 * loading, empty, no-network and no-more-data states. A private EventBus ties the parts together.
 * onCreateView hands that bus to the assemble layout's feature and to the recycler's
 * drag-to-refresh feature, and the fragment subscribes to it for refresh, load-more and retry
 * events, each of which calls loadPage. The anonymous IPage built in onCreate fetches a page
 * through VideoRequestApi, merges it into the adapter and posts state events back on the same bus.
 * setContext must be called before onCreateView, because the layout manager, the adapter and the
 * network check all use that context.
 */
package com.alibaba.wireless.video.manager.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.NetWorkUtils;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.video.manager.adapter.ShortVideoManagerAdapter;
import com.alibaba.wireless.video.manager.mtop.SVManageListResponse;
import com.alibaba.wireless.video.manager.page.IPage;
import com.alibaba.wireless.video.shortvideo.mtop.VideoRequestApi;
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

public class ShortVideoManagerFragment extends Fragment {
    private IPage page;
    private TRecyclerView recyclerView;
    private ShortVideoManagerAdapter adapter;
    private TCommonAssembleLayout assembleLayout;
    /**
     * A private bus instead of a shared one, so only this fragment's features and subscribers see
     * these events; onCreate registers the fragment on it and onDestroy unregisters it.
     */
    private EventBus eventBus = new EventBus();
    /**
     * Supplied from outside through setContext, not taken from getContext, so it stays null if
     * setContext is never called.
     */
    private Context mContext;

    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered guard keeps a repeated onCreate on the same instance from registering
        // the fragment twice.
        if (!eventBus.isRegistered(this)) eventBus.register(this);
        // Built here so it exists before the first loadPage call in onCreateView; the page null
        // checks elsewhere cover calls that come before onCreate.
        page = new IPage() {
            @Override
            public void load(final int pageNo, final int pageSize) {
                // Queued through Handler_. It posts LOADING only when the adapter holds no rows
                // yet, so a refresh or load-more over existing rows keeps them on screen.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // This local refers to the fragment's private bus, so the LOADING event
                        // reaches the assemble feature.
                        EventBus eventBus = ShortVideoManagerFragment.this.eventBus;
                        if (adapter == null) return;
                        List<SVManageListResponse.OfferDesc> dataList = adapter.getDataList();
                        if (dataList == null || dataList.isEmpty())
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
                    }
                });
                // The request is sent right after the loading runnable is queued; its response is
                // handled in a second posted runnable.
                VideoRequestApi.svManageList(pageNo, pageSize, new V5RequestListener<SVManageListResponse.Data>() {
                    @Override
                    public void onUIDataArrive(Object o, final SVManageListResponse.Data svManageList) {
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // Read before any branch, because it decides between an empty-page
                                // state and a no-more-data footer, and it supplies the rows kept
                                // on a load-more.
                                List<SVManageListResponse.OfferDesc> dataList = adapter.getDataList();
                                // A null body means the call failed. With no network the
                                // no-network state is shown. Otherwise an empty screen or a
                                // first-page request shows no-data, while a failed later page over
                                // existing rows only ends load-more. Every path here reports
                                // finishLoad(false).
                                if (svManageList == null) {
                                    if (!NetWorkUtils.isNetworkAvailable(mContext)) {
                                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                                    } else {
                                        if (dataList == null || dataList.isEmpty() || pageNo == page.getStartPageIndex()) {
                                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                                        } else {
                                            eventBus.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                                        }
                                    }
                                    page.finishLoad(false);
                                    return;
                                }
                                // Posted before the empty check, so the assemble feature hears
                                // ON_DATA_LOAD whenever any body arrives.
                                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                                if (svManageList.list == null || svManageList.list.isEmpty()) {
                                    // An empty later page stops load-more.
                                    if (pageNo == page.getStartPageIndex()) {
                                        page.finishLoad(false);
                                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                                    } else {
                                        page.finishLoad(false);
                                        eventBus.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                                    }
                                } else {
                                    page.finishLoad(true);
                                    List<SVManageListResponse.OfferDesc> list = new ArrayList<SVManageListResponse.OfferDesc>();
                                    // The first page replaces the rows, and any later page is
                                    // appended to the rows already shown; for example, 10 rows
                                    // shown plus a 10-item later page give a new 20-item list.
                                    if (pageNo != page.getStartPageIndex() && dataList != null) {
                                        list.addAll(dataList);
                                    }
                                    list.addAll(svManageList.list);
                                    adapter.setDataList(list);
                                    adapter.notifyDataSetChanged();
                                    // Stops paging once the pages requested so far cover the
                                    // server total. With pageNo 2 and pageSize 10 the product is
                                    // 20, and 20 >= totalNum 18, so a toast and NO_MORE_DATA
                                    // follow; with totalNum 25 the footer is reset instead.
                                    if (pageNo * pageSize >= svManageList.totalNum) {
                                        ToastUtil.showToast("亲，没有更多数据了");
                                        eventBus.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                                    } else {
                                        eventBus.post(new RefreshEvent(RefreshEvent.RESET));
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onUIProgress(Object o, String s, int i, int i1) {

                    }
                });
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sv_frag_manager, container, false);
        assembleLayout = view.findViewById(R.id.assemble_lay);
        CommonAssembleFeature assembleFeature = (CommonAssembleFeature) assembleLayout.findFeature(CommonAssembleFeature.class);
        // Both features must get the same bus the fragment is registered on; otherwise their
        // events would not reach onEvent, and the state events posted by load would not reach
        // them.
        assembleFeature.setEventBus(eventBus);

        recyclerView = view.findViewById(R.id.recycler_view);
        DragToRefreshFeature dragToRefreshFeature = recyclerView.findFeature(DragToRefreshFeature.class);
        dragToRefreshFeature.setEventBus(eventBus);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new ShortVideoManagerAdapter(mContext, recyclerView);
        recyclerView.setAdapter(adapter);
        // Starts the first load as soon as the view exists; page was already set in onCreate,
        // which the fragment lifecycle runs first.
        if (page != null) page.loadPage(true);
        return view;
    }

    /**
     * Public way to reload from the first page, using the same call as pull-to-refresh and retry.
     */
    public void refresh() {
        if (page != null) page.loadPage(true);
    }

    /**
     * REFRESH reloads with loadPage(true) and LOAD_MORE continues with loadPage(false); any other
     * action is ignored.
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
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events to a
        // destroyed fragment.
        if (eventBus.isRegistered(this)) eventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        // Only RETRY restarts loading from the first page; every other assemble action is ignored
        // here.
        if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            if (page != null) page.loadPage(true);
        }
    }
}
