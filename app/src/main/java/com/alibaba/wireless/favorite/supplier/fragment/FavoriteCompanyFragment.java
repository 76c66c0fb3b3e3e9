/*
 * Shows the user's favorited suppliers as a paged list backed by an Mtop query, with
 * pull-to-refresh, load-more, row taps that open a shop or its offer pages, and a multi-select
 * edit mode for bulk removal. getDomainModel builds the request once, and CommonAssembleEvent and
 * DragToRefreshFeatureEvent drive paging through the request's shared pageIndex key. View and item
 * click events flip the isSelect flag on list items. A TabSelectEvent2 of type 6 sends the
 * selected ids to delFavorite, and the callback removes those rows locally before fetching page 1
 * again. Scroll movement past a threshold is posted as OnScrollEvent once the list has been
 * measured as longer than its viewport.
 */
package com.alibaba.wireless.favorite.supplier.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.base.FavoriteUIKFeatureFragment;
import com.alibaba.wireless.favorite.event.OnScrollEvent;
import com.alibaba.wireless.favorite.offer.mtop.DelFavoriteResData;
import com.alibaba.wireless.favorite.offer.mtop.SubSameOfferApi;
import com.alibaba.wireless.favorite.search.activity.FavoriteSearchActivity;
import com.alibaba.wireless.favorite.supplier.activity.FavoriteCompanyMoreActivity;
import com.alibaba.wireless.favorite.supplier.activity.FavoriteSupplierActivity;
import com.alibaba.wireless.favorite.supplier.mtop.FavoriteCompany;
import com.alibaba.wireless.favorite.supplier.mtop.FavoriteCompanyResponse;
import com.alibaba.wireless.favorite.supplier.mtop.FavoriteCompanyResponseData;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.util.ListUtil;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerItem;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.nav2.NavRouter;
import offer.list.CompanyListModel;
import ut.ItemClickEvent;
import ut.ViewClickEvent;
import tabevent.TabSelectEvent2;

// SUPPRESS CHECKSTYLE
public class FavoriteCompanyFragment extends FavoriteUIKFeatureFragment {
    /**
     * 商品新品
     */
    public static final int SHOP_NEW_OFFER = 1;
    /**
     * 商品优惠
     */
    public static final int SHOP_PRIVILLEGE_OFFER = 0;

    /**
     * Created lazily by getDomainModel. The callback, every event handler and the search subclass
     * read its list and its request map.
     */
    protected CompanyListModel model;
    /**
     * Starts true so nothing is measured until a data load sets it to false. The next onScrolled
     * then measures once and sets it back to true.
     */
    private boolean scrollInit = true;
    /**
     * True only when the last item is not fully visible, meaning the list overflows the screen. It
     * stays false after each load until that measurement runs.
     */
    private boolean scrollEnable = false;

    /**
     * Set in onViewCreated; the delete callback uses it to redraw rows after removal.
     */
    private TRecyclerView companyList;
    /**
     * Handles the server's reply to delFavorite started from TabSelectEvent2 type 6. Success is
     * judged only by a non-null result, and the rows still flagged as selected are the ones
     * dropped.
     */
    V5RequestListener<DelFavoriteResData> callback = new V5RequestListener<DelFavoriteResData>() {
        @Override
        public void onUIDataArrive(Object result, DelFavoriteResData ret) {

            // The reply can arrive after the fragment has detached, when there are no views to
            // update.
            if (getActivity() == null) {
                return;
            }

            if (ret == null) {
                ToastUtils.showToastSafe(2, "服务器错误", false);
            } else {
                // Selected rows are collected first and removed in one call, so the list is never
                // modified while it is being iterated.
                List<FavoriteCompany> selectedList = new ArrayList<FavoriteCompany>();
                for (FavoriteCompany queueOffer : model.getList()) {
                    if (queueOffer.isSelect.get()) {
                        selectedList.add(queueOffer);
                    }
                }

                model.getList().removeAll(selectedList);

                // The total is lowered by the number of rows removed locally, so the tab title
                // shows the new count before the reload returns. For example, 25 with 3 removed
                // gives 22.
                model.setTotalCount(model.getTotalCount() - selectedList.size());
                model.notifyDataChanged();
                // 刷新列表
                companyList.getAdapter().notifyDataSetChanged();

                updateTitle(model.getTotalCount());

                // Posts the same DOWN event the scroll listener sends after a long upward drag.
                EventBus.getDefault().post(new OnScrollEvent(OnScrollEvent.Direction.DOWN));

                // Deleting rows shifts the server's pages, and deleting every loaded row leaves
                // nothing to page from, so the first page is fetched again.
                if (!selectedList.isEmpty() || ListUtil.isEmpty(model.getList())) {
                    reload();
                }
            }
        }

        @Override
        public void onUIProgress(Object result, String from, int progresss, int total) {
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return executeBinding(R.layout.fragment_fav_company);
    }

    @Override
    public void formatLoadMoreMtopApi(MtopApi api) {
        // Advances the request to the next page before load-more; with no pageIndex set yet the
        // request is still on page 1, so it asks for page 2.
        Object obj = api.get("pageIndex");
        if (obj != null) {
            api.put("pageIndex", (Integer) obj + 1);
        } else {
            api.put("pageIndex", 2);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        companyList = view.findViewById(R.id.company_list);

        // Adds up scroll distance per direction and posts an OnScrollEvent when the user starts
        // dragging or flinging again.
        companyList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // True while the most recent dy was positive; a dy of zero counts as not scrolling
            // down.
            public boolean scrollingDown = false;
            // Pixels moved in the current direction only; it resets to 0 whenever the direction
            // flips.
            public int scrollDistance = 0;
            public final EventBus eventBus = EventBus.getDefault();
            public final LinearLayoutManager layoutManager = (LinearLayoutManager) companyList.getLayoutManager();

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (scrollEnable) {
                        if (scrollingDown) {
                            // Content moving up past 100 px posts UP; movement the other way posts
                            // DOWN. For example, dy values of 40, 40 and 30 total 110, so the next
                            // drag or settle posts UP.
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
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Runs once after each data load, when the new items have been laid out, to decide
                // whether scroll events should be posted at all.
                if (!scrollInit) {
                    scrollEnable = (layoutManager.findLastCompletelyVisibleItemPosition() < layoutManager.getItemCount() - 1);
                    scrollInit = true;
                }

                if (dy > 0) {
                    if (!scrollingDown) {
                        scrollDistance = 0;
                    }
                    scrollDistance += dy;
                    scrollingDown = true;
                } else {
                    if (scrollingDown) {
                        scrollDistance = 0;
                    }
                    scrollDistance += Math.abs(dy);
                    scrollingDown = false;
                }
            }
        });
    }

    @Override
    public IDomainModel getDomainModel() {
        // The request is built only on the first call, so arguments read here apply for the
        // fragment's whole life.
        if (model == null) {
            MtopApi api = MtopApiManager.getInstance().getApi("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryNewFavoriteShop");
            Bundle bundle = getArguments();
            if (bundle != null) {
                String keyword = bundle.getString("tagName");
                // A tagName filters by tag, except for the one value that switches the request to
                // filterByInvalid. No tagName gives a fixed keyword, and no arguments at all leave
                // the request unfiltered.
                if (keyword != null) {
                    //处理失效商品
                    if (keyword.equals("失效货品")) {
                        api.put("filterByInvalid", true);
                    } else {
                        api.put("tag", keyword);
                    }
                } else {
                    api.put("keyword", "000000");
                }
            }
            api.responseClass = FavoriteCompanyResponse.class;
            model = new CompanyListModel(api);

        }
        return model;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        if (event.getAction() == CommonAssembleEvent.Action.RETRY) {
            // A retry always starts again from page 1.
            model.getApi().put("pageIndex", 1);
            loadData(true);
        } else if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD || event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {

            // Re-arms the one-time overflow check in onScrolled, since the item count has changed.
            scrollInit = false;
            scrollEnable = false;

            updateTitle(model.getTotalCount());
            if (getActivity() instanceof FavoriteSearchActivity) {
                ((FavoriteSearchActivity) getActivity()).setTitleCount(String.valueOf(model.getTotalCount()));
            }
            if (model.getList().isEmpty()) {
                model.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }
            // With no pageIndex stored yet, the loaded page is treated as page 1.
            Object obj = model.getApi().get("pageIndex");
            int pageIndex = 1;
            if (obj != null) {
                pageIndex = (Integer) obj;
            }
            // 10 items per page
            if (pageIndex < model.getTotalCount() / 10.0) {
                model.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            } else {
                model.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                // On page 1 the end of the list is shown without a toast.
                if (pageIndex != 1) {
                    ToastUtils.showToastSafe(0, "没有更多数据了", false);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent viewClickEvent) {
        // The item is looked up before the event name is checked, so every view click needs a
        // valid position.
        FavoriteCompany company = model.get(viewClickEvent.getPosition());
        if (viewClickEvent.getEventName().equals("privilege_offer_click")) {
            // An offer page opens only when the count is non-zero. shopTag tells
            // FavoriteCompanyMoreActivity which of the two offer kinds to show.
            if (company.getModel().getProfitCount() != 0) {
                Intent intent = new Intent(getActivity(), FavoriteCompanyMoreActivity.class);
                intent.putExtra("sellerMemberId", company.getModel().getSellerMemberId());
                intent.putExtra("companyName", company.getModel().getName());
                intent.putExtra("headUrl", company.getModel().getLogoUrl());
                intent.putExtra("shopTag", SHOP_PRIVILLEGE_OFFER);
                startActivity(intent);
            }
        } else if (viewClickEvent.getEventName().equals("new_offer_click")) {
            Intent intent = new Intent(getActivity(), FavoriteCompanyMoreActivity.class);
            if (company.getModel().getNewOfferCount() != 0) {
                intent.putExtra("sellerMemberId", company.getModel().getSellerMemberId());
                intent.putExtra("companyName", company.getModel().getName());
                intent.putExtra("headUrl", company.getModel().getLogoUrl());
                intent.putExtra("shopTag", SHOP_NEW_OFFER);
                startActivity(intent);
            }
        } else if (viewClickEvent.getEventName().equals("company_select")) {
            toggleOfferSelected(viewClickEvent.getPosition());

        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ItemClickEvent e) {
        if (e.getBindingName().equals("$modelList")) {
            int p = e.getSource().itemPosition();
            // In edit mode a row tap toggles its selection instead of navigating.
            if (isEdit) {
                toggleOfferSelected(p);
            } else {
                //进入供应商店铺
                FavoriteCompany company = model.get(p);
                // Builds the shop address by putting the seller member id into the path, then
                // hands it to the router.
                String url = String.format("http://m.wholesale.example/mellerel/%s.html", company.getModel().getSellerMemberId());
                NavRouter.create(getActivity()).navigate(Uri.parse(url));
            }


        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        if (event.getAction() == DragToRefreshFeatureEvent.Action.REFRESH) {
            reload();
        } else {
            // With no items reported in total there is nothing to page, so load-more is skipped.
            if (model.getTotalCount() == 0) {
                return;
            }
            // Appends the newly fetched page onto the existing data. New rows get checkboxes that
            // match the current edit mode, and the stored page index moves to the new page.
            // Nothing is merged if either list is null.
            loadMore(new IDataMerge() {
                @Override
                public void merge(Object source, Object target) {
                    FavoriteCompanyResponseData data = (FavoriteCompanyResponseData) source;
                    FavoriteCompanyResponseData data1 = (FavoriteCompanyResponseData) target;
                    if (data.getModelList() != null && data1.getModelList() != null) {
                        List<FavoriteCompany> temp = data1.getModelList();
                        for (FavoriteCompany result : temp) {
                            result.setShowCheckBox(isEdit);
                        }
                        data.setPageIndex(data1.getPageIndex());
                        data.getModelList().addAll(temp);
                    }
                }
            });
        }
    }

    @Override
    public void reload() {
        // Resets paging to the first page before fetching, so the total and the list are rebuilt
        // from scratch.
        model.getApi().put("pageIndex", 1);
        loadData(false);
    }

    private void toggleOfferSelected(int p) {
        FavoriteCompany company = model.get(p);
        // Skips the toggle when the model returns no item for the position.
        if (company != null) {
            company.setSelected(!company.isSelect.get());
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(TabSelectEvent2 event) {
        switch (event.type) {
            // Type 6 leaves edit mode and keeps the selection, so the delete request and its
            // callback both see which rows were chosen. It then unlocks the activity's paging and
            // tab clicks.
            case 6:
                changTitleState(false);
                if (getActivity() instanceof FavoriteSupplierActivity) {
                    ((FavoriteSupplierActivity) getActivity()).setScrollable(true);
                    ((FavoriteSupplierActivity) getActivity()).setTabItemClickable(true);
                }
                SubSameOfferApi.delFavorite("COMPANY", getSelectedIds(), callback);
                break;
            // Type 7 enters edit mode with every selection cleared, and locks the activity's
            // paging and tab clicks so the list cannot change while editing.
            case 7:
                changTitleState(true, true);
                if (getActivity() instanceof FavoriteSupplierActivity) {
                    ((FavoriteSupplierActivity) getActivity()).setScrollable(false);
                    ((FavoriteSupplierActivity) getActivity()).setTabItemClickable(false);
                }
                break;
            // Type 5 leaves edit mode, clears every selection and deletes nothing.
            case 5:
                changTitleState(false, true);
                if (getActivity() instanceof FavoriteSupplierActivity) {
                    ((FavoriteSupplierActivity) getActivity()).setScrollable(true);
                    ((FavoriteSupplierActivity) getActivity()).setTabItemClickable(true);
                }
                break;
            default:
                break;
        }
    }


    /**
     * tabItem and title come from the base class. Without a tab item, only the search subclass's
     * override shows the count.
     */
    public void updateTitle(int count) {
        TabPagerItem tabItem = this.tabItem;
        if (tabItem != null) {
            tabItem.setTitle(title + "(" + count + ")");
        }
    }


    /**
     * Switches edit mode without clearing selections, and locks paging and tab clicks while
     * editing.
     */
    public void setIsEditFav(boolean b) {
        if (getActivity() instanceof FavoriteSupplierActivity) {
            FavoriteSupplierActivity favoriteActivity = (FavoriteSupplierActivity) getActivity();
            favoriteActivity.setScrollable(!b);
            favoriteActivity.setTabItemClickable(!b);
        }
        changTitleState(b);
    }

    private void changTitleState(boolean isEdit) {
        changTitleState(isEdit, false);
    }

    /**
     * restart clears every item's selection before the checkbox visibility is updated. Without it,
     * earlier selections carry over into the next delete.
     */
    private void changTitleState(boolean isEdit, boolean restart) {
        this.isEdit = isEdit;
        if (getActivity() instanceof FavoriteSupplierActivity) {
            ((FavoriteSupplierActivity) getActivity()).updateTitleView(isEdit);
        }

        List<FavoriteCompany> specialShopModelList = model.getList();
        if (specialShopModelList != null) {
            for (FavoriteCompany wXShop : specialShopModelList) {
                if (restart) {
                    wXShop.setSelected(false);
                }
                wXShop.setShowCheckBox(isEdit);
            }
        }
    }

    /**
     * The HashSet collapses duplicate ids. Each contentId must parse as a long, or Long.parseLong
     * throws NumberFormatException.
     */
    public Set<Long> getSelectedIds() {
        Set<Long> longs = new HashSet<>();
        for (FavoriteCompany queueOffer : model.getList()) {
            if (queueOffer.isSelect.get()) {
                longs.add(Long.parseLong(queueOffer.getContentId()));
            }
        }
        return longs;
    }
}
