/*
 * Shows image-search results as a two-column grid on top of AliRecyclerView. The constructors end
 * in initView, which builds the adapter, the grid manager, the 5dp spacing and the click handler.
 * setList, appendList and loadMoreComplete pass data straight to that adapter. A tap on an offer
 * item saves its bitmap and on-screen rectangle in static CoverView fields, may send the offer's
 * eUrl through P4PHttpUtil, and opens the detail page with the current sortType.
 */
package com.alibaba.wireless.v5.search.searchimage.view;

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
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.fresco.view.AlibabaBitmapImageView;
import com.alibaba.wireless.mvvm.view.MvvmGridLayoutManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.detail.widget.CoverView;
import com.alibaba.wireless.search.v5search.listener.OnRecyclerViewItemClickListener;
import com.alibaba.wireless.search.v5search.model.SearchItemModel;
import com.alibaba.wireless.search.v5search.model.SearchOfferModel;
import com.alibaba.wireless.search.v5search.searchimage.adapter.SearchImageGridAdapter;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

import java.util.List;

public class SearchImageGridRecyclerView extends AliRecyclerView {


    protected String sortType;
    private SearchImageGridAdapter adapter;
    private MvvmGridLayoutManager gridLayoutManager;

    public SearchImageGridRecyclerView(Context context) {
        this(context, null);
    }

    public SearchImageGridRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchImageGridRecyclerView(Context context, AttributeSet attrs,
                                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * adapter is assigned first because the span lookup installed by setLayoutManager reads it.
     * setAdapter comes last, after the manager and decoration are in place.
     */
    protected void initView(Context context) {
        adapter = new SearchImageGridAdapter(context);
        gridLayoutManager = new MvvmGridLayoutManager(getContext(), 2);
        setLayoutManager(gridLayoutManager);
        // dipToPixel converts 5dp for the device density, which is about 15px at density 3; the
        // decoration uses this value as its gap.
        addItemDecoration(new SearchImageItemDecoration(DisplayUtil.dipToPixel(5.0f)));
        adapter.setmOnItemClickListener(new OnRecyclerViewItemClickListener() {
            // Only non-null items of type 22 react. Such items must carry a SearchOfferModel,
            // because offerData is used without a null check.
            @Override
            public void onItemClick(View view, SearchItemModel data) {
                // 22: offer item
                if (data != null && 22 == data.getItemType()) {
                    SearchOfferModel offerData = data.getSearchOfferModel();
                    String eUrl = offerData.getEurl();
                    UTLog.pageButtonClick("search_pic_offerlist_offer");
                    UTLog.pageButtonClickExt("search_btn_search_result_grid_offer_clicked", "offer_id=" + offerData.getOfferID() + ",pageId=" +
                            offerData.getPageId());

                    Long offerId = offerData.getOfferID();
                    // The cast requires the clicked view to be a ViewGroup that contains an
                    // AlibabaBitmapImageView with id search_offer_grid_item_img.
                    AlibabaBitmapImageView itemimg = (AlibabaBitmapImageView)
                            ((ViewGroup) view).findViewById(R.id.search_offer_grid_item_img);
                    // A snapshot is taken only when the image is a loaded BitmapDrawable.
                    // Otherwise CoverView keeps the BITMAP and Original_RECT from an earlier tap.
                    if (itemimg.getDrawable() != null && itemimg.getDrawable() instanceof BitmapDrawable) {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) itemimg.getDrawable();
                        Bitmap itemBitmap = bitmapDrawable.getBitmap();
                        if (itemBitmap != null) {
                            CoverView.BITMAP = Bitmap.createBitmap(itemBitmap);
                            getPosition(itemimg);
                        }
                    }
                    // Reporting happens only when eUrl is non-null and the type is exactly "p4p"
                    // or "bid"; the comparison is case-sensitive.
                    if (offerData.getType() != null && eUrl != null) {
                        if ((offerData.getType().equals("p4p")) || (offerData.getType().equals("bid"))) {
                            P4PHttpUtil.connectP4PUrl(eUrl, offerId + "");
                        }
                    }
                    Long offerId1 = offerData.getOfferID();
                    Intent it = new Intent();
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Navigation depends only on the formatted URL. %s renders a null value as
                    // "null", so an unset sortType appears as sortType=null in the query.
                    Nav.from(getContext()).to(Uri.parse(String.format("http://detail.m.1688.com/page/index.html?offerId=%s&&sortType=%s&&pageId=%s", offerId1, sortType, offerData.getPageId())));
                }
            }
        });
        setAdapter(adapter);

    }

    /**
     * Stores itemView's window-relative bounds in CoverView.Original_RECT. The view's context must
     * be an Activity, and the measured sizes are only meaningful after layout.
     */
    protected void getPosition(View itemView) {
        //1 获取状态栏高度
        int[] location = new int[2]; //一个整型数组，用来存储视图在屏幕的X、Y坐标
        itemView.getLocationOnScreen(location);//获取自身在屏幕上的坐标
        Rect outRect1 = new Rect();
        ((Activity) itemView.getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);
        // Subtracting the visible frame's top takes the status bar off the y coordinate. Example:
        // a screen location of (30, 400), a frame top of 75 and a 300x300 view give the rect (30,
        // 325, 330, 625).
        int stateProgressBar = outRect1.top;

        CoverView.Original_RECT = new Rect();
        CoverView.Original_RECT.left = location[0];
        CoverView.Original_RECT.top = location[1] - stateProgressBar;
        CoverView.Original_RECT.right = CoverView.Original_RECT.left + itemView.getMeasuredWidth();
        CoverView.Original_RECT.bottom = CoverView.Original_RECT.top + itemView.getMeasuredHeight();
    }


    public void setSortType(String sortType) {
        this.sortType = sortType;
    }


    public void appendList(List<SearchItemModel> dataList) {
        adapter.appendList(dataList);
    }

    public void setList(List<SearchItemModel> dataList) {
        adapter.setList(dataList);
    }

    public void loadMoreComplete(boolean more) {
        adapter.loadMoreComplete(more);
    }

    /**
     * The manager goes to the inner mRecyclerView. layoutManagerType is classified only while it
     * is still 0, so later calls swap the manager without a new span lookup.
     */
    @Override
    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecyclerView.setLayoutManager(manager);
        // layout types: 0 unknown, 1 linear, 2 grid, 3 staggered grid
        if (layoutManagerType == 0) {
            // Grid is tested before linear because GridLayoutManager extends LinearLayoutManager;
            // the other order would classify grids as linear and skip the span lookup.
            if (manager instanceof GridLayoutManager) {
                layoutManagerType = 2;
                ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // View type 256 takes one span, and 257 and 258 take the full span count,
                        // which is a whole row. Every other type defers to adapter.getSpanSize.
                        switch (adapter.getItemViewType(position)) {
                            case 256:
                                return 1;
                            case 257:
                            case 258:
                                return ((GridLayoutManager) manager).getSpanCount();
                            default:
                                return adapter.getSpanSize(adapter.getItemViewType(position));
                        }
                    }
                });
            } else if (manager instanceof LinearLayoutManager) {
                layoutManagerType = 1;
            } else if (manager instanceof StaggeredGridLayoutManager) {
                layoutManagerType = 3;
            } else {
                throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }
    }
}
