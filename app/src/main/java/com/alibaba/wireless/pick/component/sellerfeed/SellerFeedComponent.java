/*
 * Builds a seller feed card that places its items in a two-row grid scrolling horizontally.
 * initView runs only when mHost exists. It pulls rv_img_container out of the host view and has
 * setupRecyclerView attach a GridLayoutManager where only item 0 covers both rows. The getters
 * give the layout resource, the item data class and the scope name. Every method first lets
 * surgeon$dispatch take the call under its own id when InstrumentAPI.support approves
 * $surgeonFlag.
 */
package com.alibaba.wireless.pick.component.sellerfeed;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.pick.component.PickBaseComponent;
import com.alibaba.wireless.pick.component.PickItemPOJO;
import com.alibaba.wireless.pick.widget.PickImgRecyclerView;

public class SellerFeedComponent extends PickBaseComponent {
    private static transient ISurgeon $surgeonFlag;
    public static final String COMPONENT_NAME = "pickgoods_seller_feeds";
    /**
     * Holds the grid found in the host view; it is null if initView skipped the lookup.
     */
    private PickImgRecyclerView mImgContainer;
    /**
     * Rebuilt on each setupRecyclerView call, so an earlier grid is no longer held here.
     */
    private GridLayoutManager mLayoutManager;

    public SellerFeedComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (int) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return R.layout.pick_v7_card_seller_feed_component;
    }

    @Override
    public Class getTransferClass() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Class) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return PickItemPOJO.class;
    }

    @Override
    public void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Skipping setup on a null host leaves the grid without a layout manager.
        if (mHost != null) {
            mImgContainer = (PickImgRecyclerView) mHost.findViewById(R.id.rv_img_container);
            setupRecyclerView(mImgContainer);
        }
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, recyclerView});
            return;
        }
        // The span count is the number of rows because the orientation is horizontal; the items
        // are not laid out in reverse.
        mLayoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.HORIZONTAL, false);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public int getSpanSize(int position) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (int) surgeon.surgeon$dispatch("1", new Object[]{this, position});
                }
                // A span size of 2 equals the full span count, so the first item stands alone in
                // column 0. For example, items 1 and 2 share column 1, and items 3 and 4 share
                // column 2.
                if(position==0){
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(mLayoutManager);

    }

    @Override
    public String getScope() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return COMPONENT_NAME;
    }
}
