/*
 * Shows the user's favorited offers in a paged remote list and handles selecting, deleting,
 * opening and reloading them. getDomainModel builds the query once and picks its filter parameters
 * from the fragment arguments. reload and formatLoadMoreMtopApi move the "pageIndex" parameter,
 * and the CommonAssembleEvent handler decides after each load whether more pages remain. The
 * isEdit flag, switched by TabSelectEvent2 codes, decides whether a tap toggles selection or opens
 * the offer. The selected flag on each FavoriteOffer is the shared state that getSelectedIds and
 * the delete callback both read.
 */
package com.alibaba.wireless.favorite.offer.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.base.FavoriteUIKFeatureFragment;
import com.alibaba.wireless.favorite.event.OnScrollEvent;
import com.alibaba.wireless.favorite.offer.activity.FavoriteMenuActivity;
import com.alibaba.wireless.favorite.offer.activity.FavoriteOfferActivity;
import com.alibaba.wireless.favorite.offer.mtop.DelFavoriteResData;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteOffer;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteOffersResponse;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteOffersResponseData;
import com.alibaba.wireless.favorite.offer.mtop.SubSameOfferApi;
import com.alibaba.wireless.favorite.search.activity.FavoriteSearchActivity;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.util.ListUtil;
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

import favorite.offers.FavoriteOffersListModel;

import decoration.SpaceItemDecoration2;

import ut.ItemClickEvent;
import ut.ViewClickEvent;

import com.alibaba.wireless.mvvm.support.ViewModelPOJO;

import tabevent.TabSelectEvent2;

public class FavoriteOfferFragment extends FavoriteUIKFeatureFragment {

    /**
     * Created lazily by getDomainModel; the event handlers and callbacks below dereference it
     * without a null check, so they rely on the domain model having been requested first.
     */
    protected FavoriteOffersListModel model;
    /**
     * 要删除的offer的位置
     */
    private int clickPos = -1;
    private TRecyclerView offerList;

    //为false时在下次滚动时重新计算scrollEnable
    private boolean scrollInit = true;
    /**
     * 是否可以移动
     */
    private boolean scrollEnable = false;

    /**
     * Runs after the delete request; it removes every item whose selected flag is still set, which
     * works because tab code 6 leaves edit mode without clearing selections.
     */
    V5RequestListener<DelFavoriteResData> callback = new V5RequestListener<DelFavoriteResData>() {
        @Override
        public void onUIProgress(Object param, String type, int progress, int max) {

        }

        @Override
        public void onUIDataArrive(Object requestParam, DelFavoriteResData result) {
            // Results arriving after the fragment has detached are dropped.
            if (null != getActivity()) {
                // A null result is treated as a server failure: a toast is shown and nothing is
                // removed.
                if (null == result) {
                    ToastUtils.showToastSafe(2, "服务器错误", false);
                } else {
                    // Matches are collected first and removed afterwards, so the list being
                    // iterated is not modified inside the loop.
                    ArrayList<ViewModelPOJO> removeList = new ArrayList<>();

                    for (ViewModelPOJO item : model.getItems()) {
                        FavoriteOffer off = (FavoriteOffer) item.getPojo();
                        if (off.isSelected.get()) {
                            removeList.add(item);
                        }
                    }
                    model.removeItems(removeList);
                    // Example: a total of 25 with 3 selected items removed leaves a total of 22,
                    // and the non-empty removal list then triggers a reload from page 1.
                    model.setTotal(model.getTotal() - removeList.size());
                    updateTitle(model.getTotal());
                    // Deleting items shifts the server's pages, and an emptied page has nothing to
                    // page from, so both reload from page 1.
                    if (!removeList.isEmpty() || ListUtil.isEmpty(model.getItems())) {
                        reload();
                    }
                    // DOWN is the same event the scroll listener posts after more than 100 pixels
                    // of upward scrolling (dy not above 0).
                    EventBus.getDefault().post(new OnScrollEvent(OnScrollEvent.Direction.DOWN));
                }
            }
        }

    };

    @Override
    public IDomainModel getDomainModel() {
        if (model == null) {
            MtopApi api = MtopApiManager.getInstance().getApi("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryNewFavoriteOffer");
            // Filters apply only when there are arguments and "fromActivity" is empty; otherwise
            // the query goes out with no filter parameter.
            if (getArguments() != null && TextUtils.isEmpty(getArguments().getString("fromActivity"))) {
                String tagName = getArguments().getString("tagName");
                if (TextUtils.isEmpty(tagName)) {
                    // With no tag name, the fixed keyword value is sent.
                    api.put("keyword", "000000");
                } else {
                    // getInt returns 0 for a missing "tagType", which takes the tag-name branch.
                    int type = getArguments().getInt("tagType");
                    if (type == 0 || type == 1) {
                        // For type 0 or 1, the invalid-goods tag name becomes the filterByInvalid
                        // flag, and any other name is sent as "tag"; other types send the tag ID
                        // as "lb".
                        if (tagName.equals("失效货品")) {
                            api.put("filterByInvalid", true);
                        } else {
                            api.put("tag", tagName);
                        }
                    } else {
                        api.put("lb", getArguments().getString("tagID"));
                    }
                }
            }
            // Makes the response parse as FavoriteOffersResponse, which the merge callback later
            // reads as FavoriteOffersResponseData.
            api.responseClass = FavoriteOffersResponse.class;
            model = new FavoriteOffersListModel(api);
        }
        return model;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return executeBinding(R.layout.fragment_fav_offer);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        offerList = (TRecyclerView) view.findViewById(R.id.offer_list);
        getActivity();
        offerList.addItemDecoration(new SpaceItemDecoration2(0, 0));
        offerList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * 上一次滚动是否向下
             */
            public boolean dragging = false;

            /**
             * 同一方向上的累计滚动距离
             */
            public int dragDistance = 0;

            public final EventBus eventBus = EventBus.getDefault();

            // Captured once when the listener is built, so the list's layout manager must already
            // be a LinearLayoutManager at this point.
            public final LinearLayoutManager layoutManager = (LinearLayoutManager) offerList.getLayoutManager();

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Direction events are emitted only when a drag or fling begins or settles, not on
                // every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_SETTLING) {

                    if (scrollEnable) {

                        // dragging means the last movement had dy > 0 and posts UP. Example:
                        // downward scrolls of 40 and then 70 give 110, which is over 100, so the
                        // next drag or settle posts UP.
                        if (dragging) {
                            if (dragDistance > 100) {
                                eventBus.post(new OnScrollEvent(OnScrollEvent.Direction.UP));
                            }
                        } else {
                            if (dragDistance > 100) {
                                eventBus.post(new OnScrollEvent(OnScrollEvent.Direction.DOWN));
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if (!scrollInit) {
                    // Example: with 10 items and item 9 completely visible, 9 < 9 is false, so
                    // direction events stay off until the next reload.
                    scrollEnable = layoutManager.findLastCompletelyVisibleItemPosition() < layoutManager.getItemCount() - 1;
                    scrollInit = true;
                }

                // A dy of 0 takes the upward branch, which restarts the distance if the previous
                // movement was downward.
                if (dy > 0) {
                    //向下滚动
                    if (!dragging) {
                        dragDistance = 0;
                    }
                    dragDistance += dy;
                    dragging = true;
                } else {
                    //向上滚动
                    if (dragging) {
                        dragDistance = 0;
                    }
                    dragDistance += Math.abs(dy);
                    dragging = false;
                }
            }
        });


    }

    /**
     * 获取选择的id集合
     *
     * @return
     */
    public Set<Long> getSelectedIds() {
        // The set drops duplicates; Long.parseLong throws NumberFormatException if a contentId is
        // not a plain decimal number.
        Set<Long> selectedIds = new HashSet<>();
        for (ViewModelPOJO item : model.getItems()) {
            FavoriteOffer off = (FavoriteOffer) item.getPojo();
            if (off.isSelected.get()) {
                selectedIds.add(Long.parseLong(off.getContentId()));
            }
        }
        return selectedIds;
    }

    /**
     * 顶部功能设置
     *
     * @param type 要改变的状态
     */
    public void setIsEditFav(boolean type) {
        // Passing flag true clears every selection as the mode changes.
        changTitleState(type, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null == getActivity()) {
            return;
        }
        // Request 5 is the menu launched from the ViewClickEvent handler, and result 6 means it
        // deleted the offer; request 1 reloads whatever the result.
        if (requestCode == 5 && resultCode == 6) {
            // 删除成功后移除该条目并更新总数，没有数据的话就刷新。
            if (clickPos != -1 && (clickPos < model.getTotal())) {
                model.removeItem(clickPos);
                model.setTotal(model.getTotal() - 1);
                clickPos = -1;
                updateTitle(model.getTotal());
                if (ListUtil.isEmpty(model.getItems())) {
                    reload();
                }
            }
        } else if (requestCode == 1) {

            reload();
        }
    }

    /**
     * 从第一页重新加载数据
     */
    @Override
    public void reload() {
        // The page is reset before loading, so the CommonAssembleEvent handler sees page 1 and
        // shows no toast for running out of data.
        if (model != null) {
            model.getApi().put("pageIndex", 1);
            loadData(false);
        }
    }

    /**
     * 顶部功能设置
     *
     * @param type 要改变的状态
     */
    private void changTitleState(boolean type) {
        changTitleState(type, false);
    }

    /**
     * 顶部功能设置
     *
     * @param type 要改变的状态
     * @param flag 如果为true对所有选择状态清空
     */
    private void changTitleState(boolean type, boolean flag) {
        // The host activity must be a FavoriteOfferActivity for this cast to succeed.
        isEdit = type;
        ((FavoriteOfferActivity) getActivity()).updateTitleView(type);
        List<ViewModelPOJO> list = model.getItems();
        if (list != null) {

            for (ViewModelPOJO wrapper : list) {
                if (flag) {
                    FavoriteOffer o = (FavoriteOffer) wrapper.getPojo();
                    o.setIsSelected(false);
                }
                ((FavoriteOffer) wrapper.getPojo()).setShowCheckBox(type);
            }
        }

    }

    /**
     * TAB点击等功能处理
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(TabSelectEvent2 event) {
        int index = event.code;
        // Code 5 leaves edit mode and clears selections, code 6 leaves edit mode but keeps
        // selections so getSelectedIds still finds them for the delete request, and code 7 enters
        // edit mode with a clean selection.
        if (index == 5) {
            changTitleState(false, true);
        } else if (index == 6) {
            changTitleState(false);
            SubSameOfferApi.delFavorite("OFFER_SALE",
                    getSelectedIds(),
                    callback);
        } else if (index == 7) {

            changTitleState(true, true);

        } else if (index == R.id.v5_try_btn_nonet
                || index == R.id.v5_try_btn_nodata) { // 没网络重试或者没数据重试
            reload();
        } else if (index == R.id.v5_no_net_set_button) {
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /**
     * 请求回调
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        if (event.getAction() == CommonAssembleEvent.Action.RETRY) {
            // A retry restarts from page 1, as a refresh does.
            model.getApi().put("pageIndex", 1);
            loadData(true);
        } else if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD
                || event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            //回调回来的时候需要更新滚动栏的状态
            scrollInit = false;
            // scrollEnable stays off until the recomputation on the next onScrolled.
            scrollEnable = false;
            updateTitle(model.getTotal());
            if (getActivity() instanceof FavoriteSearchActivity) {
                ((FavoriteSearchActivity) getActivity()).setTitleCount(String.valueOf(model.getTotal()));
            }
            if (model.getTotal() == 0) {
                model.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }
            // A missing page index counts as page 1.
            int pageInndex = model.getApi().get("pageIndex") == null ? 1 : (int) model.getApi().get("pageIndex");
            // This assumes 10 items per page. Example: a total of 25 on page 2 gives 2 < 2.5, so
            // the list resets for more; page 3 gives 3 < 2.5 false, so it posts NO_MORE_DATA and
            // shows the toast. A total of 0 always means no more data.
            if (pageInndex < ((double) model.getTotal()) / 10) {
                model.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            } else {
                model.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                if (pageInndex != 1) { // 首页加载时不提示
                    ToastUtils.showToastSafe(0, "没有更多数据了", false);
                }
            }
        }
    }

    /**
     * 刷新或加载更多
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        if (event.getAction() == DragToRefreshFeatureEvent.Action.REFRESH) {
            reload();
        } else {
            // With an empty result there is no next page to request.
            if (model.getTotal() == 0) {
                return;
            }
            loadMore(new IDataMerge() {
                @Override
                public void merge(Object originData, Object appendData) {
                    FavoriteOffersResponseData old = (FavoriteOffersResponseData) originData;
                    FavoriteOffersResponseData add = (FavoriteOffersResponseData) appendData;
                    // Appended offers take the current edit mode, so their checkboxes match the
                    // rows already shown.
                    if (add.getModelList() != null && add.getModelList().size() > 0) {
                        for (FavoriteOffer offer : add.getModelList()) {
                            offer.setShowCheckBox(isEdit);
                        }

                    }
                    // The page index and total come from the newest response; if the original list
                    // is null, the new page is not merged at all.
                    if (old.getModelList() != null) {

                        old.setPageIndex(add.getPageIndex());
                        old.setTotalCount(add.getTotalCount());
                        if (add.getModelList() != null) {
                            old.getModelList().addAll(add.getModelList());
                        }

                    }
                }
            });
        }
    }

    /**
     * 点击事件处理
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ItemClickEvent itemEvent) {
        // Only taps on rows bound to "$items" are handled.
        if (itemEvent.getBindingName().equals("$items")) {
            int position = itemEvent.getSource().itemPosition();
            if (isEdit) {


                toggleOfferSelected(position);
            } else {
                ViewModelPOJO item = (ViewModelPOJO) model.get(position);
                FavoriteOffer offer = (FavoriteOffer) item.getPojo();
                // Invalid offers show a toast instead of opening the detail page.
                if (offer.isValid()) {
                    NavRouter.create(getActivity()).navigate(Uri.parse(String.format("http://detail.m.shop.example/page/index.html?" +
                            "offerId=%s" +
                            "#wing", offer.getModel().getOfferId())));
                } else {
                    ToastUtils.showToastSafe(2, "该货品已下架或删除", false);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent clickEvent) {
        if (clickEvent.getAction().equals("offer_more_action")) {
            //跳转选项
            clickPos = clickEvent.getPosition();
            ViewModelPOJO data = (ViewModelPOJO) model.get(clickEvent.getPosition());
            FavoriteOffer offer = (FavoriteOffer) data.getPojo();
            if (offer == null) {
                return;
            }

            Intent in = new Intent(getActivity(), FavoriteMenuActivity.class);
            in.putExtra("offerName", offer.getModel().getName());
            in.putExtra("offerPrice", offer.getModel().getPrice());
            in.putExtra("offerId", offer.getModel().getOfferId());
            in.putExtra("headUrl", offer.getModel().getImage());

            in.putExtra("sameOfferTag", String.valueOf(offer.getModel().isSameOfferTag()));
            in.putExtra("similarOfferTag", String.valueOf(offer.getModel().isSimilarOfferTag()));

            // "fromActivity" is forwarded only when present and non-empty.
            if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("fromActivity", ""))) {
                in.putExtra("fromActivity", getArguments().getString("fromActivity"));
            }

            // Request code 5 is the one onActivityResult treats as a possible deletion.
            startActivityForResult(in, 5);
        } else if (clickEvent.getAction().equals("offer_select")) {
            toggleOfferSelected(clickEvent.getPosition());
        }
    }

    /**
     * 切换选择状态
     *
     * @param position
     */
    private void toggleOfferSelected(int position) {
        // The position indexes the model's item list directly and must be in range.
        ViewModelPOJO wrapper = model.getItems().get(position);
        FavoriteOffer offer = (FavoriteOffer) (wrapper).getPojo();
        if (offer != null) {
            offer.setIsSelected(!offer.isSelected.get());
        }
    }

    /**
     * 加载更多时页码加一
     *
     * @param api
     */
    @Override
    public void formatLoadMoreMtopApi(MtopApi api) {
        // Example: after reload sets page 1, the next load-more asks for page 2, and the one after
        // that asks for page 3.
        Object obj = api.get("pageIndex");
        if (obj != null) {
            // The page index is advanced from the one set. Without it, the request is still on
            // page 1, so load-more asks for page 2.
            int pageIndex = (int) obj;
            api.put("pageIndex", pageIndex + 1);
        } else {
            api.put("pageIndex", 2);
        }
    }

    /**
     * 更新头部
     *
     * @param sum 总数
     */
    public void updateTitle(int sum) {

    }

    /**
     * 设置选择状态
     * @param position
     * @param status
     */
    private void selectOffer(int position, boolean status) {
        // Unlike toggleOfferSelected, this sets the flag to the given status whatever its current
        // value.
        FavoriteOffer offer = (FavoriteOffer) model.getItems().get(position).getPojo();
        if (offer != null) {
            offer.setIsSelected(status);
        }
    }

}
