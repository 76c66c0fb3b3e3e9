/*
 * Card component that, once its layout is bound, finds the image RecyclerView inside the host view
 * and gives it a three-column vertical grid; getScope returns the component name, and
 * getTransferClass names PickItemPOJO as the data type.
 */
package com.alibaba.wireless.pick.component.shopactivity;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.pick.R;
import com.alibaba.wireless.pick.component.PickBaseComponent;
import com.alibaba.wireless.pick.component.PickItemPOJO;

public class ShopActivityMultipleComponent extends PickBaseComponent {

    public static final String COMPONENT_NAME = "pickgoods_shop_activity_multiple";
    private RecyclerView mImgContainer;
    private GridLayoutManager mLayoutManager;

    public ShopActivityMultipleComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pick_v7_card_shop_activity_multiple_component;
    }

    @Override
    public Class getTransferClass() {
        return PickItemPOJO.class;
    }

    @Override
    public void initView() {
        // When mHost is null nothing is set up, so mImgContainer and mLayoutManager stay null.
        if (mHost != null) {
            mImgContainer = (RecyclerView) mHost.findViewById(R.id.rv_img_container);
            setupRecyclerView(mImgContainer);
        }
    }

    private void setupRecyclerView(final RecyclerView rvContainer) {
        mLayoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter is read each time spans are computed. With a single item, that cell
                // spans 2 of the 3 columns. With two or more items, or no adapter yet, every cell
                // takes 1.
                if (position == 0 && rvContainer.getAdapter() != null && rvContainer.getAdapter().getItemCount() == 1) {
                    return 2;
                }
                return 1;
            }
        });
        rvContainer.setLayoutManager(mLayoutManager);
    }

    @Override
    public String getScope() {
        return COMPONENT_NAME;
    }
}
