/*
 * Builds the selector strip's entries from the bound page items and keeps one entry selected. A
 * click on an entry passes its page item to dispatchEvent and scrolls the strip to it, while
 * onEvent receives page items from elsewhere, moves the selection and scrolls to the match.
 * originList stays the last bound list, used both to skip unchanged rebinds and to resolve
 * main-entry clicks. A tap on the view itself goes to the OnCallSkuInterface callback.
 */
package com.alibaba.wireless.detail_dx.dxui.imagepage;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_dx.dxui.imagepage.base.PageItem;
import com.alibaba.wireless.detail_dx.dxui.imagepage.base.SimplePageComp;
import com.alibaba.wireless.detail_dx.dxui.imagepage.selectorviewutils.SelectorViewItemModel;
import com.alibaba.wireless.detail_dx.dxui.imagepage.selectorviewutils.SelectorViewRcAdapter;
import com.alibaba.wireless.home.widget.CenterLayoutManager;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.ut.DetailUTHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Horizontal strip of a main-image entry (type 0), SKU entries (type 1) and a trailing spec entry
 * (type 2, no page item).
 */
public class SelectorView extends SimplePageComp {
    public SelectorView(@NonNull Context context) {
        super(context);
    }

    public SelectorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SelectorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private RecyclerView mRecyclerView;
    private SelectorViewRcAdapter rcAdapter;
    private ArrayList<SelectorViewItemModel> mList;

    private LinearLayout skuNumLL;
    private ImageView skuNumEnterIv;

    private List<PageItem> originList = new ArrayList<>();
    private OnCallSkuInterface onCallSkuInterface;
    private String type;

    public void setOnCallSkuInterface(OnCallSkuInterface onCallSkuInterface) {
        this.onCallSkuInterface = onCallSkuInterface;
    }

    /**
     * Read only when bindData builds the main entry, so it must be set before bindData to reach
     * the division name.
     */
    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void init(@NonNull Context context) {
        super.init(context);
        mList = new ArrayList<>();
        mRecyclerView = findViewById(R.id.od_selector_rc);
        skuNumLL = findViewById(R.id.sku_num_ll);
        skuNumEnterIv = findViewById(R.id.sku_num_enter_iv);
        mRecyclerView.setLayoutManager(new CenterLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rcAdapter = new SelectorViewRcAdapter(mList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectorViewItemModel itemModel = (SelectorViewItemModel) v.getTag();
                int position = 0;
                // Clears every selection and finds the clicked entry by identity; the position
                // stays 0 when it is not found.
                for (int i = 0; i < mList.size(); i++) {
                    SelectorViewItemModel viewItemModel = mList.get(i);
                    if (viewItemModel.isSelect()) {
                        viewItemModel.setSelect(false);
                    }
                    if (itemModel == viewItemModel) {
                        position = i;
                    }
                }
                // When the tag holds no model, the loop above has already cleared every entry, so
                // nothing stays selected.
                if (itemModel != null) {
                    if (itemModel.getItemType() == 0) {
                        // 主图项跳到第一张
                        dispatchEvent(originList.get(0));
                        // The main entry always sits at position 0, since bindData inserts it at
                        // index 0. It dispatches originList's first item, not the entry's own page
                        // item, so with a video present that is the video page.
                        mRecyclerView.smoothScrollToPosition(0);
                    } else {
                        // Reached by SKU entries and also by the spec entry, whose page item is
                        // null.
                        dispatchEvent(itemModel.getPageItem());
                        mRecyclerView.smoothScrollToPosition(position);
                        DetailUTHelper.commitClickEvent(context, "banner_sku_image", new HashMap<>());
                    }
                    // Only the clicked entry ends up selected.
                    itemModel.setSelect(true);
                }
                rcAdapter.notifyDataSetChanged();
            }
        });
        mRecyclerView.setAdapter(rcAdapter);

        // A tap on the view outside the list opens the SKU selector.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens while no callback is set; SelectorPageView registers itself in
                // its init.
                if (onCallSkuInterface != null) {
                    onCallSkuInterface.onCallSku();
                }
            }
        });
        //按屏幕宽度适配
        double factor = (double) DisplayMetrics.getwidthPixels(Resources.getSystem().getDisplayMetrics()) / 375;

        // On a 1080 px wide screen the factor is 2.88, giving an arrow of 18 by 33 px (6.5 and
        // 11.5 scaled, then truncated).
        LinearLayout.LayoutParams skuNumParmas = (LinearLayout.LayoutParams) skuNumEnterIv.getLayoutParams();
        skuNumParmas.width = (int) (6.5 * factor);
        skuNumParmas.height = (int) (11.5 * factor);
        skuNumEnterIv.setLayoutParams(skuNumParmas);
    }

    @Override
    public void bindData(@NonNull List<PageItem> pageItems) {
        // Rebinding is skipped for null or for a list equal element by element to the last one.
        if (pageItems == null || pageItems.equals(originList)) {
            return;
        }
        // Stored by reference, so later changes the caller makes to that list also show in the
        // next equals check.
        originList = pageItems;
        // Entries are rebuilt from scratch, so any earlier selection is dropped and only the new
        // main entry starts selected.
        mList.clear();
        // For [video, A, B, S1, S2], with S1 and S2 as SKU items, this yields [main(A), S1, S2],
        // and the spec entry is appended after; the video and B get no entry.
        for (int i = 0; i < pageItems.size(); i++) {
            PageItem pageItem = pageItems.get(i);
            if (pageItem.isSku()) {
                SelectorViewItemModel itemModel = new SelectorViewItemModel(pageItem, 1);
                mList.add(itemModel);
            }
            // 第一张非视频的非sku图作为主sku，放在最前，只加一次
            else if (!hasMainSku() && !pageItem.isVideo()) {
                SelectorViewItemModel itemModel = new SelectorViewItemModel(pageItem, 0);
                itemModel.setSelect(true);
                itemModel.setDivisionName(type);
                mList.add(0, itemModel);
            }
        }

        // 加一个规格的
        mList.add(new SelectorViewItemModel(null, 2));

        rcAdapter.notifyDataSetChanged();
    }

    /**
     * Called only while entries are built, before the spec entry with its null page item is added,
     * so entry 0 always has a page item here.
     */
    private boolean hasMainSku() {
        if (mList != null && mList.size() > 0) {
            // SKU entries are only appended, so a non-SKU entry at index 0 means the main entry
            // was already inserted.
            return !mList.get(0).getPageItem().isSku();
        }
        return false;
    }

    @Override
    public void onEvent(PageItem pageItem) {
        int index = 0;
        // Keeps the last match; when nothing matches the index stays 0 and the strip scrolls to
        // the start.
        for (int i = 0; i < mList.size(); i++) {
            SelectorViewItemModel viewItemModel = mList.get(i);
            // pageItem is dereferenced here, so it must not be null; the spec entry's null page
            // item never matches.
            if (pageItem.equals(viewItemModel.getPageItem())) {
                index = i;
            }
            viewItemModel.setSelect(false);
        }

        if (pageItem.isSku()) {
            // A SKU item with no entry leaves index at 0, so the first entry (the main entry when
            // one exists) is selected instead.
            mList.get(index).setSelect(true);
        } else {
            // 第一个可能是主图，是则选中
            SelectorViewItemModel itemModel = mList.get(0);
            if (itemModel.getItemType() == 0) {
                itemModel.setSelect(true);
            }
        }
        // For a non-SKU page that matches no entry, such as the video, the strip scrolls to the
        // start.
        mRecyclerView.smoothScrollToPosition(index);
        rcAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        // init looks up the list, the count row and its arrow in this layout.
        return R.layout.od_selector_view;
    }
}
