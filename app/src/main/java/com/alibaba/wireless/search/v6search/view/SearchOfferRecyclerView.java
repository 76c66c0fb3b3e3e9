/*
 * Shows search results in a list that can switch between one column and a two-column grid, keeping
 * the same adapter and the first fully visible item. setLayoutType swaps the layout manager and
 * the grid spacing decoration. The overridden setLayoutManager gives each grid item a span based
 * on its adapter view type. Touch interception turns mostly vertical drags into throttled up or
 * down callbacks. The view is also the adapter's item click listener: by item type it records
 * tracking data and then opens a detail, shop or theme page, or calls the merge-supplier listener.
 */
package com.alibaba.wireless.search.v6search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.fresco.view.AlibabaBitmapImageView;
import com.alibaba.wireless.mvvm.view.MvvmGridLayoutManager;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.search.request.search.KaShopModel;
import com.alibaba.wireless.search.request.search.WapThemeInfoVO;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.search.v5search.listener.OnRecyclerViewScrollChangeListener;
import com.alibaba.wireless.search.v5search.util.SearchSNUTUtil;
import com.alibaba.wireless.search.v5search.view.GridSpacingItemDecoration;
import com.alibaba.wireless.search.v5search.view.SearchOfferListView;
import com.alibaba.wireless.search.v6search.adapter.SearchOfferAdapter;
import com.alibaba.wireless.search.v6search.holder.MergeSupplierOfferViewHolder;
import com.alibaba.wireless.search.v6search.listener.V6OnRecyclerViewItemClickListener;
import com.alibaba.wireless.search.v6search.model.V6SearchItemModel;
import com.alibaba.wireless.search.v6search.model.V6SearchOfferModel;
import com.alibaba.wireless.search.v6search.util.SearchIntentUtil;
import com.alibaba.wireless.search.widget.CoverView;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most public methods pass straight to the adapter. They rely on it existing, which the
 * constructor ensures by calling setLayoutType(TYPE_LIST).
 */
public class SearchOfferRecyclerView extends AliRecyclerView implements V6OnRecyclerViewItemClickListener {
    /**
     * Passed both to setLayoutType and to the adapter's own layout type.
     */
    public static final int TYPE_LIST = 0;
    public static final int TYPE_GRID = 1;

    private SearchOfferAdapter adapter;
    /**
     * Holds an MvvmGridLayoutManager. It is typed as LinearLayoutManager, which GridLayoutManager
     * extends, so findFirstCompletelyVisibleItemPosition can be called on either manager.
     */
    private LinearLayoutManager gridLayoutManager;
    private LinearLayoutManager listLayoutManager;
    private String verticalProductFlag;
    private String sortType;
    private int num;
    private Context context;
    private int disy;
    private boolean isShow = true;
    protected static final int SCROLL_TYPE_UP = 1;
    protected static final int SCROLL_TYPE_DOWN = 2;
    /**
     * Touch thresholds in pixels, the unit of MotionEvent coordinates. A move counts as vertical
     * only if horizontal drift stays under XX and vertical travel exceeds YY.
     */
    protected static final float XX = 30;
    protected static final float YY = 20;
    protected OnRecyclerViewScrollChangeListener onScrollChangeListener;
    private RecyclerView searchRecyclerView;
    protected int scrollType = -1;
    protected float yScroll = -1, xScroll = -1;
    /**
     * Starting at -1 makes the first 500 ms throttle check pass, because the current time minus -1
     * is always larger.
     */
    protected long scrollTime = -1;
    /**
     * Non-null only after the grid branch of setLayoutType has run and before the list branch
     * clears it; resetGridItemDecoration relies on this.
     */
    private RecyclerView.ItemDecoration gridItemDecoration;
    private MergeSupplierOfferViewHolder.ClickMergeSupplierHolderListener mergeSupplierHolderListener;

    static {
        ReportUtil.addClassCallTime(-244498594);
        ReportUtil.addClassCallTime(-1962432101);
    }

    public SearchOfferRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setLayoutType(TYPE_LIST);

    }

    /**
     * Reads the first completely visible position from the other layout manager, installs the
     * target manager, updates or creates the adapter, and scrolls back to that position at offset
     * 0. For example, if the grid shows item 7 first, switching to list puts item 7 at the top.
     */
    public void setLayoutType(int type) {
        if (type == TYPE_LIST) {
            // Stays 0 on the first call, when no grid manager exists yet.
            int firstPosition = 0;
            if (this.gridLayoutManager != null) {
                // Returns -1 when no item is fully visible; Math.max below clamps that to 0.
                firstPosition = this.gridLayoutManager.findFirstCompletelyVisibleItemPosition();
            }
            if (this.listLayoutManager == null) {
                this.listLayoutManager = new MvvmLinearLayoutManager(context);
            }
            this.setLayoutManager(listLayoutManager);
            if (adapter == null) {
                adapter = new SearchOfferAdapter(context, TYPE_LIST);
                adapter.setOnItemClickListener(this);
            } else {
                adapter.setLayoutType(type);
            }
            // Removes the grid spacing so list rows are not spaced as if they were grid cells.
            if (gridItemDecoration != null) {
                this.removeItemDecoration(gridItemDecoration);
                gridItemDecoration = null;
            }

            setAdapter(adapter);
            listLayoutManager.scrollToPositionWithOffset(Math.max(firstPosition, 0), 0);
        } else {
            int firstPosition = 0;
            if (this.listLayoutManager != null) {
                firstPosition = this.listLayoutManager.findFirstCompletelyVisibleItemPosition();
            }
            if (gridLayoutManager == null) {
                // Two columns. This matches the span count given to the grid spacing decoration
                // below.
                gridLayoutManager = new MvvmGridLayoutManager(context, 2);
            }
            setLayoutManager(gridLayoutManager);
            if (gridItemDecoration == null) {
                gridItemDecoration = new GridSpacingItemDecoration(2, DisplayUtil.dipToPixel(5), false);
                // The decoration is only added when created. The list branch removes it and clears
                // the field, so each switch to grid adds it once.
                addItemDecoration(gridItemDecoration);
            }
            if (adapter == null) {
                adapter = new SearchOfferAdapter(context, TYPE_GRID);
                adapter.setOnItemClickListener(this);
            } else {
                adapter.setLayoutType(type);
            }

            setAdapter(adapter);
            gridLayoutManager.scrollToPositionWithOffset(Math.max(firstPosition, 0), 0);
        }
    }

    /**
     * Only a full replacement clears the grid decoration's state; appendList leaves it unchanged.
     */
    public void setList(List<V6SearchItemModel> items) {
        resetGridItemDecoration();
        adapter.setList(items);
    }

    public void appendList(List<V6SearchItemModel> items) {
        adapter.appendList(items);
    }

    public void clearList() {
        adapter.clearList();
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

    public void setRecyclerViewScroll(OnRecyclerViewScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    public void setFeatureWordClickListener(SearchOfferListView.FeatureWordClickListener featureWordClickListener) {
        adapter.setFeatureWordClickListener(featureWordClickListener);
    }

    public void loadMoreComplete(boolean isShowLoadMore) {
        adapter.loadMoreComplete(isShowLoadMore);
    }

    public void clearGestureFloat() {
        adapter.clearGestureFloat();
    }

    /**
     * Acts only in grid mode: the decoration must exist and the current manager must be the grid
     * one. The cast holds because the field is only ever assigned a GridSpacingItemDecoration.
     */
    public void resetGridItemDecoration() {
        if (gridItemDecoration != null) {
            if (getLayoutManager() instanceof MvvmGridLayoutManager) {
                GridSpacingItemDecoration itemDecoration = (GridSpacingItemDecoration) gridItemDecoration;
                itemDecoration.clearAfterResetDataList();
            }
        }
    }

    public void setClickMergeSupplierHolderClickListener(MergeSupplierOfferViewHolder.ClickMergeSupplierHolderListener mergeSupplierHolderListener) {
        this.mergeSupplierHolderListener = mergeSupplierHolderListener;
    }

    /**
     * 获取在整个屏幕内的绝对坐标
     */
    private void getPosition(View view) {
        // Writes the view's bounds into the static CoverView.Original_RECT, with top measured from
        // the top of the visible window frame. Example: a view at screen y 300 with a frame top of
        // 60 gets top 240, and bottom is 240 plus the measured height. The cast requires the
        // view's context to be an Activity.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect frame = new Rect();
        ((Activity) view.getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        CoverView.Original_RECT = new Rect();
        CoverView.Original_RECT.left = location[0];
        CoverView.Original_RECT.top = location[1] - statusBarHeight;
        CoverView.Original_RECT.right = CoverView.Original_RECT.left + view.getMeasuredWidth();
        CoverView.Original_RECT.bottom = CoverView.Original_RECT.top + view.getMeasuredHeight();
    }

    /**
     * Forwards to the wrapped mRecyclerView and records layoutManagerType as 1 for linear, 2 for
     * grid and 3 for staggered. Grid must be tested before linear, because GridLayoutManager
     * extends LinearLayoutManager and would otherwise be recorded as 1. Any other manager type
     * throws.
     */
    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        mRecyclerView.setLayoutManager(layout);

        if (layout instanceof GridLayoutManager) {
            layoutManagerType = 2;
            final GridLayoutManager manager = (GridLayoutManager) layout;
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // View type 256 takes one column, and 257 and 258 take the full row; any other
                    // type asks the adapter. With 2 spans, a 257 item occupies both columns.
                    int itemViewType = adapter.getItemViewType(position);
                    switch (itemViewType) {
                        case 256:
                            return 1;
                        case 257:
                        case 258:
                            return manager.getSpanCount();
                        default:
                            return adapter.getSpanSize(adapter.getItemViewType(position));
                    }
                }
            });

        } else if (layout instanceof LinearLayoutManager) {
            layoutManagerType = 1;
        } else if (layout instanceof StaggeredGridLayoutManager) {
            layoutManagerType = 3;
        } else {
            throw new RuntimeException(
                    "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");

        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // DOWN records the start point. Every later event is compared with that point, which is
        // not reset after a report. Example: down at (100, 400) and a move to (110, 370) gives an
        // x drift of 10, under 30, and a y travel of 30, over 20, so a scroll-up is reported.
        // Further moves within 500 ms report nothing. The event always goes on to super, so this
        // method never decides interception itself.
        float x = e.getX();
        float y = e.getY();
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            xScroll = x;
            yScroll = y;
        } else {
            long currentScrollTime = System.currentTimeMillis();
            if (currentScrollTime - scrollTime > 500 && Math.abs(xScroll - x) < XX) {
                if (Math.abs(yScroll - y) > YY) {
                    float old = yScroll;
                    // A larger y means the finger moved down the screen, which is reported as
                    // scroll down.
                    if (y > yScroll) {
                        if (this.onScrollChangeListener != null) {
                            this.onScrollChangeListener.onRecyclerViewscrollDown(searchRecyclerView, old);
                        }
                        scrollType = SCROLL_TYPE_DOWN;
                    } else {
                        if (this.onScrollChangeListener != null) {
                            this.onScrollChangeListener.onRecyclerViewScrollUp(searchRecyclerView, old);
                        }
                        scrollType = SCROLL_TYPE_UP;
                    }
                    scrollTime = currentScrollTime;
                }
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public void onItemClick(View view, V6SearchItemModel item) {
        // Dispatches by item type. Type 22 opens the offer detail page, 21 opens the shop link, 19
        // opens a theme page for topic-market items, and 20 calls the merge-supplier listener. Any
        // other type is ignored.
        if (item == null) {
            return;
        }

        switch (item.getItemType()) {
            case 22:
                final V6SearchOfferModel searchOfferModel = item.getSearchOfferModel();
                if (searchOfferModel == null) {
                    return;
                }
                final String eurl = searchOfferModel.getEurl();
                final Long offerId = searchOfferModel.getOfferID();
                UTLog.pageButtonClickExt("search_btn_search_result_grid_offer_clicked", "offer_id=" + offerId + ",pageId=" + item.getPageId());
                // Assumes the clicked item view contains this image view. When it holds a bitmap,
                // a bitmap made from it is stored in static CoverView.BITMAP, and getPosition
                // stores its on-screen rectangle next to it.
                AlibabaBitmapImageView imageView = (AlibabaBitmapImageView) view.findViewById(R.id.v6_search_offer_item_img);
                if (imageView.getDrawable() != null && (imageView.getDrawable() instanceof BitmapDrawable)) {
                    Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    if (bitmap != null) {
                        CoverView.BITMAP = Bitmap.createBitmap(bitmap);
                        getPosition(imageView);
                    }
                }
                if (item.getSearchOfferModel() != null) {
                    // Fields are joined with colons in this order: offer id, post category, member
                    // id, the constant 3, and the click time in milliseconds.
                    SearchSNUTUtil.setMillionSecondInput(item.getSearchOfferModel().getOfferID() + ":"
                            + item.getSearchOfferModel().getPostCategory() + ":"
                            + item.getSearchOfferModel().getMemberId() + ":"
                            + "3" + ":" + System.currentTimeMillis());
                }
                final Intent it = new Intent();
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // sortType stays null until setSortType is called; in that case %s writes the text
                // null into the URL.
                String detailUrl = String.format("http://detail.m.market.example/page/index.html?offerId=%s&sortType=%s&pageId=%s&abBizDataType=cbuOffer",
                        offerId, sortType, item.getPageId());
                StringBuilder detailUrlSB = new StringBuilder(detailUrl);

                // Each A/B parameter is appended only when SearchIntentUtil returns a non-empty
                // value for it.
                if (!TextUtils.isEmpty(SearchIntentUtil.getValueByIntent(context, "abConfigId"))) {
                    detailUrlSB.append("&abConifgId=" + SearchIntentUtil.getValueByIntent(context, "abConfigId"));
                }
                if (!TextUtils.isEmpty(SearchIntentUtil.getValueByIntent(context, "abName"))) {
                    detailUrlSB.append("&abName=" + SearchIntentUtil.getValueByIntent(context, "abName"));
                }
                // Only offers with a non-empty eurl report the click through P4PHttpUtil. They
                // also pass cust_id and cbu_trackid to the next page's tracking properties, and
                // add the session id and trace_log parameters to the URL.
                if (!TextUtils.isEmpty(eurl)) {
                    final String finalOfferId = "" + offerId;
                    P4PHttpUtil.connectP4PUrl(finalOfferId, eurl);
                    String custId = searchOfferModel.getCustId();
                    String type = searchOfferModel.getType();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("cust_id", custId);
                    map.put("cbu_trackid", type);
                    DataTrack.getInstance().updateNextPageProperty(context, map);
                    if (item.getP4pInfo() != null) {
                        detailUrlSB.append("&wxb_session_id=" + item.getP4pInfo().p4pSessionId);
                    }
                    if (item.getSearchOfferModel() != null) {
                        detailUrlSB.append("&trace_log=" + item.getSearchOfferModel().getType());
                    }
                }
                String clickUrlExtend = searchOfferModel.getClickUrlExtend();
                // Appended as is, without encoding, unlike the keyword below.
                if (!TextUtils.isEmpty(clickUrlExtend)) {
                    detailUrlSB.append("&click_url_extend=" + clickUrlExtend);
                }
                // The keyword is encoded so that & or = stay inside its value.
                detailUrlSB.append("&se_keyword=" + Uri.encode(SearchIntentUtil.getKey(getContext())));
                Nav nav = Nav.from(getContext());
                nav.to(Uri.parse(detailUrlSB.toString()));
                break;

            case 21:
                final KaShopModel kaShopModel = item.getKaShopModel();
                if (kaShopModel == null) {
                    return;
                }
                final String kaShopUrl = kaShopModel.link;
                // A shop with no link makes the click do nothing.
                if (TextUtils.isEmpty(kaShopUrl)) {
                    return;
                }
                Nav.from(null).to(Uri.parse(kaShopUrl));
                break;

            case 19:
                final V6SearchOfferModel searchOfferModel1 = item.getSearchOfferModel();
                if (searchOfferModel1 == null) {
                    return;
                }
                // Only topic-market items with a non-empty theme URL navigate; any other type-19
                // click is ignored.
                if (searchOfferModel1.isTopicMarketType()) {
                    final WapThemeInfoVO wapThemeInfoVO = searchOfferModel1.getWapThemeInfoVO();
                    if (wapThemeInfoVO != null && !TextUtils.isEmpty(wapThemeInfoVO.themeUrl)) {
                        Nav nav1 = Nav.from(null);
                        nav1.to(Uri.parse(wapThemeInfoVO.themeUrl));
                    }
                }
                break;

            case 20:
                // Does nothing until setClickMergeSupplierHolderClickListener has supplied a
                // listener.
                if (mergeSupplierHolderListener != null) {
                    mergeSupplierHolderListener.onClick();
                }
                break;

            default:
                break;
        }
    }
}
