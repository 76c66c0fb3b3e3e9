/*
 * Shows search offers in a vertical list and opens an offer's detail page when a row of item type
 * 22 is tapped. The constructor wires the layout manager, the adapter and the adapter's click
 * handler. setList and appendList pass each page through getOfferAndWordsItemList, which may
 * splice a row of feature words in at index 8 before the adapter gets the list.
 * onInterceptTouchEvent watches drags and reports mostly vertical ones to the scroll listener as
 * up or down, at most once per 500 ms. setFeatureWordsData must run before the first setList or
 * appendList, and setSortType before a tap, because both values are read there.
 */
package com.alibaba.wireless.v5.search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.detail.widget.CoverView;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataFeatureWord;
import com.alibaba.wireless.v5.search.adapter.SearchOfferListAdapter;
import com.alibaba.wireless.v5.search.listener.OnRecyclerViewItemClickListener;
import com.alibaba.wireless.v5.search.listener.OnRecyclerViewScrollChangeListener;
import com.alibaba.wireless.v5.search.model.SearchItemModel;
import com.alibaba.wireless.search.v5search.model.SearchOfferModel;
import com.alibaba.wireless.v5.search.util.SearchSNUTUtil;
import com.alibaba.wireless.v5.v6search.util.SearchIntentUtil;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchOfferListRecyclerView extends AliRecyclerView {
    /**向上滚动*/
    protected static final int SCROLL_TYPE_UP = 1;
    /**向下滚动*/
    protected static final int SCROLL_TYPE_DOWN = 2;
    /**
     * Largest horizontal drift, in pixels, that still lets a drag count as vertical.
     */
    protected static final float XX = 30;
    /**
     * Smallest vertical travel, in pixels, before a drag is reported.
     */
    protected static final float YY = 20;
    private MvvmLinearLayoutManager listLayoutManager;
    private SearchOfferListAdapter adapter;
    /**
     * Coordinates of the last ACTION_DOWN; each later touch event is measured against them.
     */
    protected float yScroll = -1;
    protected float xScroll = -1;
    /**
     * Time of the last reported scroll; -1 lets the first qualifying drag through.
     */
    protected long scrollTime = -1;
    protected int scrollType = -1;
    protected OnRecyclerViewScrollChangeListener onScrollChangeListener;
    private RecyclerView searchRecyclerView;
    private String verticalProductFlag;
    private boolean isShow = true;
    /**
     * Index of the eight-word slice used last; getOfferAndWordsItemList increments it before each
     * use, and setNum resets it.
     */
    private int num;
    private int disy;
    private String sortType;
    private List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> featureWords;


    public SearchOfferListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listLayoutManager = new MvvmLinearLayoutManager(context);
        setLayoutManager(listLayoutManager);
        adapter = new SearchOfferListAdapter(context);
        adapter.setmOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, SearchItemModel data) {
                // Only offer rows of type 22 react. A copy of the row image and its screen
                // rectangle are stored in CoverView's static fields before the detail page is
                // opened.
                if (data != null && 22 == data.getItemType()) {
                    AlibabaImageView imageView = (AlibabaImageView) ((ViewGroup) view).findViewById(R.id.search_offer_list_item_img);
                    if(imageView.getDrawable() !=null &&imageView.getDrawable() instanceof BitmapDrawable) {
                        BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                        Bitmap bitmap = drawable.getBitmap();
                        if (bitmap != null) {
                            CoverView.BITMAP = Bitmap.createBitmap(bitmap);
                            getPosition(imageView);
                        }
                    }
                    SearchOfferModel offerData = data.getSearchOfferModel();
                    UTLog.pageButtonClickExt("search_btn_search_result_list_offer_clicked", "offer_id=" + offerData.getOfferID() +",pageId="+offerData.getPageId());
                    String eUrl = offerData.getEurl();
                    // Paid placements of type p4p or bid also call their eUrl for tracking, keyed
                    // by the offer id.
                    if (offerData.getType() != null && eUrl != null && (offerData.getType().equals("p4p") || offerData.getType().equals("bid"))) {
                        P4PHttpUtil.connectP4PUrl(eUrl, offerData.getOfferID() + "");
                    }
                    Long offerId = offerData.getOfferID();
                    Intent i = new Intent();
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    /** 详情打点 */
                    if (data.getSearchOfferModel() != null) {
                        // Records offerId:postCategory:memberId:3:currentMillis for detail
                        // tracking.
                        SearchSNUTUtil.setMillionSecondInput(data.getSearchOfferModel().getOfferID() + ":" + data.getSearchOfferModel().getPostCategory() + ":" + data.getSearchOfferModel().getMemberId()
                                + ":3:" + System.currentTimeMillis());
                    }
                    // sortType comes from setSortType and pageId from the offer; String.format
                    // writes a null value as the text null.
                    String targetUrl = String.format("http://detail.m.1688.com/page/index.html?offerId=%s&&sortType=%s&&pageId=%s&abBizDataType=cbuOffer", offerId, sortType, offerData.getPageId());
                    StringBuilder sb = new StringBuilder(targetUrl);
                    // abConfigId is read from the launching intent and appended only when it is
                    // non-empty.
                    if(!TextUtils.isEmpty(SearchIntentUtil.getValueByIntent(getContext(), "abConfigId"))){
                        sb.append("&abConifgId=").append(SearchIntentUtil.getValueByIntent(getContext(), "abConfigId"));
                    }
                    // The abName parameter is added only when abName itself is non-empty.
                    if(!TextUtils.isEmpty(SearchIntentUtil.getValueByIntent(getContext(), "abName"))){
                        sb.append("&abName=").append(SearchIntentUtil.getValueByIntent(getContext(), "abName"));
                    }
                    Nav.from(getContext()).to(Uri.parse(sb.toString()));
                }
            }
        });
        setAdapter(adapter);
        // Keeps the inner recycler so scroll callbacks pass it rather than this wrapper.
        searchRecyclerView = getmRecyclerView();
    }


    public void setList(List<SearchItemModel> list) {
        adapter.setList(getOfferAndWordsItemList(list));
    }

    public void appendList(List<SearchItemModel> list) {
        adapter.appendList(getOfferAndWordsItemList(list));
    }

    public void clearList() {
        adapter.clearList();
    }

    /**
     * Stores the view's on-screen bounds, measured from below the status bar, in
     * CoverView.Original_RECT. The bar height is the top of the window's visible frame. For
     * example, a 200 by 150 view at screen (40, 300) with a 60-pixel bar gives left 40, top 240,
     * right 240, bottom 390. The view's context must be an Activity, or the cast fails.
     */
    private void getPosition(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect frame = new Rect();
        ((Activity) view.getContext()).getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        CoverView.Original_RECT = new Rect();
        CoverView.Original_RECT.left = location[0];
        CoverView.Original_RECT.top = location[1] - statusBarHeight;
        CoverView.Original_RECT.right = CoverView.Original_RECT.left + view.getMeasuredWidth();
        CoverView.Original_RECT.bottom = CoverView.Original_RECT.top + view.getMeasuredHeight();
    }

    /**
     * Detects vertical drags without consuming them, since the result always comes from the
     * superclass. A later event is reported only if 500 ms have passed since the last report, x
     * drift is under XX and y travel is over YY. Example: down at (100, 400), then move to (110,
     * 430): drift 10, travel 30, y grew, so scrollDown fires with start y 400.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            xScroll = x;
            yScroll = y;
        } else {
            long nowTime = System.currentTimeMillis();
            if (nowTime - scrollTime > 500) {
                if (Math.abs(xScroll - x) < XX && Math.abs(yScroll - y) > YY) {

                    if (y > yScroll) {
                        // 向下滑动
                        if (null != onScrollChangeListener) {
                            onScrollChangeListener.onRecyclerViewscrollDown(searchRecyclerView,yScroll);
                        }
                        scrollType = SCROLL_TYPE_DOWN;
                    } else {
                        // 向上滑动
                        if (null != onScrollChangeListener) {
                            onScrollChangeListener.onRecyclerViewScrollUp(searchRecyclerView,yScroll);
                        }
                        scrollType = SCROLL_TYPE_UP;
                    }
                    scrollTime = nowTime;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }


    public void setVerticalProductFlag(String verticalProductFlag) {
        this.verticalProductFlag = verticalProductFlag;
        adapter.setVerticalProductFlag(verticalProductFlag);
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Increments num first, so the first call after setNum(0) uses the second slice. With too few
     * words, or a page of 8 items or fewer, the list comes back unchanged. Otherwise the word row
     * is added into the given list itself. featureWords must already be set.
     */
    public List<SearchItemModel>  getOfferAndWordsItemList(List<SearchItemModel> searchItemModels) {
        num++;
        if (0 != featureWords.size()) {
            SearchItemModel searchItemModel = new SearchItemModel();
            searchItemModel.setItemType(1);
            List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> data = new ArrayList<>();
            // Requires at least as many words as the slice end; with 16 words and num=1 the row
            // holds words 8..15.
            if ((8 * (num + 1)) <= featureWords.size()) {
                data = featureWords.subList(8 * num, 8 * (num + 1));
                searchItemModel.setWordList(data);
                if (searchItemModels.size() > 8) {
                    if (adapter.getDataItemCount() == 0){
                        searchItemModels.add(8, searchItemModel);
                    }else {
                        searchItemModels.add(8, searchItemModel);
                    }
                }
            }
        }
        return searchItemModels;
    }

    public void setRecyclerViewScroll(OnRecyclerViewScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    public void setFeatureWordClickListener(SearchOfferListView.FeatureWordClickListener listener) {
        adapter.setFeatureWordClickListener(listener);
    }

    public void setFeatureWordsData(List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> featureWords) {
        this.featureWords = featureWords;
    }

    public void loadMoreComplete(boolean hasMore) {
        adapter.loadMoreComplete(hasMore);
    }
}
