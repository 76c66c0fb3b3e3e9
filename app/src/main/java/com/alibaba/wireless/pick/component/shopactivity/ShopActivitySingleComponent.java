/*
 * Shows a shop-activity card whose images sit in a horizontally scrolling grid of two rows.
 * initView finds the image recycler view in the host view and gives it a grid layout manager whose
 * first cell fills both rows; with no host view, nothing is set up.
 */
package com.alibaba.wireless.pick.component.shopactivity;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.pick.R;
import com.alibaba.wireless.pick.component.PickBaseComponent;
import com.alibaba.wireless.pick.component.PickItemPOJO;
import com.alibaba.wireless.pick.widget.PickImgRecyclerView;

public class ShopActivitySingleComponent extends PickBaseComponent {

    public static final String COMPONENT_NAME = "pickgoods_shop_activity_single";
    private PickImgRecyclerView mImgContainer;
    private GridLayoutManager mLayoutManager;

    public ShopActivitySingleComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pick_v7_card_shop_activity_single_component;
    }

    @Override
    public Class getTransferClass() {
        return PickItemPOJO.class;
    }

    @Override
    public void initView() {
        if (mHost != null) {
            // The view under this id must be a PickImgRecyclerView, or this cast throws
            // ClassCastException.
            mImgContainer = (PickImgRecyclerView) mHost.findViewById(R.id.rv_img_container);
            setupRecyclerView(mImgContainer);
        }
    }

    /**
     * Two horizontal rows with item 0 spanning both, the same layout used by the popular and
     * seller feed cards.
     */
    private void setupRecyclerView(RecyclerView rvContainer) {
        // With horizontal orientation the two spans are rows, so with five items, item 0 fills
        // column one, items 1 and 2 fill column two, and items 3 and 4 fill column three.
        mLayoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.HORIZONTAL, false);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Item 0 takes both spans and fills column one, so later items stack two per
                // column.
                if (position == 0) {
                    return 2;
                }
                return 1;
            }
        });
        rvContainer.setLayoutManager(mLayoutManager);
    }

    @Override
    public String getScope() {
        // The scope is the same string as COMPONENT_NAME.
        return COMPONENT_NAME;
    }
}
