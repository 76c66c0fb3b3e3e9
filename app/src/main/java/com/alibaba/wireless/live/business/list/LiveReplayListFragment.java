/*
 * Shows one tab's replay list in a grid where replay items take one span and all other rows take
 * two, with side insets and white fill painted beside the narrow items. The domain model builds a
 * paged request for this tab's resourceId, so setResourceId (and optionally setDefaultData) must
 * be called before the view is created. Binding either starts a load or fills the model from the
 * handed-over list. Event bus handlers turn refresh and load-more gestures into page changes, map
 * load results to no-data, no-more or reset states, and route clicks to navigation, reminders and
 * tracking.
 */
package com.alibaba.wireless.live.business.list;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.UIKFeatureFragment;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.live.business.list.model.LiveListItem;
import com.alibaba.wireless.live.business.list.model.replay.LiveReplayListModel;
import com.alibaba.wireless.live.business.list.mtop.replay.LiveReplayListResponse;
import com.alibaba.wireless.live.common.LiveApiConst;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.dynamic.event.OpenURLActionEvent;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.notification.OpenNotificationHelper;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;

public class LiveReplayListFragment extends UIKFeatureFragment {
    private LiveReplayListModel homeModel;
    private List<LiveListItem> feedList;
    private String resourceId;

    public static LiveReplayListFragment newInstance() {
        return new LiveReplayListFragment();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = executeBinding(R.layout.live_list_fragment);
        TRecyclerView listView = (TRecyclerView) rootView.findViewById(R.id.order_tRecyclerView);
        RecyclerView.LayoutManager layoutManager = listView.getLayoutManager();
        // The span lookup and the decoration are installed only when the list uses a
        // GridLayoutManager; with any other layout manager, items get neither.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Before the model or its list exists, every position takes 2 spans.
                    if (homeModel != null && homeModel.list != null && homeModel.list.isReplayItem(position)) {
                        return 1;//表示该行实际占几个网格
                    } else {
                        return 2;
                    }
                }
            };
            // If the grid's lookup is already a SpanSizeLookupCompat, the new lookup is set inside
            // that wrapper instead of replacing it; instanceof is false for null, so the null
            // check adds nothing.
            if (gridLayoutManager.getSpanSizeLookup() != null && gridLayoutManager.getSpanSizeLookup() instanceof TRecyclerView.SpanSizeLookupCompat) {
                TRecyclerView.SpanSizeLookupCompat v7SpanSize = (TRecyclerView.SpanSizeLookupCompat) gridLayoutManager.getSpanSizeLookup();
                v7SpanSize.setmSpanSizeLookup(spanSizeLookup);
            } else {
                gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
            }
            listView.setLayoutManager(layoutManager);

            listView.addItemDecoration(new RecyclerView.ItemDecoration() {
                // Used to fill the decoration gaps, so the insets from getItemOffsets appear white
                // rather than showing the background.
                protected Drawable mDivider = new ColorDrawable(Color.parseColor("#FFFFFF"));
                @Override
                public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                    GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
                    int childCount = parent.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = parent.getChildAt(i);
                        // Widths come from the decorations' offsets; getItemOffsets below gives
                        // nonzero left or right widths only to one-span items.
                        int dividerWidth = layoutManager.getLeftDecorationWidth(child);
                        if (dividerWidth > 0) {
                            // 获取左边divider
                            mDivider.setBounds(child.getLeft() - dividerWidth, child.getTop(), child.getLeft(), child.getBottom());
                            mDivider.draw(c);
                        }
                        // 获取右边divider
                        dividerWidth = layoutManager.getRightDecorationWidth(child);
                        if (dividerWidth > 0) {
                            mDivider.setBounds(child.getRight(), child.getTop(), child.getRight() + dividerWidth, child.getBottom());
                            mDivider.draw(c);
                        }
                    }
                }

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Until the model has list data, no custom offsets are applied.
                    if(homeModel == null || homeModel.list == null){
                        super.getItemOffsets(outRect,view,parent,state);
                        return;
                    }
                    RecyclerView.ViewHolder viewHolder = parent.findContainingViewHolder(view);
                    if(viewHolder != null){
                        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
                        // Only one-span items get insets: span index 0 gets 10dp on the left and
                        // 2.5dp on the right, any other index the mirror, so a pair sits 10dp from
                        // both edges with 5dp between them.
                        int index = lp.getSpanSize();
                        if(index == 1){
                            if(lp.getSpanIndex() == 0){
                                outRect.left = DisplayUtil.dipToPixel(10);
                                outRect.right = DisplayUtil.dipToPixel(2.5f);
                            }else {
                                outRect.right = DisplayUtil.dipToPixel(10);
                                outRect.left = DisplayUtil.dipToPixel(2.5f);
                            }
                        }
                    }

                }
            });
        }
        return rootView;
    }


    @Override
    public View executeBinding(int layoutId) {
        // getDomainModel is first called here, so resourceId must already be set; it is read only
        // when the model is first built.
        rootView = ((BindService) ServiceManager.get(BindService.class)).bind(this, layoutId, getDomainModel().getViewModel());
        if (feedList == null) {
            // Without a handed-over list, the first page is requested; RETRY takes the same path.
            loadData(true);
        } else {
            homeModel.initWithDefaultData(this.feedList);
            // Cleared so a later rebind of the view fetches from the network instead of reusing
            // the list.
            feedList = null;
            // Posting ON_DATA_LOAD sends prefilled data through the same handler that checks a
            // network load for no-data, last-page or reset.
            homeModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }
        return this.rootView;
    }

    public void setResourceId(String resourceId){
        this.resourceId = resourceId;
    }

    public void setDefaultData(List<LiveListItem> list) {
        this.feedList = list;
    }

    @Override
    public IDomainModel getDomainModel() {
        if (homeModel == null) {
            MtopApi mtopApi = LiveApiConst.apiDefine(LiveApiConst.LIVE_LIST_REPLAY);
            mtopApi.responseClass = LiveReplayListResponse.class;

            // The first request asks for page 1 of 10 items; pageNum is stored as a Long because
            // formatLoadMoreMtopApi casts it to Long.
            mtopApi.put("pageNum", 1L);
            mtopApi.put("pageSize", 10);
            mtopApi.put("resourceId", resourceId);
            // The hosting activity's nav_url query string is forwarded unchanged as params; for a
            // url ending in ?a=1&b=2, params is "a=1&b=2". A missing url or an empty query adds
            // nothing.
            String navUrl = getActivity().getIntent().getStringExtra("nav_url");
            if(!TextUtils.isEmpty(navUrl)){
                Uri uri = Uri.parse(navUrl);
                String param = uri.getQuery();
                if(!TextUtils.isEmpty(param)){
                    mtopApi.put("params",param);
                }
            }
            homeModel = new LiveReplayListModel(mtopApi);
        }
        return homeModel;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OpenURLActionEvent urlEvent) {
        String url = urlEvent.getEvent();
        // A url starting with $ is looked up in the clicked item's view model, or the fragment's
        // when the event has no item, and is replaced only when it resolves to a String; otherwise
        // the raw text is navigated to.
        if (url.startsWith("$")) {
            IObserableField urlOb;
            if (urlEvent.getItemData() != null) {
                urlOb = ((ViewModel) urlEvent.getItemData()).getValue(url);
            } else {
                urlOb = ((ViewModel) homeModel.getViewModel()).getValue(url);
            }
            if (urlOb != null && urlOb.get() instanceof String) {
                url = urlOb.get().toString();
            }
        }
        if (!TextUtils.isEmpty(url)) {
            Nav.from(null).to(Uri.parse(url));
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent listItemClickEvent) {
        LiveListItem itemData = (LiveListItem) listItemClickEvent.getListAdapter().getItemData();
        // Items that report not clickable are ignored, so there is neither navigation nor tracking
        // for them.
        if (!itemData.isClickItem()) {
            return;
        }
        Nav.from(null).to(itemData.navUrl());
        HashMap map = new HashMap();
        map.put("anchorId", itemData.userId);
        map.put("resourceId", resourceId);
        UTLog.pageButtonClickExt("Live_LiveListClick",map);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        // The id of the clicked view selects the action; ids that match no branch do nothing.
        if (clickEvent.getSource().getId() == R.id.live_remind_me) {
            final LiveListItem itemData = (LiveListItem) clickEvent.getItemData();
            // The notification check runs only for items that are not yet subscribed, and always
            // before remind is called.
            if(!itemData.isSubscribed()){
                OpenNotificationHelper.checkNotificationStatusNoLimitation(getActivity());
            }
            itemData.remind();
            HashMap map = new HashMap();
            map.put("anchorId", itemData.userId);
            map.put("resourceId", resourceId);
            UTLog.pageButtonClickExt("Live_LiveListBookClick",map);
        }else if (clickEvent.getSource().getId() == R.id.live_more) {
            // Upcoming and follow lists open LiveListPreActivity and replays open
            // LiveListReplayActivity; the type extra picks the title there, and the follow list is
            // the only one opened without a resourceId.
            Intent intent = new Intent(getActivity(), LiveListPreActivity.class);
            intent.putExtra("resourceId",resourceId);
            intent.putExtra("type",LiveListPreActivity.PRE);
            startActivity(intent);
        }else if (clickEvent.getSource().getId() == R.id.live_more_replay) {
            Intent intent = new Intent(getActivity(), LiveListReplayActivity.class);
            intent.putExtra("resourceId",resourceId);
            intent.putExtra("type",LiveListPreActivity.REPLAY);
            startActivity(intent);
        }else if (clickEvent.getSource().getId() == R.id.live_list_follw) {
            Intent intent = new Intent(getActivity(), LiveListPreActivity.class);
            intent.putExtra("type",LiveListPreActivity.FOLLOW);
            startActivity(intent);
        }else if(clickEvent.getSource().getId() == R.id.live_head || clickEvent.getSource().getId() == R.id.live_shop_name){
            // Opens the shop page with the item's loginId appended as the last query value.
            LiveListItem itemData = (LiveListItem) clickEvent.getItemData();
            Nav.from(getContext()).to(Uri.parse("https://shop.example/weex/page/7150.html?__positionId__=live&__pageId__=7150&__weex__=true&loginId="+itemData.loginId));
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent dragToRefreshFeatureEvent) {
        switch (dragToRefreshFeatureEvent.getAction()) {
            case LOAD_MORE:
                // loadMore is inherited from the base fragment.
                loadMore();
                break;
            case REFRESH:
                //去请求数据-重新赋值data
                homeModel.getApi().put("pageNum", 1L);
                homeModel.isLastPage = false;
                loadData(false);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent commonViewEvent) {
        if (commonViewEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD || commonViewEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            // Order matters: an empty result is reported as no data even when it is also the last
            // page, and RESET is posted only for a non-empty page that is not the last.
            if (homeModel.isNoData()) {
                homeModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            } else if (homeModel.isLastPage) {
                homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                // 已是最后一页时，仅在不是第一页时提示
                if ((Long.parseLong(homeModel.getApi().get("pageNum").toString()) != 1)) {
                    ToastUtil.showToast("亲，没有更多数据了");
                }
            } else {
                homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            }
        }else if(commonViewEvent.getAction().equals(CommonAssembleEvent.Action.RETRY)){
            loadData(true);
        }
    }

    @Override
    public void formatLoadMoreMtopApi(MtopApi mtopApi) {
        // 修改Mtop的请求参数：页数增加1
        Long incrementPageNum = (Long) mtopApi.get("pageNum") + 1;
        mtopApi.put("pageNum", incrementPageNum);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent dataErrorEvent) {
        // Every data error is shown through the no-data state.
        homeModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }
}
