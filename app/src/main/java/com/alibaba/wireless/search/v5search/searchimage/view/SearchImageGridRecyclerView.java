/*
 * Shows image-search results in a two-column grid with 5dp spacing, passing list and paging calls
 * straight to a SearchImageGridAdapter. Tapping an offer item logs the click, stores the tapped
 * image's bitmap and on-screen rectangle in static CoverView fields, reports paid offers to the
 * P4P tracker, and then navigates to the offer detail page. The overridden setLayoutManager
 * installs the layout on the wrapped RecyclerView and gives view types 257 and 258 a full row.
 */
package com.alibaba.wireless.search.v5search.searchimage.view;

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
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.search.v5search.listener.OnRecyclerViewItemClickListener;
import com.alibaba.wireless.search.v5search.model.SearchItemModel;
import com.alibaba.wireless.search.v5search.model.SearchOfferModel;
import com.alibaba.wireless.search.v5search.searchimage.adapter.SearchImageGridAdapter;
import com.alibaba.wireless.search.widget.CoverView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

import java.util.List;

public class SearchImageGridRecyclerView extends AliRecyclerView {
    private SearchImageGridAdapter adapter;
    private MvvmGridLayoutManager gridLayoutManager;
    /**
     * Sent as the sortType query parameter; until setSortType is called it is null and formats
     * into the detail URL as the text null.
     */
    protected String sortType;
    public SearchImageGridRecyclerView(Context context) {
        this(context, null);
    }

    public SearchImageGridRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so initView runs once per instance.
     */
    public SearchImageGridRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(final Context context) {
        // The adapter is created before setLayoutManager because the span lookup installed there
        // reads it for every position.
        adapter = new SearchImageGridAdapter(context);

        gridLayoutManager = new MvvmGridLayoutManager(getContext(), 2);
        setLayoutManager(gridLayoutManager);
        addItemDecoration(new SearchImageItemDecoration(DisplayUtil.dipToPixel(5)));

        adapter.setmOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, SearchItemModel data) {
                if (data != null) {
                    // item type 22 is an offer
                    if (22 == data.getItemType()) {
                        final SearchOfferModel offerData = data.getSearchOfferModel();
                        String eurl = offerData.getEurl();
                        UTLog.pageButtonClickExt("search_btn_search_result_grid_offer_clicked", "offer_id=" + offerData.getOfferID() + ",pageId=" + offerData.getPageId());
                        Long offerId = Long.valueOf(offerData.getOfferID());
                        Intent it = new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Assumes the clicked item view is a ViewGroup holding the offer image
                        // view; the bitmap and its screen bounds are stored only when that image
                        // currently shows a BitmapDrawable with a bitmap.
                        AlibabaBitmapImageView ivSrc = (AlibabaBitmapImageView) ((ViewGroup) view).findViewById(R.id.search_offer_grid_item_img);
                        if (ivSrc.getDrawable() != null && ivSrc.getDrawable() instanceof BitmapDrawable) {
                            BitmapDrawable bd = (BitmapDrawable) ivSrc.getDrawable();
                            Bitmap bitmap = bd.getBitmap();
                            if (bitmap != null) {
                                Bitmap mBitmap = Bitmap.createBitmap(bitmap);
                                CoverView.BITMAP = mBitmap;
                                getPosition(ivSrc);
                            }
                        }


                        // Only offers typed p4p or bid that also carry an eurl are reported to the
                        // P4P tracker, keyed by offer id.
                        if (offerData.getType() != null && eurl != null && (offerData.getType().equals("p4p") || offerData.getType().equals("bid"))) {
                            P4PHttpUtil.connectP4PUrl(offerData.getOfferID() + "", eurl);
                        }

                        // Example: offer id 123, sortType null and page id p produce
                        // offerId=123&&sortType=null&&pageId=p.
                        String url = String.format("http://detail.m.1688.com/page/index.html?offerId=%s&&sortType=%s&&pageId=%s", offerId, sortType, offerData.getPageId());
                        Nav.from(getContext()).to(Uri.parse(url));
                    }
                }
            }
        });
        setAdapter(adapter);
    }

    /**
     * Computes the view's bounds relative to the visible window by subtracting the visible display
     * frame's top from the screen y; a view at screen (40, 300) with frame top 75 and size 200x260
     * gives left 40, top 225, right 240, bottom 485. The view's context must be an Activity for
     * the cast.
     */
    protected void getPosition(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect();
        ((Activity) view.getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int top = rect.top;

        CoverView.Original_RECT = new Rect();
        CoverView.Original_RECT.left = location[0];
        CoverView.Original_RECT.top = location[1] - top;
        CoverView.Original_RECT.right = CoverView.Original_RECT.left + view.getMeasuredWidth();
        CoverView.Original_RECT.bottom = CoverView.Original_RECT.top + view.getMeasuredHeight();
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void appendList(List<SearchItemModel> list) {
        adapter.appendList(list);
    }

    public void setList(List<SearchItemModel> list) {
        adapter.setList(list);
    }

    public void loadMoreComplete(boolean hasMore) {
        adapter.loadMoreComplete(hasMore);
    }

    /**
     * Sets the manager on the wrapped mRecyclerView. The type code and span lookup are recorded
     * only while layoutManagerType is still 0, so later calls just swap the manager.
     * GridLayoutManager is tested before LinearLayoutManager because it is a subclass of it.
     */
    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        mRecyclerView.setLayoutManager(layout);
        if (layoutManagerType == 0) {
            if (layout instanceof GridLayoutManager) {
                layoutManagerType = 2;
                ((GridLayoutManager) layout)
                        .setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                // View types 257 and 258 take the whole row, 256 one column, and
                                // any other type gets the span the adapter reports for it.
                                switch (adapter.getItemViewType(position)) {
                                    case 257:
                                    case 258:
                                        return ((GridLayoutManager) layout).getSpanCount();
                                    case 256:
                                        return 1;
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
                // Any other manager type is rejected while the type code is still unset.
                throw new RuntimeException(
                        "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

    }
}
