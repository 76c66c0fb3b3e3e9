/*
 * Shows the supplier interests list in a tab, backed by a pager model that wraps one Mtop request
 * fetched in pages of 10. getDomainModel creates that model lazily, and reload, retry and
 * load-more then rewrite the shared "params" JSON to choose the page. Load events from the view
 * model refresh the tab title, the search activity's count, and the empty and end-of-list states.
 * Clicks on an item open its URL, while clicks on an offer counter open
 * SupplierCompanyMoreActivity with a shopTag constant. A scroll listener posts direction events on
 * the default EventBus, but only after a data load has shown the list is longer than the screen.
 */
package com.alibaba.wireless.favorite.supplier.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.base.FavoriteUIKFeatureFragment;
import com.alibaba.wireless.favorite.event.OnScrollEvent;
import com.alibaba.wireless.favorite.search.activity.FavoriteSearchActivity;
import com.alibaba.wireless.favorite.supplier.activity.SupplierCompanyMoreActivity;
import com.alibaba.wireless.favorite.supplier.model.SupplierInterestsPager;
import com.alibaba.wireless.favorite.supplier.model.SupplierInterestsResponse;
import com.alibaba.wireless.favorite.supplier.model.SupplierListModel;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import ut.ItemClickEvent;
import ut.ViewClickEvent;
import app.nav2.NavRouter;

public class SupplierInterestsFragment extends FavoriteUIKFeatureFragment {

    /**
     * These four codes are sent as the "shopTag" extra, so SupplierCompanyMoreActivity knows which
     * offer group was tapped.
     */
    public static final int SUPPLIER_INTERESTS_PRIVILLEGE_OFFER = 1001;//利润空间
    public static final int SUPPLIER_INTERESTS_NEW_OFFER = 1002;//上新
    public static final int SUPPLIER_INTERESTS_PRIVATE_OFFER = 1003;//私款
    public static final int SUPPLIER_INTERESTS_SPECIAL_OFFER = 1004;//专款
    private TRecyclerView companyList;
    protected SupplierInterestsPager model;
    /**
     * scrollInit and scrollEnable are shared with the scroll listener: each data load clears both,
     * and the next scroll works out again whether scroll events may be posted.
     */
    private boolean scrollInit = true;
    private boolean scrollEnable = false;
    /**
     * Template for the request's "params" value, where the first slot is page size and the second
     * is page number; for example, format(params, "10", "1") gives {"pageSize":10,"pageNum":1}.
     */
    private String params = "{\"pageSize\":%s,\"pageNum\":%s}";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return executeBinding(R.layout.fragment_fav_supplier_interests);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        // Retry always starts over from page 1 rather than retrying the page that failed.
        if (event.getAction() == CommonAssembleEvent.Action.RETRY) {
            model.getApi().put("params", String.format(params, "10", "1"));
            loadData(true);
        } else if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD
                || event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            // Clearing scrollInit makes the next onScrolled recheck whether the new list overflows
            // the screen; until then scroll events stay off.
            scrollInit = false;
            scrollEnable = false;
            updateTitle(model.getTotal());
            if (getActivity() instanceof FavoriteSearchActivity) {
                ((FavoriteSearchActivity) getActivity()).setTitleCount(String.valueOf(model.getTotal()));
            }
            // NO_DATA and the RefreshEvents go to the view model's own bus, not the default
            // EventBus used for scroll events.
            if (model.getSupplierList().isEmpty()) {
                model.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }
            if (model.hasMore()) {
                model.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            } else {
                model.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                // The toast is skipped on page 1, so a first page that already holds everything
                // ends quietly.
                if(model.getPageNum() != 1){
                    ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "没有更多数据了", false);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        companyList = (TRecyclerView) view.findViewById(R.id.company_list);
        companyList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            public boolean lastScrollDown = false;
            public int scrollDistance = 0;
            public final EventBus eventBus = EventBus.getDefault();
            // The layout manager is read once, when the listener is created, so the list needs its
            // LinearLayoutManager before onViewCreated runs.
            public final LinearLayoutManager layoutManager = (LinearLayoutManager) companyList.getLayoutManager();

            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // An event is posted when a drag or fling starts, using the distance built up so
                // far in the current direction. For example, downward steps of dy 40 and then 70
                // sum to 110, which is over 100, so the next drag posts UP.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if(scrollEnable) {
                        if (lastScrollDown) {
                            if (scrollDistance > 100) {
                                eventBus.post(new OnScrollEvent(OnScrollEvent.Direction.UP));
                            }
                        } else {
                            if (scrollDistance > 100) {
                                eventBus.post(new OnScrollEvent(OnScrollEvent.Direction.DOWN));
                            }
                        }
                    }
                }
            }

            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!scrollInit) {
                    // The list counts as scrollable only when the last item is not fully visible;
                    // a list that fits on screen keeps scroll events off until the next data load.
                    scrollEnable = layoutManager.findLastCompletelyVisibleItemPosition() < layoutManager.getItemCount() - 1;
                    scrollInit = true;
                }

                // Turning around resets the distance, so only movement in one direction counts
                // toward the 100 threshold. A dy of zero falls into the upward branch.
                if (dy > 0) {
                    if(!lastScrollDown) {
                        scrollDistance = 0;
                    }
                    scrollDistance += dy;
                    lastScrollDown = true;
                } else {
                    if(lastScrollDown) {
                        scrollDistance = 0;
                    }
                    scrollDistance += Math.abs(dy);
                    lastScrollDown = false;
                }
            }
        });
    }

    @Override
    public void reload() {
        // Does nothing until getDomainModel has built the model.
        if (model != null) {
            model.getApi().put("params", String.format(params, "10", "1"));
            loadData(false);
        }
    }

    @Override
    public IDomainModel getDomainModel() {
        // The API is set up only once, for page 1; after that, later calls only change its
        // "params".
        if (model == null) {
            MtopApi api = MtopApiManager.getInstance().getApi("mtop.taobao.widgetService.getJsonComponentRequireLogin");
            api.put("cid", "supplierShopRightsService:supplierShopRightsService");
            api.put("params", String.format(params, "10", "1"));
            api.responseClass = SupplierInterestsResponse.class;
            model = new SupplierInterestsPager(api);
        }
        return model;
    }

    public void updateTitle(int count) {
        if (tabItem != null) {
            // Adds the count to the inherited tab title, for example "Suppliers(12)"; it does
            // nothing when the fragment has no tab item.
            tabItem.setTitle(title + "(" + count + ")");
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ItemClickEvent event) {
        // Only clicks from the list tagged "$supplierList" are handled, and a row with an empty
        // URL does nothing.
        if ("$supplierList".equals(event.getListTag())) {
            SupplierListModel itemData = (SupplierListModel)event.getItem().getItemData();
            if (!TextUtils.isEmpty(itemData.getWirelessMellerelUrl())) {
                NavRouter.create(getActivity()).navigate(Uri.parse(itemData.getWirelessMellerelUrl()));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent event) {
        // The event data is cast before the tag is checked, so every ViewClickEvent that reaches
        // this method is expected to carry a SupplierListModel.
        SupplierListModel model = (SupplierListModel) event.getData();
        if ("profitOffer".equals(event.getTag())) {
            // Each tag opens the same activity with the same seller extras and differs only in
            // shopTag. Nothing opens when that offer count is zero.
            if (model.profitOfferCount != 0) {
                Intent intent = new Intent(getActivity(), SupplierCompanyMoreActivity.class);
                intent.putExtra("sellerMemberId", model.getSellerId());
                intent.putExtra("companyName", model.getCompanyName());
                intent.putExtra("headUrl", model.getIconUrl());
                intent.putExtra("shopTag", SUPPLIER_INTERESTS_PRIVILLEGE_OFFER);
                startActivity(intent);
            }
        } else if ("newOffer".equals(event.getTag())) {
            Intent intent = new Intent(getActivity(), SupplierCompanyMoreActivity.class);
            if (model.newOfferCount != 0) {
                intent.putExtra("sellerMemberId", model.getSellerId());
                intent.putExtra("companyName", model.getCompanyName());
                intent.putExtra("headUrl", model.getIconUrl());
                intent.putExtra("shopTag", SUPPLIER_INTERESTS_NEW_OFFER);
                startActivity(intent);
            }
        } else if ("privateOffer".equals(event.getTag())) {
            Intent intent = new Intent(getActivity(), SupplierCompanyMoreActivity.class);
            if (model.privateOfferCount != 0) {
                intent.putExtra("sellerMemberId", model.getSellerId());
                intent.putExtra("companyName", model.getCompanyName());
                intent.putExtra("headUrl", model.getIconUrl());
                intent.putExtra("shopTag", SUPPLIER_INTERESTS_PRIVATE_OFFER);
                startActivity(intent);
            }
        } else if ("specialOffer".equals(event.getTag())) {
            Intent intent = new Intent(getActivity(), SupplierCompanyMoreActivity.class);
            if (model.specialOfferCount != 0) {
                intent.putExtra("sellerMemberId", model.getSellerId());
                intent.putExtra("companyName", model.getCompanyName());
                intent.putExtra("headUrl", model.getIconUrl());
                intent.putExtra("shopTag", SUPPLIER_INTERESTS_SPECIAL_OFFER);
                startActivity(intent);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        // Any action other than REFRESH is treated as load-more, which is skipped when the total
        // is 0.
        if (event.getAction() == DragToRefreshFeatureEvent.Action.REFRESH) {
            reload();
        } else {
            if (model.getTotal() == 0) {
                return;
            }
            loadMore();
        }
    }

    @Override
    public void formatLoadMoreMtopApi(MtopApi api) {
        if (model != null) {
            // Java adds left to right here, so the page number is incremented before it becomes
            // text; when pageNum is 2, the request asks for "pageNum":3.
            api.put("params", String.format(params, "10", model.getPageNum() + 1 + ""));
        }
    }

}
